/*
 * Binds the activity_security_setting layout: the login id text, a fingerprint group and item with
 * its SwitchButton, and a logout button under a LinearLayout root. Callers inflate through either
 * overload or bind an existing root; each route runs the same five lookups and yields fields that
 * are all non-null.
 */
package frame.kit.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;
import com.quaralia.ui.widget.SwitchButton;

/**
 * View binding of layout activity_security_setting.xml
 */
public final class ActivitySecuritySettingBinding {
    private final LinearLayout rootView;

    public final TextView loginIdText;

    public final LinearLayout fingerprintGroup;

    public final LinearLayout fingerprintItem;

    public final SwitchButton fingerprintSwitch;

    public final TextView logoutButton;

    private ActivitySecuritySettingBinding(LinearLayout rootView, TextView loginIdText, LinearLayout fingerprintGroup, LinearLayout fingerprintItem, SwitchButton fingerprintSwitch, TextView logoutButton) {
        this.rootView = rootView;
        this.loginIdText = loginIdText;
        this.fingerprintGroup = fingerprintGroup;
        this.fingerprintItem = fingerprintItem;
        this.fingerprintSwitch = fingerprintSwitch;
        this.logoutButton = logoutButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySecuritySettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent to the inflater gives the root the parent's layout params while attachToRoot
     * stays false; the explicit addView only runs on request and then needs a non-null parent.
     */
    public static ActivitySecuritySettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_security_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in field order; the first missing id stops binding with an exception, and
     * fingerprintSwitch must inflate as SwitchButton or its assignment throws ClassCastException.
     */
    public static ActivitySecuritySettingBinding bind(View rootView) {
        TextView loginIdText = find(rootView, R.id.login_id_text);
        LinearLayout fingerprintGroup = find(rootView, R.id.fingerprint_group);
        LinearLayout fingerprintItem = find(rootView, R.id.fingerprint_item);
        SwitchButton fingerprintSwitch = find(rootView, R.id.fingerprint_switch);
        TextView logoutButton = find(rootView, R.id.logout_button);
        return new ActivitySecuritySettingBinding((LinearLayout) rootView, loginIdText, fingerprintGroup, fingerprintItem, fingerprintSwitch, logoutButton);
    }

    /**
     * Reports a missing view by the id's resource name rather than returning null.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
