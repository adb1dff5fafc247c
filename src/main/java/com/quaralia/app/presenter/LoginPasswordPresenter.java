/*
 * Runs the password and face login screen. start shows the cached user's name and photo and
 * reports a login start. startLogin or faceLogin obtain a token, after which
 * getTabListAndRequestUserInfo makes sure tab data is loaded and requestUserInfo records the user
 * and signals success. The isLogining flag is raised when a login begins and lowered on every
 * failure path, so the view can ask whether one is in flight; on success it stays raised.
 * getNetUserInfo pulls binding and device state from the server, and getSmsCode requests a code
 * and records its send time.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;

import com.quaralia.app.impl.ILoginPassword;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.view.MainView2;
import app.launch.LoginApiImpl;
import app.util.Tracker;
import app.common.util.InputChecker;
import app.platform.main.storage.cache.LocalCache;
import app.util.AppUpdater;
import app.util.LoginHistory;
import app.util.UserSession;
import app.core.ConfigStore;
import app.net.api.ResponseCallback;
import app.service.ServiceLocator;
import app.search.ui.SearchHost;

import java.util.Map;

public class LoginPasswordPresenter implements ILoginPassword.IPresenter {

    private final LoginApiImpl loginPasswordModel;
    private final MainView2 loginPasswordView;
    private final ICommonInfoProvider commonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);
    /**
     * Only released in onDestroy; nothing in this class assigns it.
     */
    private AppUpdater updateApp;
    private boolean isLogining = false;
    /**
     * Not final because onDestroy clears it; the startLogin callback checks it so a response
     * arriving after destruction goes no further.
     */
    private SearchHost pageControl;
    private String loginId = "";
    private String displayName = "";
    private String photoUrl = "";
    /**
     * Set from the cached cellphone in getLocalUserInfo or by setPhone with a non-empty value;
     * used to build the SMS timestamp key.
     */
    private String phone = "";

    public LoginPasswordPresenter(SearchHost pageControl, MainView2 loginPasswordView, String loginId) {
        this.pageControl = pageControl;
        this.loginPasswordView = loginPasswordView;
        this.loginId = loginId;
        // The model is built with this loginId, so later calls such as requestSsoToken need not
        // pass it again.
        this.loginPasswordModel = new LoginApiImpl(loginId);
    }

    @Override
    public void start() {
        // getLocalUserInfo calls loadUserInfo with true; its result fills displayName, photoUrl
        // and phone and is shown on the view.
        getLocalUserInfo();
        Tracker.track();
    }

    /**
     * Same key rule as the device-check presenter: a masked number such as "138****0000" is used
     * as given, anything else, including null or empty, is passed through InputChecker.maskPhoneNumber.
     */
    public String smsGetLastTimekey(String phone) {
        String key;
        if (!TextUtils.isEmpty(phone) && phone.contains("*")) {
            key = "last_time_" + phone;
        } else {
            key = "last_time_" + InputChecker.maskPhoneNumber(phone);
        }
        return key;
    }

    public void getTabListAndRequestUserInfo() {
        // With nothing cached under "tab_list_" plus this loginid, loadLoginInfo must succeed
        // before requestUserInfo runs, and its failure ends the login with the error in the title.
        // With a cached list, getTabList is called and requestUserInfo follows at once.
        String loginid = commonInfoProvider.getUserInfo().optString("loginid");
        String tabStr = ConfigStore.INSTANCE.getString("tab_list_" + loginid);
        if (TextUtils.isEmpty(tabStr)) {
            loginPasswordModel.loadLoginInfo(new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject jsonObject) {
                    requestUserInfo();
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                    isLogining = false;
                    if (loginPasswordView != null) {
                        loginPasswordView.setTitle(errorMsg);
                    }
                }
            });
        } else {
            loginPasswordModel.getTabList();
            requestUserInfo();
        }
    }

    @Override
    public void getNetUserInfo() {
        loginPasswordModel.loadUserInfo(false, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                // Each flag is true only when the member exists and equals 1; a missing member
                // counts as false.
                final boolean faceBinding = jsonObject.has("facebinding") && jsonObject.get("facebinding").getAsInt() == 1;
                final boolean cellPhoneBinding = jsonObject.has("cellphonebinding") && jsonObject.get("cellphonebinding").getAsInt() == 1;
                final boolean isReliableDevice = jsonObject.has("isreliabledevice") && jsonObject.get("isreliabledevice").getAsInt() == 1;
                final String admin = jsonObject.has("admin") ? jsonObject.get("admin").getAsString() : "";
                final String cellPhone = jsonObject.has("cellphone") ? jsonObject.get("cellphone").getAsString() : "";
                final String adminPhone = jsonObject.has("adminphone") ? jsonObject.get("adminphone").getAsString() : "";

                // Both values are written even when absent, as empty strings, so any earlier
                // values are overwritten.
                ConfigStore.INSTANCE.putString("admin", admin);
                ConfigStore.INSTANCE.putString("adminphone", adminPhone);

                loginPasswordView.setMainState(faceBinding, cellPhoneBinding, cellPhone, isReliableDevice);
                // refreshMain is called on both success and failure, so the view is refreshed
                // whatever the outcome.
                loginPasswordView.refreshMain();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                loginPasswordView.refreshMain();
            }
        });
    }

    @Override
    public void getLocalUserInfo() {
        loginPasswordModel.loadUserInfo(true, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                // Null data and failure both show empty strings; the name, photo and phone fields
                // then keep whatever they held before.
                if (jsonObject != null) {
                    displayName = jsonObject.has("displayname") ? jsonObject.get("displayname").getAsString() : "";
                    photoUrl = jsonObject.has("photourl") ? jsonObject.get("photourl").getAsString() : "";
                    phone = jsonObject.has("cellphone") ? jsonObject.get("cellphone").getAsString() : "";
                    loginPasswordView.showUserInfo(photoUrl, displayName);
                } else {
                    loginPasswordView.showUserInfo("", "");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                loginPasswordView.showUserInfo("", "");
            }
        });
    }

    @Override
    public void getSmsCode() {
        // The code is requested for loginId, while the stored send time is keyed by the phone
        // field.
        loginPasswordModel.resetPassword(loginId, "", new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                LocalCache.put(smsGetLastTimekey(phone), String.valueOf(System.currentTimeMillis()));
                // The server's "code" value goes to showLoginError; a null body or missing member
                // gives an empty string.
                loginPasswordView.showLoginError(jsonObject != null && jsonObject.has("code") ? jsonObject.get("code").getAsString() : "");
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                if (data != null && data.has("errorcode")) {
                    // toString keeps the quotes of a JSON string, so both "\"004\"" and "004"
                    // match.
                    String errorCodeStr = data.get("errorcode").toString();
                    if (TextUtils.equals(errorCodeStr, "\"004\"") || TextUtils.equals(errorCodeStr, "004")) {
                        // 004 also hides the tabs before the message is shown; other failures only
                        // show the message.
                        loginPasswordView.hideTabs();
                        loginPasswordView.showMessage(errorMsg);
                        return;
                    }
                }
                if (loginPasswordView != null) {
                    loginPasswordView.showMessage(errorMsg);
                }
            }
        });
    }

    @Override
    public void faceLogin() {
        // Raised before the face capture starts; each failure exit below lowers it and sets the
        // title, with null where no message is available.
        isLogining = true;
        //get face code
        loginPasswordModel.getFaceFeature(pageControl.getContext(), new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                if (jsonObject != null) {
                    String faceFeature = jsonObject.has("faceFeature") ? jsonObject.get("faceFeature").getAsString() : "";
                    if (pageControl == null) {
                        return;
                    }
                    //login with face code
                    loginPasswordModel.requestSsoToken(pageControl.getContext(), faceFeature, new ResponseCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject jsonObject) {
                            // A null token response is handled like a failure, lowering
                            // isLogining.
                            if (jsonObject != null) {
                                //get tabList
                                getTabListAndRequestUserInfo();
                            } else {
                                isLogining = false;
                                if (loginPasswordView != null) {
                                    loginPasswordView.setTitle(null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                            isLogining = false;
                            if (loginPasswordView != null) {
                                loginPasswordView.setTitle(errorMsg);
                            }
                        }
                    });
                } else {
                    isLogining = false;
                    if (loginPasswordView != null) {
                        loginPasswordView.setTitle(null);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                isLogining = false;
                if (loginPasswordView != null) {
                    loginPasswordView.setTitle(errorMsg);
                }
            }
        });
    }

    @Override
    public boolean isLogining() {
        return isLogining;
    }

    @Override
    public void onDestroy() {
        // Releases the updater once and clears it, so a second onDestroy does nothing more.
        if (updateApp != null) {
            updateApp.release();
            updateApp = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }

    @Override
    public void startLogin(String pwd, Map<String, String> bodyParams) {
        isLogining = true;
        // If the presenter was already destroyed, no request is made and isLogining stays raised.
        if (pageControl != null) {
            loginPasswordModel.requestTokenWithExtras(pageControl.getContext(), pwd, bodyParams, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject jsonObject) {
                    if (pageControl != null) {
                        getTabListAndRequestUserInfo();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                    isLogining = false;
                    if (loginPasswordView != null) {
                        // Error code 1001 shows the tabs instead of putting the message in the
                        // title.
                        if (errorCode == 1001) {
                            loginPasswordView.showTabs();
                        } else {
                            loginPasswordView.setTitle(errorMsg);
                        }
                    }
                }
            });
        }

    }

    public void requestUserInfo() {
        // On a non-null body the JSON becomes the common user info, the login is saved to history
        // under loginId, IM type detection runs and onLoginSuccess is sent. A null body or a
        // failure lowers isLogining and sets the title.
        if (pageControl == null) {
            return;
        }
        loginPasswordModel.checkLogin(pageControl.getContext(), new ResponseCallback<JsonObject>() {

            @Override
            public void onResponse(JsonObject data) {
                if (data != null) {
                    String userInfo = data.toString();
                    ICommonInfoProvider commonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);
                    commonInfoProvider.setUserInfo(userInfo);
                    LoginHistory.saveLoginId(loginId, userInfo);
                    UserSession.getInstance().detectImType();
                    if (loginPasswordView != null) {
                        loginPasswordView.onLoginSuccess();
                    }
                } else {
                    isLogining = false;
                    if (loginPasswordView != null) {
                        loginPasswordView.setTitle(null);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                isLogining = false;
                if (loginPasswordView != null) {
                    loginPasswordView.setTitle(errorMsg);
                }
            }
        });
    }

    public SearchHost getPageControl() {
        return pageControl;
    }

    public LoginApiImpl getLoginPasswordModel() {
        return loginPasswordModel;
    }

    public MainView2 getLoginPasswordView() {
        return loginPasswordView;
    }

    public AppUpdater getUpdateApp() {
        return updateApp;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPhone() {
        return phone;
    }

    public String getLoginId() {
        return loginId;
    }

    @Override
    public void setPhone(String phone) {
        // Empty values are ignored, so a phone already loaded by getLocalUserInfo is not wiped.
        if (!TextUtils.isEmpty(phone)) {
            this.phone = phone;
        }
    }

}
