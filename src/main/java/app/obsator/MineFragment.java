/*
 * onActivityCreated wires four controls: three route to account pages by path, and the logout
 * button asks for confirmation first. On confirm, logout clears the login flag on the info
 * provider before asking the app manager to log out. User details are read again on each resume,
 * so changes made on other pages show when the user returns.
 */
package app.obsator;

import android.os.Bundle;
import android.widget.TextView;

import com.quaralia.core.util.EpointAppManager;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;

import app.common.util.InputChecker;
import app.search.FrmBasePage;
import app.service.ServiceLocator;

import org.json.JSONObject;

/**
 * 我的：当前用户（姓名、手机号、单位）与账号入口：账号与安全、修改密码、关于、退出登录
 */
@Route(path = "/fragment/mine")
public class MineFragment extends FrmBasePage {
    /**
     * Looked up once when the fragment is constructed, and used both for reading user info and for
     * clearing the login flag.
     */
    public final ICommonInfoProvider infoProvider = ServiceLocator.get(ICommonInfoProvider.class);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.obsator_mine_fragment);
        pageHost.getSearchModel().hide();
        findViewById(R.id.tv_security).setOnClickListener(v -> PageRouter.getsInstance()
                .build("/activity/securitysetting").navigation(getContext()));
        findViewById(R.id.tv_password).setOnClickListener(v -> PageRouter.getsInstance()
                .build("/activity/editPassword").navigation(getContext()));
        findViewById(R.id.tv_about).setOnClickListener(v -> PageRouter.getsInstance()
                .build("/activity/aboutActivity").navigation(getContext()));
        findViewById(R.id.btn_logout).setOnClickListener(v -> AlertDialogUtil.showConfirm(getContext(),
                getString(R.string.obsator_mine_logout_confirm), (dialog, which) -> {
                    infoProvider.setLogin(false);
                    EpointAppManager.getInstance().logout();
                }, null));
    }

    @Override
    public void onResume() {
        super.onResume();
        JSONObject user = infoProvider.getUserInfo();
        ((TextView) findViewById(R.id.tv_name)).setText(user.optString("displayname"));
        ((TextView) findViewById(R.id.tv_mobile)).setText(InputChecker.maskPhoneNumber(user.optString("mobile")));
        ((TextView) findViewById(R.id.tv_unit)).setText(user.optString("ouname"));
    }
}
