/*
 * Replaces the init-status screen's login step so that it routes to this project's login page.
 */
package com.quaralia.app.project.view;

import com.quaralia.app.view.InitStatusActivity;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;

/**
 * 数据初始化状态页面：配置获取成功后进入本项目的登录页
 */
@Route(path = "/activity/initstatus")
public class BztInitStatusActivity extends InitStatusActivity {

    @Override
    public void goLogin() {
        // The login page gets needCheckUpdate set to true, and finishing removes the status screen
        // from the back stack.
        PageRouter.getsInstance().build("/activity/bztNewLogin").withBoolean("needCheckUpdate", true).navigation();
        finish();
    }
}
