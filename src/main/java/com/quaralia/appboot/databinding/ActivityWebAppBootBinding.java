/*
 * View binding for the web repair page layout. It follows the same inflate-then-bind path, with
 * one WebView looked up by id and checked when binding.
 */
package com.quaralia.appboot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.quaralia.appboot.R;

/**
 * View binding of layout activity_web_app_boot.xml
 */
public final class ActivityWebAppBootBinding {
    private final LinearLayout rootView;

    public final WebView wvContainer;

    private ActivityWebAppBootBinding(LinearLayout rootView, WebView wvContainer) {
        this.rootView = rootView;
        this.wvContainer = wvContainer;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityWebAppBootBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityWebAppBootBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and joined by addView below; parent must not be null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_web_app_boot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityWebAppBootBinding bind(View rootView) {
        WebView wvContainer = rootView.findViewById(R.id.wv_container);
        // A missing wv_container stops binding here, and the exception message carries its
        // resource name.
        if (wvContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.wv_container));
        }
        return new ActivityWebAppBootBinding((LinearLayout) rootView, wvContainer);
    }
}
