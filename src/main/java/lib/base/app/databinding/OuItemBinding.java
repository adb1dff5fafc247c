/*
 * Inflates or binds the ou_item layout, whose root is a ConstraintLayout, and holds a name
 * TextView, a selection ImageView and an untyped extra View. inflate builds the row and optionally
 * attaches it, then bind finds the three children through find and casts the root.
 */
package lib.base.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.quaralia.app.R;

/**
 * View binding of layout ou_item.xml
 */
public final class OuItemBinding {
    private final ConstraintLayout rootView;

    public final TextView tvOuName;

    public final ImageView ivSelected;

    /**
     * Kept as plain View, so any view class declared under extra_view is accepted.
     */
    public final View extraView;

    private OuItemBinding(ConstraintLayout rootView, TextView tvOuName, ImageView ivSelected, View extraView) {
        this.rootView = rootView;
        this.tvOuName = tvOuName;
        this.ivSelected = ivSelected;
        this.extraView = extraView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static OuItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent false the root keeps parent's LayoutParams but stays detached, as a
     * container that adds its own children needs; true adds it immediately.
     */
    public static OuItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ou_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OuItemBinding bind(View rootView) {
        TextView tvOuName = find(rootView, R.id.tv_ou_name);
        ImageView ivSelected = find(rootView, R.id.iv_selected);
        View extraView = find(rootView, R.id.extra_view);
        return new OuItemBinding((ConstraintLayout) rootView, tvOuName, ivSelected, extraView);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
