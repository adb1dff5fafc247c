/*
 * Binds the main_view layout's navigation bar, custom tab layout, search and more image buttons,
 * content area and slidable view pager under a LinearLayout root. Construction always runs through
 * bind, whether it is called directly or from inflate. bind stops with an exception at the first
 * view it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.quaralia.app.R;
import com.quaralia.app.v820.widget.tablist.CustomTabLayout;
import com.quaralia.ui.widget.SlidableViewPager;

/**
 * View binding of layout main_view.xml
 */
public final class MainViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout navBar;

    public final CustomTabLayout tabLayout;

    public final ImageView btnSearch;

    public final ImageView btnMore;

    public final LinearLayout contentLayout;

    public final SlidableViewPager viewPager;

    private MainViewBinding(LinearLayout rootView, LinearLayout navBar, CustomTabLayout tabLayout, ImageView btnSearch, ImageView btnMore, LinearLayout contentLayout, SlidableViewPager viewPager) {
        this.rootView = rootView;
        this.navBar = navBar;
        this.tabLayout = tabLayout;
        this.btnSearch = btnSearch;
        this.btnMore = btnMore;
        this.contentLayout = contentLayout;
        this.viewPager = viewPager;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static MainViewBinding inflate(LayoutInflater inflater) {
        // Shorthand for inflating without a parent: the root is detached, and its layout_
        // attributes have no parent to be applied against.
        return inflate(inflater, null, false);
    }

    public static MainViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.main_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainViewBinding bind(View rootView) {
        LinearLayout navBar = find(rootView, R.id.nav_bar);
        // The unchecked result of find is cast to each declared type on assignment, so an ID bound
        // to a different widget class throws ClassCastException.
        CustomTabLayout tabLayout = find(rootView, R.id.tab_layout);
        ImageView btnSearch = find(rootView, R.id.btn_search);
        ImageView btnMore = find(rootView, R.id.btn_more);
        LinearLayout contentLayout = find(rootView, R.id.content_layout);
        SlidableViewPager viewPager = find(rootView, R.id.view_pager);
        return new MainViewBinding((LinearLayout) rootView, navBar, tabLayout, btnSearch, btnMore, contentLayout, viewPager);
    }

    private static <T extends View> T find(View rootView, int id) {
        // findViewById searches rootView itself and all of its descendants, and returns null
        // rather than throwing when the ID is absent.
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
