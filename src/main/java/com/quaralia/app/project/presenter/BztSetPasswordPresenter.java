/*
 * Sends a password change through PasswordRepository and passes the outcome to the page host and a
 * RefreshListener view. onDestroy nulls both references, and each callback checks them first, so a
 * response that arrives after destroy changes nothing.
 */
package com.quaralia.app.project.presenter;

import com.quaralia.app.project.impl.IBztSetPassword;
import com.google.gson.JsonObject;

import app.net.api.ResponseCallback;
import app.api.contract.RefreshListener;
import app.api.contract.SendApi;
import app.user.repo.PasswordRepository;
import app.search.ui.SearchHost;

public class BztSetPasswordPresenter implements IBztSetPassword.IPresenter {

    private SearchHost pageControl;
    private RefreshListener setPasswordView;
    /**
     * Created once in the constructor and final, so it is the only collaborator that onDestroy
     * leaves in place.
     */
    private final SendApi setPasswordModel;

    public BztSetPasswordPresenter(SearchHost pageControl, RefreshListener setPasswordView) {
        this.pageControl = pageControl;
        this.setPasswordView = setPasswordView;
        setPasswordModel = new PasswordRepository();
    }

    @Override
    public void start() {

    }

    /**
     * Nothing is sent when pageControl is null. Both outcomes hide the loading indicator while the page is alive. Success
     * refreshes the view; failure shows the server's message as a tip and leaves the view
     * untouched.
     */
    @Override
    public void editPassWord(String settype, String prePass, String newPass) {
        if (pageControl != null){
            // The host's Context and all three strings go to the repository unchanged; nothing
            // here shows the loading indicator that both callbacks hide.
            setPasswordModel.send(pageControl.getContext(), settype, prePass, newPass, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject jsonObject) {
                    if (pageControl != null) {
                        pageControl.hideLoading();
                    }
                    if (setPasswordView != null) {
                        setPasswordView.onRefresh();
                    }
                }

                @Override
                public void onFailure(int errorCode, String failureInfo, JsonObject resultJson) {
                    if (pageControl != null) {
                        pageControl.hideLoading();
                        pageControl.showTip(failureInfo);
                    }
                }
            });
        }
    }

    /**
     * After this, editPassWord sends nothing because pageControl is null.
     */
    @Override
    public void onDestroy() {
        if (pageControl != null) {
            pageControl = null;
        }
        if (setPasswordView != null) {
            setPasswordView = null;
        }
    }

}
