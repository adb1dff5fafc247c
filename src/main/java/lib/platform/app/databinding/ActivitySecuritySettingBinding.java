/*
 * Binds the security_setting_activity layout. inflate builds the view tree, and bind looks up
 * fifteen required child views by id and hands them to the private constructor, so screen code
 * reads them as final fields. A missing id stops binding with a NullPointerException that names
 * the resource, and the root must be a LinearLayout. The binding only holds references and sets no
 * text, listeners or switch states.
 */
package lib.platform.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;
import com.quaralia.ui.widget.SwitchButton;

/**
 * View binding of layout security_setting_activity.xml
 */
public final class ActivitySecuritySettingBinding {
    /**
     * Kept private. Callers reach the root through getRoot, while every child view is a public
     * field.
     */
    private final LinearLayout rootView;

    public final TextView loginIdText;

    public final LinearLayout changePwdLayout;

    public final LinearLayout phoneLayout;

    public final TextView phoneStatusText;

    public final LinearLayout faceLayout;

    public final TextView faceStatusText;

    public final LinearLayout deviceListLayout;

    public final TextView codeText;

    /**
     * Declared as a TextView, so the view under get_code_button must be a TextView or a subclass
     * of it; a Button qualifies.
     */
    public final TextView getCodeButton;

    public final LinearLayout lockPatternClickArea;

    /**
     * The view found under lock_pattern_switch must be a SwitchButton, or storing it in bind
     * throws a ClassCastException.
     */
    public final SwitchButton lockPatternSwitch;

    public final LinearLayout resetLockPatternLayout;

    public final LinearLayout lockFingerLayout;

    public final LinearLayout lockFingerClickArea;

    public final SwitchButton lockFingerSwitch;

    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * non-null.
     */
    private ActivitySecuritySettingBinding(LinearLayout rootView, TextView loginIdText, LinearLayout changePwdLayout, LinearLayout phoneLayout, TextView phoneStatusText, LinearLayout faceLayout, TextView faceStatusText, LinearLayout deviceListLayout, TextView codeText, TextView getCodeButton, LinearLayout lockPatternClickArea, SwitchButton lockPatternSwitch, LinearLayout resetLockPatternLayout, LinearLayout lockFingerLayout, LinearLayout lockFingerClickArea, SwitchButton lockFingerSwitch) {
        this.rootView = rootView;
        this.loginIdText = loginIdText;
        this.changePwdLayout = changePwdLayout;
        this.phoneLayout = phoneLayout;
        this.phoneStatusText = phoneStatusText;
        this.faceLayout = faceLayout;
        this.faceStatusText = faceStatusText;
        this.deviceListLayout = deviceListLayout;
        this.codeText = codeText;
        this.getCodeButton = getCodeButton;
        this.lockPatternClickArea = lockPatternClickArea;
        this.lockPatternSwitch = lockPatternSwitch;
        this.resetLockPatternLayout = resetLockPatternLayout;
        this.lockFingerLayout = lockFingerLayout;
        this.lockFingerClickArea = lockFingerClickArea;
        this.lockFingerSwitch = lockFingerSwitch;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root's layout params from the XML are not resolved against
     * any container.
     */
    public static ActivitySecuritySettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySecuritySettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated with attach set to false, so the parent only supplies layout params and
        // the addView below does the attaching. Passing true with a null parent throws in addView.
        View root = inflater.inflate(R.layout.security_setting_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySecuritySettingBinding bind(View rootView) {
        // Lookups run in field order and the first missing id throws, so the ids after it are not
        // checked in that call.
        TextView loginIdText = find(rootView, R.id.login_id_text);
        LinearLayout changePwdLayout = find(rootView, R.id.change_pwd_layout);
        LinearLayout phoneLayout = find(rootView, R.id.phone_layout);
        TextView phoneStatusText = find(rootView, R.id.phone_status_text);
        LinearLayout faceLayout = find(rootView, R.id.face_layout);
        TextView faceStatusText = find(rootView, R.id.face_status_text);
        LinearLayout deviceListLayout = find(rootView, R.id.device_list_layout);
        TextView codeText = find(rootView, R.id.code_text);
        TextView getCodeButton = find(rootView, R.id.get_code_button);
        LinearLayout lockPatternClickArea = find(rootView, R.id.lock_pattern_click_area);
        SwitchButton lockPatternSwitch = find(rootView, R.id.lock_pattern_switch);
        LinearLayout resetLockPatternLayout = find(rootView, R.id.reset_lock_pattern_layout);
        LinearLayout lockFingerLayout = find(rootView, R.id.lock_finger_layout);
        LinearLayout lockFingerClickArea = find(rootView, R.id.lock_finger_click_area);
        SwitchButton lockFingerSwitch = find(rootView, R.id.lock_finger_switch);
        // The cast requires the layout's root view to be a LinearLayout.
        return new ActivitySecuritySettingBinding((LinearLayout) rootView, loginIdText, changePwdLayout, phoneLayout, phoneStatusText, faceLayout, faceStatusText, deviceListLayout, codeText, getCodeButton, lockPatternClickArea, lockPatternSwitch, resetLockPatternLayout, lockFingerLayout, lockFingerClickArea, lockFingerSwitch);
    }

    /**
     * The resource name is resolved only on failure, so the message carries the full name of the
     * missing id.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
