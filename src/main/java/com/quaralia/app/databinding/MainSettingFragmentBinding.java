/*
 * Binds the main_setting_fragment layout: a FrameLayout root with one required overlay view, which
 * bind resolves through find.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.quaralia.app.R;

/**
 * View binding of layout main_setting_fragment.xml
 */
public final class MainSettingFragmentBinding {
    private final FrameLayout rootView;

    public final View overlay;

    private MainSettingFragmentBinding(FrameLayout rootView, View overlay) {
        this.rootView = rootView;
        this.overlay = overlay;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static MainSettingFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true the parent must be non-null. The one-argument overload passes null
     * and false, so it never attaches.
     */
    public static MainSettingFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.main_setting_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The overlay is typed as a plain View, so any widget with that id satisfies the lookup; only
     * the root's type is checked, by the cast.
     */
    public static MainSettingFragmentBinding bind(View rootView) {
        View overlay = find(rootView, R.id.overlay);
        return new MainSettingFragmentBinding((FrameLayout) rootView, overlay);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
