/*
 * Binds the three entries of more_menu (scan, create group and notice settings) to final fields
 * beside its LinearLayout root. inflate builds the layout and hands it to bind, which fails at
 * once if any entry is missing.
 */
package com.platform.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;

/**
 * View binding of layout more_menu.xml
 */
public final class MoreMenuBinding {
    private final LinearLayout rootView;

    public final TextView scanButton;

    public final TextView createGroupButton;

    public final TextView noticeSettingButton;

    private MoreMenuBinding(LinearLayout rootView, TextView scanButton, TextView createGroupButton, TextView noticeSettingButton) {
        this.rootView = rootView;
        this.scanButton = scanButton;
        this.createGroupButton = createGroupButton;
        this.noticeSettingButton = noticeSettingButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static MoreMenuBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout parameters to the inflater; attachToParent true adds the
     * view afterwards and needs a non-null parent.
     */
    public static MoreMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.more_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a LinearLayout, or the cast throws ClassCastException after the three
     * lookups succeed.
     */
    public static MoreMenuBinding bind(View rootView) {
        TextView scanButton = find(rootView, R.id.scan_button);
        TextView createGroupButton = find(rootView, R.id.create_group_button);
        TextView noticeSettingButton = find(rootView, R.id.notice_setting_button);
        return new MoreMenuBinding((LinearLayout) rootView, scanButton, createGroupButton, noticeSettingButton);
    }

    /**
     * Turns a missing view into a NullPointerException naming its resource, instead of leaving a
     * null field.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
