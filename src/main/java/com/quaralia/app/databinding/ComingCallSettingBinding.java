/*
 * Binds the coming_call_setting layout: two switch buttons, each with an options container, plus a
 * sync entry with its last-sync text and its sync button. inflate creates the view tree and hands
 * it to bind. bind resolves all seven children through find before it builds the object, so a
 * layout that lacks any one of them yields no binding at all.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;
import com.quaralia.ui.widget.SwitchButton;

/**
 * View binding of layout coming_call_setting.xml
 */
public final class ComingCallSettingBinding {
    private final LinearLayout rootView;

    public final SwitchButton callSwitch;

    public final LinearLayout callOptions;

    public final LinearLayout syncEntry;

    public final TextView lastSyncText;

    public final TextView syncButton;

    public final SwitchButton floatingSwitch;

    public final LinearLayout floatingOptions;

    private ComingCallSettingBinding(LinearLayout rootView, SwitchButton callSwitch, LinearLayout callOptions, LinearLayout syncEntry, TextView lastSyncText, TextView syncButton, SwitchButton floatingSwitch, LinearLayout floatingOptions) {
        this.rootView = rootView;
        this.callSwitch = callSwitch;
        this.callOptions = callOptions;
        this.syncEntry = syncEntry;
        this.lastSyncText = lastSyncText;
        this.syncButton = syncButton;
        this.floatingSwitch = floatingSwitch;
        this.floatingOptions = floatingOptions;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ComingCallSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing null as the parent, as the one-argument inflate does, means the root's own layout_*
     * attributes are not turned into layout params. attachToParent true then needs a non-null
     * parent.
     */
    public static ComingCallSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.coming_call_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in field order and stop at the first missing id. The root must itself be a
     * LinearLayout, or the cast below throws.
     */
    public static ComingCallSettingBinding bind(View rootView) {
        SwitchButton callSwitch = find(rootView, R.id.call_switch);
        LinearLayout callOptions = find(rootView, R.id.call_options);
        LinearLayout syncEntry = find(rootView, R.id.sync_entry);
        TextView lastSyncText = find(rootView, R.id.last_sync_text);
        TextView syncButton = find(rootView, R.id.sync_button);
        SwitchButton floatingSwitch = find(rootView, R.id.floating_switch);
        LinearLayout floatingOptions = find(rootView, R.id.floating_options);
        return new ComingCallSettingBinding((LinearLayout) rootView, callSwitch, callOptions, syncEntry, lastSyncText, syncButton, floatingSwitch, floatingOptions);
    }

    /**
     * Throws a NullPointerException whose message carries the full resource name, such as one
     * ending in id/sync_button, which is easier to trace than the raw integer.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
