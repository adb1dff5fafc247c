/*
 * Inflates or binds the login_ways_tip layout and exposes a back image, a title and an inner
 * LinearLayout container. inflate builds and optionally attaches the root, then bind resolves the
 * three children through find and casts the root to LinearLayout.
 */
package framework.mobile.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;

/**
 * View binding of layout login_ways_tip.xml
 */
public final class LoginWaysTipBinding {
    private final LinearLayout rootView;

    public final ImageView btnBack;

    public final TextView tvTitle;

    /**
     * A plain LinearLayout from the layout; the binding adds no children to it.
     */
    public final LinearLayout llTipContainer;

    private LoginWaysTipBinding(LinearLayout rootView, ImageView btnBack, TextView tvTitle, LinearLayout llTipContainer) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.tvTitle = tvTitle;
        this.llTipContainer = llTipContainer;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LoginWaysTipBinding inflate(LayoutInflater inflater) {
        // Single-argument form: no parent, so the root is inflated without parent LayoutParams and
        // left detached.
        return inflate(inflater, null, false);
    }

    public static LoginWaysTipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.login_ways_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoginWaysTipBinding bind(View rootView) {
        ImageView btnBack = find(rootView, R.id.btn_back);
        TextView tvTitle = find(rootView, R.id.tv_title);
        LinearLayout llTipContainer = find(rootView, R.id.ll_tip_container);
        return new LoginWaysTipBinding((LinearLayout) rootView, btnBack, tvTitle, llTipContainer);
    }

    /**
     * Throws NullPointerException naming the missing ID, which getResourceName resolves from
     * rootView's Resources.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
