/*
 * Obtains and caches OAuth tokens through a single lazily built manager. Two request paths share
 * one cache. login queues callers in pendingCallbacks and settles them through dispatchResult.
 * requestToken queues them in refreshCallbacks, guards a single fetch with refreshing, and settles
 * them through dispatchRefreshResult. On each path only the first caller starts a request and
 * later callers wait in the queue; both dispatchers store the outcome in lastResult, which
 * returnCachedIfFresh replays for 2 seconds, and successful responses pass through saveToken.
 */
package sso.token;

import android.content.Context;
import android.text.TextUtils;

import app.plugin.PageRouter2;
import app.core.ConfigStore;
import app.core.crypto.CryptoUtil;
import app.net.api.ResponseCallback;
import app.net.core.handler.RequestTransformer;
import app.network.config.ServerConfig;
import app.network.observer.DataCallback;
import app.network.observer.ListenerCallback;
import app.service.ServiceLocator;

import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import sso.api.SsoApi;

/**
 * 类描述： 登录授权
 */
public class SsoTokenManager extends BaseTokenManager {
    public static volatile SsoTokenManager ssoInstance;
    /**
     * Last outcome of either path, written before any callback runs.
     */
    public CachedResult lastResult;
    /**
     * True while a custom-token fetch is in flight; set by requestToken and cleared by
     * dispatchRefreshResult.
     */
    public volatile boolean refreshing = false;

    public SsoTokenManager() {
        // The base constructor has already restored any stored token. Here a missing trailing
        // slash is added, so "api" becomes "api/", before the value is published to ServerConfig.
        String oauthUrl = ConfigStore.INSTANCE.getString("oauth-rest-url");
        if (oauthUrl != null && !oauthUrl.endsWith("/")) {
            oauthUrl += "/";
        }
        ServerConfig.getInstance().putParam("oauth-rest-url", oauthUrl);
    }

    /**
     * Static method hiding the one in BaseTokenManager, since this class keeps its own ssoInstance.
     * Pending callbacks are dropped uncalled, and the next getInstance builds a new manager.
     */
    public synchronized static void clearInstance() {
        if (ssoInstance != null) {
            ssoInstance.cancelPending();
            ssoInstance = null;
        }
    }

    public static SsoTokenManager getInstance() {
        if (ssoInstance == null) {
            synchronized (SsoTokenManager.class) {
                if (ssoInstance == null) {
                    ssoInstance = new SsoTokenManager();
                }
            }
        }
        return ssoInstance;
    }

    public Observable<BaseData<JsonObject>> buildUserTokenRequest() {
        return SsoApi.getUserToken();
    }

    public synchronized void onUnauthorized() {
        postTokenEvent();
    }

    public Observable<BaseData<JsonObject>> buildRefreshRequest() {
        return SsoApi.refreshToken();
    }

    public Observable<BaseData<JsonObject>> buildLoginRequest(String loginId, String pwd, Map<String, String> config) {
        return SsoApi.login(loginId, pwd, config);
    }

    public Observable<BaseData<JsonObject>> buildCustomTokenRequest(Map<String, String> config) {
        return SsoApi.getCustomToken(config);
    }

    @Override
    public void getToken2(ResponseCallback<JsonObject> callback) {
        // Results go straight to the callback, bypassing the queues and lastResult; the
        // transformer here is built with withRetry(false).
        buildUserTokenRequest()
                .compose(RequestTransformer.withRetry(false))
                .subscribe(new ListenerCallback<JsonObject>(callback));
    }

    @Override
    public void refreshToken(ResponseCallback<JsonObject> callback) {
        buildRefreshRequest()
                .compose(RequestTransformer.defaultTransformer())
                .subscribe(new ListenerCallback<JsonObject>(callback));
    }

    @Override
    public void login(Context context, final String userName, final String pwdvalue, final String encryptStatus,
                      ResponseCallback<JsonObject> callback) {
        synchronized (this) {
            if (callback != null) {
                // Queued under the lock, so every caller lands in pendingCallbacks and is
                // answered by dispatchResult.
                pendingCallbacks.offer(callback);
            }
            // Only the caller whose callback made the queue size exactly 1, or a caller without a
            // callback while the queue is empty, starts a request; callers arriving while it runs
            // just wait in the queue.
            if (callback == null ? !pendingCallbacks.isEmpty() : pendingCallbacks.size() != 1) {
                return;
            }
            String username = userName;
            // An empty name falls back to the login id held by the common info provider.
            if (TextUtils.isEmpty(userName)) {
                ICommonInfoProvider provider = ServiceLocator.get(ICommonInfoProvider.class);
                username = provider.getUserInfo().optString("loginid");
            }
            // "0" sends the password as given and "1" encrypts it locally with CryptoUtil. Any
            // other value, null included, asks the remote "sm.provider.operation" service to run
            // encryptSM2, adding the public key only when one is configured.
            if (TextUtils.equals("0", encryptStatus)) {
                loginWithCredentials(username, pwdvalue);
            } else if (TextUtils.equals("1", encryptStatus)) {
                String encrypt = CryptoUtil.encrypt(pwdvalue);
                loginWithCredentials(username, encrypt);
            } else {
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("method", "encryptSM2");
                paramMap.put("plaintext", pwdvalue);
                String bigPublicKey = ConfigStore.INSTANCE.getString("sm2-public-key");
                if ((!TextUtils.isEmpty(bigPublicKey))) {
                    paramMap.put("pubk", bigPublicKey);
                }
                final String loginName = username;
                PageRouter2.getInstance().invoke(context, "sm.provider.operation", paramMap, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        // The remote service returns the encrypted password in "result".
                        String password = response.get("result").getAsString();
                        loginWithCredentials(loginName, password);
                    }

                    @Override
                    public void onFailure(int code, String text, JsonObject data) {
                        // Failure is reported to every queued login caller with code 0.
                        dispatchResult(0, "密码加密失败", null, false);
                    }
                });
            }
        }
    }

    @Override
    public void requestToken(boolean isRefresh, ResponseCallback<JsonObject> callback) {
        // A result younger than 2 seconds is replayed without queuing or fetching.
        if (returnCachedIfFresh(callback)) {
            return;
        }
        if (callback != null) {
            refreshCallbacks.offer(callback);
        }
        synchronized (this) {
            // One fetch serves every queued caller. isRefresh is stored for the callbacks, which
            // read it when a 401 arrives.
            if (refreshing) {
                return;
            }
            refreshing = true;
            refreshOnUnauthorized = isRefresh;
            fetchWithRetry(0);
        }
    }

    public void fetchWithRetry(final int retryIndex) {
        buildCustomTokenRequest(config)
                .compose(RequestTransformer.defaultTransformer())
                .subscribe(new DataCallback<JsonObject>() {
                    @Override
                    public void onError(int code, String text, JsonObject data) {
                        // A 401 with refreshOnUnauthorized posts the token event and fails at
                        // once. Other errors retry at indexes 0, 1 and 2, so at most four requests
                        // run before the error is dispatched.
                        if (HttpURLConnection.HTTP_UNAUTHORIZED == code && refreshOnUnauthorized) {
                            onUnauthorized();
                            dispatchRefreshResult(code, text, data, false);
                        } else if (retryIndex < 3) {
                            fetchWithRetry(retryIndex + 1);
                        } else {
                            dispatchRefreshResult(code, text, data, false);
                        }
                    }

                    @Override
                    public void onSuccess(JsonObject data) {
                        try {
                            // A save failure is only printed; callers still receive success with
                            // the raw data.
                            saveToken(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dispatchRefreshResult(-1, "", data, true);
                    }
                });
    }

    public void loginWithCredentials(String user, String pwd) {
        buildLoginRequest(user, pwd, config)
                .compose(RequestTransformer.defaultTransformer())
                .subscribe(new DataCallback<JsonObject>() {
                    @Override
                    public void onError(int code, String text, JsonObject data) {
                        // Unlike the token fetch, login errors are never retried. A 401 posts the
                        // event only when the last requestToken set refreshOnUnauthorized.
                        if (HttpURLConnection.HTTP_UNAUTHORIZED == code && refreshOnUnauthorized) {
                            onUnauthorized();
                        }
                        dispatchResult(code, text, data, false);
                    }

                    @Override
                    public void onSuccess(JsonObject data) {
                        try {
                            saveToken(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dispatchResult(-1, "", data, true);
                    }
                });
    }

    public final boolean returnCachedIfFresh(ResponseCallback<JsonObject> callback) {
        // A null callback never takes the cache.
        if (callback == null) {
            return false;
        }
        /*
          阈值，小于该阈值直接分发缓存
         */
        int threshold = 2000;
        // Example: a result stored at 10,000 ms is replayed at 11,500, because 11,500 − 2,000 =
        // 9,500 ≤ 10,000. It is not replayed at 12,500, where 10,500 exceeds 10,000.
        if (null != lastResult && System.currentTimeMillis() - threshold <= lastResult.timestamp) {
            if (lastResult.success) {
                callback.onResponse(lastResult.data);
            } else {
                callback.onFailure(lastResult.code, lastResult.message, lastResult.data);
            }
            return true;
        }
        return false;
    }

    public synchronized void dispatchResult(int code, String message, JsonObject data, boolean success) {
        // Cached before draining, so a returnCachedIfFresh call right after sees this outcome.
        lastResult = new CachedResult(code, message, data, success, System.currentTimeMillis());
        while (!pendingCallbacks.isEmpty()) {
            ResponseCallback<JsonObject> callback = pendingCallbacks.poll();
            if (callback != null) {
                if (success) {
                    callback.onResponse(data);
                } else {
                    callback.onFailure(code, message, data);
                }
            } else {
                break;
            }
        }
    }

    public synchronized void dispatchRefreshResult(int code, String message, JsonObject data, boolean success) {
        // Shares lastResult with dispatchResult, so the cache holds whichever path finished last.
        lastResult = new CachedResult(code, message, data, success, System.currentTimeMillis());
        while (!refreshCallbacks.isEmpty()) {
            ResponseCallback<JsonObject> callback = refreshCallbacks.poll();
            if (callback != null) {
                if (success) {
                    callback.onResponse(data);
                } else {
                    callback.onFailure(code, message, data);
                }
            } else {
                return;
            }
        }
        // Reset only after the queue is drained, so the next requestToken arriving after the cache
        // window starts a new fetch.
        refreshing = false;
    }

    /**
     * Snapshot of one dispatch; timestamp is in milliseconds since the epoch and is compared
     * against the 2-second window.
     */
    public static class CachedResult {
        public int code;
        public String message;
        public JsonObject data;
        public boolean success;
        public long timestamp;

        public CachedResult(int code, String message, JsonObject data, boolean success, long timestamp) {
            this.code = code;
            this.message = message;
            this.data = data;
            this.success = success;
            this.timestamp = timestamp;
        }
    }
}
