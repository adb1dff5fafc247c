/*
 * Binds the message_history layout: a tab row with two text tabs and an indicator view, plus a
 * ViewPager. inflate hands the new tree to bind, which requires all five ids and a LinearLayout
 * root.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.quaralia.app.R;

/**
 * View binding of layout message_history.xml
 */
public final class MessageHistoryBinding {
    private final LinearLayout rootView;

    public final LinearLayout llTabs;

    public final TextView tvTabFirst;

    public final TextView tvTabSecond;

    public final View tabIndicator;

    public final ViewPager viewPager;

    private MessageHistoryBinding(LinearLayout rootView, LinearLayout llTabs, TextView tvTabFirst, TextView tvTabSecond, View tabIndicator, ViewPager viewPager) {
        this.rootView = rootView;
        this.llTabs = llTabs;
        this.tvTabFirst = tvTabFirst;
        this.tvTabSecond = tvTabSecond;
        this.tabIndicator = tabIndicator;
        this.viewPager = viewPager;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static MessageHistoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is inflated detached and attached afterwards with addView, so the binding's root is
     * the layout's own root view even when attached.
     */
    public static MessageHistoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.message_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in field order; the first absent id throws from find, and no partial binding is
     * built.
     */
    public static MessageHistoryBinding bind(View rootView) {
        LinearLayout llTabs = find(rootView, R.id.ll_tabs);
        TextView tvTabFirst = find(rootView, R.id.tv_tab_first);
        TextView tvTabSecond = find(rootView, R.id.tv_tab_second);
        View tabIndicator = find(rootView, R.id.tab_indicator);
        ViewPager viewPager = find(rootView, R.id.view_pager);
        return new MessageHistoryBinding((LinearLayout) rootView, llTabs, tvTabFirst, tvTabSecond, tabIndicator, viewPager);
    }

    /**
     * Builds its message from getResourceName, for example an entry ending in id/tab_indicator,
     * instead of the bare integer id.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
