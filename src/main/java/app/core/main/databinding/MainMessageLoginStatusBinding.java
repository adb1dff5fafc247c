/*
 * Binds the login-status layout's views under a LinearLayout root: a header row, a status group
 * with icon, text and retry text, and a PC status group with its text and logout text. inflate
 * creates the view tree and hands it to bind. bind resolves the eight children by id in field
 * order and passes them with the root to the private constructor, so an instance exists only when
 * every child was found.
 */
package app.core.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;

/**
 * View binding of layout main_message_login_status.xml
 */
public final class MainMessageLoginStatusBinding {
    private final LinearLayout rootView;

    public final LinearLayout headerView;

    public final LinearLayout statusGroup;

    public final ImageView statusIcon;

    public final TextView statusText;

    public final TextView loginRetry;

    public final LinearLayout pcStatusGroup;

    public final TextView pcStatusText;

    public final TextView pcLogout;

    private MainMessageLoginStatusBinding(LinearLayout rootView, LinearLayout headerView, LinearLayout statusGroup, ImageView statusIcon, TextView statusText, TextView loginRetry, LinearLayout pcStatusGroup, TextView pcStatusText, TextView pcLogout) {
        this.rootView = rootView;
        this.headerView = headerView;
        this.statusGroup = statusGroup;
        this.statusIcon = statusIcon;
        this.statusText = statusText;
        this.loginRetry = loginRetry;
        this.pcStatusGroup = pcStatusGroup;
        this.pcStatusText = pcStatusText;
        this.pcLogout = pcLogout;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static MainMessageLoginStatusBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a parent. The view is added after inflation rather than by the
     * inflater, and bind runs in both cases.
     */
    public static MainMessageLoginStatusBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.main_message_login_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainMessageLoginStatusBinding bind(View rootView) {
        LinearLayout headerView = find(rootView, R.id.header_view);
        LinearLayout statusGroup = find(rootView, R.id.status_group);
        ImageView statusIcon = find(rootView, R.id.status_icon);
        TextView statusText = find(rootView, R.id.status_text);
        TextView loginRetry = find(rootView, R.id.login_retry);
        LinearLayout pcStatusGroup = find(rootView, R.id.pc_status_group);
        TextView pcStatusText = find(rootView, R.id.pc_status_text);
        TextView pcLogout = find(rootView, R.id.pc_logout);
        return new MainMessageLoginStatusBinding((LinearLayout) rootView, headerView, statusGroup, statusIcon, statusText, loginRetry, pcStatusGroup, pcStatusText, pcLogout);
    }

    /**
     * The return type is inferred from the variable it is assigned to. A child whose actual class
     * differs from the field's type therefore fails with a ClassCastException in bind, not here.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        // A missing id throws a NullPointerException that names the id's resource name, so this
        // layout and this class must keep the same ids.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
