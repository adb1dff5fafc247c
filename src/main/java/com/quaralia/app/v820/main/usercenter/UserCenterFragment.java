package com.quaralia.app.v820.main.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.databinding.UserCenterFragmentBinding;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;

import app.main.tool.common.AvatarImageLoader;
import app.main.tool.common.TypeUtil;
import app.search.FrmBasePage;
import app.service.ServiceLocator;

import org.json.JSONObject;

/**
 * 用户中心（主页面左侧抽屉）：头像、姓名、部门，个人信息、账号与安全、通用设置、关于，退出登录（参数 show_logout）
 */
@Route(path = "/fragment/usercenter")
public class UserCenterFragment extends FrmBasePage {
    public final ICommonInfoProvider infoProvider = ServiceLocator.get(ICommonInfoProvider.class);
    public UserCenterFragmentBinding binding;

    public UserCenterFragmentBinding getBinding() {
        return binding;
    }

    public void hideOverlay() {
        binding.overlay.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding = UserCenterFragmentBinding.inflate(getLayoutInflater());
        setLayout(binding.getRoot());
        pageHost.getSearchModel().hide();
        boolean showLogout = getArguments() == null || getArguments().getBoolean("show_logout", true);
        findViewById(R.id.btn_logout).setVisibility(showLogout ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_logout).setOnClickListener(v -> AlertDialogUtil.showConfirm(getContext(),
                getString(R.string.usercenter_logout_confirm), (dialog, which) -> {
                    infoProvider.setLogin(false);
                    EpointAppManager.getInstance().logout();
                }, null));
        bindRoute(R.id.tv_personal_info, "/activity/personalinfo");
        bindRoute(R.id.tv_security, "/activity/securitysetting");
        bindRoute(R.id.tv_other_setting, "/activity/othersetting");
        bindRoute(R.id.tv_about, "/activity/aboutActivity");
        binding.overlay.setOnClickListener(v -> hideOverlay());
    }

    @Override
    public void onResume() {
        super.onResume();
        JSONObject user = infoProvider.getUserInfo();
        ((TextView) findViewById(R.id.tv_name)).setText(user.optString("displayname"));
        ((TextView) findViewById(R.id.tv_ou)).setText(user.optString("ouname"));
        AvatarImageLoader.loadAvatar((ImageView) findViewById(R.id.iv_avatar), (TextView) findViewById(R.id.tv_avatar),
                user.optString("displayname"), user.optString("photourl"), user.optString("backgroundcolor"),
                infoProvider.getUserId(), TypeUtil.toBoolean(user.optString("photoexist")));
    }

    private void bindRoute(int viewId, String path) {
        findViewById(viewId).setOnClickListener(v -> PageRouter.getsInstance().build(path).navigation(getContext()));
    }
}
