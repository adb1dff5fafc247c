/*
 * Binds the message_set layout: two switch buttons and two text actions under a LinearLayout root.
 * inflate creates the tree, and bind resolves the four ids through find, which throws on any that
 * is absent.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;
import com.quaralia.ui.widget.SwitchButton;

/**
 * View binding of layout message_set.xml
 */
public final class MessageSetBinding {
    private final LinearLayout rootView;

    public final SwitchButton sbTop;

    public final SwitchButton sbNoDisturb;

    public final TextView ignoreAllView;

    public final TextView clearHistoryView;

    private MessageSetBinding(LinearLayout rootView, SwitchButton sbTop, SwitchButton sbNoDisturb, TextView ignoreAllView, TextView clearHistoryView) {
        this.rootView = rootView;
        this.sbTop = sbTop;
        this.sbNoDisturb = sbNoDisturb;
        this.ignoreAllView = ignoreAllView;
        this.clearHistoryView = clearHistoryView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static MessageSetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false, so the returned view is the layout root. If
     * attachToParent is true, the view is appended to parent, which must then be non-null.
     */
    public static MessageSetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.message_set, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Usable on a view that is already inflated; the cast below requires that view to be a
     * LinearLayout.
     */
    public static MessageSetBinding bind(View rootView) {
        SwitchButton sbTop = find(rootView, R.id.sb_top);
        SwitchButton sbNoDisturb = find(rootView, R.id.sb_no_disturb);
        TextView ignoreAllView = find(rootView, R.id.ignore_all_view);
        TextView clearHistoryView = find(rootView, R.id.clear_history_view);
        return new MessageSetBinding((LinearLayout) rootView, sbTop, sbNoDisturb, ignoreAllView, clearHistoryView);
    }

    /**
     * Generic lookup: the element type comes from the caller's variable, such as SwitchButton for
     * sb_top, and the cast happens there.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
