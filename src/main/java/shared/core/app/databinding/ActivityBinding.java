/*
 * Binds layout activity: a horizontally scrolling breadcrumb bar with its inner LinearLayout, a
 * subordinate title, a header FrameLayout and a RecyclerView under a LinearLayout root. inflate
 * builds the view tree and passes the root to bind, which resolves all five views through find and
 * throws if any is missing. So a built binding never holds a null view.
 */
package shared.core.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.quaralia.app.R;

/**
 * View binding of layout activity.xml
 */
public final class ActivityBinding {
    private final LinearLayout rootView;

    public final HorizontalScrollView breadcrumbScroll;

    /**
     * Child of breadcrumbScroll in which breadcrumb items are laid out.
     */
    public final LinearLayout breadcrumbLayout;

    public final TextView subordinateTitle;

    public final FrameLayout headerView;

    public final RecyclerView recyclerView;

    private ActivityBinding(LinearLayout rootView, HorizontalScrollView breadcrumbScroll, LinearLayout breadcrumbLayout, TextView subordinateTitle, FrameLayout headerView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.breadcrumbScroll = breadcrumbScroll;
        this.breadcrumbLayout = breadcrumbLayout;
        this.subordinateTitle = subordinateTitle;
        this.headerView = headerView;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityBinding inflate(LayoutInflater inflater) {
        // With no parent the root is neither attached nor given parent layout params.
        return inflate(inflater, null, false);
    }

    public static ActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is always false and the root is added by hand, so bind gets the layout's own
        // root; attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityBinding bind(View rootView) {
        // The generic find casts at this assignment; a view of another type under this id throws
        // ClassCastException here.
        HorizontalScrollView breadcrumbScroll = find(rootView, R.id.breadcrumb_scroll);
        LinearLayout breadcrumbLayout = find(rootView, R.id.breadcrumb_layout);
        TextView subordinateTitle = find(rootView, R.id.subordinate_title);
        FrameLayout headerView = find(rootView, R.id.header_view);
        RecyclerView recyclerView = find(rootView, R.id.recycler_view);
        // The root must be a LinearLayout or this cast throws.
        return new ActivityBinding((LinearLayout) rootView, breadcrumbScroll, breadcrumbLayout, subordinateTitle, headerView, recyclerView);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        // The message names the missing id by its resource name.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
