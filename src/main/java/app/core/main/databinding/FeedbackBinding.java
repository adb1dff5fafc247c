/*
 * Binds the feedback layout: one required EditText under a LinearLayout root, found by id in bind
 * and kept in a final field. inflate builds the tree and optionally attaches it before binding.
 */
package app.core.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.quaralia.app.R;

/**
 * View binding of layout feedback.xml
 */
public final class FeedbackBinding {
    private final LinearLayout rootView;

    public final EditText contentEdit;

    private FeedbackBinding(LinearLayout rootView, EditText contentEdit) {
        this.rootView = rootView;
        this.contentEdit = contentEdit;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FeedbackBinding inflate(LayoutInflater inflater) {
        // With a null parent, no parent layout params are applied to the root.
        return inflate(inflater, null, false);
    }

    public static FeedbackBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FeedbackBinding bind(View rootView) {
        // A missing content_edit id throws NullPointerException with the resource name instead of
        // leaving the field null.
        EditText contentEdit = find(rootView, R.id.content_edit);
        // Throws ClassCastException if the layout's root is not a LinearLayout.
        return new FeedbackBinding((LinearLayout) rootView, contentEdit);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
