/*
 * Binds the user_center_fragment layout: a FrameLayout root holding one overlay view that bind
 * requires.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.quaralia.app.R;

/**
 * View binding of layout user_center_fragment.xml
 */
public final class UserCenterFragmentBinding {
    private final FrameLayout rootView;

    public final View overlay;

    private UserCenterFragmentBinding(FrameLayout rootView, View overlay) {
        this.rootView = rootView;
        this.overlay = overlay;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static UserCenterFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached, then optionally calls addView; attachToParent true with a null parent
     * throws at addView.
     */
    public static UserCenterFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.user_center_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The overlay may be any View subclass, but the root must be a FrameLayout or the cast throws
     * a ClassCastException.
     */
    public static UserCenterFragmentBinding bind(View rootView) {
        View overlay = find(rootView, R.id.overlay);
        return new UserCenterFragmentBinding((FrameLayout) rootView, overlay);
    }

    /**
     * Turns an absent id into a NullPointerException that names the resource, so a mismatch
     * between layout and binding is caught at bind time.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
