/*
 * Inflates or binds the activity_verification_code layout and holds typed references to its hint
 * text, code entry field and the resend and submit views. inflate creates the view tree,
 * optionally adds it to a parent, then hands it to bind. bind looks up every child through find
 * and fails fast if any is missing. Instances are immutable once built.
 */
package frame.kit.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;

/**
 * View binding of layout activity_verification_code.xml
 */
public final class ActivityVerificationCodeBinding {
    private final LinearLayout rootView;

    public final TextView codeHintText;

    public final EditText codeEdit;

    public final TextView resendButton;

    public final TextView submitButton;

    private ActivityVerificationCodeBinding(LinearLayout rootView, TextView codeHintText, EditText codeEdit, TextView resendButton, TextView submitButton) {
        this.rootView = rootView;
        this.codeHintText = codeHintText;
        this.codeEdit = codeEdit;
        this.resendButton = resendButton;
        this.submitButton = submitButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityVerificationCodeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityVerificationCodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the root gets parent-specific LayoutParams; the view is
        // attached by hand below, so a null parent works only with attachToParent false.
        View root = inflater.inflate(R.layout.activity_verification_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityVerificationCodeBinding bind(View rootView) {
        // Lookups run in field order and the first missing ID throws, so bind returns no
        // half-filled binding.
        TextView codeHintText = find(rootView, R.id.code_hint_text);
        EditText codeEdit = find(rootView, R.id.code_edit);
        TextView resendButton = find(rootView, R.id.resend_button);
        TextView submitButton = find(rootView, R.id.submit_button);
        return new ActivityVerificationCodeBinding((LinearLayout) rootView, codeHintText, codeEdit, resendButton, submitButton);
    }

    /**
     * findViewById also matches rootView itself; a null result becomes a NullPointerException
     * carrying the resource name of the missing ID.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
