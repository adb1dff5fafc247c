/*
 * Token error handler with the retryWhen shape. On an instance created with showKickDialog, a 403
 * HttpException or TokenExpiredException forces a token refresh through the sso route; a
 * successful refresh emits the returned data, which allows a resubscribe. A per-key counter gives
 * up after three refreshes. Otherwise a 417 or TokenKickedException, or an HTTP 406, posts a
 * ResultEvent on EventBus and completes the stream. Anything else is passed through as an error.
 * getInstance keeps one cached instance for each showKickDialog value.
 */
package app.net.core.handler;

import android.app.Activity;
import android.text.TextUtils;

import com.quaralia.core.util.EpointAppManager;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.net.api.ResponseCallback;
import app.net.core.error.TokenExpiredException;
import app.net.core.error.TokenKickedException;
import app.net.model.ResultEvent;
import app.core.AppContext;
import app.plugin.PageRouter2;
import app.common.util.Logger2;
import app.service.ServiceLocator;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * When the account is disconnected, or the token is invalid, This class handles the event
 */
public class TokenRefreshHandler implements Function<Observable<Throwable>, ObservableSource<?>> {
    /**
     * One cached instance per flag value, so each keeps its own retry counter map.
     */
    public static TokenRefreshHandler refreshInstance;
    public static TokenRefreshHandler defaultInstance;
    public final ICommonInfoProvider commonInfoProvider;
    public boolean showKickDialog = false;
    /**
     * Counts refreshes per key; when any key reaches three, the whole map is cleared.
     */
    public HashMap<String, Integer> retryCounts;

    public TokenRefreshHandler(boolean showKickDialog) {
        commonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);
        this.showKickDialog = showKickDialog;
        retryCounts = new HashMap<>();
    }

    public synchronized static TokenRefreshHandler getInstance(boolean showKickDialog) {

        if (showKickDialog) {
            if (refreshInstance == null) {
                refreshInstance = new TokenRefreshHandler(true);
            }
            return refreshInstance;
        } else {
            if (defaultInstance == null) {
                defaultInstance = new TokenRefreshHandler(false);
            }
            return defaultInstance;
        }
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> observable) {

        // The returned source decides what retryWhen does: an emitted item retries, completion
        // ends the stream quietly, and an error ends it with that error.
        return observable.flatMap(throwable -> handleError(throwable));
    }

    private ObservableSource<?> handleError(final Throwable throwable) throws Exception {

        // This first test matches 403 responses and TokenExpiredException. On an instance without
        // showKickDialog these go to the else branch, where the flag is reassigned for the 417
        // test.
        boolean kickedTokenException = throwable instanceof TokenExpiredException || throwable instanceof HttpException && ((HttpException) throwable).code() == HttpURLConnection.HTTP_FORBIDDEN;
        if (kickedTokenException && showKickDialog) {
            Activity activity = EpointAppManager.getInstance().getCurrentActivity();
            // When there is no current activity, or its intent carries the kickedTokendDialog
            // extra, the stream ends with the original error instead of refreshing.
            if (activity == null || activity.getIntent().getBooleanExtra("kickedTokendDialog", false)) {
                return Observable.error(throwable);
            }
            try {
                // HTTP errors are keyed by the failed request's URL. TokenExpiredException is
                // keyed by its class name, so all converter-raised expirations share one counter.
                String url = throwable instanceof HttpException ? ((HttpException) throwable).response().raw().request().url().toString() : throwable.getClass().getName();
                Integer count = retryCounts.get(url);
                // Example: three errors for one URL leave its count at 3 and trigger three
                // refreshes; the fourth error finds 3, clears every counter and ends with the
                // error.
                if (count != null && count >= 3) {
                    retryCounts.clear();
                    return Observable.error(throwable);
                }
                retryCounts.put(url, count == null ? 1 : count + 1);
            } catch (Exception e) {
            }
            return createRefreshObservable();
        } else {
            kickedTokenException = throwable instanceof TokenKickedException || throwable instanceof HttpException && ((HttpException) throwable).code() == 417;
            Activity activity;
            if (kickedTokenException) {
                activity = EpointAppManager.getInstance().getCurrentActivity();
                if (activity != null && activity.getIntent().getBooleanExtra("kickedTokendDialog", false)) {
                    return Observable.error(throwable);
                }
                // When either named plugin is enabled and sequenceid is non-empty, the error is
                // passed through instead of an event being posted.
                String sequenceid = commonInfoProvider.getUserInfo().optString("sequenceid", "");
                if ((commonInfoProvider.isPluginEnabled("ccim") || commonInfoProvider.isPluginEnabled("rongy")) && !TextUtils.isEmpty(sequenceid)) {
                    return Observable.error(throwable);
                }

                // Posts status 258 and completes without emitting, so under retryWhen the stream
                // ends quietly with no retry.
                return postResultEvent(258);
            } else {
                // Reached here mainly by HTTP 406 responses, which post status 257 unless the
                // current activity carries the kickedTokendDialog extra.
                boolean aesError = throwable instanceof TokenKickedException || throwable instanceof HttpException && ((HttpException) throwable).code() == 406;
                if (aesError) {
                    activity = EpointAppManager.getInstance().getCurrentActivity();
                    if (activity != null && activity.getIntent().getBooleanExtra("kickedTokendDialog", false)) {
                        return Observable.error(throwable);
                    }
                    return postResultEvent(257);
                }
                return Observable.error(throwable);
            }
        }
    }

    /**
     * Posts the event on the main thread at subscription time and then completes without emitting,
     * which ends a retryWhen sequence without an error.
     */
    public final <T> Observable<T> postResultEvent(int status) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                EventBus.getDefault().post(new ResultEvent(status));
                boolean disposed = emitter.isDisposed();
                if (!disposed) {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The router call starts on an io thread, and its result is delivered on the main thread.
     */
    public final Observable createRefreshObservable() {
        return Observable.create(emitter -> refreshToken(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Requests a forced refresh with isforce "1". Success emits the response data, which triggers
     * the retry; failure errors with a TokenExpiredException carrying the failure data text or a
     * fixed message. Neither path completes the emitter, and both skip emitting once it is
     * disposed.
     */
    private void refreshToken(ObservableEmitter emitter) throws Exception {
        Map<String, String> elements = new HashMap<>();
        elements.put("method", "refreshToken");
        elements.put("isforce", "1");
        PageRouter2.getInstance().invoke(AppContext.getApplication(), "sso.provider.serverOperation", elements, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                Logger2.debug(() -> "token刷新成功");
                boolean disposed = emitter.isDisposed();
                if (!disposed) {
                    emitter.onNext(data);
                }
            }

            @Override
            public void onFailure(int code, String msg, JsonObject failedData) {
                boolean disposed = emitter.isDisposed();
                if (!disposed) {
                    if (failedData != null) {
                        emitter.onError(new TokenExpiredException(failedData.toString()));
                    } else {
                        emitter.onError(new TokenExpiredException("刷新token失败"));
                    }
                }
            }
        });
    }
}
