/*
 * Binds the chat_group layout to typed fields. inflate loads the layout, bind looks up the tab
 * segment and the view pager, and find turns a missing id into an exception that names that id.
 * The root must be a LinearLayout, since bind casts it.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewpager.widget.ViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.quaralia.app.R;

/**
 * View binding of layout chat_group.xml
 */
public final class ChatGroupBinding {
    private final LinearLayout rootView;

    public final QMUITabSegment tabSegment;

    public final ViewPager viewPager;

    private ChatGroupBinding(LinearLayout rootView, QMUITabSegment tabSegment, ViewPager viewPager) {
        this.rootView = rootView;
        this.tabSegment = tabSegment;
        this.viewPager = viewPager;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ChatGroupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, and the view is added by hand afterwards, so
     * attachToParent true with a null parent fails at addView.
     */
    public static ChatGroupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.chat_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChatGroupBinding bind(View rootView) {
        QMUITabSegment tabSegment = find(rootView, R.id.tab_segment);
        ViewPager viewPager = find(rootView, R.id.view_pager);
        return new ChatGroupBinding((LinearLayout) rootView, tabSegment, viewPager);
    }

    /**
     * T is inferred from the caller's variable, so a view of another class fails with a
     * ClassCastException at the call site, not here.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
