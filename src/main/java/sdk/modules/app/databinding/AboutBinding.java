package sdk.modules.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;
import com.quaralia.ui.widget.NewVersionTipView;

/**
 * View binding of layout about.xml
 */
public final class AboutBinding {
    /**
     * The root passed to bind; getRoot returns it for setContentView or for adding to a parent.
     */
    private final LinearLayout rootView;

    public final LinearLayout checkUpdateItem;

    public final LinearLayout updateContainer;

    public final NewVersionTipView newVersionTip;

    public final LinearLayout latestContainer;

    public final TextView tvLatestVersion;

    public final TextView checkUpdateButton;

    public final TextView serviceItem;

    public final TextView privacyItem;

    public final TextView uploadListItem;

    public final TextView tvProvision;

    public final TextView tvCopyright;

    private AboutBinding(LinearLayout rootView, LinearLayout checkUpdateItem, LinearLayout updateContainer, NewVersionTipView newVersionTip, LinearLayout latestContainer, TextView tvLatestVersion, TextView checkUpdateButton, TextView serviceItem, TextView privacyItem, TextView uploadListItem, TextView tvProvision, TextView tvCopyright) {
        this.rootView = rootView;
        this.checkUpdateItem = checkUpdateItem;
        this.updateContainer = updateContainer;
        this.newVersionTip = newVersionTip;
        this.latestContainer = latestContainer;
        this.tvLatestVersion = tvLatestVersion;
        this.checkUpdateButton = checkUpdateButton;
        this.serviceItem = serviceItem;
        this.privacyItem = privacyItem;
        this.uploadListItem = uploadListItem;
        this.tvProvision = tvProvision;
        this.tvCopyright = tvCopyright;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static AboutBinding inflate(LayoutInflater inflater) {
        // With a null parent the root is not attached and gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    public static AboutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false and added by hand, so the result is always the
        // layout's own root; the parent only supplies layout params. attachToParent true with a
        // null parent throws at addView.
        View root = inflater.inflate(R.layout.about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AboutBinding bind(View rootView) {
        LinearLayout checkUpdateItem = find(rootView, R.id.check_update_item);
        LinearLayout updateContainer = find(rootView, R.id.update_container);
        // find is generic, so the cast to NewVersionTipView happens at this assignment; a view of
        // another type under this id throws ClassCastException here.
        NewVersionTipView newVersionTip = find(rootView, R.id.new_version_tip);
        LinearLayout latestContainer = find(rootView, R.id.latest_container);
        TextView tvLatestVersion = find(rootView, R.id.tv_latest_version);
        TextView checkUpdateButton = find(rootView, R.id.check_update_button);
        TextView serviceItem = find(rootView, R.id.service_item);
        TextView privacyItem = find(rootView, R.id.privacy_item);
        TextView uploadListItem = find(rootView, R.id.upload_list_item);
        TextView tvProvision = find(rootView, R.id.tv_provision);
        TextView tvCopyright = find(rootView, R.id.tv_copyright);
        // The root must be a LinearLayout or this cast throws.
        return new AboutBinding((LinearLayout) rootView, checkUpdateItem, updateContainer, newVersionTip, latestContainer, tvLatestVersion, checkUpdateButton, serviceItem, privacyItem, uploadListItem, tvProvision, tvCopyright);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        // getResourceName gives the id's package:type/name form for the message, which names
        // exactly which view the layout lacks.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
