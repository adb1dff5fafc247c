/*
 * Binds the views of login_device_code: inflate builds the layout and hands it to bind. bind looks
 * up the tip text, the verification code input and the error text by ID and keeps them in final
 * fields beside the LinearLayout root. A missing view fails at bind time rather than later when it
 * is used.
 */
package com.mobile.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;
import com.quaralia.app.widget.verifycode.VerifyCodeView;

/**
 * View binding of layout login_device_code.xml
 */
public final class LoginDeviceCodeBinding {
    private final LinearLayout rootView;

    public final TextView tvTip;

    public final VerifyCodeView verifyCodeView;

    public final TextView tvError;

    private LoginDeviceCodeBinding(LinearLayout rootView, TextView tvTip, VerifyCodeView verifyCodeView, TextView tvError) {
        this.rootView = rootView;
        this.tvTip = tvTip;
        this.verifyCodeView = verifyCodeView;
        this.tvError = tvError;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LoginDeviceCodeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets the parent only for its layout parameters, and the view is added by hand
     * afterwards, so attachToParent true needs a non-null parent.
     */
    public static LoginDeviceCodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.login_device_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoginDeviceCodeBinding bind(View rootView) {
        TextView tvTip = find(rootView, R.id.tv_tip);
        VerifyCodeView verifyCodeView = find(rootView, R.id.verify_code_view);
        TextView tvError = find(rootView, R.id.tv_error);
        return new LoginDeviceCodeBinding((LinearLayout) rootView, tvTip, verifyCodeView, tvError);
    }

    /**
     * Throws NullPointerException naming the missing ID's resource, so a layout that lacks any of
     * the three views fails here.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
