package com.quaralia.app.v820.main.bind_phone;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.restapi.FrameApiCall;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.core.ConfigStore;
import app.net.core.handler.RequestTransformer;
import app.network.observer.DataCallback;
import app.service.ServiceLocator;
import io.reactivex.Observable;

/**
 * 绑定（更换）手机号：向新号码发送短信验证码，提交密码（extra "pwd"，来自校验密码页）、号码和验证码；
 * 成功后保存到 登录名 + "_mobile" / "_isPhone"，安全设置页读取
 */
@Route(path = "/activity/bindPhoneActivity")
public class BindPhoneActivity extends FrmBaseActivity {

    public EditText phoneEdit;
    public EditText codeEdit;
    public TextView codeButton;
    public CountDownTimer timer;
    public String pwd;
    public String sentPhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_bind_phone_activity);
        setTitle(getString(R.string.phone_bind));
        pwd = getIntent().getStringExtra("pwd");
        phoneEdit = findViewById(R.id.et_bind_phone);
        codeEdit = findViewById(R.id.et_bind_code);
        codeButton = findViewById(R.id.btn_bind_get_code);
        String phone = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setHint(phone);
        }
        codeButton.setOnClickListener(v -> sendCode());
        findViewById(R.id.btn_bind_confirm).setOnClickListener(v -> bindPhone());
    }

    public void sendCode() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toast(getString(R.string.bzt_login_phone_is_not_empty));
            return;
        }
        Observable<BaseData<JsonObject>> request = FrameApiCall.sendShellSmsVerifyCode(phone);
        if (request == null) {
            return;
        }
        codeButton.setEnabled(false);
        request.compose(RequestTransformer.<BaseData<JsonObject>>defaultTransformer()).subscribe(new DataCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                sentPhone = phone;
                toast(getString(R.string.bzt_login_code_had_sent));
                startCountDown();
            }

            @Override
            public void onError(int code, String msg, JsonObject data) {
                codeButton.setEnabled(true);
                toast(msg);
            }
        });
    }

    public void startCountDown() {
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                codeButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                codeButton.setEnabled(true);
                codeButton.setText(getString(R.string.bzt_login_get_code));
            }
        }.start();
    }

    public void bindPhone() {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(sentPhone) || !TextUtils.equals(sentPhone, phone)) {
            toast(getString(R.string.bzt_login_please_send_code_first));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            toast(getString(R.string.bzt_input_code));
            return;
        }
        Observable<BaseData<JsonObject>> request = FrameApiCall.updatePhoneNum(pwd, phone, code);
        if (request == null) {
            return;
        }
        showLoading();
        request.compose(RequestTransformer.<BaseData<JsonObject>>defaultTransformer()).subscribe(new DataCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                hideLoading();
                String loginId = ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("loginid");
                ConfigStore.INSTANCE.putString(loginId + "_mobile", phone);
                ConfigStore.INSTANCE.putString(loginId + "_isPhone", "true");
                toast(getString(R.string.has_bind));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(int code, String msg, JsonObject data) {
                hideLoading();
                toast(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
