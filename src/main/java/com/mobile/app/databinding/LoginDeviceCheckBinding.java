/*
 * Binds the login_device_check layout: it inflates the layout or takes an existing root view,
 * looks up the way_container child, and holds both for typed access.
 */
package com.mobile.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.quaralia.app.R;

/**
 * View binding of layout login_device_check.xml
 */
public final class LoginDeviceCheckBinding {
    private final LinearLayout rootView;

    public final LinearLayout wayContainer;

    private LoginDeviceCheckBinding(LinearLayout rootView, LinearLayout wayContainer) {
        this.rootView = rootView;
        this.wayContainer = wayContainer;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LoginDeviceCheckBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LoginDeviceCheckBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false still lets the parent supply layout parameters; attaching is
        // then done by hand, so attachToParent true with a null parent throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.login_device_check, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoginDeviceCheckBinding bind(View rootView) {
        LinearLayout wayContainer = find(rootView, R.id.way_container);
        // The root is cast, so a layout whose root is not a LinearLayout throws
        // ClassCastException.
        return new LoginDeviceCheckBinding((LinearLayout) rootView, wayContainer);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        // A missing child fails at once with its resource name, so it never turns up later as a
        // null field.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
