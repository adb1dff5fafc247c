/*
 * Show and hide hooks that RequestTransformer calls when a request is subscribed and when it emits
 * or ends.
 */
package app.network.callback;

public interface LoadingView {
    void showLoading();

    void hideLoading();
}
