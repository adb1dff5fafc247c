/*
 * Resolves the views of the contact layout once into final fields, so callers use typed references
 * instead of repeated lookups. A binding comes either from inflate, which builds the layout, or
 * from bind, which wraps a root that already exists. Both paths finish in bind, where every view
 * is required.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.quaralia.app.R;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

/**
 * View binding of layout contact.xml
 */
public final class ContactBinding {
    private final LinearLayout rootView;

    public final LinearLayout myGroupLayout;

    public final CustomRefreshLayout refreshLayout;

    public final FrameLayout listContainer;

    public final RecyclerView recyclerView;

    private ContactBinding(LinearLayout rootView, LinearLayout myGroupLayout, CustomRefreshLayout refreshLayout, FrameLayout listContainer, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.myGroupLayout = myGroupLayout;
        this.refreshLayout = refreshLayout;
        this.listContainer = listContainer;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ContactBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ContactBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only supplies layout params here; attaching is done separately so
        // the binding always wraps the layout's own root. With attachToParent true, parent must be
        // non-null.
        View root = inflater.inflate(R.layout.contact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ContactBinding bind(View rootView) {
        LinearLayout myGroupLayout = find(rootView, R.id.my_group_layout);
        CustomRefreshLayout refreshLayout = find(rootView, R.id.refresh_layout);
        FrameLayout listContainer = find(rootView, R.id.list_container);
        RecyclerView recyclerView = find(rootView, R.id.recycler_view);
        // The cast expects the layout's top element to be a LinearLayout; any other root type
        // throws ClassCastException.
        return new ContactBinding((LinearLayout) rootView, myGroupLayout, refreshLayout, listContainer, recyclerView);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
