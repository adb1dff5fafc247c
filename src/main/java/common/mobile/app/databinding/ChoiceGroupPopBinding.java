/*
 * Wraps the choice_group_pop layout and exposes its group list and three buttons as final fields.
 * inflate builds the tree, adds it to a parent when asked, and passes the root to bind, which
 * finds each child by id; no binding is returned unless all four views exist.
 */
package common.mobile.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.quaralia.app.R;

/**
 * View binding of layout choice_group_pop.xml
 */
public final class ChoiceGroupPopBinding {
    private final LinearLayout rootView;

    public final RecyclerView rvGroup;

    public final TextView btnManage;

    public final TextView btnCancel;

    public final TextView btnConfirm;

    /**
     * Private; bind calls it only after every lookup succeeded.
     */
    private ChoiceGroupPopBinding(LinearLayout rootView, RecyclerView rvGroup, TextView btnManage, TextView btnCancel, TextView btnConfirm) {
        this.rootView = rootView;
        this.rvGroup = rvGroup;
        this.btnManage = btnManage;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ChoiceGroupPopBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating detached lets bind receive the root itself while the parent still supplies layout
     * params; addView then attaches it and requires a non-null parent.
     */
    public static ChoiceGroupPopBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.choice_group_pop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The first id not found stops bind; for example, without btn_cancel the exception names it
     * and btn_confirm is never searched.
     */
    public static ChoiceGroupPopBinding bind(View rootView) {
        RecyclerView rvGroup = find(rootView, R.id.rv_group);
        TextView btnManage = find(rootView, R.id.btn_manage);
        TextView btnCancel = find(rootView, R.id.btn_cancel);
        TextView btnConfirm = find(rootView, R.id.btn_confirm);
        return new ChoiceGroupPopBinding((LinearLayout) rootView, rvGroup, btnManage, btnCancel, btnConfirm);
    }

    /**
     * Returns the view or throws NullPointerException with the resource name; a view of the wrong
     * class fails at the caller's assignment with ClassCastException.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
