/*
 * Settings page for incoming-call info. It has a call switch, a floating-window switch that only
 * acts while the call switch is on, and an organisation sync entry that shows the last sync time.
 * Both switch states are kept per login id as "1"/"0" strings, and the callEnabled and
 * phoneServiceEnabled fields mirror them, so each switch handler can ignore a change that matches
 * the current state. Turning the call switch on needs overlay permission. If that permission is
 * missing, the system settings screen opens, and onActivityResult finishes the change. The
 * floating switch starts or stops PhoneService, and a sync goes through PageRouter2 and then
 * reloads the time shown.
 */
package com.quaralia.app.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.databinding.ComingCallSettingBinding;
import com.quaralia.app.service.PhoneService;
import app.util.PasswordPolicyKeys;
import common.base.frame.user.UserKeyUtil;
import app.net.api.ResponseCallback;
import app.core.ConfigStore;
import app.common.util.DateUtils;
import app.core.device.CameraLauncher;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import app.plugin.PageRouter2;
import app.service.ServiceLocator;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;
import com.quaralia.ui.widget.SwitchButton;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

/**
 * 来电设置
 */
@Route(path = "/activity/commingcallsetting")
public class ComingCallSettingActivity extends FrmBaseActivity {
    /**
     * Opened in multi-process mode, so the stored values are shared between the app's processes.
     */
    public final MMKV mmkv = MMKV.mmkvWithID("config", MMKV.MULTI_PROCESS_MODE, "config");
    public ComingCallSettingBinding binding;

    //是否开启来电信息
    public boolean callEnabled = false;
    //是否开启浮窗
    public boolean phoneServiceEnabled = false;

    /**
     * Last sync time, formatted with DateUtils.dateTimePattern and shown in lastSyncText.
     */
    public String lastSyncTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ComingCallSettingBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        initView();
    }

    /**
     * Keys are derived from the "loginid" in the user info, so each login keeps its own switch
     * state.
     */
    public void initView() {
        String guid = ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("loginid");
        setTitle(getString(R.string.coming_call_title));
        callEnabled = (TextUtils.equals("1", mmkv.decodeString(UserKeyUtil.getCallKey(guid))));
        binding.callSwitch.setChecked(callEnabled);
        phoneServiceEnabled = (TextUtils.equals("1", mmkv.decodeString(UserKeyUtil.getFloatingKey(guid))));
        // The floating state is forced off while calls are off. The switch then shows unchecked,
        // though the stored floating value is left as it is.
        if (!callEnabled) {
            phoneServiceEnabled = false;
        }
        setOptionsVisible(callEnabled);
        binding.floatingSwitch.setChecked(phoneServiceEnabled);
        // Listeners are attached after setChecked, so the initial values do not run the handlers
        // or write to storage.
        binding.callSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            handleCallSwitch(guid, compoundButton, isChecked);
        });
        binding.floatingSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            handleFloatingSwitch(guid, compoundButton, isChecked);
        });
        // A stored time is parsed and re-formatted in the same pattern. With none stored, the text
        // stays empty, and toggleCallSwitch reads that as "never synced".
        String lastSyncTimeStr = mmkv.decodeString("key_lastSynTime");
        if (!TextUtils.isEmpty(lastSyncTimeStr)) {
            lastSyncTime = DateUtils.format2(DateUtils.parse(lastSyncTimeStr, DateUtils.dateTimePattern), DateUtils.dateTimePattern);
            binding.lastSyncText.setText(lastSyncTime);
        }
        // Tapping the entry flips the call switch; the button opens the sync confirmation.
        binding.syncEntry.setOnClickListener(this::onToggleClick);
        binding.syncButton.setOnClickListener(this::onSyncClick);
    }

    /**
     * Does nothing when the new value matches phoneServiceEnabled. Turning it on stores "1" and
     * starts PhoneService only while callEnabled is true. Turning it off always stops the service
     * and stores "0".
     */
    private void handleFloatingSwitch(String guid, SwitchButton compoundButton, boolean isChecked) {
        if (isChecked == phoneServiceEnabled) {
            return;
        }
        if (isChecked) {
            if (callEnabled) {
                phoneServiceEnabled = true;
                mmkv.encode(UserKeyUtil.getFloatingKey(guid), "1");
                PhoneService.startWithNotification(this, true);
            }
        } else {
            PhoneService.stop(this);
            phoneServiceEnabled = false;
            mmkv.encode(UserKeyUtil.getFloatingKey(guid), "0");
        }
    }

    private void onSyncClick(View view) {
        showSyncDialog();
    }

    /**
     * Returns early when nothing changed. Enabling waits for overlay permission. If
     * checkOverlayPermission returns false, callEnabled stays false and the options stay hidden
     * until onActivityResult.
     */
    private void handleCallSwitch(String guid, SwitchButton compoundButton, boolean isChecked) {
        if (isChecked == callEnabled) {
            return;
        }
        if (isChecked) {
            if (checkOverlayPermission()) {
                callEnabled = true;
                mmkv.encode(UserKeyUtil.getCallKey(guid), "1");
            }
        } else {
            // 关闭服务
            String enabled = mmkv.decodeString(UserKeyUtil.getFloatingKey(guid), "0");
            if (TextUtils.equals(enabled, "1")) {
                PhoneService.stop(this);
            }
            // phoneServiceEnabled is cleared before the floating switch is unchecked. The floating
            // handler then sees no change and returns, without a second stop or write.
            phoneServiceEnabled = false;
            ConfigStore.INSTANCE.putString(UserKeyUtil.getFloatingKey(guid), "0");
            binding.floatingSwitch.setChecked(false);
            callEnabled = false;
            ConfigStore.INSTANCE.putString(UserKeyUtil.getCallKey(guid), "0");
        }
        // Options follow callEnabled after either branch, for example hidden again when permission
        // is still pending.
        setOptionsVisible(callEnabled);
    }

    private void onToggleClick(View view) {
        toggleCallSwitch();
    }

    /**
     * Needs a completed sync (non-empty time text) and the phone permission. If either is missing,
     * it shows a toast or requests the permission and returns without flipping. A flip goes
     * through handleCallSwitch.
     */
    public void toggleCallSwitch() {
        if (TextUtils.isEmpty(binding.lastSyncText.getText().toString())) {
            toast(getString(R.string.coming_call_no_syn));
            return;
        }
        if (!CameraLauncher.hasPermissions(pageControl.getContext(), CameraLauncher.PERMISSION_PHONE)) {
            CameraLauncher.requestPermissions(pageControl.getContext(), CameraLauncher.PERMISSION_PHONE, CameraLauncher.REQUEST_CODE);
            return;
        }
        binding.callSwitch.setChecked(!binding.callSwitch.isChecked());
    }

    /**
     * The call-log permission request does not block, and its result is not checked here. On API
     * 23+ the return value is whether the app can draw overlays; if it cannot, the overlay
     * settings screen opens with request code 0. Below API 23 it always returns true.
     */
    public boolean checkOverlayPermission() {
        if (!CameraLauncher.hasPermissions(getContext(), PasswordPolicyKeys.callLogPermissions)) {
            CameraLauncher.requestPermissions(getContext(), PasswordPolicyKeys.callLogPermissions, PasswordPolicyKeys.requestCode);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                return true;
            } else {
                toast(getString(R.string.coming_call_permission));
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                startActivityForResult(intent, 0);
                return false;
            }
        }
        return true;
    }

    /**
     * Shows or hides both option panels together.
     */
    public void setOptionsVisible(boolean visible) {
        if (visible) {
            binding.callOptions.setVisibility(View.VISIBLE);
            binding.floatingOptions.setVisibility(View.VISIBLE);
        } else {
            binding.callOptions.setVisibility(View.GONE);
            binding.floatingOptions.setVisibility(View.GONE);
        }
    }

    /**
     * The positive button starts the sync; no handler is set for dismissal.
     */
    public void showSyncDialog() {
        String title = pageControl.getContext().getString(R.string.prompt);
        String message = pageControl.getContext().getString(R.string.org_syn_now);
        AlertDialogUtil.showConfirmDialog(pageControl.getContext(), title, message, true,
                (dialog, which) -> {
                    startSync(dialog, which);
                }, null);
    }

    /**
     * Shows a loading state and asks contact.provider.serverOperation for a full organisation
     * sync. On success it re-reads key_lastSynTime and shows it formatted; on failure it shows the
     * server message, or a default one when that is empty.
     */
    private void startSync(DialogInterface dialog, int which) {
        showLoading(getString(R.string.org_issyning));
        // Capacity of 2 matches the two entries put below.
        Map<String, String> data = new HashMap<>(2);
        data.put("method", "synOrganization");
        data.put("issynall", "1");
        PageRouter2.getInstance().invoke(pageControl.getContext(), "contact.provider.serverOperation", data, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                hideLoading();
                toast(getString(R.string.org_syn_success));
                String synTime = mmkv.decodeString("key_lastSynTime");
                lastSyncTime = DateUtils.format2(DateUtils.parse(synTime, DateUtils.dateTimePattern), DateUtils.dateTimePattern);
                binding.lastSyncText.setText(lastSyncTime);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, JsonObject error) {
                hideLoading();
                toast(TextUtils.isEmpty(errorMsg) ? getString(R.string.org_syn_fail) : errorMsg);
            }
        });
    }

    /**
     * Request code 0 is the overlay settings screen opened by checkOverlayPermission. If access
     * was granted, "1" is stored and the options are shown. Otherwise the call switch is
     * unchecked; callEnabled is already false, so handleCallSwitch returns early.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    callEnabled = true;
                    String guid = ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("loginid");
                    ConfigStore.INSTANCE.putString(UserKeyUtil.getCallKey(guid), "1");
                    setOptionsVisible(true);
                } else {
                    binding.callSwitch.setChecked(false);
                    setOptionsVisible(false);
                }
            }
        }
    }
}
