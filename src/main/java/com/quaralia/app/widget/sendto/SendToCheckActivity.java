/*
 * Acts as an invisible entry point for forwarding. It first hands its intent to
 * LoginConfigManager, then makes its root view and window fully transparent. After that it either
 * starts the login flow, restarts the app, or opens SendToActivity, which finishes this activity.
 */
package com.quaralia.app.widget.sendto;

import android.os.Bundle;
import android.view.WindowManager;

import com.quaralia.core.util.EpointAppManager;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.service.ServiceLocator;
import app.lib.main.widget.share.LoginConfigManager;

/**
 * 转发文件至会话
 */
public class SendToCheckActivity extends FrmBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginConfigManager.getInstance().parseIntent(getIntent());
        pageControl.getRootView().setAlpha(0f);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0f;
        getWindow().setAttributes(lp);

        if (!ServiceLocator.get(ICommonInfoProvider.class).isLogin()) {//未登录
            LoginConfigManager.getInstance().goLogin(pageControl.getContext());
        } else {
            if (EpointAppManager.getInstance().needRestart()) {
                // The call goes through super because this class overrides restartApp with an
                // empty body. So this line is the only place a restart starts from here.
                super.restartApp();
            } else {
                SendToActivity.go(this);
            }
        }
    }

    @Override
    public void restartApp(){}

}
