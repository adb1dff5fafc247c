/*
 * Takes an SMS code from a VerifyCodeView. When the code is complete, it either logs in (for phone
 * login, by phone or by login id) or verifies the code for a password reset. A countdown seeded
 * from presenter.smsTimeLag(phone), or from smsTimeLagPlat when that returns null, hides the
 * resend link until it reaches zero; a successful resend restarts it from smsTimeLagPlat. A
 * verified code opens LoginSetNewPwdActivity under request code 1001, while a successful login
 * marks the user as logged in and opens the main screen. countdownDisposable holds the running
 * timer and is disposed on destroy and before each restart.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.impl.ILoginSmsValidate;
import com.quaralia.app.widget.verifycode.VerifyCodeView;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import framework.mobile.app.databinding.LoginSmsValidateBinding;
import app.factory.ComponentFactory;
import app.view.LoginSmsView;
import app.common.util.NumberUtil;
import app.core.device.DeviceIdentity;
import app.service.ServiceLocator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

@Route(path = "/activity/loginsmsvalidate")
public class LoginSmsValidateActivity extends FrmBaseActivity implements LoginSmsView {

    public LoginSmsValidateBinding binding;
    public ILoginSmsValidate.IPresenter presenter;
    public Disposable countdownDisposable;
    public String phone = "";
    public String loginId = "";
    public boolean isPhoneLogin = false;
    public int countdownSeconds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LoginSmsValidateBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        overridePendingTransition(com.quaralia.ui.R.anim.frm_slide_in_from_right, com.quaralia.ui.R.anim.frm_slide_out_to_left);
        phone = getIntent().getStringExtra("phone");
        loginId = getIntent().getStringExtra("loginid");
        isPhoneLogin = getIntent().getBooleanExtra("isphonelogin", false);
        presenter = createPresenter();
        // The login id must be on the presenter before smsLoginByLoginId or getSmsCodeByLoginId
        // use it.
        presenter.setLoginId(loginId);
        // countdownSeconds must be set before initView, because initView calls startCountdown.
        initCountdownFromServer();
        initView();
    }

    @Override
    public void onDestroy() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        super.onDestroy();
    }

    public void initCountdownFromServer() {
        Integer lagSeconds = presenter.smsTimeLag(phone);
        if (lagSeconds == null) {
            // When no lag is known for this phone, the presenter's platform-wide value is used.
            countdownSeconds = presenter.smsTimeLagPlat();
        } else {
            countdownSeconds = lagSeconds;
        }
    }

    public void initView() {
        pageControl.getSearchModel().hideLine();
        pageControl.getSearchModel().getViews().nbLeftIv1.setVisibility(View.VISIBLE);
        pageControl.getSearchModel().getViews().nbLeftIv1.setImageResource(R.mipmap.img_exit_nav_btn);
        pageControl.getSearchModel().getViews().nbLeftIv1.setOnClickListener(this::onCloseClick);
        binding.tvPhone.setText("+86-" + phone);
        binding.verifyCodeView.setInputCompleteListener(new VerifyCodeView.OnInputCompleteListener() {
            @Override
            public void onInputComplete() {
                // An empty code is ignored, so no request is sent.
                String content = binding.verifyCodeView.getEditContent();
                if (!TextUtils.isEmpty(content)) {
                    if (isPhoneLogin) {
                        showLoading();
                        // The phone-number entry screen passes no loginid, so the extra is null
                        // there and login goes by phone.
                        if (TextUtils.isEmpty(loginId)) {
                            presenter.smsLoginByPhone(phone, content);
                        } else {
                            presenter.smsLoginByLoginId(content);
                        }
                    } else {
                        showLoading();
                        presenter.verifySms(content);
                    }
                }
            }

            @Override
            public void onInputChanged() {
            }
        });
        startCountdown();
        bindClickListeners();
    }

    // Emits the remaining seconds once per second until the countdown ends
    public void startCountdown() {
        // intervalRange(1, N, 0, 1 s) emits 1..N, and computeRemaining turns each value into N −
        // k. With N = 60, the first tick at once shows 59 and the last, 59 s later, shows 0. With
        // N = 0 nothing is emitted and the views keep their layout state.
        countdownDisposable = Observable.intervalRange(1L, countdownSeconds, 0L, 1L, TimeUnit.SECONDS)
                .map(this::computeRemaining).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateCountdownView, Throwable::printStackTrace);
    }

    private Long computeRemaining(Long countdown) throws Exception {
        return (long) countdownSeconds - countdown;
    }

    public void updateCountdownView(long remaining) {
        // At zero, the countdown text gives way to the resend link and the "can't receive" tip.
        if (remaining <= 0) {
            binding.tvCountdown.setVisibility(View.GONE);
            binding.tvTip.setText(getString(R.string.cant_receive_tip));
            binding.tvResend.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the link's space in the layout while it cannot be tapped.
            binding.tvResend.setVisibility(View.INVISIBLE);
            binding.tvTip.setText(getString(R.string.send_code_again_later));
            // For example, 125 seconds gives minutes 2 and seconds 5, each passed through
            // NumberUtil.toTwoDigits and joined with a colon.
            long minutes = remaining / 60;
            long seconds = remaining % 60;
            String timeText = NumberUtil.toTwoDigits(minutes) + ":" + NumberUtil.toTwoDigits(seconds);
            binding.tvCountdown.setText(timeText);
            binding.tvCountdown.setVisibility(View.VISIBLE);
        }
    }

    public void bindClickListeners() {
        binding.tvResend.setOnClickListener(this::onResendClick);
    }

    @Override
    public void onSmsSendSuccess() {
        toast(getString(R.string.send_success));
        // A resend restarts from the platform value, not the per-phone one. The old timer is
        // disposed first, so two timers never update the view at once.
        countdownSeconds = presenter.smsTimeLagPlat();
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        startCountdown();
    }

    @Override
    public void onSmsSendFailed() {
        hideLoading();
        toast(getString(R.string.send_fail));
    }

    private void onCloseClick(View v) {
        setResult(101);
        finish();
    }

    private void onResendClick(View v) {
        // The entered code is cleared before a new one is requested.
        binding.verifyCodeView.setEditContent(getActivity(), "");
        // A missing login id means the phone-number path, as in onInputComplete.
        if (TextUtils.isEmpty(loginId)) {
            presenter.getSmsCodeByPhoneNumber(phone);
        } else {
            presenter.getSmsCodeByLoginId();
        }
    }

    @Override
    public void onVerifySuccess(String code) {
        hideLoading();
        // Request code 1001 brings that screen's result back to onActivityResult.
        PageRouter.getsInstance()
                .build("/activity/loginsetnewpwd")
                .withString("loginid", loginId)
                .withString("code", code)
                .navigation(getContext(), 1001);
    }

    @Override
    public void onVerifyFailed() {
        hideLoading();
        // The error text stays visible, and the cleared field lets the user enter the code again.
        binding.tvCodeError.setVisibility(View.VISIBLE);
        binding.verifyCodeView.setEditContent(getActivity(), "");
    }

    @Override
    public void onLoginSuccess() {
        hideLoading();
        DeviceIdentity.hideSoftInput(binding.verifyCodeView);
        // The logged-in flag is set before the main screen opens, with fromlogin 1.
        ServiceLocator.get(ICommonInfoProvider.class).setLogin(true);
        PageRouter.getsInstance()
                .build("/activity/mainActivity").withInt("fromlogin", 1).navigation();
    }

    @Override
    public void onLoginFailed() {
        hideLoading();
        toast(getString(R.string.login_fail));
    }

    @Override
    public void onError(String ex) {
        hideLoading();
        toast(ex);
    }

    public ILoginSmsValidate.IPresenter createPresenter() {
        return (ILoginSmsValidate.IPresenter) ComponentFactory.presenterPool.create("LoginSmsValidatePresenter", pageControl, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result under 1001 finishes this screen; only 100, with its data, and 101 are copied
        // into this screen's result.
        if (requestCode == 1001) {
            if (resultCode == 100) {
                setResult(resultCode, data);
            } else if (resultCode == 101) {
                setResult(resultCode);
            }
            finish();
        }
    }
}
