/*
 * Fetches start parameters and, on success, sends the view to login. On failure it hides loading
 * and shows the error text, using a resource string when the message is empty. Once refresh() has
 * set the flag, it retries through Handler message 0 every 2000 ms. onDestroy() clears the queue
 * and nulls the references, and the failure path checks pageControl before doing anything.
 */
package com.quaralia.app.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.impl.InitStatus;
import com.google.gson.JsonObject;

import app.view.LoginRequiredView;
import app.launch.LaunchPresenter;
import app.net.api.ResponseCallback;
import app.search.ui.SearchHost;

public class InitStatusPresenter implements InitStatus.IPresenter {

    private SearchHost pageControl;
    public LoginRequiredView iView;
    public final LaunchPresenter model = new LaunchPresenter();

    public InitStatusPresenter(SearchHost pageControl, LoginRequiredView iView) {
        this.iView = iView;
        this.pageControl = pageControl;
    }

    /**
     * Once refresh() sets it, nothing in this class resets it, so every later failure schedules
     * another attempt.
     */
    public boolean refresh = false;

    /**
     * Created during field initialisation, so it binds to the Looper of the thread constructing
     * the presenter.
     */
    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                requestConfig();
            }
        }
    };

    public Handler getHandler() {
        return handler;
    }

    public LaunchPresenter getModel() {
        return model;
    }

    public SearchHost getPageControl() {
        return pageControl;
    }

    public LoginRequiredView getiView() {
        return iView;
    }

    public boolean isRefresh() {
        return refresh;
    }

    @Override public void onDestroy() {
        if (iView != null) {
            iView = null;
        }

        if (pageControl != null) {
            pageControl = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void refresh() {
        refresh = true;
    }

    @Override
    public void requestConfig() {
        model.fetchStartParams(new ResponseCallback<Object>() {
            @Override
            public void onResponse(Object response) {
                if (iView != null) {
                    iView.goLogin();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                if (pageControl != null) {
                    pageControl.hideLoading();
                    if (TextUtils.isEmpty(errorMsg)) {

                        errorMsg = pageControl.getContext().getString(R.string.app_error_data);
                    }
                    pageControl.showTip(errorMsg);
                    if (refresh) {
                        // Each failed attempt queues exactly one retry, so the retries form a
                        // chain that lasts until a request succeeds or onDestroy() runs.
                        handler.sendEmptyMessageDelayed(0, 2000);
                    }
                }
            }
        });
    }

    @Override
    public void start() {
        requestConfig();
    }
}
