/*
 * Keeps one notification-preference code per logged-in user in ConfigStore, restores the switches
 * from it when the page opens, and rewrites it whenever a notification switch changes. The code is
 * "-1" when the master switch is off; otherwise it is "0", "1", "2" or "3" depending on which of
 * the primary and secondary mode switches are on. While notifications are on, the presenter is
 * asked to load message types, which come back through showMessageTypes into a list whose switches
 * report to this same onCheckedChanged.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaralia.app.R;
import com.quaralia.app.adapter.MessageTypeAdapter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.SwitchButton;

import common.base.app.databinding.NotificationSettingBinding;
import app.factory.ComponentFactory;
import app.view.NotificationSettingPresenter;
import app.view.NotificationSettingView;
import app.util.PasswordPolicyKeys;
import app.core.ConfigStore;
import common.base.frame.user.UserKeyUtil;
import app.service.ServiceLocator;

import java.util.List;
import java.util.Map;

/**
 * 消息提醒设置
 */
@Route(path = "/activity/notice_setting")
public class NotificationSettingActivity extends FrmBaseActivity implements NotificationSettingView, SwitchButton.OnCheckedChangeListener {

    /**
     * Created on the first showMessageTypes call and reused on later calls.
     */
    public MessageTypeAdapter messageAdapter;

    public NotificationSettingPresenter presenter;
    public NotificationSettingBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = NotificationSettingBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        setTitle(getString(R.string.set_notification));
        presenter = (NotificationSettingPresenter) ComponentFactory.presenterPool.create("NotificationSettingPresenter", this, pageControl);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * The first call creates the layout manager and the adapter with the given list, and registers
     * this activity as the listener for the adapter's switches. Later calls only refresh the
     * existing adapter, which keeps the list it was created with.
     */
    @Override
    public void showMessageTypes(List<Map<String, Object>> list) {
        // 按需展示消息提醒方式
        if (binding.noticeDetailLayout.getVisibility() != View.VISIBLE) {
            binding.noticeDetailLayout.setVisibility(View.VISIBLE);
        }
        // 新消息提醒方式
        if (messageAdapter == null) {
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
            binding.messageTypeList.setLayoutManager(layoutManager2);
            messageAdapter = (MessageTypeAdapter) ComponentFactory.adapterPool.create("MessageTypeAdapter", this, list);
            messageAdapter.setCheckedChangeListener(this);
            binding.messageTypeList.setAdapter(messageAdapter);
        } else {
            messageAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Maps the master switch and the two mode switches to the stored code. For example, master on,
     * primary on and secondary off gives "1", and both modes on gives "3". With the master switch
     * off, the detail area is hidden and "-1" is stored, and message types are not reloaded.
     */
    public void updateNotificationSettings() {
        String userinfo_notification;
        if (binding.notificationSwitch.isChecked()) {
            presenter.loadMessageTypes();

            // 消息提醒设置
            if (binding.primaryModeSwitch.isChecked() && !binding.secondaryModeSwitch.isChecked()) {
                userinfo_notification = "1";
            } else if (!binding.primaryModeSwitch.isChecked() && binding.secondaryModeSwitch.isChecked()) {
                userinfo_notification = "2";
            } else if (!binding.primaryModeSwitch.isChecked() && !binding.secondaryModeSwitch.isChecked()) {
                userinfo_notification = "0";
            } else {
                userinfo_notification = "3";
            }
        } else {
            binding.noticeDetailLayout.setVisibility(View.GONE);
            userinfo_notification = "-1";
        }

        // The key is built from the current user's login id, so each account keeps its own
        // setting.
        ConfigStore.INSTANCE.putString(UserKeyUtil.userKey(ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("loginid")),
                userinfo_notification);
    }

    /**
     * Handles three kinds of switches. A switch with id tb_msg_nodisturb, such as one in the
     * message-type list, sends its state and its Integer tag to the presenter. The classic switch
     * stores "0" when checked and "1" when unchecked. Any other switch recomputes and stores the
     * notification code. If that switch is tb_notification and the master switch is on, both mode
     * switches are turned on first.
     */
    @Override
    public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
        if (switchButton.getId() == R.id.tb_msg_nodisturb) {
            presenter.setNoDisturb(switchButton.isChecked(), (Integer) switchButton.getTag());
        } else if (switchButton.getId() == R.id.switch_classic) {
            if (isChecked) {
                ConfigStore.INSTANCE.putString(PasswordPolicyKeys.loginStyle, "0");
            } else {
                ConfigStore.INSTANCE.putString(PasswordPolicyKeys.loginStyle, "1");
            }
        } else {
            if (binding.notificationSwitch.isChecked()) {
                if (switchButton.getId() == R.id.tb_notification) {
                    binding.primaryModeSwitch.setChecked(true);
                    binding.secondaryModeSwitch.setChecked(true);
                }
            }
            updateNotificationSettings();
        }
    }

    /**
     * Restores the switches from the stored code. Any value other than "-1", "0", "1" or "2",
     * including no stored value at all, turns everything on.
     */
    public void initView() {

        // 获取用户的个人设置，新消息提醒回显
        String userinfo_notification = ConfigStore.INSTANCE
                .getString(UserKeyUtil.userKey(ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("loginid")));

        if ("-1".equals(userinfo_notification)) {
            binding.notificationSwitch.setChecked(false);
        } else if ("0".equals(userinfo_notification)) {
            binding.notificationSwitch.setChecked(true);
            binding.primaryModeSwitch.setChecked(false);
            binding.secondaryModeSwitch.setChecked(false);
        } else if ("1".equals(userinfo_notification)) {
            binding.notificationSwitch.setChecked(true);
            binding.primaryModeSwitch.setChecked(true);
            binding.secondaryModeSwitch.setChecked(false);
        } else if ("2".equals(userinfo_notification)) {
            binding.notificationSwitch.setChecked(true);
            binding.primaryModeSwitch.setChecked(false);
            binding.secondaryModeSwitch.setChecked(true);
        } else {
            binding.notificationSwitch.setChecked(true);
            binding.primaryModeSwitch.setChecked(true);
            binding.secondaryModeSwitch.setChecked(true);
        }

        // 消息展示方式回显
        String message_show = ConfigStore.INSTANCE.getString(PasswordPolicyKeys.loginStyle);
        // When nothing is stored yet, the default comes from the message_show string resource.
        if (TextUtils.isEmpty(message_show)) {
            message_show = getString(R.string.message_show);
        }

        if ("0".equals(message_show)) {
            binding.classicSwitch.setChecked(true);
        } else {
            binding.classicSwitch.setChecked(false);
        }
        // The message-type list is only loaded while notifications are not switched off.
        if (!"-1".equals(userinfo_notification)) {
            presenter.loadMessageTypes();
        }

        // Listeners are attached only after all the restoring setChecked calls above, so that
        // restoring the state cannot reach onCheckedChanged through this listener.
        binding.notificationSwitch.setOnCheckedChangeListener(this);
        binding.primaryModeSwitch.setOnCheckedChangeListener(this);
        binding.secondaryModeSwitch.setOnCheckedChangeListener(this);
        binding.classicSwitch.setOnCheckedChangeListener(this);
    }
}
