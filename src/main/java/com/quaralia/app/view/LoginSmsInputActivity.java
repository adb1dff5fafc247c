/*
 * Takes a phone number for SMS login, keeps the get-code button enabled only while
 * InputChecker.isMobile accepts the text, and asks the presenter to send a code to that number.
 * Whether sending succeeds or fails, it opens LoginSmsValidateActivity with the phone and
 * isphonelogin true under request code 1002. A 101 result from that screen closes this one with
 * the same code. The verification and login callbacks of LoginSmsView do nothing here.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.impl.ILoginSmsValidate;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import framework.mobile.app.databinding.LoginSmsInputBinding;
import app.factory.ComponentFactory;
import app.view.LoginSmsView;
import app.common.util.InputChecker;

@Route(path = "/activity/loginsmsinput")
public class LoginSmsInputActivity extends FrmBaseActivity implements LoginSmsView {

    public LoginSmsInputBinding binding;
    public ILoginSmsValidate.IPresenter presenter;
    public String phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LoginSmsInputBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        overridePendingTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left);
        initView();
        presenter = createPresenter();
    }

    public void initView() {
        pageControl.getSearchModel().hideLine();
        // The button state is recomputed on every edit, from the full current text.
        binding.etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The get-code button is enabled only while the text passes
                // InputChecker.isMobile.
                if (InputChecker.isMobile(s.toString())) {
                    binding.btnGetCode.setEnabled(true);
                } else {
                    binding.btnGetCode.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        binding.btnGetCode.setOnClickListener(this::onGetCodeClick);
    }

    @Override
    public void onSmsSendSuccess() {
        hideLoading();
        // Request code 1002 routes the result of that screen to onActivityResult.
        PageRouter.getsInstance().build("/activity/loginsmsvalidate")
                .withString("phone", phone).withBoolean("isphonelogin", true)
                .navigation(getContext(), 1002);
    }

    @Override
    public void onSmsSendFailed() {
        hideLoading();
        // A failed send opens the same screen as a successful one, without a toast.
        PageRouter.getsInstance().build("/activity/loginsmsvalidate")
                .withString("phone", phone).withBoolean("isphonelogin", true)
                .navigation(getContext(), 1002);
    }

    /**
     * This screen only requests codes, so the verification and login callbacks below have no work.
     */
    @Override
    public void onVerifySuccess(String code) {
    }

    @Override
    public void onVerifyFailed() {
    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onLoginFailed() {
    }

    @Override
    public void onError(String ex) {
        hideLoading();
        toast(ex);
    }

    public ILoginSmsValidate.IPresenter createPresenter() {
        return (ILoginSmsValidate.IPresenter) ComponentFactory.presenterPool.create("LoginSmsValidatePresenter", pageControl, this);
    }

    private void onGetCodeClick(View v) {
        // Loading is hidden again by onSmsSendSuccess, onSmsSendFailed or onError.
        showLoading();
        // The number is kept in a field so that the send callbacks can pass it on; it is the same
        // untrimmed text the watcher checked.
        phone = binding.etPhone.getText().toString();
        presenter.getSmsCodeByPhoneNumber(phone);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 101 under request code 1002 is acted on; any other result leaves this screen open.
        if (requestCode == 1002) {
            if (resultCode == 101) {
                setResult(resultCode);
                finish();
            }
        }
    }
}
