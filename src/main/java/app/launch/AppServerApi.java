/*
 * Fetches the tab list into the local cache and forwards user-info and SSO token requests to
 * plugin providers through the page router, reporting each outcome to a callback supplied by the
 * caller. When the needed plugin is disabled, the callback succeeds at once with null, so callers
 * can go on without that data.
 */
package app.launch;

import android.content.Context;

import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.net.api.ResponseCallback;
import app.network.observer.DataCallback;
import app.net.core.handler.RequestTransformer;
import app.view.MainModelImpl;
import app.platform.main.storage.cache.LocalCache;
import app.plugin.PageRouter2;
import app.service.ServiceLocator;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class AppServerApi implements MainModelImpl {

    /**
     * Looked up once per instance; its login id is part of the key for the cached tab list.
     */
    private final ICommonInfoProvider infoProvider = ServiceLocator.get(ICommonInfoProvider.class);

    /**
     * The callback never receives the list itself. On success the "tablist" value is stored under
     * "tab_list_" plus the login id, and the callback answers null, so callers read the list from
     * the cache. A failed request still counts as success when a list for that login id was cached
     * earlier; it fails with the error code only when no list is cached.
     */
    @Override
    public void loadTabList(ResponseCallback<JsonObject> q) {
        Observable<BaseData<JsonObject>> observable = SystemApiCall.getTabList();
        observable.compose(RequestTransformer.defaultTransformer())
                .subscribe(new DataCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        if (jsonObject != null && jsonObject.has("tablist")) {
                            LocalCache.put("tab_list_" + infoProvider.getUserInfo().optString("loginid"), jsonObject.get("tablist"));
                        }
                        if (q != null) {
                            q.onResponse(null);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, JsonObject errorData) {
                        if (q != null) {
                            if (LocalCache.isEmpty("tab_list_" + infoProvider.getUserInfo().optString("loginid"))) {
                                q.onFailure(errorCode, null, null);
                            } else {
                                q.onResponse(null);
                            }
                        }
                    }
                });
    }


    /**
     * With the "contact" plugin enabled, the request goes to that plugin's server operation with
     * method "getuserinfo", and the callback is passed on unchanged so the provider answers it.
     */
    @Override
    public void getUserInfo(Context context, ResponseCallback<JsonObject> responseCallback) {

        ICommonInfoProvider operator = ServiceLocator.get(ICommonInfoProvider.class);

        if (operator.isPluginEnabled("contact")) {

            Map<String, String> map = new HashMap<>();
            map.put("method", "getuserinfo");
            PageRouter2.getInstance().invoke(context, "contact.provider.serverOperation", map, responseCallback);

        } else {
            if (responseCallback != null) {
                responseCallback.onResponse(null);
            }
        }
    }

    @Override
    public void ssoLogin(Context context, String loginid, String plainPassword, Map<String, String> requestParam, ResponseCallback<JsonObject> responseCallback) {
        ICommonInfoProvider operator = ServiceLocator.get(ICommonInfoProvider.class);
        if (operator.isPluginEnabled("sso")) {
            Map<String, String> map = new HashMap<>();
            // Caller parameters are added first, so the fixed login id, password, encryption type
            // and method set below overwrite any entries with the same names.
            if (requestParam != null) {
                map.putAll(requestParam);
            }
            map.put("loginid", loginid);
            map.put("password", plainPassword);
            map.put("encrypttype", "2");
            map.put("method", "getToken");
            PageRouter2.getInstance().invoke(context, "sso.provider.serverOperation", map, responseCallback);
        } else {
            if (responseCallback != null) {
                responseCallback.onResponse(null);
            }
        }
    }
}
