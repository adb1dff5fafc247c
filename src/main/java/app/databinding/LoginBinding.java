/*
 * Collects the login layout's seventeen views under a ConstraintLayout root: account, password and
 * code inputs with their rows and icons, an account RecyclerView, the login button, and the text
 * and check views below it. inflate or bind produce one instance, whose final public fields are
 * the only way to reach these views. Every one of them is required, so the layout must define all
 * seventeen IDs.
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
import com.quaralia.app.R;

/**
 * View binding of layout login.xml
 */
public final class LoginBinding {
    private final ConstraintLayout rootView;

    public final TextView tvLoginTip;

    public final LinearLayout layoutInput;

    public final EditText etAccount;

    public final ImageView ivClearAccount;

    public final ImageView ivAccountDropdown;

    public final LinearLayout layoutPassword;

    public final EditText etPassword;

    public final ImageView ivPasswordEye;

    public final LinearLayout layoutCode;

    public final EditText etCode;

    public final TextView tvGetCode;

    public final RecyclerView rvAccount;

    /**
     * btnLogin is typed as TextView, so only TextView members are available on it without a cast.
     */
    public final TextView btnLogin;

    public final ImageView ivSwitchLoginMode;

    public final ImageView ivSecretCheck;

    public final TextView tvSecret;

    public final TextView tvNotice5;

    /**
     * Private; instances come only from bind, which passes the eighteen views in exactly this
     * parameter order.
     */
    private LoginBinding(ConstraintLayout rootView, TextView tvLoginTip, LinearLayout layoutInput, EditText etAccount, ImageView ivClearAccount, ImageView ivAccountDropdown, LinearLayout layoutPassword, EditText etPassword, ImageView ivPasswordEye, LinearLayout layoutCode, EditText etCode, TextView tvGetCode, RecyclerView rvAccount, TextView btnLogin, ImageView ivSwitchLoginMode, ImageView ivSecretCheck, TextView tvSecret, TextView tvNotice5) {
        this.rootView = rootView;
        this.tvLoginTip = tvLoginTip;
        this.layoutInput = layoutInput;
        this.etAccount = etAccount;
        this.ivClearAccount = ivClearAccount;
        this.ivAccountDropdown = ivAccountDropdown;
        this.layoutPassword = layoutPassword;
        this.etPassword = etPassword;
        this.ivPasswordEye = ivPasswordEye;
        this.layoutCode = layoutCode;
        this.etCode = etCode;
        this.tvGetCode = tvGetCode;
        this.rvAccount = rvAccount;
        this.btnLogin = btnLogin;
        this.ivSwitchLoginMode = ivSwitchLoginMode;
        this.ivSecretCheck = ivSecretCheck;
        this.tvSecret = tvSecret;
        this.tvNotice5 = tvNotice5;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static LoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the ConstraintLayout root itself, which
        // bind then casts; with true it would return the parent instead.
        View root = inflater.inflate(R.layout.login, parent, false);
        // Attaching needs a non-null parent, and inflate(inflater) never takes this branch.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoginBinding bind(View rootView) {
        // Each find call takes its type from the local variable, so an ID naming a view of another
        // class fails with ClassCastException here rather than inside find.
        TextView tvLoginTip = find(rootView, R.id.tv_login_tip);
        LinearLayout layoutInput = find(rootView, R.id.layout_input);
        EditText etAccount = find(rootView, R.id.et_account);
        ImageView ivClearAccount = find(rootView, R.id.iv_clear_account);
        ImageView ivAccountDropdown = find(rootView, R.id.iv_account_dropdown);
        LinearLayout layoutPassword = find(rootView, R.id.layout_password);
        EditText etPassword = find(rootView, R.id.et_password);
        ImageView ivPasswordEye = find(rootView, R.id.iv_password_eye);
        LinearLayout layoutCode = find(rootView, R.id.layout_code);
        EditText etCode = find(rootView, R.id.et_code);
        TextView tvGetCode = find(rootView, R.id.tv_get_code);
        RecyclerView rvAccount = find(rootView, R.id.rv_account);
        TextView btnLogin = find(rootView, R.id.btn_login);
        ImageView ivSwitchLoginMode = find(rootView, R.id.iv_switch_login_mode);
        ImageView ivSecretCheck = find(rootView, R.id.iv_secret_check);
        TextView tvSecret = find(rootView, R.id.tv_secret);
        TextView tvNotice5 = find(rootView, R.id.tv_notice5);
        // The root must itself be a ConstraintLayout; calling bind on any other root type throws.
        return new LoginBinding((ConstraintLayout) rootView, tvLoginTip, layoutInput, etAccount, ivClearAccount, ivAccountDropdown, layoutPassword, etPassword, ivPasswordEye, layoutCode, etCode, tvGetCode, rvAccount, btnLogin, ivSwitchLoginMode, ivSecretCheck, tvSecret, tvNotice5);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
