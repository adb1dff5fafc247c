/*
 * Lets a logged-in user change the login password. submit reads the three fields and checks them
 * locally, showing a toast for the first check that fails; only input that passes every check goes
 * to the presenter created in onCreate. The presenter answers through MessageView: errors arrive
 * in showMessage, and success arrives in onSuccess, which stores a logout flag and exits the app.
 * Each eye icon toggles whether its own field shows its text.
 */
package com.quaralia.app.project.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.quaralia.app.project.impl.IBztEditPassword;
import com.quaralia.app.project.presenter.BztEditPasswordPresenter;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.JsonObject;

import app.api.contract.MessageView;
import app.filing.AppUtils;
import app.core.ConfigStore;
import app.core.device.DeviceIdentity;
import frame.base.views.databinding.ActivityEditPasswordBinding;

@Route(path = "/activity/editPassword")
public class BztEditPasswordActivity extends FrmBaseActivity implements MessageView {

    public ActivityEditPasswordBinding binding;
    public IBztEditPassword.IPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEditPasswordBinding.inflate(getLayoutInflater());
        setLayout(binding.getRoot());
        presenter = new BztEditPasswordPresenter(pageControl, this);
        presenter.start();
        initView();
    }

    private void onSubmitClick(View view) {
        submit();
    }

    private void onOldPwdEyeClick(View view) {
        togglePasswordVisibility(binding.etOldPwd, binding.ivOldPwdEye);
    }

    private void onNewPwdEyeClick(View view) {
        togglePasswordVisibility(binding.etNewPwd, binding.ivNewPwdEye);
    }

    private void onConfirmPwdEyeClick(View view) {
        togglePasswordVisibility(binding.etConfirmPwd, binding.ivConfirmPwdEye);
    }

    public final void submit() {
        DeviceIdentity.hideSoftInput(getActivity());
        // Values are trimmed, so leading and trailing spaces are ignored in every check and are
        // not part of what is sent.
        String oldPwd = binding.etOldPwd.getText().toString().trim();
        String newPwd = binding.etNewPwd.getText().toString().trim();
        String newPwdForCheck = binding.etConfirmPwd.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure: old password empty, new
        // password empty, new equal to old, new not complex enough, then confirmation differing
        // from new.
        if (TextUtils.isEmpty(oldPwd)) {
            toast(getString(R.string.bzt_edit_pwd_please_input_old_pwd));
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            toast(getString(R.string.bzt_edit_pwd_please_input_new_pwd));
            return;
        }
        if (TextUtils.equals(oldPwd, newPwd)) {
            toast(getString(R.string.bzt_edit_pwd_old_pwd_equal_new_pwd));
            return;
        }
        if (!AppUtils.isPasswordComplex(newPwd)) {
            // A non-empty configured message replaces the built-in complexity hint; an empty or
            // missing one falls back to the string resource.
            String displayMsg = ConfigStore.INSTANCE.getString("ComplexPassWord_Msg_HuiYuan");
            if (TextUtils.isEmpty(displayMsg)) {
                toast(getString(R.string.bzt_edit_pwd_notice));
            } else {
                toast(displayMsg);
            }
            return;
        }
        // Confirmation is compared only after the complexity check, so a weak password is reported
        // as weak even when the confirmation also differs.
        if (!TextUtils.equals(newPwd, newPwdForCheck)) {
            toast(getString(R.string.bzt_edit_pwd_new_pwd_is_not_right));
            return;
        }
        presenter.editPassWord(oldPwd, newPwd);
    }

    /**
     * 切换密码输入框的显示和隐藏状态，并更新图标
     */
    public void togglePasswordVisibility(EditText editText, ImageView togglePasswordBtn) {
        int type = editText.getInputType();
        // Any input type other than the visible password type switches the field to it with the
        // open-eye icon; only that type switches it back to the masked one with the closed-eye icon.
        if (type != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            togglePasswordBtn.setImageResource(R.drawable.bzt_img_login_btn_open_eyes_icon);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            togglePasswordBtn.setImageResource(R.drawable.bzt_img_login_btn_closed_eyes_icon);
        }
        // Changing the input type can move the cursor, so the selection is put back after the last
        // character.
        Editable editable = editText.getText();
        Selection.setSelection(editable, editable.length());
    }

    public void bindClickListeners() {
        binding.btnSubmit.setOnClickListener(this::onSubmitClick);
        // The forgot-password link opens the verification-code page with isexitapp set to "0".
        binding.tvForgetPwd.setOnClickListener(
                v -> PageRouter.getsInstance().build("/activity/verificationCode").withString("isexitapp", "0")
                        .navigation());
        binding.ivOldPwdEye.setOnClickListener(this::onOldPwdEyeClick);
        binding.ivNewPwdEye.setOnClickListener(this::onNewPwdEyeClick);
        binding.ivConfirmPwdEye.setOnClickListener(this::onConfirmPwdEyeClick);
    }

    @Override
    public void showMessage(String message) {
        toast(message);
    }

    @Override
    public void onSuccess(JsonObject jo) {
        // The quit_login flag is written first, then the whole app is exited rather than just this
        // screen.
        ConfigStore.INSTANCE.putString("quit_login", "1");
        EpointAppManager.getInstance().exitApp();
    }

    public void initView() {
        setTitle(getString(R.string.bzt_edit_pwd_change_login_pwd));
        bindClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter = null;
        }
    }
}
