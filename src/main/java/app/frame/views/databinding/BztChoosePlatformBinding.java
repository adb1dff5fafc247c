/*
 * View binding for the bzt_choose_platform layout that exposes its RecyclerView, a TextView and a
 * SideBar under a FrameLayout root. Every inflation goes through bind, which looks up each view by
 * ID and throws if one is missing.
 */
package app.frame.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.quaralia.app.R;
import com.quaralia.ui.widget.SideBar;

/**
 * View binding of layout bzt_choose_platform.xml
 */
public final class BztChoosePlatformBinding {
    private final FrameLayout rootView;

    public final RecyclerView recyclerView;

    public final TextView emptyView;

    public final SideBar sideBar;

    private BztChoosePlatformBinding(FrameLayout rootView, RecyclerView recyclerView, TextView emptyView, SideBar sideBar) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.sideBar = sideBar;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static BztChoosePlatformBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BztChoosePlatformBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false and adding the view by hand keeps the returned root as the inflated
        // layout itself.
        View root = inflater.inflate(R.layout.bzt_choose_platform, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static BztChoosePlatformBinding bind(View rootView) {
        RecyclerView recyclerView = find(rootView, R.id.recycler_view);
        TextView emptyView = find(rootView, R.id.empty_view);
        SideBar sideBar = find(rootView, R.id.side_bar);
        // The layout root must be a FrameLayout for this cast to succeed.
        return new BztChoosePlatformBinding((FrameLayout) rootView, recyclerView, emptyView, sideBar);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        // Fails with the resource name of the absent ID, for example one ending in id/side_bar.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
