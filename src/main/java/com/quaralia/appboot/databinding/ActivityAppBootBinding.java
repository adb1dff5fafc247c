/*
 * View binding for the repair page layout. inflate builds the view tree and may attach it to a
 * parent. bind then looks up the four text buttons by id, so a layout lacking any of them fails at
 * once with a NullPointerException that names the missing id.
 */
package com.quaralia.appboot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.appboot.R;

/**
 * View binding of layout activity_app_boot.xml
 */
public final class ActivityAppBootBinding {
    private final LinearLayout rootView;

    public final TextView tvContinue;
    public final TextView tvResetApp;
    public final TextView tvUpdateApp;
    public final TextView tvExitApp;

    private ActivityAppBootBinding(LinearLayout rootView, TextView tvContinue, TextView tvResetApp,
                                   TextView tvUpdateApp, TextView tvExitApp) {
        this.rootView = rootView;
        this.tvContinue = tvContinue;
        this.tvResetApp = tvResetApp;
        this.tvUpdateApp = tvUpdateApp;
        this.tvExitApp = tvExitApp;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityAppBootBinding inflate(LayoutInflater inflater) {
        // This form never attaches, so passing a null parent is fine.
        return inflate(inflater, null, false);
    }

    public static ActivityAppBootBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that addView below does the attaching; when attachToParent is
        // true, parent must not be null.
        View root = inflater.inflate(R.layout.activity_app_boot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAppBootBinding bind(View rootView) {
        // The cast assumes the layout's root is a LinearLayout; any other root type throws
        // ClassCastException here.
        return new ActivityAppBootBinding((LinearLayout) rootView,
                find(rootView, R.id.tv_continue),
                find(rootView, R.id.tv_reset_app),
                find(rootView, R.id.tv_update_app),
                find(rootView, R.id.tv_exit_app));
    }

    /**
     * The generic return type is inferred from each constructor parameter, so every lookup yields
     * a TextView without a cast.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
