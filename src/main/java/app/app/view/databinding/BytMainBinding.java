/*
 * Binds the byt_main layout by inflating it or taking an already inflated root, then looking up
 * the view pager, tab layout and overlay menu by id and keeping them as fields. Both inflate
 * overloads end in bind, and a missing id fails at once with the resource name in the exception.
 */
package app.app.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.quaralia.app.R;
import com.quaralia.app.widget.card.BigCardView;
import com.quaralia.ui.widget.SlidableViewPager;

/**
 * View binding of layout byt_main.xml
 */
public final class BytMainBinding {
    private final FrameLayout rootView;

    public final SlidableViewPager viewPager;

    public final LinearLayout tabLayout;

    public final BigCardView overlayMenu;

    private BytMainBinding(FrameLayout rootView, SlidableViewPager viewPager, LinearLayout tabLayout, BigCardView overlayMenu) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        this.overlayMenu = overlayMenu;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static BytMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BytMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the view is added exactly once below; when attachToParent
        // is true, parent must not be null.
        View root = inflater.inflate(R.layout.byt_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BytMainBinding bind(View rootView) {
        SlidableViewPager viewPager = find(rootView, R.id.view_pager);
        LinearLayout tabLayout = find(rootView, R.id.tab_layout);
        BigCardView overlayMenu = find(rootView, R.id.overlay_menu);
        // The cast assumes the layout's root is a FrameLayout; any other root type throws
        // ClassCastException here.
        return new BytMainBinding((FrameLayout) rootView, viewPager, tabLayout, overlayMenu);
    }

    /**
     * The result is cast to whatever type the caller assigns, so a view of the wrong type in the
     * layout shows up as a ClassCastException at the call site.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
