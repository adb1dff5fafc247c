/*
 * Binds the views of layout edit_group_dialog: a title, a group-name field, and cancel and confirm
 * buttons under a LinearLayout root. inflate builds the view tree and passes its root to bind,
 * which looks up each view by id through find and throws at once if any is missing, so a built
 * binding holds all four views.
 */
package platform.base.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;

/**
 * View binding of layout edit_group_dialog.xml
 */
public final class EditGroupDialogBinding {
    private final LinearLayout rootView;

    public final TextView tvTitle;

    public final EditText etGroupName;

    public final TextView btnCancel;

    public final TextView btnConfirm;

    /**
     * Only bind calls this, after every view has been found.
     */
    private EditGroupDialogBinding(LinearLayout rootView, TextView tvTitle, EditText etGroupName, TextView btnCancel, TextView btnConfirm) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.etGroupName = etGroupName;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static EditGroupDialogBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a parent and is not attached to
        // anything.
        return inflate(inflater, null, false);
    }

    public static EditGroupDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false and then added by hand, so the returned root is the
        // layout's own root and not the parent; the parent only supplies layout params. Passing
        // attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.edit_group_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EditGroupDialogBinding bind(View rootView) {
        TextView tvTitle = find(rootView, R.id.tv_title);
        EditText etGroupName = find(rootView, R.id.et_group_name);
        TextView btnCancel = find(rootView, R.id.btn_cancel);
        TextView btnConfirm = find(rootView, R.id.btn_confirm);
        // Throws ClassCastException if the given root is not a LinearLayout.
        return new EditGroupDialogBinding((LinearLayout) rootView, tvTitle, etGroupName, btnCancel, btnConfirm);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            // getResourceName turns the id into its package:type/name form for the message.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
