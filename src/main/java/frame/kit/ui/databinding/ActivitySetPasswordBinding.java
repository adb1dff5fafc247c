/*
 * Binds the activity_set_password layout: a password status row with its text, a login id tip, new
 * and confirm password fields each with a toggle icon, a notice text with a help icon, and the
 * submit button. All ten views are found once in bind, which both inflate overloads call, so
 * screens read the public fields directly.
 */
package frame.kit.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;

/**
 * View binding of layout activity_set_password.xml
 */
public final class ActivitySetPasswordBinding {
    private final LinearLayout rootView;

    public final LinearLayout pwdStatusLayout;

    public final TextView pwdStatusText;

    public final TextView loginIdTipText;

    public final EditText newPwdEdit;

    public final ImageView toggleNewPwdIcon;

    public final EditText confirmPwdEdit;

    public final ImageView toggleConfirmPwdIcon;

    public final TextView pwdNoticeText;

    public final ImageView helpIcon;

    public final TextView submitButton;

    /**
     * Only bind calls this, after every lookup has succeeded, so no field is ever null.
     */
    private ActivitySetPasswordBinding(LinearLayout rootView, LinearLayout pwdStatusLayout, TextView pwdStatusText, TextView loginIdTipText, EditText newPwdEdit, ImageView toggleNewPwdIcon, EditText confirmPwdEdit, ImageView toggleConfirmPwdIcon, TextView pwdNoticeText, ImageView helpIcon, TextView submitButton) {
        this.rootView = rootView;
        this.pwdStatusLayout = pwdStatusLayout;
        this.pwdStatusText = pwdStatusText;
        this.loginIdTipText = loginIdTipText;
        this.newPwdEdit = newPwdEdit;
        this.toggleNewPwdIcon = toggleNewPwdIcon;
        this.confirmPwdEdit = confirmPwdEdit;
        this.toggleConfirmPwdIcon = toggleConfirmPwdIcon;
        this.pwdNoticeText = pwdNoticeText;
        this.helpIcon = helpIcon;
        this.submitButton = submitButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Builds a root with no parent, so it has no parent-derived layout params and is attached
     * nowhere.
     */
    public static ActivitySetPasswordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Gives the root the parent's layout params; attachToParent true adds it with addView and
     * needs a non-null parent, false leaves attaching to the caller.
     */
    public static ActivitySetPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_set_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up ten views in field order and stops at the first missing one; the root must be a
     * LinearLayout or the final cast throws.
     */
    public static ActivitySetPasswordBinding bind(View rootView) {
        LinearLayout pwdStatusLayout = find(rootView, R.id.pwd_status_layout);
        TextView pwdStatusText = find(rootView, R.id.pwd_status_text);
        TextView loginIdTipText = find(rootView, R.id.login_id_tip_text);
        EditText newPwdEdit = find(rootView, R.id.new_pwd_edit);
        ImageView toggleNewPwdIcon = find(rootView, R.id.toggle_new_pwd_icon);
        EditText confirmPwdEdit = find(rootView, R.id.confirm_pwd_edit);
        ImageView toggleConfirmPwdIcon = find(rootView, R.id.toggle_confirm_pwd_icon);
        TextView pwdNoticeText = find(rootView, R.id.pwd_notice_text);
        ImageView helpIcon = find(rootView, R.id.help_icon);
        TextView submitButton = find(rootView, R.id.submit_button);
        return new ActivitySetPasswordBinding((LinearLayout) rootView, pwdStatusLayout, pwdStatusText, loginIdTipText, newPwdEdit, toggleNewPwdIcon, confirmPwdEdit, toggleConfirmPwdIcon, pwdNoticeText, helpIcon, submitButton);
    }

    /**
     * The NullPointerException message carries the resource name of the missing id, which points
     * straight at the layout entry.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
