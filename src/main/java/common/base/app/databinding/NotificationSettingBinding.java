/*
 * Wraps the notification_setting layout and exposes its switches, a detail container and a
 * message-type list as final fields. inflate builds the tree and optionally adds it to a parent,
 * then bind resolves all six children by id; callers get either a complete binding or an
 * exception, never one with null views.
 */
package common.base.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.quaralia.app.R;
import com.quaralia.ui.widget.SwitchButton;

/**
 * View binding of layout notification_setting.xml
 */
public final class NotificationSettingBinding {
    private final LinearLayout rootView;

    public final SwitchButton notificationSwitch;

    public final LinearLayout noticeDetailLayout;

    public final SwitchButton classicSwitch;

    public final SwitchButton primaryModeSwitch;

    public final SwitchButton secondaryModeSwitch;

    public final RecyclerView messageTypeList;

    /**
     * Reached only through bind, after every lookup has succeeded.
     */
    private NotificationSettingBinding(LinearLayout rootView, SwitchButton notificationSwitch, LinearLayout noticeDetailLayout, SwitchButton classicSwitch, SwitchButton primaryModeSwitch, SwitchButton secondaryModeSwitch, RecyclerView messageTypeList) {
        this.rootView = rootView;
        this.notificationSwitch = notificationSwitch;
        this.noticeDetailLayout = noticeDetailLayout;
        this.classicSwitch = classicSwitch;
        this.primaryModeSwitch = primaryModeSwitch;
        this.secondaryModeSwitch = secondaryModeSwitch;
        this.messageTypeList = messageTypeList;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static NotificationSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating detached and calling addView afterwards lets the parent provide layout params
     * while bind still receives the layout's root; with attachToParent true, parent must be
     * non-null.
     */
    public static NotificationSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.notification_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in this order and the first missing id stops bind with the exception from find;
     * for example, a layout without secondary_mode_switch fails before message_type_list is
     * searched.
     */
    public static NotificationSettingBinding bind(View rootView) {
        SwitchButton notificationSwitch = find(rootView, R.id.tb_notification);
        LinearLayout noticeDetailLayout = find(rootView, R.id.notice_detail_layout);
        SwitchButton classicSwitch = find(rootView, R.id.switch_classic);
        SwitchButton primaryModeSwitch = find(rootView, R.id.primary_mode_switch);
        SwitchButton secondaryModeSwitch = find(rootView, R.id.secondary_mode_switch);
        RecyclerView messageTypeList = find(rootView, R.id.message_type_list);
        return new NotificationSettingBinding((LinearLayout) rootView, notificationSwitch, noticeDetailLayout, classicSwitch, primaryModeSwitch, secondaryModeSwitch, messageTypeList);
    }

    /**
     * Throws NullPointerException with the resource name of the missing id; a view of a different
     * class fails with ClassCastException at the caller's assignment instead.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
