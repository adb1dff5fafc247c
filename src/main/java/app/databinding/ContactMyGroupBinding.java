/*
 * Wraps the contact_my_group layout, whose LinearLayout root has a FrameLayout content area and a
 * RecyclerView among its descendants, with references found once at bind time. Both inflate
 * overloads build the tree and hand it to bind, which callers may also use directly on an existing
 * root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.quaralia.app.R;

/**
 * View binding of layout contact_my_group.xml
 */
public final class ContactMyGroupBinding {
    private final LinearLayout rootView;

    public final FrameLayout contentLayout;

    public final RecyclerView recyclerView;

    private ContactMyGroupBinding(LinearLayout rootView, FrameLayout contentLayout, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ContactMyGroupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ContactMyGroupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when a parent is given, so the inflater returns the new
        // root itself rather than the parent.
        View root = inflater.inflate(R.layout.contact_my_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ContactMyGroupBinding bind(View rootView) {
        FrameLayout contentLayout = find(rootView, R.id.content_layout);
        // Both IDs must resolve inside rootView; findViewById searches the root and all of its
        // descendants.
        RecyclerView recyclerView = find(rootView, R.id.recycler_view);
        return new ContactMyGroupBinding((LinearLayout) rootView, contentLayout, recyclerView);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
