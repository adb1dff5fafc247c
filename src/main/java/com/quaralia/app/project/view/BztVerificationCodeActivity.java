/*
 * Verification code page shown before the user sets a login password. On opening it shows the
 * masked login ID and asks the presenter to send an SMS code. When onData reports the send, a
 * countdown of about a minute disables the resend button and updates it once per second. isClick
 * blocks further sends until the countdown ends or a warning arrives. onDetail, called after a
 * code check, routes to the set-password page and closes this one.
 */
package com.quaralia.app.project.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralia.app.project.impl.IBztVerificationCode;
import com.quaralia.app.project.presenter.BztVerificationCodePresenter;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.JsonObject;

import androidx.core.content.ContextCompat;

import app.api.contract.DetailView;
import app.ui.dialog.MessageDialog;
import app.core.device.DeviceIdentity;
import app.common.util.ToastUtil;
import app.service.ServiceLocator;
import frame.kit.ui.databinding.ActivityVerificationCodeBinding;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 填写验证码页面
 */
@Route(path = "/activity/verificationCode")
public class BztVerificationCodeActivity extends FrmBaseActivity implements DetailView {
    /**
     * 页面绑定类
     */
    public ActivityVerificationCodeBinding binding;

    /**
     * Resolved when the activity object is built; both initView and sendCode read the login ID
     * from it.
     */
    public final ICommonInfoProvider commonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);
    /**
     * P
     */
    public IBztVerificationCode.IPresenter presenter;
    /**
     * 登录ID
     */
    public StringBuilder idCardNo;
    /**
     * 计时流监听
     */
    public Disposable mSubscribe = null;
    /**
     * 防点击事件用
     */
    public boolean isClick = false;
    /**
     * 倒计时秒数
     */
    public Long countTime = 60L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityVerificationCodeBinding.inflate(getLayoutInflater());
        setLayout(binding.getRoot());

        // The presenter is created before initView because initView calls sendCode, which does
        // nothing while presenter is null.
        presenter = new BztVerificationCodePresenter(this.pageControl, this);
        presenter.start();
        initView();

    }

    public void initView() {
        pageControl.getSearchModel().setTitle(getResources().getString(R.string.bzt_edit_pwd_set_login_pwd));

        // Kept as a StringBuilder so characters can be masked in place; the masking below also
        // overwrites the stored value.
        idCardNo = new StringBuilder(this.commonInfoProvider.getUserInfo().optString("loginid"));
        String verificationCodeHasSent = getString(R.string.bzt_code_has_sent);
        // Replaces characters 3 to 6 with four asterisks, e.g. "ABCDEFGHIJK" becomes
        // "ABC****HIJK"; an ID shorter than 3 characters makes replace throw, and one of 3 to 6
        // characters has everything from index 3 replaced.
        String idCardNoStr = idCardNo.replace(3, 7, "****").toString();
        SpannableString spannableString = new SpannableString(verificationCodeHasSent + idCardNoStr);
        binding.codeHintText.setText(spannableString, TextView.BufferType.SPANNABLE);
        // The first code is sent automatically when the page opens.
        sendCode();

        initListeners();
    }

    /**
     * 设置点击事件和输入监听
     */
    public final void initListeners() {
        binding.resendButton.setOnClickListener(this::onSendCodeClick);
        binding.submitButton.setOnClickListener(this::onVerifyClick);

        //监听验证码输入框
        binding.codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the background changes; the button stays clickable, and submitCode checks
                // for an empty code itself.
                updateVerifyButton(binding.codeEdit, s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 点击重新获取验证码
     */
    private void onSendCodeClick(View view) {
        //收起键盘
        DeviceIdentity.hideSoftInput(getActivity());
        sendCode();
    }

    /**
     * 点击验证按钮
     */
    private void onVerifyClick(View view) {
        //收起键盘
        DeviceIdentity.hideSoftInput(getActivity());
        submitCode();
    }


    /**
     * @Description 限定验证码输入框有值时按钮才渐变
     */
    public void updateVerifyButton(EditText editText, int length) {
        if (editText.getText() == null) {
            return;
        }
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            // length is the same field's text length, so a non-empty field always takes the blue
            // branch.
            if (length != 0) {
                //变色
                binding.submitButton.setBackgroundResource(R.drawable.bzt_click_btn_blue_bg);
            } else {
                //变灰
                binding.submitButton.setBackgroundResource(R.drawable.bzt_click_btn_grey_bg);
            }
        } else {
            //变灰色
            binding.submitButton.setBackgroundResource(R.drawable.bzt_click_btn_grey_bg);
        }
    }

    /**
     * 提交验证码验证数据给后台
     */
    public final void submitCode() {
        String code = binding.codeEdit.getText().toString();
        // An empty code shows a toast and sends nothing.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(getString(R.string.bzt_input_code));
            return;
        }
        showLoading();
        // onDetail and showError each hide the loading indicator shown here.
        presenter.checkVcode(code);

    }

    @Override
    public void onDetail(JsonObject jsonObject) {
        hideLoading();
        //去设置密码
        PageRouter.getsInstance().build("/activity/setPassword").navigation();
        // Finishing here means back from the set-password page does not return to this page.
        finish();
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        toast(msg);
    }

    /**
     * @Description: 发送短信验证码，发送未结束前不重复发送
     */
    public final void sendCode() {
        String userId = commonInfoProvider.getUserInfo().optString("loginid");
        // isClick blocks a second send until the countdown ends or onWarning resets it.
        if (presenter != null && !isClick) {
            isClick = true;
            presenter.sendSmsCode(userId);
        }
    }

    @Override
    public void onData(JsonObject data) {
        toast(getString(R.string.bzt_login_code_had_sent));
        // The countdown starts only after the send is confirmed.
        startCountdown();
    }

    /**
     * intervalRange(1, 60, 0, 1 s) emits 1 through 60, the first at once, and map turns them into
     * 59 down to 0. The button therefore shows 59 first and is re-enabled about 59 seconds later,
     * when 0 arrives.
     */
    @SuppressLint({"SetTextI18n", "AutoDispose"})
    public final void startCountdown() {
        //每秒发出剩余秒数
        mSubscribe = Observable.intervalRange(1L, countTime, 0, 1, TimeUnit.SECONDS).map(aLong -> countTime - aLong)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onCountdownTick, Throwable::printStackTrace);
    }

    /**
     * 倒计时每秒回调
     */
    public void onCountdownTick(long l) {

        // 0 is the last value emitted; it re-enables resending and clears isClick.
        if (l <= 0) {
            //恢复可点击的初始状态
            isClick = false;

            binding.resendButton.setEnabled(true);
            binding.resendButton.setText(getString(R.string.bzt_resend));
            binding.resendButton.setBackground(ContextCompat.getDrawable(getContext(),
                    R.drawable.bzt_click_btn_blue_bg));
            // Disposes the finished stream and clears the field, so onDestroy skips it.
            mSubscribe.dispose();
            mSubscribe = null;
        } else {
            binding.resendButton.setBackground(ContextCompat.getDrawable(getContext(),
                    R.drawable.bzt_click_btn_grey_bg));
            binding.resendButton.setEnabled(false);
            // Each tick greys and disables the button and shows the remaining seconds through the
            // formatted string.
            binding.resendButton.setText(String.format(getString(R.string.bzt_verification_code_time), l));
        }

    }

    @Override
    public void onWarning(String errorMsg) {
        // A warning clears the guard, so the user can request a code again at once.
        isClick = false;
        MessageDialog warningDialog = new MessageDialog(getContext(), errorMsg);
        warningDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        // Stops a running countdown so no tick touches the views after the page is destroyed.
        if (mSubscribe != null) {
            mSubscribe.dispose();
            mSubscribe = null;
        }
    }
}
