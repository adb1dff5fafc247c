/*
 * Gives typed access to the fragment_main_module layout: a search row, an edit-card image, a
 * status frame, the refresh layout and a content LinearLayout. inflate creates the tree and passes
 * it to bind. bind can also wrap a tree inflated elsewhere, and either way all five views must
 * exist.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.quaralia.app.R;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

/**
 * View binding of layout fragment_main_module.xml
 */
public final class FragmentMainModuleBinding {
    private final LinearLayout rootView;

    public final LinearLayout llSearch;

    public final ImageView ivEditCard;

    public final FrameLayout flStatus;

    public final CustomRefreshLayout refreshLayout;

    public final LinearLayout llContainer;

    private FragmentMainModuleBinding(LinearLayout rootView, LinearLayout llSearch, ImageView ivEditCard, FrameLayout flStatus, CustomRefreshLayout refreshLayout, LinearLayout llContainer) {
        this.rootView = rootView;
        this.llSearch = llSearch;
        this.ivEditCard = ivEditCard;
        this.flStatus = flStatus;
        this.refreshLayout = refreshLayout;
        this.llContainer = llContainer;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentMainModuleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMainModuleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_main_module, parent, false);
        // Adding the root after inflation keeps the layout's root as the returned value; parent
        // must be non-null on this path.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMainModuleBinding bind(View rootView) {
        LinearLayout llSearch = find(rootView, R.id.ll_search);
        ImageView ivEditCard = find(rootView, R.id.iv_edit_card);
        FrameLayout flStatus = find(rootView, R.id.fl_status);
        CustomRefreshLayout refreshLayout = find(rootView, R.id.refresh_layout);
        LinearLayout llContainer = find(rootView, R.id.ll_container);
        // The root cast and the five lookups fail fast with an exception, so a returned binding
        // never holds null fields.
        return new FragmentMainModuleBinding((LinearLayout) rootView, llSearch, ivEditCard, flStatus, refreshLayout, llContainer);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            // Resolving the name through the root's Resources puts a readable package:type/name
            // string in the message.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
