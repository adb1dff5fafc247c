/*
 * Wraps the inflated item_language_setting layout: a LinearLayout root holding the tvLanguage text
 * and the cb check box, found once by id so callers use the fields instead of repeated lookups.
 * Both inflate overloads end in bind, which every path shares.
 */
package common.modules.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;

/**
 * View binding of layout item_language_setting.xml
 */
public final class ItemLanguageSettingBinding {
    private final LinearLayout rootView;

    public final TextView tvLanguage;

    public final CheckBox cb;

    private ItemLanguageSettingBinding(LinearLayout rootView, TextView tvLanguage, CheckBox cb) {
        this.rootView = rootView;
        this.tvLanguage = tvLanguage;
        this.cb = cb;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemLanguageSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed to the inflater only so the root gets layout params from it; attaching
     * is done separately, and attachToParent true with a null parent fails at addView.
     */
    public static ItemLanguageSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_language_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws if either view id is absent, and the cast fails if the root is not a LinearLayout.
     */
    public static ItemLanguageSettingBinding bind(View rootView) {
        TextView tvLanguage = find(rootView, R.id.tv_language);
        CheckBox cb = find(rootView, R.id.cb);
        return new ItemLanguageSettingBinding((LinearLayout) rootView, tvLanguage, cb);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
