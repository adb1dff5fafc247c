/*
 * Inflates or binds the login_setting layout and holds a content LinearLayout, a SwitchButton, a
 * LinearLayout named selectDefaultOuButton and a RecyclerView named ouList. Both inflate overloads
 * end in bind, which resolves the four children by ID through find and wraps them with the
 * LinearLayout root. The RecyclerView gets no adapter or layout manager here.
 */
package lib.base.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.quaralia.app.R;
import com.quaralia.ui.widget.SwitchButton;

/**
 * View binding of layout login_setting.xml
 */
public final class LoginSettingBinding {
    private final LinearLayout rootView;

    public final LinearLayout contentView;

    public final SwitchButton defaultSwitch;

    public final LinearLayout selectDefaultOuButton;

    /**
     * Until the caller sets a layout manager, the RecyclerView lays out no items.
     */
    public final RecyclerView ouList;

    private LoginSettingBinding(LinearLayout rootView, LinearLayout contentView, SwitchButton defaultSwitch, LinearLayout selectDefaultOuButton, RecyclerView ouList) {
        this.rootView = rootView;
        this.contentView = contentView;
        this.defaultSwitch = defaultSwitch;
        this.selectDefaultOuButton = selectDefaultOuButton;
        this.ouList = ouList;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LoginSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation uses parent only for LayoutParams; attachToParent then decides whether
     * parent.addView runs, and parent must be non-null in that case.
     */
    public static LoginSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.login_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoginSettingBinding bind(View rootView) {
        LinearLayout contentView = find(rootView, R.id.content_view);
        SwitchButton defaultSwitch = find(rootView, R.id.default_switch);
        LinearLayout selectDefaultOuButton = find(rootView, R.id.select_default_ou_button);
        RecyclerView ouList = find(rootView, R.id.ou_list);
        return new LoginSettingBinding((LinearLayout) rootView, contentView, defaultSwitch, selectDefaultOuButton, ouList);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
