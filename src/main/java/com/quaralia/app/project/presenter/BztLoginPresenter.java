/*
 * Runs the login flow in which credentials are posted first. When the answer carries an openid, a
 * WeChat binding page opens. Otherwise the user record is loaded and saved locally, and a second
 * fetch follows before the view is told login succeeded. isLogining is set when a login starts and
 * cleared on failure or once the user load answers. start optionally runs a silent update check,
 * and onDestroy releases the updater and clears the UI references that the callbacks check.
 */
package com.quaralia.app.project.presenter;

import com.quaralia.app.project.impl.IBztLogin;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.api.contract.ApiClient;
import app.api.contract.LoginView;
import app.user.repo.SessionRepo;
import app.util.AppUpdater;
import app.util.LoginHistory;
import app.util.Tracker;
import app.util.UserSession;
import app.net.api.ResponseCallback;
import app.search.ui.SearchHost;
import app.service.ServiceLocator;

import java.util.Map;

/**
 * 登录
 *
 */
public class BztLoginPresenter implements IBztLogin.IPresenter {
    /**
     * UI控制
     */
    private SearchHost pageControl;
    /**
     * UI 渲染
     */
    private LoginView loginView;
    /**
     * 数据交换
     */
    private final ApiClient loginModel;
    /**
     * 是否正在登录
     */
    private boolean isLogining = false;
    /**
     * 更新控制器
     */
    private AppUpdater updateApp;
    /**
     * 通用服务接口
     */
    private final ICommonInfoProvider mCommonInfoProvider;


    public BztLoginPresenter(SearchHost pageControl, LoginView loginView) {
        mCommonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);
        this.pageControl = pageControl;
        this.loginView = loginView;
        this.loginModel = new SessionRepo();
    }

    /**
     * 登录
     *
     * @param userName
     * @param passWord
     */
    @Override
    public void startLogin(String userName, String passWord, Map<String, String> parmMap) {
        // Set before the request so that isLogining reports true while it runs.
        isLogining = true;
        if (pageControl != null) {
            loginModel.postRequest(pageControl.getContext(), userName, passWord, parmMap, new ResponseCallback<JsonObject>() {
                @Override
                public void onFailure(int errorCode, String errorMessage, JsonObject error) {
                    isLogining = false;
                    //停止等待动画
                    if (pageControl != null) {
                        pageControl.hideLoading();
                    }
                    if (loginView != null) {
                        loginView.onError(errorMessage);
                    }
                }

                @Override
                public void onResponse(JsonObject response) {
                    // An openid in the answer means the account must be bound first: the bind page
                    // opens with that openid and the user record is not loaded.
                    if (response.has("openid")) {
                        PageRouter.getsInstance().build("/activity/bztBindWx").withString("openid", response.get("openid").getAsString()).navigation();
                    } else {
                        if (pageControl != null) {
                            requestUserInfoAndTabList();
                        }
                    }
                }
            });
        }
    }


    /**
     * 获得用户信息及平台列表
     */
    public void requestUserInfoAndTabList() {
        // pageControl is dereferenced directly, so callers must ensure it is set; startLogin
        // checks it before calling.
        loginModel.loadUser(pageControl.getContext(), new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject userinfo) {
                // The flag clears on any answer from loadUser, before the follow-up fetch runs.
                isLogining=false;
                if (userinfo != null) {
                    // The user record is saved before the follow-up fetch, so it stays stored even
                    // if that fetch fails.
                    saveUserInfoDeal(userinfo);
                    loginModel.fetchUser(new ResponseCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject result) {
                            if (loginView != null) {
                                // Success is reported only after both loadUser and fetchUser have
                                // answered.
                                loginView.onLoginSuccess();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String errorMessage, JsonObject originalRes) {
                            isLogining = false;
                            if (loginView != null) {
                                loginView.onError(errorMessage);
                            }
                        }
                    });
                } else {
                    if (loginView != null) {
                        // A null user record is reported with a null message.
                        loginView.onError(null);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage, JsonObject originalRes) {
                isLogining = false;
                if (loginView != null) {
                    loginView.onError(errorMessage);
                }
            }
        });
    }

    /**
     * 执行用户信息存储处理
     *
     * @param userInfos
     */
    public void saveUserInfoDeal(JsonObject userInfos) {
        // 存储用户资料
        String newUserJson = userInfos.toString();
        // The whole record is stored as JSON text; the loginid member must be present, since get
        // returns null for a missing member and calling getAsString on that fails.
        mCommonInfoProvider.setUserInfo(newUserJson);
        // 当前用户名
        String loginId = userInfos.get("loginid").getAsString();
        // 执行用户信息缓存
        LoginHistory.saveLoginId(loginId, newUserJson);
        // 缓存用户的信息
        UserSession.getInstance().detectImType();
    }


    /**
     * 发送短信验证码
     *
     * @param openid
     */
    @Override
    public void sendSmsCode(String openid) {
        // Calls fetchAccount with the number and hands the answer to onUserInfo; on failure the
        // message goes to onWarning.
        loginModel.fetchAccount(openid, new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int errorCode, String errorMessage, JsonObject error) {
                if (loginView != null) {
                    // Failures here go to onWarning, not onError, keeping them apart from login
                    // errors.
                    loginView.onWarning(errorMessage);
                }
            }

            @Override
            public void onResponse(JsonObject response) {
                if (loginView != null) {
                    loginView.onUserInfo(response);
                }
            }
        });
    }

    /**
     * 是否正在登录
     *
     * @return
     */
    @Override
    public boolean isLogining() {
        // True from startLogin until a failure or the loadUser answer.
        return isLogining;
    }

    @Override
    public void start() {
        //版本更新检测
        if (pageControl != null) {
            // The update check runs only when the launching intent sets needCheckUpdate; it is
            // silent and not forced, and the updater is kept so onDestroy can release it.
            if (pageControl.getActivity().getIntent().getBooleanExtra("needCheckUpdate", false)) {
                updateApp = new AppUpdater(pageControl);
                updateApp.setSilent(true);
                updateApp.setForceUpdate(false);
                updateApp.checkUpdate();
            }
        }


        if (loginView != null) {
            // The stored login id (getToken) is handed to the view on each start, which prefills
            // the account field with it.
            loginView.showMessage(loginModel.getToken());
        }
        // Tracking runs on every start, whether or not an update check ran.
        Tracker.track();
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        if (updateApp != null) {
            // 隐藏更新界面
            updateApp.release();
            updateApp = null;
        }

        // After clearing, pending callbacks skip their UI calls, though the bind page navigation
        // on an openid still happens.
        if (pageControl != null) {
            pageControl = null;
        }
        if (loginView != null) {
            loginView = null;
        }
    }
}
