/*
 * Hosts a list of settings entries. Most entries open another page through the router with a slide
 * transition: notice settings (the same path that NotificationSettingActivity is routed on),
 * incoming-call settings and languages. One entry opens a settings page through a provider call,
 * and one clears the cache through the presenter. initView shows or hides entries and binds the
 * clicks before the presenter is created and started. The presenter later fills in the version
 * text through showVersion.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.presenter.OtherSettingPresenter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.JsonObject;

import common.base.app.databinding.OtherSettingBinding;
import app.factory.ComponentFactory;
import app.view.OtherSettingView;
import app.util.UserSession;
import app.net.api.ResponseCallback;
import app.plugin.PageRouter2;

import java.util.HashMap;
import java.util.Map;

/**
 * 其他设置页面
 */
@Route(path = "/activity/othersetting")
public class OtherSettingActivity extends FrmBaseActivity implements OtherSettingView {

    /**
     * Assigned in onCreate after initView, so click handlers that use it work once creation has
     * finished.
     */
    public OtherSettingPresenter presenter;
    public OtherSettingBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = OtherSettingBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        boolean showLogout = getIntent().getBooleanExtra("show_logout", true);
        initView();
        presenter = (OtherSettingPresenter) ComponentFactory.presenterPool.create("OtherSettingPresenter", pageControl, this);
        presenter.start();
    }

    /**
     * 打开消息提醒设置页面
     */
    private void openNoticeSetting(View v) {
        PageRouter.getsInstance().build("/activity/notice_setting")
                .withTransition(
                        R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                .navigation(this);
    }

    /**
     * 新页面打开设置
     */
    private void openNewPageSetting(View v) {
        // Asks the provider registered under the user's IM type to open its settings page via
        // method "goSetting". A success response is ignored; on failure the error text is shown as
        // a tip while pageControl exists.
        Map<String, String> params = new HashMap<>();
        params.put("method", "goSetting");
        PageRouter2.getInstance().invoke(pageControl.getContext(), UserSession.getInstance().getImType(), "provider", "openNewPage", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int code, String error, JsonObject data) {
                if (pageControl != null) {
                    pageControl.showTip(error);
                }
            }

            @Override
            public void onResponse(JsonObject response) {

            }
        });
    }

    /**
     * 来电设置界面
     */
    private void openCommingCallSetting(View v) {
        PageRouter.getsInstance().build("/activity/commingcallsetting")
                .withTransition(
                        R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                .navigation(this);
    }

    /**
     * Clearing is delegated entirely to the presenter's clearCahce.
     */
    private void clearCache(View v) {
        presenter.clearCahce();
    }

    /**
     * 打开多语言设置页面
     */
    private void openLanguages(View v) {
        PageRouter.getsInstance().build("/activity/languages")
                .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                .navigation(this);
    }

    /**
     * The handlers are lambdas that call the private open methods, so each entry's behaviour lives
     * in one named method.
     */
    public void bindClickListeners() {
        binding.noticeSettingItem.setOnClickListener(view -> openNoticeSetting(view));
        binding.newPageSettingItem.setOnClickListener(view -> openNewPageSetting(view));
        binding.incomingCallItem.setOnClickListener(view -> openCommingCallSetting(view));
        binding.clearCacheItem.setOnClickListener(view -> clearCache(view));
        binding.languageItem.setOnClickListener(view -> openLanguages(view));

    }

    @Override
    public void showVersion(String version) {
        binding.versionText.setText(version);
    }

    /**
     * The new-page settings entry is shown only when messaging is enabled or the session reports
     * isQim. The language entry stays visible only when the use_multilingual string resource is
     * exactly "1".
     */
    public void initView() {
        pageControl.refresh();
        setTitle(getString(R.string.user_center_other_setting));
        if (!(UserSession.getInstance().isMessageEnabled() || UserSession.getInstance().isQim())) {
            binding.newPageSettingItem.setVisibility(View.GONE);
        } else {
            binding.newPageSettingItem.setVisibility(View.VISIBLE);
        }

        // 多语言
        String use_multilingual = getString(R.string.use_multilingual);
        if (!TextUtils.equals(use_multilingual, "1")) {
            binding.languageItem.setVisibility(View.GONE);
        }
        bindClickListeners();
    }
}
