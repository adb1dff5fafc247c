/*
 * Wraps the other_setting layout, giving typed access to its setting rows and version text.
 * inflate creates the tree, optionally adds it to a parent, and then bind resolves all six
 * children by id and casts the root to LinearLayout. Every field is final and non-null once
 * construction finishes.
 */
package common.base.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;

/**
 * View binding of layout other_setting.xml
 */
public final class OtherSettingBinding {
    private final LinearLayout rootView;

    public final TextView noticeSettingItem;

    public final TextView incomingCallItem;

    public final TextView newPageSettingItem;

    public final TextView languageItem;

    public final LinearLayout clearCacheItem;

    public final TextView versionText;

    /**
     * Private; bind is the only creator, so an instance always holds all six views.
     */
    private OtherSettingBinding(LinearLayout rootView, TextView noticeSettingItem, TextView incomingCallItem, TextView newPageSettingItem, TextView languageItem, LinearLayout clearCacheItem, TextView versionText) {
        this.rootView = rootView;
        this.noticeSettingItem = noticeSettingItem;
        this.incomingCallItem = incomingCallItem;
        this.newPageSettingItem = newPageSettingItem;
        this.languageItem = languageItem;
        this.clearCacheItem = clearCacheItem;
        this.versionText = versionText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static OtherSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated detached so bind receives it directly; addView then attaches it when
     * requested, which needs a non-null parent.
     */
    public static OtherSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.other_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each id is searched under rootView, including the root itself; the first one not found
     * aborts bind with find's exception.
     */
    public static OtherSettingBinding bind(View rootView) {
        TextView noticeSettingItem = find(rootView, R.id.notice_setting_item);
        TextView incomingCallItem = find(rootView, R.id.incoming_call_item);
        TextView newPageSettingItem = find(rootView, R.id.new_page_setting_item);
        TextView languageItem = find(rootView, R.id.language_item);
        // Unlike the other rows this one is typed LinearLayout, so the layout must declare
        // clear_cache_item as that class or the assignment throws ClassCastException.
        LinearLayout clearCacheItem = find(rootView, R.id.clear_cache_item);
        TextView versionText = find(rootView, R.id.version_text);
        return new OtherSettingBinding((LinearLayout) rootView, noticeSettingItem, incomingCallItem, newPageSettingItem, languageItem, clearCacheItem, versionText);
    }

    /**
     * Fails with a NullPointerException carrying the missing id's resource name rather than
     * returning null.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
