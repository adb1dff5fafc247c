/*
 * Wraps the personal_info_edit layout, giving typed access to its text input and clear button.
 * inflate builds the tree and optionally adds it to a parent, then bind resolves both children by
 * id; a binding is only created when both are present.
 */
package common.base.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.quaralia.app.R;

/**
 * View binding of layout personal_info_edit.xml
 */
public final class PersonalInfoEditBinding {
    private final LinearLayout rootView;

    public final EditText inputEdit;

    public final ImageView clearButton;

    private PersonalInfoEditBinding(LinearLayout rootView, EditText inputEdit, ImageView clearButton) {
        this.rootView = rootView;
        this.inputEdit = inputEdit;
        this.clearButton = clearButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static PersonalInfoEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent supplies layout params even when not attached; attachToParent true with a null
     * parent fails at addView.
     */
    public static PersonalInfoEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.personal_info_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects the layout's root: the search covers only rootView and its descendants, and rootView
     * is cast to LinearLayout.
     */
    public static PersonalInfoEditBinding bind(View rootView) {
        EditText inputEdit = find(rootView, R.id.input_edit);
        ImageView clearButton = find(rootView, R.id.clear_button);
        return new PersonalInfoEditBinding((LinearLayout) rootView, inputEdit, clearButton);
    }

    /**
     * A missing id throws NullPointerException naming the resource instead of returning null.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
