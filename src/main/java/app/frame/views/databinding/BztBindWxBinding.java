/*
 * View binding for the bzt_bind_wx layout. It inflates the layout, or takes an existing root, and
 * looks up two EditTexts and two TextViews by ID, keeping them in final fields. Both inflate paths
 * end in bind, which fails at once if any of the four views is absent.
 */
package app.frame.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;

/**
 * View binding of layout bzt_bind_wx.xml
 */
public final class BztBindWxBinding {
    private final LinearLayout rootView;

    public final EditText phoneEdit;

    public final EditText codeEdit;

    public final TextView sendCodeButton;

    public final TextView bindButton;

    private BztBindWxBinding(LinearLayout rootView, EditText phoneEdit, EditText codeEdit, TextView sendCodeButton, TextView bindButton) {
        this.rootView = rootView;
        this.phoneEdit = phoneEdit;
        this.codeEdit = codeEdit;
        this.sendCodeButton = sendCodeButton;
        this.bindButton = bindButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static BztBindWxBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BztBindWxBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the value returned is the layout's own root and not the
        // parent.
        View root = inflater.inflate(R.layout.bzt_bind_wx, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null or addView throws.
            parent.addView(root);
        }
        return bind(root);
    }

    public static BztBindWxBinding bind(View rootView) {
        EditText phoneEdit = find(rootView, R.id.phone_edit);
        EditText codeEdit = find(rootView, R.id.code_edit);
        TextView sendCodeButton = find(rootView, R.id.send_code_button);
        TextView bindButton = find(rootView, R.id.bind_button);
        // The cast requires the layout's root to be a LinearLayout; any other root type throws
        // ClassCastException.
        return new BztBindWxBinding((LinearLayout) rootView, phoneEdit, codeEdit, sendCodeButton, bindButton);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            // The message names the missing ID, for example one ending in id/phone_edit, so a
            // layout change that drops a view fails at bind time instead of later.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
