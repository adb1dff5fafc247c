/*
 * Caches the tab list per login id, fetches user info, requests SMS codes, and obtains a token
 * through the sso provider when infoProvider allows it. The login id is read once in the
 * constructor from the ICommonInfoProvider found through ServiceLocator, while fetchUser re-reads
 * it on each response. Each network method does nothing, and never calls back, when its request
 * builder returns null.
 */
package app.user.repo;

import android.content.Context;

import com.quaralia.app.project.restapi.BztApiCall;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.net.api.ResponseCallback;
import app.net.core.handler.RequestTransformer;
import app.network.observer.DataCallback;
import app.platform.main.storage.cache.LocalCache;
import app.api.contract.ApiClient;
import app.plugin.PageRouter2;
import app.service.ServiceLocator;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 用户相关
 */
public class SessionRepo implements ApiClient {
    public final ICommonInfoProvider infoProvider;
    /**
     * Captured at construction, so a later change of user is not reflected here; getToken returns
     * this value, not a server token.
     */
    public final String loginId;

    public SessionRepo() {
        infoProvider = ServiceLocator.get(ICommonInfoProvider.class);
        loginId = infoProvider.getUserInfo().optString("loginid");
    }

    @Override
    public String getToken() {
        return loginId;
    }

    @Override
    public void fetchUser(ResponseCallback<JsonObject> callback) {
        Observable<BaseData<JsonObject>> config = SystemApiCall.getTabList();
        if (config != null) {
            config.compose(RequestTransformer.defaultTransformer())
                    .subscribe(new DataCallback<JsonObject>() {
                        @Override
                        public void onError(int errorCode, String msg, JsonObject data) {
                            if (callback != null) {
                                // On error the outcome depends on the cache. If no tab list was
                                // stored earlier for this login id, the caller gets a failure with
                                // a null message; otherwise onResponse(null) lets it continue.
                                if (LocalCache.isEmpty("tab_list_" + infoProvider.getUserInfo().optString("loginid"))) {
                                    callback.onFailure(errorCode, null, null);
                                } else {
                                    callback.onResponse(null);
                                }
                            }
                        }

                        @Override
                        public void onSuccess(JsonObject data) {
                            // Only a payload with a tablist entry is cached, under tab_list_ plus
                            // the login id. The caller always gets onResponse(null), never the
                            // data itself.
                            if (data != null && data.has("tablist")) {
                                LocalCache.put("tab_list_" + infoProvider.getUserInfo().optString("loginid"), data.get("tablist"));
                            }
                            if (callback != null) {
                                callback.onResponse(null);
                            }
                        }

                    });
        }
    }

    @Override
    public void loadUser(Context context, ResponseCallback<JsonObject> callback) {
        Call<ResponseBody> request = BztApiCall.getUserInfo();
        if (request != null) {
            // The caller's callback is handed straight to the request, without the null guard the
            // other methods use.
            new SimpleRequest(request, callback).call();
        }
    }

    @Override
    public void fetchAccount(String mobile, ResponseCallback<JsonObject> callback) {
        Call<ResponseBody> request = BztApiCall.sendsmsvcode("LOGIN_REG", mobile);
        if (request != null) {
            new SimpleRequest(request, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject data) {
                    if (callback != null) {
                        callback.onResponse(data);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                    if (callback != null) {
                        callback.onFailure(errorCode, errorMsg, data);
                    }
                }
            }).call();
        }
    }

    @Override
    public void postRequest(Context context, String userName, String pwd, Map<String, String> dataMap, ResponseCallback<JsonObject> callback) {
        // The token call is made only when infoProvider.isPluginEnabled("sso") is true; otherwise the callback
        // succeeds at once with null.
        if (infoProvider.isPluginEnabled("sso")) {
            Map<String, String> params = new HashMap<>();
            // Caller entries go in first so that the four fixed keys below always override any
            // same-named values in dataMap.
            if (dataMap != null) {
                params.putAll(dataMap);
            }
            params.put("loginid", userName);
            params.put("password", pwd);
            params.put("encrypttype", "2");
            params.put("method", "getToken");
            PageRouter2.getInstance().invoke(context, "sso.provider.serverOperation", params, callback);
        } else {
            if (callback != null) {
                callback.onResponse(null);
            }
        }
    }
}
