/*
 * Binds a phone number to the account whose openid comes in the launch intent. The user types a
 * phone number, requests an SMS code and submits. Both buttons and the code field's Go or Enter
 * key go through validatePhone, which branches by type to submitBind or requestSmsCode. The
 * presenter sends the code and reports back through onData or onError; a success starts a
 * 60-second countdown that keeps the send button disabled. The bind itself is posted as a
 * ResultEvent on EventBus, and leaving through the back button posts a different event.
 */
package com.quaralia.app.project.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import app.net.model.ResultEvent;
import app.core.device.DeviceIdentity;
import app.common.util.InputChecker;
import app.api.contract.ResultCallback;
import app.frame.views.databinding.BztBindWxBinding;

import androidx.core.content.ContextCompat;

import com.quaralia.app.project.impl.IBztBindWx;
import com.quaralia.app.project.presenter.BztBindWxPresenter;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/activity/bztBindWx")
public class BztBindWxActivity extends FrmBaseActivity implements ResultCallback {

    // 微信返回的openId
    public String openId = "";

    public BztBindWxBinding binding;
    public IBztBindWx.IPresenter presenter;

    /**
     * Set when a code request starts and cleared on error or when the countdown reaches zero.
     * While it is true, further send clicks do not reach the presenter.
     */
    public boolean sendingCode = false;
    /**
     * Also the number of ticks that startCountdown emits.
     */
    public Long countdownTime = 60L; // 倒计时
    /**
     * Non-null only while a countdown runs; the phone watcher checks it so it does not recolor the
     * button mid-countdown.
     */
    public Disposable countdownDisposable = null; // 倒计时计时器
    public TextWatcher phoneTextWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BztBindWxBinding.inflate(getLayoutInflater());
        setLayout(binding.getRoot());
        setTitle(getResources().getString(R.string.bzt_bind_wx_information));
        presenter = new BztBindWxPresenter(pageControl, this);
        presenter.start();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops ticks that would otherwise touch the binding after the page is gone.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        if (presenter != null) {
            presenter = null;
        }
        binding.phoneEdit.removeTextChangedListener(phoneTextWatcher);

    }

    public void initView() {
        // Without the openid extra, openId stays empty and submitBind posts it that way.
        if (getIntent().hasExtra("openid")) {
            openId = getIntent().getStringExtra("openid");
        }
        setupClickListeners();
        setupInputWatchers();
    }

    public final void setupClickListeners() {
        binding.bindButton.setOnClickListener(this::onBindClick);
        binding.sendCodeButton.setOnClickListener(this::onSendCodeClick);
    }

    private void onBindClick(View view) {
        String phone = binding.phoneEdit.getText().toString().trim();
        // Type 1 means bind; onSendCodeClick passes type 2 to request a code.
        validatePhone(phone, 1);
    }

    private void onSendCodeClick(View view) {
        String phone = binding.phoneEdit.getText().toString().trim();
        validatePhone(phone, 2);
    }

    @SuppressLint({"SetTextI18n", "AutoDispose"})
    public void startCountdown() {
        // intervalRange(1, 60, 0, 1 second) emits 1 through 60, the first at once. Mapping each to
        // countdownTime minus i gives 59, 58 … 0, so the last tick, 0, lets onCountdownTick reset
        // the button.
        countdownDisposable = Observable.intervalRange(1L, countdownTime, 0L, 1L, TimeUnit.SECONDS)
                .map(i -> countdownTime - i)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCountdownTick, Throwable::printStackTrace);
    }

    public final void setupInputWatchers() {
        // 监听手机号变化，设置发送验证码按钮的样式
        phoneTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("NewApi")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field always greys the button, even during a countdown. A non-empty
                // field turns it blue again only when no countdown runs, so typing cannot make a
                // disabled button look active.
                if (!TextUtils.isEmpty(s)) {
                    // 输入非空时，设置为可发送状态
                    if (countdownDisposable == null) {
                        // 恢复正常文字颜色
                        binding.sendCodeButton.setTextColor(
                                ContextCompat.getColor(getContext(), R.color.bzt_login_btn_0570fe));
                    }
                } else {
                    // 输入为空时，设置为禁用状态
                    binding.sendCodeButton.setTextColor(
                            ContextCompat.getColor(getContext(), R.color.bzt_login_text_a0a6b5));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        binding.phoneEdit.addTextChangedListener(phoneTextWatcher);

        binding.codeEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Submits on IME Go or Enter key-down, so the key-up does not submit a second time.
            // This path runs the same phone checks as the bind button. Every editor action is
            // consumed.
            if (actionId == EditorInfo.IME_ACTION_GO
                    || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                validatePhone(binding.phoneEdit.getText().toString().trim(), 1);
            }
            return true;
        });
    }

    public final void submitBind() {
        // The bind goes out on EventBus rather than through the presenter. The code field is not
        // checked, so an empty code is posted as an empty string.
        ResultEvent msetEvent = new ResultEvent(1114114);
        Map<String, Object> msgMap = new HashMap<>();
        msgMap.put("openid", openId);
        msgMap.put("code", binding.codeEdit.getText().toString());
        msgMap.put("phone", binding.phoneEdit.getText().toString());
        msetEvent.data = msgMap;
        EventBus.getDefault().post(msetEvent);
    }

    public void validatePhone(String phone, int type) {
        // An empty or malformed number stops here with a toast, so neither a bind nor an SMS
        // request runs.
        if (TextUtils.isEmpty(phone)) {
            toast(getResources().getString(R.string.bzt_login_phone_is_not_empty));
            return;
        }
        if (!InputChecker.isMobile(phone)) {
            toast(getResources().getString(R.string.bzt_login_phone_is_not_right));
            return;
        }
        DeviceIdentity.hideSoftInput(getActivity());
        // Any type other than 1 or 2 only hides the keyboard.
        if (type == 1) {
            submitBind();
        } else if (type == 2) {
            DeviceIdentity.hideSoftInput(getActivity());
            requestSmsCode(phone);
        }
    }

    public final void requestSmsCode(String phone) {
        // The code field gets focus even when the presenter is gone or a send is already pending.
        binding.codeEdit.setFocusable(true);
        binding.codeEdit.setFocusableInTouchMode(true);
        binding.codeEdit.requestFocus();
        if (presenter == null) {
            return;
        }
        // 避免重复提交
        if (!sendingCode) {
            sendingCode = true;
            presenter.sendSmsCode(phone);
        }
    }

    @Override
    public void onData(JsonObject response) {
        // Only a successful send starts the countdown; sendingCode stays true until the countdown
        // ends.
        toast(getResources().getString(R.string.bzt_login_code_had_sent));
        startCountdown();
    }

    @Override
    public void onError(String errorMessage) {
        // Clearing the flag lets the user retry at once. An empty message falls back to the
        // generic failure text.
        sendingCode = false;
        toast(TextUtils.isEmpty(errorMessage) ?
                getString(R.string.bzt_login_code_send_failed) : errorMessage);
    }

    public void onCountdownTick(long second) {
        // 0 is the last value startCountdown emits, so this branch runs once per countdown and
        // disposes its own subscription.
        if (second <= 0) {
            sendingCode = false;
            binding.sendCodeButton.setEnabled(true);
            // 恢复正常文字颜色
            binding.sendCodeButton.setTextColor(
                    ContextCompat.getColor(getContext(), R.color.bzt_login_btn_0570fe));
            binding.sendCodeButton.setText(getString(R.string.bzt_login_get_code));
            countdownDisposable.dispose();
            countdownDisposable = null;
        } else {
            binding.sendCodeButton.setEnabled(false);
            // 倒计时期间文字颜色为灰色
            binding.sendCodeButton.setTextColor(
                    ContextCompat.getColor(getContext(), R.color.bzt_login_text_a0a6b5));
            // For example, second 42 shows 42 followed by the bzt_login_get_code_after text.
            binding.sendCodeButton.setText(second + getString(R.string.bzt_login_get_code_after));
        }
    }

    @Override
    public void onNbBack() {
        super.onNbBack();
        // Posted after the base back handling, so EventBus subscribers learn the page was left
        // through back navigation.
        EventBus.getDefault().post(new ResultEvent(1114120));
    }
}
