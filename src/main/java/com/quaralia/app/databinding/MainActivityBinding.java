/*
 * Binds the main_activity layout, whose root is a FrameLayout, to a drawer layout, a slidable view
 * pager, a tab container, a left drawer container and a big card view. inflate creates the tree,
 * bind finds the five children and wraps them, and find rejects any id the layout lacks.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import com.quaralia.app.R;
import com.quaralia.app.widget.card.BigCardView;
import com.quaralia.ui.widget.SlidableViewPager;

/**
 * View binding of layout main_activity.xml
 */
public final class MainActivityBinding {
    private final FrameLayout rootView;

    public final DrawerLayout drawerLayout;

    public final SlidableViewPager viewPager;

    public final LinearLayout tabContainer;

    public final FrameLayout leftDrawerContainer;

    public final BigCardView cardView;

    private MainActivityBinding(FrameLayout rootView, DrawerLayout drawerLayout, SlidableViewPager viewPager, LinearLayout tabContainer, FrameLayout leftDrawerContainer, BigCardView cardView) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.viewPager = viewPager;
        this.tabContainer = tabContainer;
        this.leftDrawerContainer = leftDrawerContainer;
        this.cardView = cardView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static MainActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaches in two steps: it inflates detached, then calls addView when asked. The returned
     * binding always wraps the inflated root, never the parent.
     */
    public static MainActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.main_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also works on a view inflated elsewhere, as long as its root is a FrameLayout holding all
     * five ids; any other root type fails at the cast.
     */
    public static MainActivityBinding bind(View rootView) {
        DrawerLayout drawerLayout = find(rootView, R.id.drawer_layout);
        SlidableViewPager viewPager = find(rootView, R.id.view_pager);
        LinearLayout tabContainer = find(rootView, R.id.tab_container);
        FrameLayout leftDrawerContainer = find(rootView, R.id.left_drawer_container);
        BigCardView cardView = find(rootView, R.id.card_view);
        return new MainActivityBinding((FrameLayout) rootView, drawerLayout, viewPager, tabContainer, leftDrawerContainer, cardView);
    }

    /**
     * Reports a missing child by its resource name, so a renamed or removed id shows up at bind
     * time rather than as a later null.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
