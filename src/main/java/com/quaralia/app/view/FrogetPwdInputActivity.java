package com.quaralia.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quaralia.app.R;
import com.quaralia.app.presenter.ForgetPwdInputPresenter;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.core.device.DeviceIdentity;

/**
 * 忘记密码：输入登录账号，查到已绑定手机号时发短信找回（loginsmstip），否则提示其它处理方式（loginwaystip）。
 * 找回的结果（100 重置成功 / 101 退出）交回打开它的页面。
 */
public class FrogetPwdInputActivity extends FrmBaseActivity {

    public ForgetPwdInputPresenter presenter;
    public EditText etLoginId;
    public String loginId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_forgetpwd_input_activity);
        setTitle(getString(R.string.forget_password));
        etLoginId = findViewById(R.id.et_loginid);
        findViewById(R.id.btn_next).setOnClickListener(this::onNextClick);
        presenter = new ForgetPwdInputPresenter(pageControl, this);
    }

    private void onNextClick(View v) {
        DeviceIdentity.hideSoftInput(getActivity());
        loginId = etLoginId.getText().toString().trim();
        if (TextUtils.isEmpty(loginId)) {
            toast(getString(R.string.forgetpwd_input_account));
            return;
        }
        showLoading();
        presenter.queryBinding(loginId);
    }

    public void onCheckSuccess(boolean isUsePhone, String phone) {
        hideLoading();
        if (isUsePhone) {
            PageRouter.getsInstance().build("/activity/loginsmstip")
                    .withString("phone", phone).withString("loginid", loginId).withBoolean("isphonelogin", false)
                    .navigation(getContext(), 1001);
        } else {
            PageRouter.getsInstance().build("/activity/loginwaystip")
                    .withInt("ways", 3).withString("loginid", loginId).navigation(getContext(), 1001);
        }
    }

    public void onCheckFailure(String msg) {
        hideLoading();
        toast(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && (resultCode == 100 || resultCode == 101)) {
            setResult(resultCode, data);
            finish();
        }
    }
}
