/*
 * Inflates or binds the login_sms_tip layout and holds its title, tip text, phone text, get-code
 * view and other-ways text, all as TextViews. inflate creates and optionally attaches the root,
 * then bind fills all five references through find in one pass. bind throws on the first absent
 * ID, so callers can use each field without null checks.
 */
package framework.mobile.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;

/**
 * View binding of layout login_sms_tip.xml
 */
public final class LoginSmsTipBinding {
    private final LinearLayout rootView;

    public final TextView tvTitle;

    public final TextView tvTip;

    public final TextView tvPhone;

    /**
     * Shares the btn_get_code ID with LoginSmsInputBinding; each binding resolves it only inside
     * its own root.
     */
    public final TextView btnGetCode;

    public final TextView tvOtherWays;

    private LoginSmsTipBinding(LinearLayout rootView, TextView tvTitle, TextView tvTip, TextView tvPhone, TextView btnGetCode, TextView tvOtherWays) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvTip = tvTip;
        this.tvPhone = tvPhone;
        this.btnGetCode = btnGetCode;
        this.tvOtherWays = tvOtherWays;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LoginSmsTipBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LoginSmsTipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.login_sms_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root is cast to LinearLayout after the lookups, so a missing child is reported before a
     * wrong root type.
     */
    public static LoginSmsTipBinding bind(View rootView) {
        TextView tvTitle = find(rootView, R.id.tv_title);
        TextView tvTip = find(rootView, R.id.tv_tip);
        TextView tvPhone = find(rootView, R.id.tv_phone);
        TextView btnGetCode = find(rootView, R.id.btn_get_code);
        TextView tvOtherWays = find(rootView, R.id.tv_other_ways);
        return new LoginSmsTipBinding((LinearLayout) rootView, tvTitle, tvTip, tvPhone, btnGetCode, tvOtherWays);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
