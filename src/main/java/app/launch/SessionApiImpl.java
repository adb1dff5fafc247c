/*
 * Handles the current session: checking login state, logging in through the sso plugin, clearing
 * credentials, checking a server before a password change, syncing the gesture-password flag on
 * logout, and disconnecting the message store. The current user's loginid is captured from
 * ICommonInfoProvider at construction, and clearLoginInfo resets the provider and that field
 * together. Plugin actions go through PageRouter2 and report onResponse(null) when the plugin is
 * disabled; disconnect does nothing in that case. Server calls chain an API request with
 * RequestTransformer.defaultTransformer() and a DataCallback that relays results to the caller.
 */
package app.launch;

import android.content.Context;

import com.quaralia.app.R;
import com.quaralia.app.restapi.EmpApiCall;
import com.quaralia.app.restapi.FrameApiCall;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import app.net.api.ResponseCallback;
import app.net.core.handler.RequestTransformer;
import app.core.AppContext;
import app.core.ConfigStore;
import app.service.ServiceLocator;
import app.network.observer.DataCallback;
import app.plugin.PageRouter2;
import app.ui.lock.gesture.GestureSettings;
import app.util.GestureUtil;
import app.view.AccountManager;

import java.util.HashMap;
import java.util.Map;

public class SessionApiImpl implements AccountManager {
    public String loginId = "";
    public final ICommonInfoProvider infoProvider = ServiceLocator.get(ICommonInfoProvider.class);

    public SessionApiImpl() {
        // Captured once. Later logins through this instance do not refresh it; only clearLoginInfo
        // changes it.
        loginId = infoProvider.getUserInfo().optString("loginid");
    }


    @Override
    public void checkLoginState(Context context, ResponseCallback<JsonObject> callback) {
        if (infoProvider.isPluginEnabled("contact")) {
            Map<String, String> map = new HashMap<>();
            map.put("method", "getuserinfo");
            // photourl_optimize "1" is the only parameter that LoginApiImpl.checkLogin does not
            // also send to the same provider route.
            map.put("photourl_optimize", "1");
            PageRouter2.getInstance()
                    .invoke(context, "contact.provider.serverOperation", map, callback);
        } else {
            if (callback != null) {
                callback.onResponse(null);
            }
        }
    }
    @Override
    public void clearLoginInfo() {
        // Clears the provider's token and user info, then the cached id, so getLoginToken returns
        // "" afterwards.
        infoProvider.setToken(null);
        infoProvider.clearUserInfo();
        this.loginId = "";
    }

    @Override
    public void login(Context context, String loginId, String password, Map<String, String> extras, ResponseCallback<JsonObject> callback) {
        if (infoProvider.isPluginEnabled("sso")) {
            Map<String, String> map = new HashMap<>();
            // Extras go in first, so loginid, password, encrypttype and method always take the
            // fixed values even when extras name them.
            if (extras != null) map.putAll(extras);
            map.put("loginid", loginId);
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

    @Override
    public String getLoginToken() {
        // Returns the loginId captured at construction, not a value read from the provider.
        return this.loginId;
    }

    @Override
    public void changePassword(Context context, String oldPsw, String newPassword, String serverUrl, ResponseCallback callback) {
        EmpApiCall.checkUser(serverUrl)
                .compose(RequestTransformer.defaultTransformer())
                .subscribe(new DataCallback<JsonObject>() {
                    @Override
                    public void onError(int code, String message, JsonObject data) {
                        if (callback != null) {
                            // The error body is dropped; the caller sees only the code and
                            // message.
                            callback.onFailure(code, message, null);
                        }
                    }

                    @Override
                    public void onSuccess(JsonObject data) {
                        // All work, including storing the platform version, happens only when a
                        // callback was given. The body must contain code and desc.
                        if (callback != null) {
                            int code = data.get("code").getAsInt();
                            String msg = data.get("desc").getAsString();
                            // A missing or non-primitive version, such as an object, is stored as
                            // "0". The value goes both to the provider and to ConfigStore under
                            // key_PlatformVersion.
                            String version = data.has("version") && data.get("version") instanceof JsonPrimitive
                                    ? data.get("version").getAsString() : "0";
                            infoProvider.setPlatformVersion(version);
                            ConfigStore.INSTANCE.putString("key_PlatformVersion", version);
                            // Codes 1001, 1002, 1003 and 1009 are reported as failures with the
                            // server's desc and body. Any other code, for example 1000, counts as
                            // success.
                            switch (code) {
                                case 1001:
                                case 1002:
                                case 1003:
                                case 1009:
                                    callback.onFailure(code, msg, data);
                                    break;
                                default:
                                    callback.onResponse(data);
                                    break;
                            }
                        }
                    }
                });
    }

    @Override
    public void logout(ResponseCallback<JsonObject> callback) {
        // When gesture unlock is enabled locally, the server's enablegesturepassword flag is
        // fetched and saved before success is reported. Otherwise logout succeeds at once. Token
        // and user info are not cleared here.
        if (GestureSettings.isEnabled()) {
            FrameApiCall.checkEnableGesturePassword()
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
                                // A null body fails with -1 and leaves the stored gesture flag
                                // unchanged.
                                onError(-1, AppContext.getApplication().getBaseContext().getString(R.string.status_data_error), data);
                                return;
                            }
                            // The boolean is stored as the string "1" or "0".
                            GestureSettings.setEnabled(data.get("enablegesturepassword").getAsBoolean() ? "1" : "0");
                            if (callback != null) {
                                callback.onResponse(null);
                            }
                        }
                    });
        } else {
            if (callback != null) {
                callback.onResponse(null);
            }
        }
    }

    @Override
    public void disconnect() {
        if (infoProvider.isPluginEnabled("message")) {
            Map<String, String> map = new HashMap<>();
            map.put("method", "disconnectDb");
            // Uses the application context and a null callback, so no result is delivered and
            // callers cannot wait for completion.
            PageRouter2.getInstance()
                    .invoke(AppContext.getApplication(), "message.provider.localOperation", map, null);
        }
    }
}
