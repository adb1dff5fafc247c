/*
 * Inflates or binds the login_sms_input layout, exposing its phone number field and get-code view.
 * Both inflate overloads build the tree and then call bind, which resolves each child via find and
 * casts the root to LinearLayout.
 */
package framework.mobile.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;

/**
 * View binding of layout login_sms_input.xml
 */
public final class LoginSmsInputBinding {
    private final LinearLayout rootView;

    public final EditText etPhone;

    public final TextView btnGetCode;

    private LoginSmsInputBinding(LinearLayout rootView, EditText etPhone, TextView btnGetCode) {
        this.rootView = rootView;
        this.etPhone = etPhone;
        this.btnGetCode = btnGetCode;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LoginSmsInputBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LoginSmsInputBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.login_sms_input, parent, false);
        // Calling with attachToParent true and parent null throws NullPointerException here, since
        // addView is called on parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoginSmsInputBinding bind(View rootView) {
        EditText etPhone = find(rootView, R.id.et_phone);
        TextView btnGetCode = find(rootView, R.id.btn_get_code);
        return new LoginSmsInputBinding((LinearLayout) rootView, etPhone, btnGetCode);
    }

    /**
     * Generic so each call site infers the view type from its variable; a wrong declared type
     * surfaces as ClassCastException at that assignment, not inside find.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
