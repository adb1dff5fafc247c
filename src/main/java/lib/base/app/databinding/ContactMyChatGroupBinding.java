/*
 * Inflates or binds the contact_my_chat_group layout, holding a CustomRefreshLayout, a FrameLayout
 * container and an ExpandableListView. inflate produces the root and optionally attaches it. bind
 * then locates each child via find and casts the root to LinearLayout. Instances are final-field
 * holders that do no work beyond those lookups.
 */
package lib.base.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.quaralia.app.R;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

/**
 * View binding of layout contact_my_chat_group.xml
 */
public final class ContactMyChatGroupBinding {
    private final LinearLayout rootView;

    public final CustomRefreshLayout refreshLayout;

    public final FrameLayout listContainer;

    /**
     * findViewById searches the whole subtree, so groupListView is found even when nested inside
     * listContainer or refreshLayout.
     */
    public final ExpandableListView groupListView;

    private ContactMyChatGroupBinding(LinearLayout rootView, CustomRefreshLayout refreshLayout, FrameLayout listContainer, ExpandableListView groupListView) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.listContainer = listContainer;
        this.groupListView = groupListView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ContactMyChatGroupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ContactMyChatGroupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.contact_my_chat_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups follow declaration order; with several IDs missing, only the first absent one is
     * reported.
     */
    public static ContactMyChatGroupBinding bind(View rootView) {
        CustomRefreshLayout refreshLayout = find(rootView, R.id.refresh_layout);
        FrameLayout listContainer = find(rootView, R.id.list_container);
        ExpandableListView groupListView = find(rootView, R.id.group_list_view);
        return new ContactMyChatGroupBinding((LinearLayout) rootView, refreshLayout, listContainer, groupListView);
    }

    /**
     * A null from findViewById becomes a NullPointerException carrying the resource name.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
