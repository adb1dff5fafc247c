/*
 * Inflates or binds the login_set_new_pwd layout and holds typed references to two password
 * fields, the eye icon beside each and the confirm button. inflate builds the tree and optionally
 * attaches it, then bind resolves every child through find. A layout missing any of the five IDs
 * therefore fails at bind time rather than later at use. The root must be a LinearLayout or bind's
 * cast throws ClassCastException.
 */
package framework.mobile.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.quaralia.app.R;

/**
 * View binding of layout login_set_new_pwd.xml
 */
public final class LoginSetNewPwdBinding {
    private final LinearLayout rootView;

    public final EditText etNewPwd;

    /**
     * Eye icon paired with etNewPwd; the pairing is by layout ID only, and the binding attaches no
     * behaviour.
     */
    public final ImageView ivNewPwdEye;

    public final EditText etConfirmPwd;

    public final ImageView ivConfirmPwdEye;

    public final QMUIRoundButton btnConfirm;

    private LoginSetNewPwdBinding(LinearLayout rootView, EditText etNewPwd, ImageView ivNewPwdEye, EditText etConfirmPwd, ImageView ivConfirmPwdEye, QMUIRoundButton btnConfirm) {
        this.rootView = rootView;
        this.etNewPwd = etNewPwd;
        this.ivNewPwdEye = ivNewPwdEye;
        this.etConfirmPwd = etConfirmPwd;
        this.ivConfirmPwdEye = ivConfirmPwdEye;
        this.btnConfirm = btnConfirm;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LoginSetNewPwdBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LoginSetNewPwdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false yields LayoutParams sized for that parent while
        // leaving attachment to the explicit addView below.
        View root = inflater.inflate(R.layout.login_set_new_pwd, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoginSetNewPwdBinding bind(View rootView) {
        EditText etNewPwd = find(rootView, R.id.et_new_pwd);
        ImageView ivNewPwdEye = find(rootView, R.id.iv_new_pwd_eye);
        EditText etConfirmPwd = find(rootView, R.id.et_confirm_pwd);
        ImageView ivConfirmPwdEye = find(rootView, R.id.iv_confirm_pwd_eye);
        QMUIRoundButton btnConfirm = find(rootView, R.id.btn_confirm);
        return new LoginSetNewPwdBinding((LinearLayout) rootView, etNewPwd, ivNewPwdEye, etConfirmPwd, ivConfirmPwdEye, btnConfirm);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
