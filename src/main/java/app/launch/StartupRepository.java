/*
 * Offers two startup requests. onSuccessCallback fetches the tab list, caches it per user and
 * falls back on a list cached earlier when the request fails. onFailCallback requests the app
 * start parameters and reports only success or failure, dropping the reply data.
 */
package app.launch;

import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.view.CallbackView;
import app.net.api.ResponseCallback;
import app.net.core.handler.RequestTransformer;
import app.network.observer.DataCallback;
import app.platform.main.storage.cache.LocalCache;
import app.service.ServiceLocator;

public class StartupRepository implements CallbackView {

    @Override
    public void onSuccessCallback(final ResponseCallback callback) {
        SystemApiCall.getTabList().compose(RequestTransformer.defaultTransformer()).subscribe(new DataCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                if (jsonObject != null && jsonObject.has("tablist")) {
                    LocalCache.put("tab_list_" + infoProvider.getUserInfo().optString("loginid"), jsonObject.get("tablist"));
                }
                if (callback != null) {
                    callback.onResponse(null);
                }
            }

            @Override
            public void onError(int errorCode, String msg, JsonObject data) {
                if (callback != null) {
                    // An error is passed on as a failure only if no "tab_list_" entry exists yet
                    // for this user; otherwise the caller gets a null response.
                    if (LocalCache.isEmpty("tab_list_" + infoProvider.getUserInfo().optString("loginid"))) {
                        callback.onFailure(errorCode, null, null);
                    } else {
                        callback.onResponse(null);
                    }
                }
            }
        });
    }

    @Override
    public void onFailCallback(ResponseCallback callback) {
        SystemApiCall.getAppStartParams().compose(RequestTransformer.defaultTransformer())
                .subscribe(new DataCallback<JsonObject>() {
            @Override
            public void onError(int errorCode, String msg, JsonObject data) {
                // The callback is used without a null check, so it must not be null.
                callback.onFailure(errorCode, null, null);
            }

            @Override
            public void onSuccess(JsonObject data) {
                callback.onResponse(null);
            }
        });
    }

    /**
     * Looked up when the repository is created and used by the callbacks to build the per-user
     * cache key.
     */
    public final ICommonInfoProvider infoProvider = ServiceLocator.get(ICommonInfoProvider.class);
}
