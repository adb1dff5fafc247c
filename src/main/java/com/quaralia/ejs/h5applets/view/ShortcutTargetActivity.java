package com.quaralia.ejs.h5applets.view;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.core.ConfigStore;
import app.common.util.ToastUtil;
import applet.stack.AppletLauncher;
import app.service.ServiceLocator;

/**
 * 处理小程序桌面快捷方式的点击事件
 */
@Deprecated
public class ShortcutTargetActivity extends FrmBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            String appid = intent.getStringExtra("appid");
            if (ServiceLocator.get(ICommonInfoProvider.class).isAppStarted()) {
                AppletLauncher.openUri(pageControl.getContext(), "h5://" + appid);
            } else {
                //设定节点 即将打开appid
                ConfigStore.INSTANCE.putString("midevik_intention", appid);
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                try {
                    ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
                    // A missing meta-data key makes toString throw, and the catch below turns that
                    // into a toast.
                    String launcerAct = applicationInfo.metaData.get("launcer_act").toString();
                    String packName = applicationInfo.metaData.get("packName").toString();
                    ComponentName cn = new ComponentName(packName, launcerAct);
                    homeIntent.setComponent(cn);
                    startActivity(homeIntent);
                } catch (Exception e) {
                    ToastUtil.show("打开小程序失败，请检查PACKAGE_NAME及launcer_act配置是否正确!");

                }
            }

        }
        // Runs on every path, including the failure toast.
        finish();
    }
}
