package com.quaralia.app.v820.main.usercenter;

import android.os.Bundle;

import com.quaralia.app.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

/**
 * 系统设置：账号安全、其他设置、多语言、关于
 */
@Route(path = "/activity/systemsetting")
public class SystemSettingActivity extends FrmBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_system_setting_activity);
        setTitle(getString(R.string.system_setting));
        bindRoute(R.id.tv_system_security, "/activity/securitysetting");
        bindRoute(R.id.tv_system_other, "/activity/othersetting");
        bindRoute(R.id.tv_system_language, "/activity/languages");
        bindRoute(R.id.tv_system_about, "/activity/aboutActivity");
    }

    private void bindRoute(int viewId, String path) {
        findViewById(viewId).setOnClickListener(v -> PageRouter.getsInstance().build(path).navigation(getContext()));
    }
}
