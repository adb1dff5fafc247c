/*
 * Binds the views of login_password: inflate builds the layout and passes it to bind. bind looks
 * up by ID the back button, avatar, account text, password row with its input and visibility
 * toggle, login button, the option and other-ways rows, and the forgotten-password, SMS and face
 * login entries. They are kept in final public fields beside the LinearLayout root, and a missing
 * view stops binding at once.
 */
package com.mobile.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.quaralia.app.R;
import com.quaralia.ui.widget.AvatarView;

/**
 * View binding of layout login_password.xml
 */
public final class LoginPasswordBinding {
    private final LinearLayout rootView;

    public final ImageView btnBack;

    public final AvatarView avatarView;

    public final TextView tvAccount;

    public final LinearLayout passwordLayout;

    public final EditText etPassword;

    public final ImageView ivPasswordToggle;

    public final QMUIRoundButton btnLogin;

    public final LinearLayout optionsLayout;

    public final TextView tvForgetPassword;

    public final LinearLayout otherWaysLayout;

    public final TextView smsLoginView;

    public final TextView faceLoginView;

    /**
     * Private, so instances come only from bind, which never passes a null view.
     */
    private LoginPasswordBinding(LinearLayout rootView, ImageView btnBack, AvatarView avatarView, TextView tvAccount, LinearLayout passwordLayout, EditText etPassword, ImageView ivPasswordToggle, QMUIRoundButton btnLogin, LinearLayout optionsLayout, TextView tvForgetPassword, LinearLayout otherWaysLayout, TextView smsLoginView, TextView faceLoginView) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.avatarView = avatarView;
        this.tvAccount = tvAccount;
        this.passwordLayout = passwordLayout;
        this.etPassword = etPassword;
        this.ivPasswordToggle = ivPasswordToggle;
        this.btnLogin = btnLogin;
        this.optionsLayout = optionsLayout;
        this.tvForgetPassword = tvForgetPassword;
        this.otherWaysLayout = otherWaysLayout;
        this.smsLoginView = smsLoginView;
        this.faceLoginView = faceLoginView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout parameters from one and stays
     * unattached.
     */
    public static LoginPasswordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout parameters to the inflater, and attaching is done afterwards
     * by addView, so attachToParent true needs a non-null parent.
     */
    public static LoginPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.login_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view in order and fails on the first missing one; the root itself must be a
     * LinearLayout, or the cast throws ClassCastException.
     */
    public static LoginPasswordBinding bind(View rootView) {
        ImageView btnBack = find(rootView, R.id.btn_back);
        AvatarView avatarView = find(rootView, R.id.avatar_view);
        TextView tvAccount = find(rootView, R.id.tv_account);
        LinearLayout passwordLayout = find(rootView, R.id.password_layout);
        EditText etPassword = find(rootView, R.id.et_password);
        ImageView ivPasswordToggle = find(rootView, R.id.iv_password_toggle);
        QMUIRoundButton btnLogin = find(rootView, R.id.btn_login);
        LinearLayout optionsLayout = find(rootView, R.id.options_layout);
        TextView tvForgetPassword = find(rootView, R.id.tv_forget_password);
        LinearLayout otherWaysLayout = find(rootView, R.id.other_ways_layout);
        TextView smsLoginView = find(rootView, R.id.sms_login_view);
        TextView faceLoginView = find(rootView, R.id.face_login_view);
        return new LoginPasswordBinding((LinearLayout) rootView, btnBack, avatarView, tvAccount, passwordLayout, etPassword, ivPasswordToggle, btnLogin, optionsLayout, tvForgetPassword, otherWaysLayout, smsLoginView, faceLoginView);
    }

    /**
     * Typed lookup shared by bind: the result type comes from the assignment target, and a null
     * result becomes a NullPointerException carrying the resource name of the ID.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
