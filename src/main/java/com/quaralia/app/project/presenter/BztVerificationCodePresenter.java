/*
 * Passes verification-code work to VcodeRepository through the DataLoader contract: sendSmsCode
 * goes through loadRemote with the phone number, and checkVcode goes through loadLocal with the
 * entered code. Each path reports to its own pair of DetailView callbacks, onData or onWarning for
 * sending and onDetail or showError for checking, so the view can tell the two flows apart.
 * onDestroy nulls the view, and results that arrive later are dropped.
 */
package com.quaralia.app.project.presenter;

import com.quaralia.app.project.impl.IBztVerificationCode;
import com.google.gson.JsonObject;

import app.net.api.ResponseCallback;
import app.api.contract.DataLoader;
import app.api.contract.DetailView;
import app.user.repo.VcodeRepository;
import app.search.ui.SearchHost;

public class BztVerificationCodePresenter implements IBztVerificationCode.IPresenter {

    private SearchHost pageControl;
    private DetailView view;
    private final DataLoader model;

    public BztVerificationCodePresenter(SearchHost pageControl, DetailView view) {
        this.pageControl = pageControl;
        this.view = view;
        model = new VcodeRepository();
    }

    @Override
    public void start() {

    }

    @Override
    public void sendSmsCode(String phone) {
        // model is final and set in the constructor, so this check never skips the request; a
        // destroyed presenter still sends it and only drops the reply.
        if (model != null){
            model.loadRemote(phone, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject jsonObject) {
                    if (view != null) {
                        view.onData(jsonObject);
                    }
                }

                @Override
                public void onFailure(int errorCode, String failureInfo, JsonObject resultJson) {
                    if (view != null) {
                        view.onWarning(failureInfo);
                    }
                }
            });
        }
    }

    @Override
    public void checkVcode(String vcode) {
        if (model != null){
            model.loadLocal(vcode, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject jsonObject) {
                    if (view != null) {
                        view.onDetail(jsonObject);
                    }
                }

                @Override
                public void onFailure(int errorCode, String failureInfo, JsonObject resultJson) {
                    if (view != null) {
                        view.showError(failureInfo);
                    }
                }
            });
        }
    }

    /**
     * pageControl is only ever cleared here; neither request method reads it.
     */
    @Override
    public void onDestroy() {
        if (pageControl != null) {
            pageControl = null;
        }
        if (view != null) {
            view = null;
        }
    }
}
