package app.net.core.handler;

import app.network.callback.LoadingView;

import f.a.o_2;

public class RequestTransformer {

    public static <T> o_2<T, T> defaultTransformer() {
        return build(true, null);
    }

    public static <T> o_2<T, T> withLoading(LoadingView loadingView) {
        return build(true, loadingView);
    }

    public static <T> o_2<T, T> withRetry(boolean isRetry) {
        return build(isRetry, null);
    }

    public static <T> o_2<T, T> build(boolean isRetry, LoadingView loadingView) {
        return upstream -> upstream
                .Z(f.a.b0.a.b())
                .g0(f.a.b0.a.b())
                .x(d -> {
                    if (loadingView != null) loadingView.showLoading();
                })
                .Z(f.a.u.b.a.a())
                .P(f.a.u.b.a.a())
                .w(data -> {
                    if (loadingView != null) loadingView.hideLoading();
                })
                .R(TokenRefreshHandler.getInstance(isRetry))
                .R(RateLimitHandler.getInstance());
    }
}
