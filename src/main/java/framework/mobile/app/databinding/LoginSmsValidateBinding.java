/*
 * Inflates or binds the login_sms_validate layout and holds the tip and phone texts, a
 * VerifyCodeView, and texts for a code error, a countdown and resend. inflate creates the tree
 * against an optional parent and attaches it only on request. bind then looks up all six children
 * via find before building the immutable holder.
 */
package framework.mobile.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;
import com.quaralia.app.widget.verifycode.VerifyCodeView;

/**
 * View binding of layout login_sms_validate.xml
 */
public final class LoginSmsValidateBinding {
    private final LinearLayout rootView;

    public final TextView tvTip;

    public final TextView tvPhone;

    /**
     * Typed as VerifyCodeView; if the layout declares another view class under verify_code_view,
     * the cast at the assignment in bind throws ClassCastException.
     */
    public final VerifyCodeView verifyCodeView;

    public final TextView tvCodeError;

    public final TextView tvCountdown;

    public final TextView tvResend;

    private LoginSmsValidateBinding(LinearLayout rootView, TextView tvTip, TextView tvPhone, VerifyCodeView verifyCodeView, TextView tvCodeError, TextView tvCountdown, TextView tvResend) {
        this.rootView = rootView;
        this.tvTip = tvTip;
        this.tvPhone = tvPhone;
        this.verifyCodeView = verifyCodeView;
        this.tvCodeError = tvCodeError;
        this.tvCountdown = tvCountdown;
        this.tvResend = tvResend;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LoginSmsValidateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LoginSmsValidateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is attached through addView instead of inflate's attachToRoot so the method can
        // return the inflated root itself rather than the parent.
        View root = inflater.inflate(R.layout.login_sms_validate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoginSmsValidateBinding bind(View rootView) {
        TextView tvTip = find(rootView, R.id.tv_tip);
        TextView tvPhone = find(rootView, R.id.tv_phone);
        VerifyCodeView verifyCodeView = find(rootView, R.id.verify_code_view);
        TextView tvCodeError = find(rootView, R.id.tv_code_error);
        TextView tvCountdown = find(rootView, R.id.tv_countdown);
        TextView tvResend = find(rootView, R.id.tv_resend);
        return new LoginSmsValidateBinding((LinearLayout) rootView, tvTip, tvPhone, verifyCodeView, tvCodeError, tvCountdown, tvResend);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
