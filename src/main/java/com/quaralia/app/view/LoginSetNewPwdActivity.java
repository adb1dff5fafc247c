/*
 * Collects a new password twice, checks that both fields are filled and equal after trimming, and
 * passes the login id and verification code this screen was started with to the presenter to
 * change the password. The presenter reports back through onChangePasswordSuccess or
 * onChangePasswordFail. Success finishes with result 100 and the exit button finishes with result
 * 101; LoginSmsValidateActivity, which opens this screen under request code 1001, checks for both
 * codes. The two eye buttons switch each field between masked and plain text.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.impl.ILoginSetNewPwd;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import framework.mobile.app.databinding.LoginSetNewPwdBinding;
import app.factory.ComponentFactory;
import app.view.LoginSetNewPwdView;

@Route(path = "/activity/loginsetnewpwd")
public class LoginSetNewPwdActivity extends FrmBaseActivity implements LoginSetNewPwdView {

    public LoginSetNewPwdBinding binding;
    public ILoginSetNewPwd.IPresenter presenter;
    public String loginId = "";
    public String verifyCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LoginSetNewPwdBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        overridePendingTransition(com.quaralia.ui.R.anim.frm_slide_in_from_right, com.quaralia.ui.R.anim.frm_slide_out_to_left);
        // These extras come from LoginSmsValidateActivity.onVerifySuccess; getStringExtra returns
        // null for an absent extra, which replaces the "" defaults.
        loginId = getIntent().getStringExtra("loginid");
        verifyCode = getIntent().getStringExtra("code");
        initView();
        presenter = createPresenter();
        presenter.start();
    }

    public void initView() {
        // The navigation bar loses its divider and default back arrow, and its left image becomes
        // an exit button.
        pageControl.getSearchModel().hideLine();
        pageControl.getSearchModel().hideBack();
        pageControl.getSearchModel().getViews().nbLeftIv1.setVisibility(View.VISIBLE);
        pageControl.getSearchModel().getViews().nbLeftIv1.setImageResource(R.mipmap.img_exit_nav_btn);
        pageControl.getSearchModel().getViews().nbLeftIv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LoginSmsValidateActivity copies result 101 into its own result and finishes as
                // well.
                setResult(101);
                finish();
            }
        });
        binding.btnConfirm.setChangeAlphaWhenPress(true);
        binding.btnConfirm.setOnClickListener(this::onSubmitClick);
        binding.ivNewPwdEye.setOnClickListener(this::onToggleNewPwdClick);
        binding.ivConfirmPwdEye.setOnClickListener(this::onToggleConfirmClick);
    }

    @Override
    public void onChangePasswordSuccess() {
        toast(getString(R.string.modify_pwd_success));
        // LoginSmsValidateActivity forwards 100 together with the result intent before it
        // finishes.
        setResult(100);
        finish();
    }

    @Override
    public void onChangePasswordFail() {
        toast(getString(R.string.modify_pwd_fail));
    }

    public ILoginSetNewPwd.IPresenter createPresenter() {
        // The pool builds the presenter by name, with this activity as its view; the cast must
        // match the type registered under that name.
        return (ILoginSetNewPwd.IPresenter) ComponentFactory.presenterPool.create("LoginSetNewPwdPresenter", pageControl, this);
    }

    private void onSubmitClick(View view) {
        submitNewPassword();
    }

    private void onToggleNewPwdClick(View view) {
        toggleNewPwdVisibility();
    }

    private void onToggleConfirmClick(View view) {
        toggleConfirmVisibility();
    }

    public void submitNewPassword() {
        // Trimming drops outer spaces, so "  abc " is sent as "abc", and a field holding only
        // spaces counts as empty.
        String newPwd = binding.etNewPwd.getText().toString().trim();
        String confirmPwd = binding.etConfirmPwd.getText().toString().trim();

        if (TextUtils.isEmpty(newPwd)) {
            toast(getString(R.string.pwd_input_new));
            binding.etNewPwd.requestFocus();
            // Focus returns to the empty field with the cursor placed after any untrimmed text.
            binding.etNewPwd
                    .setSelection(binding.etNewPwd.getText().length());
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            toast(getString(R.string.pwd_confirm_new));
            binding.etConfirmPwd.requestFocus();
            binding.etConfirmPwd
                    .setSelection(binding.etConfirmPwd.getText().length());
            return;
        }
        // The comparison uses the trimmed values, so "abc " and "abc" count as equal.
        if (!TextUtils.equals(newPwd, confirmPwd)) {
            toast(getString(R.string.pwd_notsame_error));
            return;
        }

        // This runs only when both checks pass; the result arrives later through the two
        // change-password callbacks.
        presenter.changePassword(loginId, verifyCode, newPwd);
    }

    // The visible password type shows the password as plain text, the other type masks it.
    public void toggleNewPwdVisibility() {
        // Any type other than the visible password type counts as masked, including the one the
        // layout starts with, so the first tap reveals the text.
        if (binding.etNewPwd.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            binding.etNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            binding.ivNewPwdEye.setImageResource(R.mipmap.login_btn_open);
        } else {
            // Masking restores the text class together with the password variation.
            binding.etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.ivNewPwdEye.setImageResource(R.mipmap.login_btn_closed);
        }
        Editable etable = binding.etNewPwd.getText();
        // After the type change, the cursor is placed after the last character.
        Selection.setSelection(etable, etable.length());
    }

    public void toggleConfirmVisibility() {
        // Follows the same toggle rule as the new-password field.
        if (binding.etConfirmPwd.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            binding.etConfirmPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            binding.ivConfirmPwdEye.setImageResource(R.mipmap.login_btn_open);
        } else {
            binding.etConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.ivConfirmPwdEye.setImageResource(R.mipmap.login_btn_closed);
        }
        Editable etable = binding.etConfirmPwd.getText();
        Selection.setSelection(etable, etable.length());
    }
}
