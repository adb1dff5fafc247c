/*
 * Wraps the status layout and gives typed access to its image, text and action button. inflate
 * creates the tree and optionally adds it to a parent before bind resolves each child by id; a
 * binding exists only once all three views are found.
 */
package com.workspace.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.quaralia.app.R;

/**
 * View binding of layout status.xml
 */
public final class StatusBinding {
    private final ConstraintLayout rootView;

    public final ImageView statusImage;

    public final TextView statusText;

    public final TextView actionButton;

    private StatusBinding(ConstraintLayout rootView, ImageView statusImage, TextView statusText, TextView actionButton) {
        this.rootView = rootView;
        this.statusImage = statusImage;
        this.statusText = statusText;
        this.actionButton = actionButton;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static StatusBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent, when given, supplies layout params to the root even when the root is not
     * attached; attaching is done separately with addView.
     */
    public static StatusBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Must receive the layout's root view, since findViewById searches only that view and its
     * descendants, and the root is cast to ConstraintLayout.
     */
    public static StatusBinding bind(View rootView) {
        ImageView statusImage = find(rootView, R.id.status_image);
        TextView statusText = find(rootView, R.id.status_text);
        TextView actionButton = find(rootView, R.id.action_button);
        return new StatusBinding((ConstraintLayout) rootView, statusImage, statusText, actionButton);
    }

    /**
     * The generic result is cast at the caller's assignment, so a view of the wrong class throws
     * ClassCastException there, while a missing one throws here with the id's resource name.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
