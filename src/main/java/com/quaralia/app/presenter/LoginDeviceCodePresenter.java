/*
 * Finishes adding a trusted device: the password from the launching intent is SM2-encrypted
 * through a routed provider, then sent with the device uuid to register the device. In add-device
 * mode the flow stops there by closing the device check and code screens and showing a toast.
 * Otherwise the returned token is saved, user info is fetched and recorded, and the tab list is
 * checked before the view hides its phone panel. Failures along the way show the phone panel with
 * the error message.
 */
package com.quaralia.app.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.impl.ILoginDeviceCode;
import com.quaralia.app.view.LoginDeviceCheckActivity;
import com.quaralia.app.view.LoginDeviceCodeActivity;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.view.PhoneView;
import app.view.TabListView;
import app.launch.LoginApiImpl;
import app.util.GestureUtil;
import app.util.LoginHistory;
import app.util.UserSession;
import app.core.AppContext;
import app.core.ConfigStore;
import app.common.util.ToastUtil;
import app.net.api.ResponseCallback;
import app.service.ServiceLocator;
import app.search.ui.SearchHost;
import app.plugin.PageRouter2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginDeviceCodePresenter implements ILoginDeviceCode.IPresenter {
    private final SearchHost pageControl;
    private final PhoneView view;
    private final TabListView model;
    /**
     * Looked up once when the presenter is built; requestTab reads the current user's loginid from
     * it.
     */
    private final ICommonInfoProvider commonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);
    private final String loginId;
    private final String pwd;

    public LoginDeviceCodePresenter(SearchHost pageControl, PhoneView view, String loginId) {
        this.pageControl = pageControl;
        this.view = view;
        this.loginId = loginId;
        // Read from the launching Activity's intent under "pwd"; null if that extra was not
        // supplied.
        pwd = pageControl.getActivity().getIntent().getStringExtra("pwd");
        model = new LoginApiImpl();
    }

    @Override
    public void start() {

    }

    /**
     * Ends with hidePhone in every branch. The cache key is "tab_list_" plus the loginid, e.g.
     * "tab_list_u1"; only when nothing is cached there is loadLoginInfo called first, and its
     * failure is not reported to the view.
     */
    public void requestTab() {
        String loginid = commonInfoProvider.getUserInfo().optString("loginid");
        String tabStr = ConfigStore.INSTANCE.getString("tab_list_" + loginid);
        if (TextUtils.isEmpty(tabStr)) {
            model.loadLoginInfo(new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject jsonObject) {
                    if (view != null) {
                        view.hidePhone();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                    if (view != null) {
                        view.hidePhone();
                    }
                }
            });
        } else {
            if (view != null) {
                view.hidePhone();
            }
        }

    }

    public void requestUserInfo() {
        // Success records the user info, saves loginId to history, runs IM type detection and
        // moves on to requestTab. A null body shows the phone panel with no message, a failure
        // shows it with the error.
        model.checkLogin(pageControl.getContext(), new ResponseCallback<JsonObject>() {

            @Override
            public void onResponse(JsonObject data) {
                if (data != null) {
                    String userInfo = data.toString();
                    ICommonInfoProvider commonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);
                    commonInfoProvider.setUserInfo(userInfo);
                    LoginHistory.saveLoginId(loginId, userInfo);
                    UserSession.getInstance().detectImType();
                    requestTab();
                } else {
                    if (view != null) {
                        view.showPhone(null);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                if (view != null) {
                    view.showPhone(errorMsg);
                }
            }
        });
    }

    @Override
    public void addReliableDevice(String uuid) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "encryptSM2");
        paramMap.put("plaintext", pwd);
        PageRouter2.getInstance().invoke(pageControl.getContext(), "sm.provider.operation", paramMap, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                String result = data.get("result").getAsString();
                addReliableDevice(result, uuid);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                if (view != null) {
                    view.showPhone(errorMsg);
                }
            }
        });
    }

    /**
     * Expects the password already encrypted; calling it directly skips the encryption step.
     */
    public void addReliableDevice(String password, String uuid) {
        model.saveTab(loginId, password, uuid, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(final JsonObject jsonObject) {
                // In add-device mode no token is saved and no user info is fetched: every open
                // LoginDeviceCheckActivity and LoginDeviceCodeActivity is finished and a success
                // toast is shown instead.
                if (GestureUtil.isAddDeviceMode()) {
                    List<Activity> activityList = EpointAppManager.getInstance().getActivityList();
                    for (Activity activity : activityList) {
                        if (activity instanceof LoginDeviceCheckActivity || activity instanceof LoginDeviceCodeActivity) {
                            activity.finish();
                        }
                    }
                    ToastUtil.show(pageControl.getContext().getString(R.string.device_add_success_go_login));
                    return;
                }

                Map<String, String> params = new HashMap<>(2);
                params.put("method", "saveToken");
                // The whole saveTab response is stored as the SMS login token string.
                params.put("smslogintoken", jsonObject.toString());
                PageRouter2.getInstance().invoke(AppContext.getApplication(), "sso.provider.localOperation", params, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject jsonObject) {
                        // The tab list refresh and the user info request run only once the token
                        // save succeeds and pageControl is still set.
                        if (pageControl != null) {
                            model.getTabList();
                            requestUserInfo();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                        view.showPhone(errorMsg);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                view.showPhone(errorMsg);
            }
        });
    }

    public SearchHost getPageControl() {
        return pageControl;
    }

    public PhoneView getView() {
        return view;
    }

    public TabListView getModel() {
        return model;
    }

    public String getLoginId() {
        return loginId;
    }
}
