/*
 * Shows a centred tip dialog whose text is the add-shortcut string with the app name filled in.
 * The settings button opens the app's system settings page through CameraLauncher, and the back
 * button dismisses the dialog. The checkbox saves a per-user choice about hiding the tip in
 * ConfigStore each time it changes.
 */
package app.midevik.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.quaralia.ejs.R;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import app.core.AppContext;
import app.core.device.CameraLauncher;
import app.core.ConfigStore;
import app.service.ServiceLocator;
import app.ui.dialog.BaseDialogFragment;

public class ShortcutTipDialog extends BaseDialogFragment {
    public TextView tipView;
    public AppCompatCheckBox noTipCheckBox;

    public QMUIRoundButton backButton;
    public QMUIRoundButton goSettingButton;

    private void openAppSettings(View view) {
        Context context = getContext();
        // getContext returns null once the fragment is detached; the tap then does nothing.
        if (context != null) {
            CameraLauncher.openAppSettings(context);
        }
    }

    private void onBackClick(View view) {
        dismiss();
    }

    @Override
    public void initLayout() {
        layoutId = R.layout.midevik_shortcut_tip_dialog;
        // Width is 80% of the display width in pixels, e.g. 864 px on a 1080 px wide screen.
        width = AppContext.getApplication().getResources().getDisplayMetrics().widthPixels * 0.8F;
    }

    @Override
    public void initView(View view) {

        TextView titleView = view.findViewById(R.id.tv_title);
        tipView = view.findViewById(R.id.tv_tip);
        noTipCheckBox = view.findViewById(R.id.cb_no_tip);
        backButton = view.findViewById(R.id.qbtn_back);
        goSettingButton = view.findViewById(R.id.qbtn_go_setting);

        tipView.setText(getString(R.string.midevik_add_shortcut_tip, getString(R.string.app_name)));

        goSettingButton.setOnClickListener(this::openAppSettings);
        backButton.setOnClickListener(this::onBackClick);

        noTipCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The key ends with the current user's userguid, so each user keeps a separate choice.
            // "1" is written when checked and "0" when unchecked, on every toggle.
            String key = "hide_shortcut_tip_" + ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("userguid");
            ConfigStore.INSTANCE.putString(key, isChecked ? "1" : "0");
        });
    }
}
