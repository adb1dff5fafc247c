/*
 * Account security page that shows the login ID, a fingerprint switch row and an optional logout
 * button. Fingerprint clicks and activity results are passed to a presenter obtained by name from
 * the shared presenter pool. onVisibilityChanged reveals the fingerprint row and sets the switch.
 * Logout opens a URL read from configuration instead of acting inside this page.
 */
package com.quaralia.app.project.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quaralia.app.project.presenter.BztSecuritySettingPresenter;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.factory.ComponentFactory;
import app.api.contract.VisibilityListener;
import app.util.Tracker;
import app.core.ConfigStore;
import app.service.ServiceLocator;
import frame.kit.ui.databinding.ActivitySecuritySettingBinding;

/**
 * 账户安全页面，用于显示指纹等与账户安全
 */
@Route(path = "/activity/securitysetting")
public class BztSecuritySettingActivity extends FrmBaseActivity implements VisibilityListener {
    /**
     * 页面绑定类
     */
    public ActivitySecuritySettingBinding binding;

    /**
     * Resolved when the activity object is built, so it is ready when initView reads the user info
     * during onCreate.
     */
    public final ICommonInfoProvider commonQuery = ServiceLocator.get(ICommonInfoProvider.class);

    public BztSecuritySettingPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = ActivitySecuritySettingBinding.inflate(getLayoutInflater());
        setLayout(binding.getRoot());

        // Views are set up before the presenter starts, so the binding already exists for any
        // callback the presenter makes.
        initView();

        // The pool returns an object by key, which is cast here; if the key maps to another type
        // the cast throws ClassCastException.
        presenter = (BztSecuritySettingPresenter) ComponentFactory.presenterPool.create("BztSecuritySettingPresenter", this.pageControl, this);
        presenter.start();
    }

    public void initView() {
        setTitle(getString(R.string.set_account_save));

        //显示登录ID
        String loginId = commonQuery.getUserInfo().optString("loginid");
        binding.loginIdText.setText(loginId);

        //指纹开关行
        binding.fingerprintItem.setOnClickListener(this::onFingerprintClick);

        String logoutShow = ConfigStore.INSTANCE.getString("ejs_logout_show");
        // Only the exact value "1" keeps the button; null or any other value hides it, although
        // the click listener below is still attached.
        if (!TextUtils.equals(logoutShow, "1")) {
            //退出登录不显示
            binding.logoutButton.setVisibility(View.GONE);
        }
        //退出登录按钮
        binding.logoutButton.setOnClickListener(this::onLogoutClick);
    }

    @Override
    public void onVisibilityChanged(boolean visibile) {
        // Each call makes the fingerprint group visible, whichever state is passed in.
        binding.fingerprintGroup.setVisibility(View.VISIBLE);
        binding.fingerprintSwitch.setChecked(visibile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results never reach the presenter.
        if (resultCode != RESULT_OK) {
            return;
        }
        presenter.onActivityResult(requestCode, data);
    }

    /**
     * 指纹开关点击
     */
    private void onFingerprintClick(View view) {
        presenter.setLockfinger();
    }

    /**
     * 点击退出按钮
     */
    private void onLogoutClick(View view) {
        String url = ConfigStore.INSTANCE.getString("ejs_logout_url");
        Tracker.getInstance().openUrl(getContext(), url, false);
    }
}
