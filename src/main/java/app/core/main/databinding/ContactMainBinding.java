/*
 * Wraps the contact_main layout: inflate or bind resolves each listed view once by id and keeps it
 * in a final field, so callers reach views without their own lookups. Every lookup is required, so
 * a missing id throws NullPointerException naming the resource. The root must be a LinearLayout or
 * the cast in bind fails.
 */
package app.core.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.quaralia.app.R;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

/**
 * View binding of layout contact_main.xml
 */
public final class ContactMainBinding {
    private final LinearLayout rootView;

    public final CustomRefreshLayout refreshLayout;

    public final TextView contactItem;

    public final TextView friendItem;

    public final TextView chatGroupItem;

    public final TextView myDeviceItem;

    public final TextView recentHeader;

    public final RecyclerView recentRecyclerView;

    private ContactMainBinding(LinearLayout rootView, CustomRefreshLayout refreshLayout, TextView contactItem, TextView friendItem, TextView chatGroupItem, TextView myDeviceItem, TextView recentHeader, RecyclerView recentRecyclerView) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.contactItem = contactItem;
        this.friendItem = friendItem;
        this.chatGroupItem = chatGroupItem;
        this.myDeviceItem = myDeviceItem;
        this.recentHeader = recentHeader;
        this.recentRecyclerView = recentRecyclerView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ContactMainBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not turned into layout params.
        return inflate(inflater, null, false);
    }

    public static ContactMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false lets the parent supply layout params while
        // attaching stays explicit; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.contact_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ContactMainBinding bind(View rootView) {
        CustomRefreshLayout refreshLayout = find(rootView, R.id.refresh_layout);
        TextView contactItem = find(rootView, R.id.contact_item);
        TextView friendItem = find(rootView, R.id.friend_item);
        TextView chatGroupItem = find(rootView, R.id.chat_group_item);
        TextView myDeviceItem = find(rootView, R.id.my_device_item);
        TextView recentHeader = find(rootView, R.id.recent_header);
        RecyclerView recentRecyclerView = find(rootView, R.id.recent_recycler_view);
        // All lookups finish before construction, so a binding is never built with a missing view.
        return new ContactMainBinding((LinearLayout) rootView, refreshLayout, contactItem, friendItem, chatGroupItem, myDeviceItem, recentHeader, recentRecyclerView);
    }

    private static <T extends View> T find(View rootView, int id) {
        // T is inferred from the caller's assignment; a view of another class fails there with
        // ClassCastException, not here.
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
