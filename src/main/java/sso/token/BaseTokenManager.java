/*
 * Holds the current token and the shared machinery for getting and keeping it. The constructor
 * restores the last saved token and token time from ConfigStore. saveToken parses a fresh
 * response, stamps an absolute expiry minus a safety margin, and hands it to the common info
 * provider. isExpired and refreshIfExpired decide when requestToken must run, and fetchTokenSync
 * turns that callback into a blocking call. fetchToken wraps the whole check in an asynchronous
 * chain whose subscription cancelPending can dispose.
 */
package sso.token;

import android.content.Context;
import android.text.TextUtils;

import app.common.util.NumberUtil;
import app.core.AppContext;
import app.core.ConfigStore;
import app.net.api.ResponseCallback;
import app.net.model.ResultEvent;
import app.service.ServiceLocator;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.sso.R;
import com.quaralia.sso.bean.SsoConfigBean;
import com.quaralia.sso.bean.TokenBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述： 授权
 */
public class BaseTokenManager {

    public TokenBean token;
    public String lastTokenTime;

    public static BaseTokenManager instance;
    /**
     * Threads from this factory are named for token lookup and run at maximum priority.
     */
    public static Scheduler tokenScheduler = RxJavaPlugins.createSingleScheduler(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread result = new Thread(runnable);
            result.setName("Northwind-Thread-sso-getLatestToken");
            result.setPriority(Thread.MAX_PRIORITY);
            return result;
        }
    });
    /**
     * Set by fetchToken and disposed by cancelPending.
     */
    public Disposable subscription;
    public Gson gson = new Gson();
    /**
     * Volatile because it is written under the lock in requestToken and read in network callbacks.
     */
    public volatile boolean refreshOnUnauthorized = false;

    // 登录传参/获取Token传参
    public Map<String, String> config;

    /**
     * refreshCallbacks waits on a token fetch and pendingCallbacks on a login; both are
     * thread-safe queues that cancelPending clears.
     */
    public LinkedBlockingQueue<ResponseCallback<JsonObject>> refreshCallbacks = new LinkedBlockingQueue<>();
    public LinkedBlockingQueue<ResponseCallback<JsonObject>> pendingCallbacks = new LinkedBlockingQueue<>();

    public BaseTokenManager() {
        ConfigStore configStore = ConfigStore.INSTANCE;
        lastTokenTime = configStore.getString("key_userGetTokenTime");
        SsoConfigBean configBean = new SsoConfigBean();
        configBean.oauthclientid = configStore.getString("oauth-client-id");
        configBean.oauthscope = configStore.getString("oauth-client-scope");
        // The bean carries the client id and scope, but applyConfig is empty here, so these values
        // go unused unless it is overridden.
        applyConfig(configBean);
        String tokenJson = configStore.getString("key_userToken");
        // A stored token is pushed to the provider and parsed into token; a JSONException leaves
        // token unset.
        if (!TextUtils.isEmpty(tokenJson)) {
            try {
                ICommonInfoProvider provider = ServiceLocator.get(ICommonInfoProvider.class);
                provider.setToken(new JSONObject(tokenJson));
                token = gson.fromJson(tokenJson, TokenBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized static void clearInstance() {
        if (instance != null) {
            instance.cancelPending();
            instance = null;
        }
    }

    public void cancelPending() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        // Queued callbacks are dropped without being called.
        refreshCallbacks.clear();
        pendingCallbacks.clear();
    }

    public void getToken2(ResponseCallback<JsonObject> callback) {
        throw null;
    }

    public void refreshToken(ResponseCallback<JsonObject> callback) {
        throw null;
    }

    public void requestToken(boolean isRefresh, ResponseCallback<JsonObject> callback) {
        throw null;
    }

    public void login(Context context, String userName, String pwdvalue, String encryptStatus, ResponseCallback<JsonObject> callback) {
        throw null;
    }


    public void setConfig(Map<String, String> config) {
        this.config = config;
    }

    public void applyConfig(SsoConfigBean configBean) {
    }

    public synchronized void saveToken(JsonObject data) throws JSONException {
        long now = System.currentTimeMillis();
        token = gson.fromJson(data, TokenBean.class);
        lastTokenTime = String.valueOf(now);
        Context context = AppContext.getApplication();
        // The margin is configured in seconds, with 180 as the default, and converted to ms.
        // Example: expires_in 7200 at time now gives now + 7,200,000 − 180,000 = now + 7,020,000,
        // so the token counts as expired three minutes early.
        int margin = NumberUtil.parseInt(
                context.getString(R.string.sso_expires_margin), 180) * 1000;
        token.expires_since1970 = now + token.expires_in * 1000L - margin;
        // Written back into data so the provider also stores the absolute expiry.
        data.addProperty("expires_since1970", token.expires_since1970);
        ICommonInfoProvider provider = ServiceLocator.get(ICommonInfoProvider.class);
        provider.setToken(new JSONObject(data.toString()));
        ConfigStore.INSTANCE.putString("key_userGetTokenTime", lastTokenTime);
    }

    public boolean isExpired(TokenBean tokenBean) {
        if (tokenBean == null) {
            return true;
        }
        long expires = tokenBean.expires_since1970;
        // A zero or negative expiry, as when it was never set, counts as expired.
        return expires <= 0 || expires <= System.currentTimeMillis();
    }

    public void refreshIfExpired(boolean isRefresh, ResponseCallback<JsonObject> callback) {
        if (isExpired(token)) {
            requestToken(isRefresh, callback);
        } else if (callback != null) {
            // A still-valid token is answered with null data, meaning nothing was fetched.
            callback.onResponse(null);
        }
    }

    public final JsonObject fetchTokenSync() throws Exception {
        final JsonObject result = new JsonObject();
        // requestToken may answer synchronously from the cache, in which case the latch is already
        // open when await runs.
        final CountDownLatch latch = new CountDownLatch(1);
        final boolean[] failed = {false};
        final String[] failureText = {null};
        requestToken(true, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (data != null) {
                    for (String key : data.keySet()) {
                        result.add(key, data.get(key));
                    }
                }
                latch.countDown();
            }

            @Override
            public void onFailure(int code, String text, JsonObject data) {
                result.addProperty("code", code);
                result.addProperty("errorText", text);
                failureText[0] = text;
                failed[0] = true;
                result.add("data", data);
                latch.countDown();
            }
        });
        // After 20 seconds without an answer, result stays empty and the method throws.
        latch.await(20, TimeUnit.SECONDS);
        if (result.size() <= 0) {
            throw new Exception("获取数据失败");
        }
        if (failed[0]) {
            throw new Exception(failureText[0]);
        }
        try {
            // Parsing into TokenBean serves only as a check of the token's fields.
            gson.fromJson(result, TokenBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw new Exception("获取数据失败");
        }
        return result;
    }

    public void fetchToken(final ResponseCallback<JsonObject> callback) {
        subscription = Single.just(System.nanoTime())
                .map(new Function<Object, JsonObject>() {
                    @Override
                    public JsonObject apply(Object o) throws Exception {
                        // Runs the possibly blocking check. A logged-in user's token comes from
                        // the provider or, failing that, from the stored key_userToken JSON. It is
                        // returned as is while valid and otherwise replaced by fetchTokenSync,
                        // which can wait up to 20 seconds.
                        ICommonInfoProvider provider = ServiceLocator.get(ICommonInfoProvider.class);
                        if (provider.isLogin()) {
                            token = gson.fromJson(provider.getToken().toString(), TokenBean.class);
                            if (token == null) {
                                token = gson.fromJson(ConfigStore.INSTANCE.getString("key_userToken"), TokenBean.class);
                            }
                            if (isExpired(token)) {//Token过期，需要重新获取
                                return fetchTokenSync();
                            } else {
                                return gson.toJsonTree(token).getAsJsonObject();
                            }
                        } else {
                            // When the user is not logged in, this ends in the error handler,
                            // which reports code -1 with this message.
                            throw new Exception("当前用户身份获取失败");
                        }
                    }
                })
                .subscribeOn(tokenScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject data) throws Exception {
                        if (callback != null) {
                            // data is the token as JSON, either the cached one or the fetched
                            // result.
                            callback.onResponse(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // 回调onFailure方法
                        if (callback != null) {
                            callback.onFailure(-1, throwable.getMessage(), null);
                        }
                    }
                });
    }

    public void postTokenEvent() {
        // Any subscriber to ResultEvent on the default EventBus receives code 257.
        EventBus.getDefault().post(new ResultEvent(257));
    }
}
