/*
 * Handles the start-parameter response when cached parameters exist. Success runs the
 * gesture-password check and then moves on. Failure with the cache present shows retry and cancels
 * the pending navigation; otherwise it moves on.
 */
package com.quaralia.app.v820.init;

import com.google.gson.JsonObject;

import app.net.api.ResponseCallback;
import app.platform.main.storage.cache.LocalCache;
import app.common.util.Logger2;

public class AppParamsCallback implements ResponseCallback<Object> {

    private final InitPresenterV8 presenter;

    public AppParamsCallback(InitPresenterV8 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object obj) {
        presenter.initModel.checkGesturePassword(null);
        presenter.goNextActivity();
    }

    @Override
    public void onFailure(int statusCode, String responseStr, JsonObject bodyJson) {
        Logger2.debug(() -> responseStr);
        // With a null view nothing happens, so navigation stays pending.
        if (LocalCache.contains("params_startappparams")) {
            if (presenter.initView != null) {
                presenter.initView.showRetry();
                presenter.destroyAppConfigDisposable();
            }
        } else {
            presenter.goNextActivity();
        }
    }
}
