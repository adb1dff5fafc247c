/*
 * Passes a password-change request, made of a token and the new password entered twice, to a
 * PasswordApiImpl model and forwards the outcome to the LoginSetNewPwdView. start and onDestroy
 * hold no logic and the fields are final, so the references live as long as the presenter.
 */
package com.quaralia.app.presenter;

import com.quaralia.app.impl.ILoginSetNewPwd;
import app.net.api.ResponseCallback;
import app.view.LoginSetNewPwdView;
import app.view.SearchCallback;
import app.launch.PasswordApiImpl;
import app.search.ui.SearchHost;
import com.google.gson.JsonObject;

public class LoginSetNewPwdPresenter implements ILoginSetNewPwd.IPresenter {

    private final SearchHost pageControl;
    private final SearchCallback model;
    private final LoginSetNewPwdView view;

    public LoginSetNewPwdPresenter(SearchHost activity, LoginSetNewPwdView view) {
        this.pageControl = activity;
        this.model = new PasswordApiImpl();
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void changePassword(String token, String newPassword1, String newPassword2) {
        // The token and both password entries are handed to the model unchanged; neither check nor
        // comparison of the two entries happens here. Success calls onChangePasswordSuccess and failure
        // calls onChangePasswordFail, ignoring the error code and message.
        model.searchUsers(token, newPassword1, newPassword2, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                view.onChangePasswordSuccess();
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject source) {
                view.onChangePasswordFail();
            }
        });
    }

    public SearchCallback getModel() {
        return model;
    }

    public SearchHost getPageControl() {
        return pageControl;
    }

    public LoginSetNewPwdView getView() {
        return view;
    }
}
