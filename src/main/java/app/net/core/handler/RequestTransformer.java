/*
 * Builds the shared Rx chain for requests: work runs on io threads, an optional loading indicator
 * is driven from the main thread, results arrive on the main thread, and errors go through
 * token-refresh and rate-limit retry handling.
 */
package app.net.core.handler;

import app.network.callback.LoadingView;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RequestTransformer {

    public static <T> ObservableTransformer<T, T> defaultTransformer() {
        return build(true, null);
    }

    public static <T> ObservableTransformer<T, T> withLoading(LoadingView loadingView) {
        return build(true, loadingView);
    }

    public static <T> ObservableTransformer<T, T> withRetry(boolean isRetry) {
        return build(isRetry, null);
    }

    public static <T> ObservableTransformer<T, T> build(boolean isRetry, LoadingView loadingView) {
        // The later subscribeOn(mainThread) governs doOnSubscribe, so showLoading runs on the main
        // thread, while the earlier subscribeOn(io) moves the request itself onto io.
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnSubscribe(d -> {
                    if (loadingView != null) loadingView.showLoading();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(data -> {
                    // Hidden on the first item; doFinally covers error, completion and disposal,
                    // so hide may be called twice.
                    if (loadingView != null) loadingView.hideLoading();
                })
                .doFinally(() -> {
                    if (loadingView != null) loadingView.hideLoading();
                })
                .retryWhen(TokenRefreshHandler.getInstance(isRetry))
                .retryWhen(RateLimitHandler.getInstance());
    }
}
