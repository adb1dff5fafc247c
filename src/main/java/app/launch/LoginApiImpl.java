/*
 * Wraps the login, registration, SMS, tab-list and user-info requests behind the LoginView and
 * TabListView callbacks. Server calls take a SystemApiCall request, chain it with
 * RequestTransformer.defaultTransformer() and a DataCallback, and relay the result to the caller's
 * ResponseCallback, always checking that callback for null first. Token, user-info and
 * face-feature requests go through PageRouter2 to a plugin provider route, but only when that
 * plugin is enabled; otherwise the callback gets onResponse(null) at once. The tab list is cached
 * in LocalCache under "tab_list_" plus the current user's loginid. Methods that take no loginId
 * argument use the loginId field set by the constructor.
 */
package app.launch;

import android.content.Context;

import com.quaralia.app.R;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.net.api.ResponseCallback;
import app.net.core.handler.RequestTransformer;
import app.core.AppContext;
import app.service.ServiceLocator;
import app.network.observer.DataCallback;
import app.plugin.PageRouter2;
import app.platform.main.storage.cache.LocalCache;
import com.quaralia.core.rxjava.bean.BaseData;

import io.reactivex.Observable;
import app.util.LoginHistory;
import app.view.LoginView;
import app.view.TabListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginApiImpl implements LoginView, TabListView {

    /**
     * Defaults to empty. requestSsoToken, getLocalUserInfo, checkLoginId and
     * requestTokenWithExtras read this field, so an instance built with the no-argument
     * constructor sends an empty id.
     */
    public String loginId = "";
    /**
     * Resolved once per instance. Its current user's loginid, not the loginId field, forms the
     * tab-list cache key.
     */
    public final ICommonInfoProvider infoProvider = ServiceLocator.get(ICommonInfoProvider.class);

    public LoginApiImpl(String loginId) {
        this.loginId = loginId;
    }

    public LoginApiImpl() {
    }

    /**
     * The callback never receives the tab data itself. onResponse(null) only signals that a tab
     * list can be read from the cache.
     */
    @Override
    public void loadLoginInfo(ResponseCallback<JsonObject> callback) {
        SystemApiCall.getTabList()
                .compose(RequestTransformer.defaultTransformer())
                .subscribe(new DataCallback<JsonObject>() {
                    @Override
                    public void onError(int code, String message, JsonObject data) {
                        if (callback != null) {
                            // A failed request still lets the caller go on if a tab list for this
                            // user was cached earlier. Only when LocalCache.isEmpty holds for the
                            // key does the caller get onFailure, and then the message and data are
                            // dropped.
                            if (LocalCache.isEmpty("tab_list_" + infoProvider.getUserInfo().optString("loginid"))) {
                                callback.onFailure(code, null, null);
                            } else {
                                callback.onResponse(null);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(JsonObject data) {
                        // Only a body with a tablist member overwrites the cache. A success
                        // without it still reports onResponse(null), which leaves any older cached
                        // list in place.
                        if (data != null && data.has("tablist")) {
                            LocalCache.put("tab_list_" + infoProvider.getUserInfo().optString("loginid"), data.get("tablist"));
                        }
                        if (callback != null) {
                            callback.onResponse(null);
                        }
                    }
                });
    }

    /**
     * Hands the callback straight to the contact provider, so the result has whatever shape that
     * provider returns. Without the contact plugin the check passes with a null response.
     */
    @Override
    public void checkLogin(Context context, ResponseCallback<JsonObject> callback) {
        if (ServiceLocator.get(ICommonInfoProvider.class).isPluginEnabled("contact")) {
            Map<String, String> map = new HashMap<>();
            map.put("method", "getuserinfo");
            PageRouter2.getInstance()
                    .invoke(context, "contact.provider.serverOperation", map, callback);
        } else {
            if (callback != null) {
                callback.onResponse(null);
            }
        }
    }

    /**
     * Both login and register delegate to requestToken and differ only in the loadtype value sent:
     * "33" here and "32" for register.
     */
    @Override
    public void login(Context context, String loginId, String password, ResponseCallback<JsonObject> callback) {
        requestToken(context, loginId, password, "33", callback);
    }

    @Override
    public void register(Context context, String loginId, String password, ResponseCallback<JsonObject> callback) {
        requestToken(context, loginId, password, "32", callback);
    }

    @Override
    public void resetPassword(String loginid, String code, ResponseCallback<JsonObject> callback) {
        // sendSmsCode may return null. That case makes no network call and reports failure code 0
        // with the input-parameter warning.
        Observable<BaseData<JsonObject>> observable = SystemApiCall.sendSmsCode(loginid, code);
        if (observable != null) {
            observable
                    .compose(RequestTransformer.defaultTransformer())
                    .subscribe(new DataCallback<JsonObject>() {
                        @Override
                        public void onError(int code, String message, JsonObject data) {
                            if (callback != null) {
                                // An error body may carry a custom member. If its text contains a
                                // backslash, every backslash is removed and the first and last
                                // characters are cut. For example, the escaped string "{\"a\":1}",
                                // with its outer quotes, becomes {"a":1}, which is then parsed.
                                if (data != null && data.has("custom")) {
                                    String dataStr = data.get("custom").toString();
                                    if (dataStr.contains("\\")) {
                                        dataStr = dataStr.replace("\\", "");
                                        dataStr = dataStr.substring(1, dataStr.length() - 1);
                                    }
                                    JsonObject jsonObject;
                                    try {
                                        jsonObject = new Gson().fromJson(dataStr, JsonObject.class);
                                    } catch (Exception e) {
                                        // A parse failure is only printed. The callback then gets
                                        // an empty JsonObject rather than null, so the custom
                                        // branch never hands over null data.
                                        e.printStackTrace();
                                        jsonObject = new JsonObject();
                                    }
                                    callback.onFailure(code, message, jsonObject);
                                } else {
                                    callback.onFailure(code, message, data);
                                }
                            }
                        }

                        @Override
                        public void onSuccess(JsonObject data) {
                            // A null success body becomes failure -1 with the data_error text. It
                            // is routed through onError, where the custom branch is skipped
                            // because data is null.
                            if (data == null) {
                                onError(-1, AppContext.getApplication().getBaseContext().getString(R.string.data_error), data);
                                return;
                            }
                            if (callback != null) {
                                callback.onResponse(data);
                            }
                        }
                    });
        } else {
            if (callback != null) {
                callback.onFailure(0, AppContext.getApplication().getBaseContext().getString(R.string.wpl_warn_input_param_error), null);
            }
        }
    }

    @Override
    public void bindAccount(String code, String logindid, ResponseCallback<JsonObject> callback) {
        // Errors pass through unchanged here, unlike resetPassword, which unpacks the custom
        // member. A null success body becomes failure -1.
        SystemApiCall.verifySms(code, logindid)
                .compose(RequestTransformer.defaultTransformer())
                .subscribe(new DataCallback<JsonObject>() {
                    @Override
                    public void onError(int code, String message, JsonObject data) {
                        if (callback != null) {
                            callback.onFailure(code, message, data);
                        }
                    }

                    @Override
                    public void onSuccess(JsonObject data) {
                        if (data == null) {
                            onError(-1, AppContext.getApplication().getBaseContext().getString(R.string.data_error), data);
                            return;
                        }
                        if (callback != null) {
                            callback.onResponse(data);
                        }
                    }
                });
    }

    @Override
    public void saveTab(String jsonArrayStr, String type, String loginId, ResponseCallback<JsonObject> callback) {
        // Sends the tab JSON array string, type and loginId, and relays the response body. The
        // LocalCache tab list is not updated here; getTabList or loadLoginInfo refreshes it.
        SystemApiCall.addReliableByDeviceCode(jsonArrayStr, type, loginId)
                .compose(RequestTransformer.defaultTransformer())
                .subscribe(new DataCallback<JsonObject>() {
                    @Override
                    public void onError(int code, String message, JsonObject data) {
                        if (callback != null) {
                            callback.onFailure(code, message, data);
                        }
                    }

                    @Override
                    public void onSuccess(JsonObject data) {
                        if (data == null) {
                            onError(-1, AppContext.getApplication().getBaseContext().getString(R.string.data_error), data);
                            return;
                        }
                        if (callback != null) {
                            callback.onResponse(data);
                        }
                    }
                });
    }

    /**
     * Does the same request and cache update as loadLoginInfo, but without a callback. Errors are
     * ignored, so a failure leaves the cached list as it was.
     */
    @Override
    public void getTabList() {
        SystemApiCall.getTabList()
                .compose(RequestTransformer.defaultTransformer())
                .subscribe(new DataCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        if (data != null && data.has("tablist")) {
                            LocalCache.put("tab_list_" + infoProvider.getUserInfo().optString("loginid"), data.get("tablist"));
                        }
                    }

                    @Override
                    public void onError(int code, String message, JsonObject data) {

                    }
                });
    }

    /**
     * 以当前账号获取 Token（loadtype 为 34）
     */
    public void requestSsoToken(Context context, String password, ResponseCallback<JsonObject> callback) {
        // Reads the loginId field rather than an argument, so the instance must have been built
        // with the account's id.
        requestToken(context, loginId, password, "34", callback);
    }

    /**
     * 获取人脸识别信息
     */
    public void getFaceFeature(Context context, ResponseCallback<JsonObject> callback) {
        // Routes through the arcface provider when that plugin is enabled. Otherwise the caller
        // gets onResponse(null), which it cannot tell apart from an empty provider result.
        if (ServiceLocator.get(ICommonInfoProvider.class).isPluginEnabled("arcface")) {
            Map<String, String> map = new HashMap<>();
            map.put("method", "getFaceFeature");
            PageRouter2.getInstance()
                    .invoke(context, "arcface.provider.operation", map, callback);
        } else {
            if (callback != null) {
                callback.onResponse(null);
            }
        }
    }

    /**
     * Builds the getToken request for the sso provider. macType is sent as loadtype, encrypttype
     * is always "2", and a fixed version string is added. The provider's reply goes directly to
     * the caller's callback.
     */
    public void requestToken(Context context, String loginId, String password, String macType, ResponseCallback<JsonObject> callback) {
        if (ServiceLocator.get(ICommonInfoProvider.class).isPluginEnabled("sso")) {
            Map<String, String> map = new HashMap<>();
            map.put("loginid", loginId);
            map.put("password", password);
            map.put("encrypttype", "2");
            map.put("loadtype", macType);
            map.put("version", "8.2.1.20");
            map.put("method", "getToken");
            PageRouter2.getInstance()
                    .invoke(context, "sso.provider.serverOperation", map, callback);
        } else {
            if (callback != null) {
                callback.onResponse(null);
            }
        }
    }

    public void getLocalUserInfo(ResponseCallback<JsonObject> callback) {
        // Reads the stored login record for the loginId field. No network call is made.
        JSONObject loginInfo = LoginHistory.parseStoredJson(this.loginId);
        JsonObject result;
        if (loginInfo == null) {
            if (callback != null) {
                // Code -1 with the no-data warning is used when nothing is stored for this id.
                callback.onFailure(-1, AppContext.getApplication().getBaseContext().getString(R.string.wpl_warn_no_data), null);
            }
        } else {
            result = new JsonObject();
            // Only displayname and photourl are copied. optString turns a missing key into an
            // empty string, so both properties are always present.
            result.addProperty("displayname", loginInfo.optString("displayname"));
            result.addProperty("photourl", loginInfo.optString("photourl"));
            if (callback != null) {
                callback.onResponse(result);
            }
        }
    }

    public void checkLoginId(ResponseCallback<JsonObject> callback) {
        // Sends the loginId field to the server. Errors are relayed unchanged, and a null success
        // body becomes failure -1 with data_error.
        SystemApiCall.checkLoginId(this.loginId)
                .compose(RequestTransformer.defaultTransformer())
                .subscribe(new DataCallback<JsonObject>() {
                    @Override
                    public void onError(int code, String message, JsonObject data) {
                        if (callback != null) {
                            callback.onFailure(code, message, data);
                        }
                    }

                    @Override
                    public void onSuccess(JsonObject data) {
                        if (data == null) {
                            onError(-1, AppContext.getApplication().getBaseContext().getString(R.string.data_error), data);
                            return;
                        }
                        if (callback != null) {
                            callback.onResponse(data);
                        }
                    }
                });
    }

    public void loadUserInfo(boolean isLocal, ResponseCallback<JsonObject> callback) {
        // true answers from local history only, and false asks the server through checkLoginId.
        // Both report through the same callback.
        if (isLocal) getLocalUserInfo(callback);
        else checkLoginId(callback);
    }

    public void requestTokenWithExtras(Context context, String password, Map<String, String> extras, ResponseCallback<JsonObject> callback) {
        if (ServiceLocator.get(ICommonInfoProvider.class).isPluginEnabled("sso")) {
            Map<String, String> map = new HashMap<>();
            // Extras are copied first so the fixed keys override same-named extras. For example,
            // extras {method: x, loadtype: 34} send method getToken and loadtype 34. Unlike
            // requestToken, loadtype and version are sent only if extras supply them.
            if (extras != null) map.putAll(extras);
            map.put("loginid", this.loginId);
            map.put("password", password);
            map.put("encrypttype", "2");
            map.put("method", "getToken");
            PageRouter2.getInstance()
                    .invoke(context, "sso.provider.serverOperation", map, callback);
        } else {
            if (callback != null) {
                callback.onResponse(null);
            }
        }
    }
}
