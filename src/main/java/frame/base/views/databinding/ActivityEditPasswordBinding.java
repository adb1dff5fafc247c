/*
 * Binds the activity_edit_password layout: old, new and confirm password fields each paired with
 * an eye icon, plus the forgot-password text and the submit button. The one-argument inflate
 * builds a detached root, the three-argument one can attach it, and both hand the root to bind,
 * which fills every field or throws.
 */
package frame.base.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;

/**
 * View binding of layout activity_edit_password.xml
 */
public final class ActivityEditPasswordBinding {
    private final LinearLayout rootView;

    public final EditText etOldPwd;

    public final ImageView ivOldPwdEye;

    public final EditText etNewPwd;

    public final ImageView ivNewPwdEye;

    public final EditText etConfirmPwd;

    public final ImageView ivConfirmPwdEye;

    public final TextView tvForgetPwd;

    public final TextView btnSubmit;

    /**
     * Private so instances come only from bind, which guarantees every field is non-null.
     */
    private ActivityEditPasswordBinding(LinearLayout rootView, EditText etOldPwd, ImageView ivOldPwdEye, EditText etNewPwd, ImageView ivNewPwdEye, EditText etConfirmPwd, ImageView ivConfirmPwdEye, TextView tvForgetPwd, TextView btnSubmit) {
        this.rootView = rootView;
        this.etOldPwd = etOldPwd;
        this.ivOldPwdEye = ivOldPwdEye;
        this.etNewPwd = etNewPwd;
        this.ivNewPwdEye = ivNewPwdEye;
        this.etConfirmPwd = etConfirmPwd;
        this.ivConfirmPwdEye = ivConfirmPwdEye;
        this.tvForgetPwd = tvForgetPwd;
        this.btnSubmit = btnSubmit;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityEditPasswordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is given to the inflater only for layout params; with attachToParent false the
     * caller adds the root itself, and true with a null parent fails at addView.
     */
    public static ActivityEditPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_edit_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Views are looked up in field order; the first missing id aborts with an exception, and the
     * root must be a LinearLayout for the cast.
     */
    public static ActivityEditPasswordBinding bind(View rootView) {
        EditText etOldPwd = find(rootView, R.id.et_old_pwd);
        ImageView ivOldPwdEye = find(rootView, R.id.iv_old_pwd_eye);
        EditText etNewPwd = find(rootView, R.id.et_new_pwd);
        ImageView ivNewPwdEye = find(rootView, R.id.iv_new_pwd_eye);
        EditText etConfirmPwd = find(rootView, R.id.et_confirm_pwd);
        ImageView ivConfirmPwdEye = find(rootView, R.id.iv_confirm_pwd_eye);
        TextView tvForgetPwd = find(rootView, R.id.tv_forget_pwd);
        TextView btnSubmit = find(rootView, R.id.btn_submit);
        return new ActivityEditPasswordBinding((LinearLayout) rootView, etOldPwd, ivOldPwdEye, etNewPwd, ivNewPwdEye, etConfirmPwd, ivConfirmPwdEye, tvForgetPwd, btnSubmit);
    }

    /**
     * The generic return type lets each call site assign to its own view class without a cast, a
     * wrong type showing up as ClassCastException at that assignment.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
