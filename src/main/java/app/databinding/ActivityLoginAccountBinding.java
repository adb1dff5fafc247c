/*
 * Holds the views of the account-login layout under a ConstraintLayout root. These are welcome and
 * title texts, and account and password input rows with their icons, clear, arrow and eye images
 * and divider views. There are also a RecyclerView of accounts, a round login button, a tip text,
 * an option bar of text actions, a privacy check image with its tip, and a version text. Every
 * instance is built by bind from a view tree that inflate creates or the caller supplies. bind
 * resolves all twenty-one children before construction, so each public field is non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.quaralia.app.R;

/**
 * View binding of layout activity_login_account.xml
 */
public final class ActivityLoginAccountBinding {
    /**
     * Typed as ConstraintLayout; bind casts the passed view to that type without a check.
     */
    private final ConstraintLayout rootView;

    public final TextView tvWelcome;

    public final TextView tvTitle;

    public final ImageView accountIcon;

    public final EditText etAccount;

    public final ImageView ivClearAccount;

    public final ImageView ivAccountArrow;

    /**
     * Typed as plain View, so any view class at this id is accepted.
     */
    public final View accountLine;

    public final ImageView passwordIcon;

    public final EditText etPassword;

    public final ImageView ivPasswordEye;

    public final View passwordLine;

    public final RecyclerView rvAccounts;

    /**
     * The layout must declare this round-button class or a subclass at btn_login, or the
     * assignment in bind fails with a ClassCastException.
     */
    public final QMUIRoundButton btnLogin;

    public final TextView tvLoginTip;

    public final LinearLayout optionBar;

    public final TextView tvSmsLogin;

    public final TextView tvForgetPassword;

    public final TextView tvChangeEnv;

    public final ImageView ivPrivacyCheck;

    public final TextView tvPrivacyTip;

    public final TextView tvVersion;

    private ActivityLoginAccountBinding(ConstraintLayout rootView, TextView tvWelcome, TextView tvTitle, ImageView accountIcon, EditText etAccount, ImageView ivClearAccount, ImageView ivAccountArrow, View accountLine, ImageView passwordIcon, EditText etPassword, ImageView ivPasswordEye, View passwordLine, RecyclerView rvAccounts, QMUIRoundButton btnLogin, TextView tvLoginTip, LinearLayout optionBar, TextView tvSmsLogin, TextView tvForgetPassword, TextView tvChangeEnv, ImageView ivPrivacyCheck, TextView tvPrivacyTip, TextView tvVersion) {
        this.rootView = rootView;
        this.tvWelcome = tvWelcome;
        this.tvTitle = tvTitle;
        this.accountIcon = accountIcon;
        this.etAccount = etAccount;
        this.ivClearAccount = ivClearAccount;
        this.ivAccountArrow = ivAccountArrow;
        this.accountLine = accountLine;
        this.passwordIcon = passwordIcon;
        this.etPassword = etPassword;
        this.ivPasswordEye = ivPasswordEye;
        this.passwordLine = passwordLine;
        this.rvAccounts = rvAccounts;
        this.btnLogin = btnLogin;
        this.tvLoginTip = tvLoginTip;
        this.optionBar = optionBar;
        this.tvSmsLogin = tvSmsLogin;
        this.tvForgetPassword = tvForgetPassword;
        this.tvChangeEnv = tvChangeEnv;
        this.ivPrivacyCheck = ivPrivacyCheck;
        this.tvPrivacyTip = tvPrivacyTip;
        this.tvVersion = tvVersion;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityLoginAccountBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater sees the parent only to build fitting layout params. Adding happens in the next
     * step, and only when attachToParent is true.
     */
    public static ActivityLoginAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_login_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Children are found by id in rootView and its descendants, one after another. The first
     * absent id stops bind with an exception, and no binding is made.
     */
    public static ActivityLoginAccountBinding bind(View rootView) {
        TextView tvWelcome = find(rootView, R.id.tv_welcome);
        TextView tvTitle = find(rootView, R.id.tv_title);
        ImageView accountIcon = find(rootView, R.id.account_icon);
        EditText etAccount = find(rootView, R.id.et_account);
        ImageView ivClearAccount = find(rootView, R.id.iv_clear_account);
        ImageView ivAccountArrow = find(rootView, R.id.iv_account_arrow);
        View accountLine = find(rootView, R.id.account_line);
        ImageView passwordIcon = find(rootView, R.id.password_icon);
        EditText etPassword = find(rootView, R.id.et_password);
        ImageView ivPasswordEye = find(rootView, R.id.iv_password_eye);
        View passwordLine = find(rootView, R.id.password_line);
        RecyclerView rvAccounts = find(rootView, R.id.rv_accounts);
        QMUIRoundButton btnLogin = find(rootView, R.id.btn_login);
        TextView tvLoginTip = find(rootView, R.id.tv_login_tip);
        LinearLayout optionBar = find(rootView, R.id.option_bar);
        TextView tvSmsLogin = find(rootView, R.id.tv_sms_login);
        TextView tvForgetPassword = find(rootView, R.id.tv_forget_password);
        TextView tvChangeEnv = find(rootView, R.id.tv_change_env);
        ImageView ivPrivacyCheck = find(rootView, R.id.iv_privacy_check);
        TextView tvPrivacyTip = find(rootView, R.id.tv_privacy_tip);
        TextView tvVersion = find(rootView, R.id.tv_version);
        return new ActivityLoginAccountBinding((ConstraintLayout) rootView, tvWelcome, tvTitle, accountIcon, etAccount, ivClearAccount, ivAccountArrow, accountLine, passwordIcon, etPassword, ivPasswordEye, passwordLine, rvAccounts, btnLogin, tvLoginTip, optionBar, tvSmsLogin, tvForgetPassword, tvChangeEnv, ivPrivacyCheck, tvPrivacyTip, tvVersion);
    }

    /**
     * T is inferred from each assignment in bind, so one helper serves the text, edit, image, list
     * and button fields alike.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            // The message uses the id's resource name, so the error identifies which view the
            // layout lacks.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
