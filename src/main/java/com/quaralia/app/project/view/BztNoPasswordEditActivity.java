/*
 * Collects a new password twice, checks it on the device, and sends it encrypted through the
 * set-password presenter. The checks run in order and stop at the first failure with a toast.
 * Success comes back through onRefresh, which toasts and closes the page.
 */
package com.quaralia.app.project.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quaralia.app.project.impl.IBztSetPassword;
import com.quaralia.app.project.presenter.BztSetPasswordPresenter;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.api.contract.RefreshListener;
import app.core.ConfigStore;
import app.core.device.DeviceIdentity;
import app.filing.AppUtils;
import app.security.Encryptor;
import frame.kit.ui.databinding.ActivitySetPasswordBinding;

/**
 * 未设置密码的账号设置登录密码（无需原密码，settype 0）
 */
@Route(path = "/activity/noPasswordEdit")
public class BztNoPasswordEditActivity extends FrmBaseActivity implements RefreshListener {

    public ActivitySetPasswordBinding binding;

    public IBztSetPassword.IPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySetPasswordBinding.inflate(getLayoutInflater());
        setLayout(binding.getRoot());
        setTitle(getString(R.string.bzt_improve_information));
        binding.pwdStatusLayout.setVisibility(View.VISIBLE);
        binding.pwdStatusText.setText(R.string.bzt_set_pwd_not_set_pwd);
        binding.helpIcon.setVisibility(View.GONE);
        binding.submitButton.setOnClickListener(v -> submit());

        // The presenter gets page control and this activity as its refresh listener, through which
        // success is reported.
        presenter = new BztSetPasswordPresenter(pageControl, this);
        presenter.start();
    }

    /**
     * 校验新密码并提交
     */
    public final void submit() {
        // The keyboard is hidden before any toast or loading indicator appears.
        DeviceIdentity.hideSoftInput(getActivity());
        String newPwd = binding.newPwdEdit.getText().toString();
        if (TextUtils.isEmpty(newPwd)) {
            toast(getString(R.string.bzt_input_new_password));
            return;
        }
        // A password that is not complex enough shows the stored rule text if there is one,
        // otherwise the built-in notice.
        if (!AppUtils.isPasswordComplex(newPwd)) {
            String ruleText = ConfigStore.INSTANCE.getString("ComplexPassWord_Msg_HuiYuan");
            toast(TextUtils.isEmpty(ruleText) ? getString(R.string.bzt_edit_pwd_notice) : ruleText);
            return;
        }
        // The confirm field must match exactly; nothing is trimmed, so a trailing space makes them
        // differ.
        if (!newPwd.equals(binding.confirmPwdEdit.getText().toString())) {
            toast(getString(R.string.bzt_two_password_not_right));
            return;
        }
        showLoading();
        // Set type "0" with an empty previous password, and the new password is encrypted before
        // it is sent.
        presenter.editPassWord("0", "", Encryptor.encrypt(newPwd));
    }

    @Override
    public void onRefresh() {
        toast(getString(R.string.bzt_change_pwd_success));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The presenter is released when the page is destroyed.
            presenter.onDestroy();
        }
    }
}
