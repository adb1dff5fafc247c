/*
 * Drives device verification on a login screen: a face capture is exchanged for a login token, the
 * token is stored through a routed local operation, and the signed-in user's info is then fetched
 * and recorded before the view is told sync is done. Every failure along that chain, including a
 * null face result or a null user-info body, ends with stopSync on the view. It also requests an
 * SMS code and records when it was sent, keyed per phone number.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;

import com.quaralia.app.impl.ILoginDeviceCheck;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.view.SyncView;
import app.launch.LoginApiImpl;
import app.common.util.InputChecker;
import app.platform.main.storage.cache.LocalCache;
import app.util.LoginHistory;
import app.util.UserSession;
import app.core.AppContext;
import app.net.api.ResponseCallback;
import app.service.ServiceLocator;
import app.search.ui.SearchHost;
import app.plugin.PageRouter2;

import java.util.HashMap;
import java.util.Map;

public class LoginDeviceCheckPresenter implements ILoginDeviceCheck.IPresenter {

    private final LoginApiImpl model;
    private final SearchHost pageControl;
    private final SyncView view;
    /**
     * Set by addReliableByFace and read later by requestUserInfo when the login is written to
     * history; stays empty if requestUserInfo is called on its own.
     */
    private String loginId = "";
    /**
     * Filled only through setPhone. getSmsCode builds its timestamp key from this field, not from
     * its own argument, so setPhone must be called first for the key to match the number.
     */
    private String phone = "";

    public LoginDeviceCheckPresenter(SearchHost pageControl, SyncView view) {
        this.pageControl = pageControl;
        this.view = view;
        model = new LoginApiImpl();
    }

    @Override
    public void start() {

    }

    /**
     * Builds the LocalCache key for the last SMS send time. A number containing '*' is used as
     * given, so "138****0000" gives "last_time_138****0000". Any other value, including null or
     * empty, goes through InputChecker.maskPhoneNumber first.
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

    @Override
    public void addReliableByFace(String loginId) {
        this.loginId = loginId;
        // Step one of a four-step chain: face feature, token request, token save, user info. Each
        // step starts only inside the previous step's success callback.
        model.getFaceFeature(pageControl.getContext(), new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject faceFeature) {
                if (faceFeature != null) {
                    // A response without the faceFeature member still goes on, with an empty code.
                    String code = faceFeature.has("faceFeature") ? faceFeature.get("faceFeature").getAsString() : "";
                    // The token is requested for the loginId passed in, with the captured face
                    // code and the fixed value "34".
                    model.requestToken(pageControl.getContext(), loginId, code, "34", new ResponseCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject jsonObject) {
                            Map<String, String> params = new HashMap<>();
                            params.put("method", "saveToken");
                            // The whole token response is handed on as one JSON string for the
                            // local SSO provider to store.
                            params.put("smslogintoken", jsonObject.toString());
                            PageRouter2.getInstance().invoke(AppContext.getApplication(), "sso.provider.localOperation", params, new ResponseCallback<JsonObject>() {
                                @Override
                                public void onResponse(JsonObject jsonObject) {
                                    // Tabs and user info are requested only after the save
                                    // succeeds; if pageControl is null nothing further happens and
                                    // the view gets no signal.
                                    if (pageControl != null) {
                                        model.getTabList();
                                        requestUserInfo();
                                    }
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                                    if (view != null) {
                                        view.stopSync();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                            if (view != null) {
                                view.stopSync();
                            }
                        }
                    });
                } else {
                    // A null face result is handled the same way as a failed capture.
                    if (view != null) {
                        view.stopSync();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                if (view != null) {
                    view.stopSync();
                }
            }
        });
    }

    @Override
    public void getSmsCode(String phone) {
        model.resetPassword(phone, "", new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                // The send time is stored as epoch milliseconds under the key from
                // smsGetLastTimekey, built from the phone field rather than the phone argument.
                LocalCache.put(smsGetLastTimekey(LoginDeviceCheckPresenter.this.phone), String.valueOf(System.currentTimeMillis()));
                // Whatever the server returns under "code" goes to the view; a null body or
                // missing member gives an empty string.
                view.onSyncProgress(jsonObject != null && jsonObject.has("code") ? jsonObject.get("code").getAsString() : "");
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                if (data != null && data.has("errorcode")) {
                    // toString on the element keeps the quotes of a JSON string, so both the
                    // quoted and the bare form of 004 are checked.
                    String errorCodeStr = data.get("errorcode").toString();
                    if (TextUtils.equals(errorCodeStr, "\"004\"") || TextUtils.equals(errorCodeStr, "004")) {
                        // For 004 the view gets startSync before the error; any other failure only
                        // gets the error message.
                        view.startSync();
                        view.onSyncError(errorMsg);
                        return;
                    }
                }
                if (view != null) {
                    view.onSyncError(errorMsg);
                }
            }
        });
    }

    public void requestUserInfo() {
        // On a non-null body the JSON is stored as the common user info, saved with loginId to
        // login history, IM type detection runs, and only then is onSyncDone sent. A null body or
        // a failure ends in stopSync instead.
        model.checkLogin(pageControl.getContext(), new ResponseCallback<JsonObject>() {

            @Override
            public void onResponse(JsonObject data) {
                if (data != null) {
                    String userInfo = data.toString();
                    ICommonInfoProvider commonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);
                    commonInfoProvider.setUserInfo(userInfo);
                    LoginHistory.saveLoginId(loginId, userInfo);
                    UserSession.getInstance().detectImType();
                    if (view != null) {
                        view.onSyncDone();
                    }
                } else {
                    if (view != null) {
                        view.stopSync();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                if (view != null) {
                    view.stopSync();
                }
            }
        });
    }

    public SearchHost getPageControl() {
        return pageControl;
    }

    public LoginApiImpl getModel() {
        return model;
    }

    public SyncView getView() {
        return view;
    }

    public String getLoginId() {
        return loginId;
    }

    @Override
    public void setPhone(String phone) {
        this.phone = phone;
    }
}
