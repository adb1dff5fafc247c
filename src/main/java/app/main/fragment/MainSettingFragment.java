/*
 * Builds the settings drawer from a view binding and hides the host's search bar. Four rows route
 * to their settings pages, the logout button asks for confirmation and then marks the user logged
 * out before calling the app manager's logout, and tapping the overlay hides it.
 */
package app.main.fragment;

import android.os.Bundle;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.databinding.MainSettingFragmentBinding;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;

import app.search.FrmBasePage;
import app.service.ServiceLocator;

/**
 * 设置（主页面左侧抽屉）：账号与安全、消息设置、通用设置、关于，退出登录（参数 show_logout）
 */
@Route(path = "/fragment/mainsetting")
public class MainSettingFragment extends FrmBasePage {
    /**
     * Set in onActivityCreated; getBinding returns null before then, and hideOverlay must only be
     * called after it.
     */
    public MainSettingFragmentBinding binding;

    public MainSettingFragmentBinding getBinding() {
        return binding;
    }

    public void hideOverlay() {
        binding.overlay.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding = MainSettingFragmentBinding.inflate(getLayoutInflater());
        setLayout(binding.getRoot());
        pageHost.getSearchModel().hide();
        // Logout is shown unless the arguments set show_logout to false; with no arguments at all
        // it is shown.
        boolean showLogout = getArguments() == null || getArguments().getBoolean("show_logout", true);
        findViewById(R.id.btn_logout).setVisibility(showLogout ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_logout).setOnClickListener(v -> AlertDialogUtil.showConfirm(getContext(),
                getString(R.string.usercenter_logout_confirm), (dialog, which) -> {
                    // The login flag is cleared before logout runs, so whatever logout starts
                    // already sees the user as logged out.
                    ServiceLocator.get(ICommonInfoProvider.class).setLogin(false);
                    EpointAppManager.getInstance().logout();
                }, null));
        bindRoute(R.id.tv_security, "/activity/securitysetting");
        bindRoute(R.id.tv_message_set, "/activity/messageset");
        bindRoute(R.id.tv_other_setting, "/activity/othersetting");
        bindRoute(R.id.tv_about, "/activity/aboutActivity");
        binding.overlay.setOnClickListener(v -> hideOverlay());
    }

    /**
     * Each row opens its route path with no extras.
     */
    private void bindRoute(int viewId, String path) {
        findViewById(viewId).setOnClickListener(v -> PageRouter.getsInstance().build(path).navigation(getContext()));
    }
}
