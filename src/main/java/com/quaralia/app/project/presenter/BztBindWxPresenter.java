package com.quaralia.app.project.presenter;

import com.quaralia.app.project.impl.IBztBindWx;
import com.google.gson.JsonObject;

import app.api.contract.PortalLoader;
import app.api.contract.ResultCallback;
import app.user.repo.SmsCodeRepo;
import app.net.api.ResponseCallback;
import app.search.ui.SearchHost;

/**
 * 绑定微信账号
 *
 */
public class BztBindWxPresenter implements IBztBindWx.IPresenter {
    /**
     * UI控制
     */
    private SearchHost pageControl;
    /**
     * UI 交互
     */
    private ResultCallback view;
    /**
     * 数据交换
     */
    private final PortalLoader model;

    /**
     * model is always a new SmsCodeRepo, so it is never null and is kept after onDestroy; only the
     * page and view references are cleared there.
     */
    public BztBindWxPresenter(SearchHost pageControl, ResultCallback view) {
        this.pageControl = pageControl;
        this.view = view;
        this.model = new SmsCodeRepo();
    }

    @Override
    public void onDestroy() {
        if (pageControl != null) {
            pageControl = null;
        }
        if (view != null) {
            view = null;
        }
    }

    /**
     * 发送短信
     *
     * @param phone
     */
    @Override
    public void sendSmsCode(String phone) {
        // Each callback checks view because the answer may arrive after onDestroy has set it to
        // null.
        model.loadPortal(phone, new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int status, String errorMessage, JsonObject data) {
                if (view != null) {
                    view.onError(errorMessage);
                }
            }

            @Override
            public void onResponse(JsonObject result) {
                if (view != null) {
                    view.onData(result);
                }
            }
        });
    }

    @Override
    public void start() {

    }

}
