package com.quaralia.app.presenter;

import com.quaralia.app.impl.IMainStatus;
import com.google.gson.JsonObject;

import lib.core.app.contract.MainStatusModel;
import lib.core.app.contract.MainStatusView;
import lib.core.app.model.MainStatusModelImpl;
import lib.core.frame.callback.ResponseCallback;

public class MainStatusPresenter implements IMainStatus.IPresenter {

    public final MainStatusView iView;

    public final MainStatusModel model = new MainStatusModelImpl();

    public MainStatusPresenter(MainStatusView iView) {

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
        // The detail load starts only after the status load succeeds. showLoaded needs both to
        // succeed, and either failure shows the failed state. start loads nothing, so data arrives
        // only through this method.
        model.loadStatus(new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                model.loadStatusDetail(new ResponseCallback() {
                    @Override
                    public void onResponse(Object response) {
                        iView.showLoaded();
                    }

                    @Override
                    public void onFailure(int errorCode, String message, JsonObject errorData) {
                        iView.showLoadFailed();
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject errorData) {
                iView.showLoadFailed();
            }
        });
    }

    public MainStatusModel getModel() {
        return model;
    }

    public MainStatusView getiView() {
        return iView;
    }
}
