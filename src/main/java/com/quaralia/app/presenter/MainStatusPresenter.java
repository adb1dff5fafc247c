package com.quaralia.app.presenter;

import com.quaralia.app.impl.IMainStatus;
import com.google.gson.JsonObject;

import app.launch.StartupRepository;
import app.view.ActivityView;
import app.view.CallbackView;
import app.net.api.ResponseCallback;

public class MainStatusPresenter implements IMainStatus.IPresenter {

    public final ActivityView iView;

    public final CallbackView model = new StartupRepository();

    public MainStatusPresenter(ActivityView iView) {

        this.iView = iView;
    }

    @Override
    public void start() {
    }

    /**
     * 加载数据
     */
    @Override
    public void refreshData() {
        // The tab list load starts only after the start parameters load succeeds. onPauseView (go to
        // main) needs both to succeed, and either failure shows the failed state. start loads nothing, so data arrives
        // only through this method.
        model.onFailCallback(new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                model.onSuccessCallback(new ResponseCallback() {
                    @Override
                    public void onResponse(Object response) {
                        iView.onPauseView();
                    }

                    @Override
                    public void onFailure(int errorCode, String message, JsonObject errorData) {
                        iView.onResumeView();
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject errorData) {
                iView.onResumeView();
            }
        });
    }

    public CallbackView getModel() {
        return model;
    }

    public ActivityView getiView() {
        return iView;
    }
}
