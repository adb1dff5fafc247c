/*
 * Sends an old and new password pair to the server through the repository's login call and reports
 * the outcome to the view, showing a loading state on the page while the request runs.
 */
package com.quaralia.app.project.presenter;

import com.quaralia.app.project.impl.IBztEditPassword;
import com.google.gson.JsonObject;

import app.api.contract.LoginApi;
import app.api.contract.MessageView;
import app.user.repo.PasswordRepo;
import app.net.api.ResponseCallback;
import app.search.ui.SearchHost;

/**
 * 修改密码
 *
 */

public class BztEditPasswordPresenter implements IBztEditPassword.IPresenter {
    /**
     * UI控制
     */
    private SearchHost pageControl;
    /**
     * UI 渲染
     */
    private MessageView view;
    /**
     * 数据交换
     */
    private final LoginApi model;

    /**
     * 构造函数
     *
     * @param pageControl
     */
    public BztEditPasswordPresenter(SearchHost pageControl, MessageView messageView) {
        this.pageControl = pageControl;
        this.view = messageView;
        this.model = new PasswordRepo();
    }

    /**
     * 修改密码
     *
     * @param oldPwd
     * @param newPwd
     */
    @Override
    public void editPassWord(String oldPwd, String newPwd) {
        if (model != null) {
            // pageControl is used here without a check, so editPassWord must be called before
            // onDestroy.
            pageControl.showLoading();
            // The old and new passwords are passed in that order as the first two arguments of
            // login.
            model.login(oldPwd, newPwd, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject result) {
                    // Loading is hidden in both outcomes before the view is told, and both steps
                    // are skipped once onDestroy has cleared the fields.
                    if (pageControl != null) {
                        pageControl.hideLoading();
                    }
                    if (view != null) {
                        view.onSuccess(result);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage, JsonObject error) {
                    if (pageControl != null) {
                        pageControl.hideLoading();
                    }
                    if (view != null) {
                        // A failure shows only the server's message; the error object is not
                        // passed on.
                        view.showMessage(errorMessage);
                    }

                }
            });
        }
    }

    /**
     * 生命周期
     */
    @Override
    public void start() {

    }

    /**
     * 销毁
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
