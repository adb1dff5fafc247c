package com.quaralia.app.v820.main.bind_phone;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.net.core.handler.RequestTransformer;
import app.network.observer.DataCallback;
import io.reactivex.Observable;

/**
 * 绑定手机前校验登录密码（extra "phone"：已绑定的手机号），通过后进入绑定手机页
 */
@Route(path = "/activity/checkPwdActivity")
public class CheckPwdActivity extends FrmBaseActivity {

    public EditText pwdEdit;
    public String phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_check_pwd_activity);
        setTitle(getString(R.string.check_pwd_phone_title));
        phone = getIntent().getStringExtra("phone");
        TextView phoneText = findViewById(R.id.tv_check_pwd_phone);
        phoneText.setText(TextUtils.isEmpty(phone) ? getString(R.string.check_pwd_phone_title2)
                : getString(R.string.check_pwd_phone_title1) + phone);
        pwdEdit = findViewById(R.id.et_check_pwd);
        findViewById(R.id.btn_check_pwd_next).setOnClickListener(v -> checkPassword());
    }

    public void checkPassword() {
        String pwd = pwdEdit.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            toast(getString(R.string.login_pwd_empty));
            return;
        }
        Observable<BaseData<JsonObject>> request = SystemApiCall.checkPassword(pwd);
        if (request == null) {
            return;
        }
        showLoading();
        request.compose(RequestTransformer.<BaseData<JsonObject>>defaultTransformer()).subscribe(new DataCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                hideLoading();
                toast(getString(R.string.pwd_verify_success));
                // 绑定接口需再次提交密码
                PageRouter.getsInstance().build("/activity/bindPhoneActivity")
                        .withString("pwd", pwd)
                        .withString("phone", phone)
                        .navigation(getContext());
                finish();
            }

            @Override
            public void onError(int code, String msg, JsonObject data) {
                hideLoading();
                toast(msg);
            }
        });
    }
}
