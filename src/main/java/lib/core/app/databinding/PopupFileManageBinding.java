/*
 * Binds a popup layout with an icon, a path label and five text views named as select, rename,
 * share, delete and cancel buttons, all under a LinearLayout root. Callers either inflate it fresh
 * or pass an existing root to bind. Both paths end in bind, which requires every ID to be present
 * and the root to be a LinearLayout.
 */
package lib.core.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;

/**
 * View binding of layout popup_file_manage.xml
 */
public final class PopupFileManageBinding {
    private final LinearLayout rootView;

    public final ImageView iconView;

    public final TextView pathText;

    public final TextView selectButton;

    public final TextView renameButton;

    public final TextView shareButton;

    public final TextView deleteButton;

    public final TextView cancelButton;

    private PopupFileManageBinding(LinearLayout rootView, ImageView iconView, TextView pathText, TextView selectButton, TextView renameButton, TextView shareButton, TextView deleteButton, TextView cancelButton) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.pathText = pathText;
        this.selectButton = selectButton;
        this.renameButton = renameButton;
        this.shareButton = shareButton;
        this.deleteButton = deleteButton;
        this.cancelButton = cancelButton;
    }

    /**
     * Returns the root LinearLayout, the view to place in whatever popup shows these controls.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate with a null parent and no attaching, so the returned root has no parent yet.
     */
    public static PopupFileManageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PopupFileManageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.popup_file_manage, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, and parent must then be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    public static PopupFileManageBinding bind(View rootView) {
        ImageView iconView = find(rootView, R.id.icon_view);
        TextView pathText = find(rootView, R.id.path_text);
        TextView selectButton = find(rootView, R.id.select_button);
        TextView renameButton = find(rootView, R.id.rename_button);
        TextView shareButton = find(rootView, R.id.share_button);
        TextView deleteButton = find(rootView, R.id.delete_button);
        TextView cancelButton = find(rootView, R.id.cancel_button);
        return new PopupFileManageBinding((LinearLayout) rootView, iconView, pathText, selectButton, renameButton, shareButton, deleteButton, cancelButton);
    }

    /**
     * The generic return lets each field receive its own view type without an explicit cast at the
     * lookup.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
