/*
 * Binds the change-password layout's three fields (old, new and confirm password) under a
 * LinearLayout root. inflate builds the view tree and passes it to bind, which looks up each field
 * through find and throws if any is missing, so a built binding always holds all three.
 */
package sdk.modules.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.quaralia.app.R;

/**
 * View binding of layout change_pwd.xml
 */
public final class ChangePwdBinding {
    private final LinearLayout rootView;

    public final EditText etOldPwd;

    public final EditText etNewPwd;

    public final EditText etConfirmPwd;

    /**
     * Only bind calls this, once all fields were found.
     */
    private ChangePwdBinding(LinearLayout rootView, EditText etOldPwd, EditText etNewPwd, EditText etConfirmPwd) {
        this.rootView = rootView;
        this.etOldPwd = etOldPwd;
        this.etNewPwd = etNewPwd;
        this.etConfirmPwd = etConfirmPwd;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ChangePwdBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ChangePwdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false and the root is added by hand, so the returned root is the layout's own;
        // the parent only gives layout params.
        View root = inflater.inflate(R.layout.change_pwd, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChangePwdBinding bind(View rootView) {
        EditText etOldPwd = find(rootView, R.id.et_old_pwd);
        EditText etNewPwd = find(rootView, R.id.et_new_pwd);
        EditText etConfirmPwd = find(rootView, R.id.et_confirm_pwd);
        // Throws ClassCastException if the root is not a LinearLayout.
        return new ChangePwdBinding((LinearLayout) rootView, etOldPwd, etNewPwd, etConfirmPwd);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        // The message names the missing id's resource name.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
