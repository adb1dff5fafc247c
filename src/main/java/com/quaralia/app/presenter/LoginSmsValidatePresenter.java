/*
 * Handles SMS-code login and verification through a LoginApiImpl model. It asks for codes by login
 * id or phone number, logs in with a code and then chains requestUserInfo and requestTab before
 * reporting back to the LoginSmsView. The resend cooldown is computed from a stored last-send time
 * and the configured expiry. The loginId field must be set through setLoginId before the
 * by-login-id methods and verifySms, which all read it.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;

import com.quaralia.app.impl.ILoginSmsValidate;
import app.net.api.ResponseCallback;
import app.core.ConfigStore;

import app.view.LoginSmsView;
import app.view.LoginView;
import app.launch.LoginApiImpl;
import app.platform.main.storage.cache.LocalCache;
import app.common.util.InputChecker;
import app.util.UserSession;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import app.service.ServiceLocator;
import app.search.ui.SearchHost;
import com.google.gson.JsonObject;

public class LoginSmsValidatePresenter implements ILoginSmsValidate.IPresenter {

    private final LoginView model;
    private final LoginSmsView view;
    /**
     * Resolved once when the presenter is constructed and reused by requestTab.
     */
    private final ICommonInfoProvider commonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);
    private final SearchHost pageControl;
    private String loginId;

    public LoginSmsValidatePresenter(SearchHost pageControl, LoginSmsView view) {
        this.pageControl = pageControl;
        this.view = view;
        model = new LoginApiImpl();
    }


    public SearchHost getPageControl() {
        return pageControl;
    }

    public LoginSmsView getView() {
        return view;
    }

    public LoginView getModel() {
        return model;
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void smsLoginByLoginId(String code) {
        // Uses the stored loginId, so setLoginId must have been called first. Success continues to
        // requestUserInfo, and any failure calls onVerifyFailed on the view.
        model.login(pageControl.getContext(), loginId, code, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                requestUserInfo();
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject object) {
                view.onVerifyFailed();
            }
        });
    }

    @Override
    public void smsLoginByPhone(String phoneNum, String code) {
        model.register(pageControl.getContext(), phoneNum, code, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                requestUserInfo();
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject object) {
                view.onVerifyFailed();
            }
        });

    }

    @Override
    public void getSmsCodeByLoginId() {
        // An empty mobile is passed, so the last-send time is recorded under the key built from an
        // empty string.
        getSmsCode(loginId, "");
    }

    @Override
    public void getSmsCodeByPhoneNumber(String phoneNum) {
        getSmsCode("", phoneNum);
    }

    @Override
    public Integer smsTimeLag(String phoneNum) {
        // Returns the seconds left before another code may be requested, or null when there is no
        // record, the wait has passed or parsing fails. With a 60 s limit and a last send 20 s ago
        // the result is 40; at 70 s ago the lag is -10 and null is returned.
        String smsGetLastTimekey = smsGetLastTimekey(phoneNum);
        String smsGetLastTime = ConfigStore.INSTANCE.getString(smsGetLastTimekey);
        if (!TextUtils.isEmpty(smsGetLastTime)) {
            try {
                long lastTime = Long.parseLong(smsGetLastTime);
                int diffSec = getDiffSec(System.currentTimeMillis(), lastTime);
                int lag = smsTimeLagPlat() - diffSec;
                if (lag > 0) {
                    return lag;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public int smsTimeLagPlat() {
        // Reads the resend interval from "sms-expire-time". An empty value or a
        // NumberFormatException falls back to 60, and values under 30 are raised to 30, so "10"
        // gives 30 while "90" stays 90.
        String smsExpireTime = ConfigStore.INSTANCE.getString("sms-expire-time");
        if (TextUtils.isEmpty(smsExpireTime)) {
            return 60;
        }
        int expireTime;
        try {
            expireTime = Integer.parseInt(smsExpireTime);
            if (expireTime < 30) {
                expireTime = 30;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 60;
        }
        return expireTime;
    }

    @Override
    public void setLoginId(String loginid) {
        loginId = loginid;
    }

    @Override
    public void verifySms(String code) {
        // Verifies the code against the stored loginId. A response without "code" passes an empty
        // string to onVerifySuccess.
        model.bindAccount(loginId, code, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                String rsCode = "";
                if (object != null) {
                    if (object.has("code")) {
                        rsCode = object.get("code").getAsString();
                    }
                }
                view.onVerifySuccess(rsCode);
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject object) {
                view.onVerifyFailed();
            }
        });
    }

    public String getLoginId() {
        return loginId;
    }

    @Override
    public String smsGetLastTimekey(String login) {
        String lastKeyName = "";
        if (!TextUtils.isEmpty(login) && login.contains("*")) {
            lastKeyName = "last_time_" + login;
        } else {
            String loginS = InputChecker.maskPhoneNumber(login);
            lastKeyName = "last_time_" + loginS;
        }
        return lastKeyName;
    }

    private int getDiffSec(long nowSec, long lastTimeSec) {
        // Integer division drops the fraction: a difference of 12,500 ms becomes 12 seconds.
        long diff = nowSec - lastTimeSec;
        String diffS = String.valueOf(diff / 1000);
        return Integer.parseInt(diffS);
    }


    public void getSmsCode(String loginId, String mobile) {
        // On success the current time in milliseconds is written to LocalCache under the key for
        // the mobile value, which feeds the cooldown check.
        model.resetPassword(loginId, mobile, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                String timeKey = smsGetLastTimekey(mobile);
                LocalCache.put(timeKey, String.valueOf(System.currentTimeMillis()));
                view.onSmsSendSuccess();
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject object) {
                boolean clear = false;
                if (object != null) {
                    if (object.has("errorcode")) {
                        // Gson's toString keeps JSON quotes for string values, which is why both
                        // the quoted and unquoted forms of 004 are accepted.
                        String code = object.get("errorcode").toString();
                        if (TextUtils.equals(code, "\"004\"") || TextUtils.equals(code, "004")) {
                            clear = true;
                            view.onSmsSendFailed();
                            view.onError(message);
                        }
                    }
                }
                // Messages that were already delivered with the 004 handling are not reported a
                // second time.
                if (!clear) {
                    if (view != null) {
                        view.onError(message);
                    }
                }
            }
        });
    }


    public void requestUserInfo() {
        // Stores the checked login info and detects the IM type before loading tabs. A null body
        // or a failure logs the view out.
        model.checkLogin(pageControl.getContext(), new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                if (object != null) {
                    String result = object.toString();
                    ServiceLocator.get(ICommonInfoProvider.class).setUserInfo(result);
                    UserSession.getInstance().detectImType();
                    requestTab();
                } else {
                    if (view != null) {
                        view.onLoginFailed();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject object) {
                if (view != null) {
                    view.onLoginFailed();
                }
            }
        });
    }

    public void requestTab() {
        String loginId = commonInfoProvider.getUserInfo().optString("loginid");

        // Tab configuration is cached per login id under "tab_list_" + loginid. When nothing is
        // cached it is loaded first, and the dialog is shown whether that load succeeds or fails.
        String tabList = ConfigStore.INSTANCE.getString("tab_list_" + loginId);
        if (TextUtils.isEmpty(tabList)) {
            model.loadLoginInfo(new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject object) {
                    if (view != null) {
                        view.onLoginSuccess();
                    }
                }

                @Override
                public void onFailure(int errorCode, String message, JsonObject object) {
                    if (view != null) {
                        view.onLoginSuccess();
                    }
                }
            });
        } else {
            if (view != null) {
                view.onLoginSuccess();
            }
        }
    }

}
