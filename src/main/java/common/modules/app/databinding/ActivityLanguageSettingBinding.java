/*
 * Wraps the activity_language_setting layout and exposes its RecyclerView. inflate builds the tree
 * and optionally adds it to a parent before bind resolves the list by id; the binding exists only
 * if recycler_view is found.
 */
package common.modules.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.quaralia.app.R;

/**
 * View binding of layout activity_language_setting.xml
 */
public final class ActivityLanguageSettingBinding {
    private final LinearLayout rootView;

    public final RecyclerView recyclerView;

    private ActivityLanguageSettingBinding(LinearLayout rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityLanguageSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating detached with the parent supplying layout params, then attaching separately; a
     * null parent fails at addView when attachToParent is true.
     */
    public static ActivityLanguageSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_language_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the layout's root: the lookup covers only it and its descendants, and it is
     * cast to LinearLayout.
     */
    public static ActivityLanguageSettingBinding bind(View rootView) {
        RecyclerView recyclerView = find(rootView, R.id.recycler_view);
        return new ActivityLanguageSettingBinding((LinearLayout) rootView, recyclerView);
    }

    /**
     * Throws NullPointerException with the missing id's resource name instead of returning null.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
