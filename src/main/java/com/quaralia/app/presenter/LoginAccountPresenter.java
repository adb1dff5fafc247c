/*
 * Handles the account login screen. start() may run a forced update check, then clears the session
 * and resets privacy state. startLogin() is guarded by isLogining and calls ssoLogin(); on success
 * it loads the tab list and user info, stores the user record and finishes the page, and any
 * failure goes to navigateTo() with the error. Error 1001 instead looks up the login id's binding
 * details and opens a web page. showPrivacy() compares the stored agreement under "PrivacyisAgree"
 * with the server URL and shows a dialog, and its answer is written back to the same key.
 */
package com.quaralia.app.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.fragment.app.FragmentActivity;

import com.quaralia.app.R;
import com.quaralia.app.impl.ILoginAccount;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.view.MainModelImpl;
import app.view.NavigationView;
import app.launch.AppServerApi;
import app.account.AccountApi;
import app.util.AppUpdater;
import app.util.LoginHistory;
import app.util.UserSession;
import app.ui.dialog.PrivacyDialog;
import app.net.api.ResponseCallback;
import app.core.AppContext;
import app.core.ConfigStore;
import app.service.ServiceLocator;
import app.search.ui.SearchHost;

import java.util.Map;

public class LoginAccountPresenter implements ILoginAccount.IPresenter {

    private MainModelImpl model;
    private SearchHost pageControl;
    private NavigationView view;
    private AppUpdater updateApp;

    /**
     * Resolved once from ServiceLocator when the presenter is built; session, user info and the
     * business URL all go through it.
     */
    private final ICommonInfoProvider commonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);
    /**
     * Blocks a second startLogin() while one is running; the failure callbacks and the user-info
     * success callbacks set it back to false.
     */
    private boolean isLogining = false;
    private boolean privacyAgreementState = false;

    public LoginAccountPresenter(SearchHost pageControl, NavigationView view) {
        this.pageControl = pageControl;
        this.view = view;
        model = new AppServerApi();
    }

    /**
     * 处理隐私协议结果
     */
    private void handlePrivacyResult(boolean useDefault, String defaultUrl, boolean isAgree) {
        // Agreeing stores "1" for the bundled policy or the given URL for a server policy, so
        // showPrivacy() will later find a match. Declining stores nothing and refreshes the page,
        // so the dialog appears again next time.
        if (isAgree) {
            ConfigStore configStore = ConfigStore.INSTANCE;
            if (useDefault) {
                configStore.putString("PrivacyisAgree", "1");
            } else {
                configStore.putString("PrivacyisAgree", defaultUrl);
            }
            if (view != null) {
                view.goBack();
            }
        } else {
            if (view != null) {
                view.refreshPage();
            }
        }
    }

    /**
     * 检查业务URL是否配置，如果配置不正确则返回默认错误信息
     */
    private String checkBusinessRestUrl(String errorMsg) {
        // URLUtil.isNetworkUrl accepts only http and https URLs; an empty or other URL replaces
        // the server error with a configuration message.
        String businessRestUrl = commonInfoProvider.getBusinessRestUrl();
        if (TextUtils.isEmpty(businessRestUrl) || !URLUtil.isNetworkUrl(businessRestUrl)) {
            return pageControl.getContext().getString(R.string.business_url_error);
        }
        return errorMsg;
    }

    public void checkLoginId(String loginId) {
        new AccountApi().checkLoginId(loginId, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject obj) {
                // Missing keys default to false or an empty string; the flags are true only when
                // the value is exactly 1.
                boolean isBoundFingerprint = obj.has("facebinding") && obj.get("facebinding").getAsInt() == 1;
                boolean isBoundPhone = obj.has("cellphonebinding") && obj.get("cellphonebinding").getAsInt() == 1;
                String bindPhone = obj.has("cellphone") ? obj.get("cellphone").getAsString() : "";
                String admin = obj.has("admin") ? obj.get("admin").getAsString() : "";
                String adminPhone = obj.has("adminphone") ? obj.get("adminphone").getAsString() : "";
                ConfigStore configStore = ConfigStore.INSTANCE;
                // Both keys are written even when empty, replacing any values stored for an
                // earlier login id.
                configStore.putString("admin", admin);
                configStore.putString("adminphone", adminPhone);
                if (view != null) {
                    view.openWebPage(loginId, isBoundPhone, isBoundFingerprint, bindPhone);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                if (view != null) {
                    // The web page still opens on failure, with no bindings and no phone number.
                    view.openWebPage(loginId, false, false, "");
                }
            }
        });
    }

    public MainModelImpl getModel() {
        return model;
    }

    public SearchHost getPageControl() {
        return pageControl;
    }

    @Override
    public boolean getPrivacyAgreementState() {
        return privacyAgreementState;
    }

    public void getTabListAndRequestUserInfo(String loginId) {
        // The key depends on the login id, e.g. "u1" checks "tab_list_u1". With no cached tab
        // list, user info loads first and the page finishes after the tab list; otherwise the tab
        // list refreshes without a callback and the page finishes after user info.
        if (TextUtils.isEmpty(ConfigStore.INSTANCE.getString("tab_list_" + loginId))) {
            requestUserInfoAndTabList();
        } else {
            model.loadTabList(null);
            requestUserInfo();
        }
    }

    public AppUpdater getUpdateApp() {
        return updateApp;
    }

    public NavigationView getView() {
        return view;
    }

    @Override
    public Boolean isFirstLogin() {
        // The user counts as new unless the key made of their loginid plus "_isUnBox" holds
        // exactly "YES".
        return !TextUtils
                .equals(ConfigStore.INSTANCE.getString(commonInfoProvider.getUserInfo().optString("loginid") + "_isUnBox"), "YES");
    }

    public boolean isLogining() {
        return isLogining;
    }

    @Override
    public void onDestroy() {
        if (updateApp != null) {
            // Releases the updater before dropping it; after this model, view and pageControl are
            // null and later callbacks check them.
            updateApp.release();
            updateApp = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
        if (view != null) {
            view = null;
        }
        if (model != null) {
            model = null;
        }
    }

    public void requestUserInfo() {
        model.getUserInfo(AppContext.getApplication(), new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                // A null body with a successful status navigates with a null message instead of
                // finishing the page.
                isLogining = false;
                if (object != null) {
                    saveUserInfoDeal(object);
                    if (view != null) {
                        view.finishPage();
                    }
                } else {
                    if (view != null) {
                        view.navigateTo(null);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                isLogining = false;
                if (view != null) {
                    errorMsg = checkBusinessRestUrl(errorMsg);
                    view.navigateTo(errorMsg);
                }
            }
        });
    }

    public void requestUserInfoAndTabList() {
        model.getUserInfo(AppContext.getApplication(), new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                isLogining = false;
                if (object != null) {
                    saveUserInfoDeal(object);

                    // model is null after onDestroy(), so the tab-list request is skipped.
                    if (model == null) {
                        return;
                    }
                    model.loadTabList(new ResponseCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject object) {
                            if (view != null) {
                                view.finishPage();
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                            isLogining = false;
                            if (view != null) {
                                view.navigateTo(errorMsg);
                            }
                        }
                    });
                } else {
                    if (view != null) {
                        view.navigateTo(null);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                isLogining = false;
                if (view != null) {
                    errorMsg = checkBusinessRestUrl(errorMsg);
                    view.navigateTo(errorMsg);
                }
            }
        });
    }

    public void saveUserInfoDeal(JsonObject object) {
        String userInfo = object.toString();
        commonInfoProvider.setUserInfo(userInfo);
        // The response must carry "loginid"; the full JSON text is stored as user info and saved
        // in the login history under that id.
        String loginId = object.get("loginid").getAsString();
        LoginHistory.saveLoginId(loginId, userInfo);
        UserSession.getInstance().detectImType();
    }

    @Override
    public void setPrivacyAgreementState(boolean agreementState) {
        privacyAgreementState = agreementState;
    }

    public void showLocalPrivacy(String title, String defaultUrl, boolean useDefault, String defaultAgreement) {
        PrivacyDialog privatePolicyDialog = new PrivacyDialog(defaultUrl, title);
        // Not cancelable, so the dialog closes only through the agree-or-decline listener.
        privatePolicyDialog.setCancelable(false);
        privatePolicyDialog.setListener(isAgree -> {
            handlePrivacyResult(useDefault, defaultAgreement, isAgree);
        });

        try {
            if (pageControl != null) {
                Activity activity = pageControl.getActivity();
                // The dialog is shown only when the host activity is a FragmentActivity; otherwise
                // nothing appears and the listener never runs.
                if (activity instanceof FragmentActivity) {
                    privatePolicyDialog.showPrivacy(((FragmentActivity) activity).getSupportFragmentManager());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示隐私协议弹窗
     */
    @Override
    @Deprecated
    public void showPrivacy() {
        ConfigStore configStore = ConfigStore.INSTANCE;
        // 从服务器获取的隐私协议URL
        String serverPrivacyUrl = configStore.getString("service_privacy_url");
        // 用户已同意的隐私协议版本
        String agreedVersion = configStore.getString("PrivacyisAgree");
        // 默认提示文字
        String defaultTitle = pageControl.getContext().getString(R.string.open_privacy_agreement_hint);

        // With no server URL, agreement means the stored value is "1". With one, it means the
        // stored value equals that URL, so publishing a new URL asks for agreement again.
        if (TextUtils.isEmpty(serverPrivacyUrl)) {
            // 服务器未配置隐私协议URL
            if (!TextUtils.equals(agreedVersion, "1")) {
                // 用户未同意默认隐私协议
                if (view != null) {
                    view.refreshPage();
                }

                String defaultPrivacyUrl = "file:///android_asset/" + "service_privacy.html"; // 弹出隐私协议VIEW
                // useDefault is true here, so the empty server URL passed as the last argument is
                // never stored; agreeing stores "1".
                showLocalPrivacy(defaultTitle, defaultPrivacyUrl, true, serverPrivacyUrl);
            } else {
                // 用户已同意默认隐私协议，直接通知同意状态
                if (view != null) {
                    view.goBack();
                }
            }
        } else {
            // 服务器已配置隐私协议URL
            if (!TextUtils.equals(serverPrivacyUrl, agreedVersion)) {
                // 用户未同意当前服务器隐私协议版本
                if (view != null) {
                    view.refreshPage();
                }
                showLocalPrivacy(defaultTitle, serverPrivacyUrl, false, serverPrivacyUrl);
            } else {
                // 用户已同意当前服务器隐私协议版本，直接通知同意状态
                if (view != null) {
                    view.goBack();
                }
            }
        }
    }

    @Override
    public void start() {
        //是否需要检查App更新
        if (pageControl != null) {
            // The update check runs only when the launching intent carries needCheckUpdate; it is
            // forced and shows no dialog.
            if (pageControl.getActivity().getIntent().getBooleanExtra("needCheckUpdate", false)) {
                updateApp = new AppUpdater(pageControl);
                updateApp.setForceCheck(true);
                updateApp.setShowDialog(false);
                updateApp.checkUpdate();
            }
        }

        // Each start clears the stored session and resets the agreement flag to false.
        commonInfoProvider.clearSession();
        setPrivacyAgreementState(false);
        if (view != null) {
            view.refreshPage();
        }
    }

    @Override
    public void startLogin(String loginId, String password, Map<String, String> params) {
        if (isLogining) {
            return;
        }
        isLogining = true;
        if (pageControl != null) {
            // The request is sent only while pageControl is attached.
            model.ssoLogin(AppContext.getApplication(), loginId, password, params, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject object) {
                    // After onDestroy() model is null, so the follow-up requests are skipped.
                    if (model == null) {
                        return;
                    }
                    getTabListAndRequestUserInfo(loginId);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                    isLogining = false;
                    if (view != null) {
                        // Code 1001 shows no message; it looks up the login id's bindings and
                        // opens a web page instead.
                        if (errorCode == 1001) {
                            checkLoginId(loginId);
                        } else {
                            view.navigateTo(errorMsg);
                        }
                    }
                }
            });
        }
    }
}
