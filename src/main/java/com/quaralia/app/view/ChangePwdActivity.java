/*
 * Lets the user change their password. The save button in the navigation bar validates the three
 * fields, then checks the new password against the platform's password rule. If it passes, an
 * editPwd request goes through the page router. Success shows a dialog that cannot be cancelled,
 * and its confirm button logs the user out; failure shows a tip. When the page is opened with
 * is_force_modify_pwd set, the back key, the left navigation action and slide-to-close all stop
 * closing the page, so saving is the only way on.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.JsonObject;

import sdk.modules.app.databinding.ChangePwdBinding;
import app.util.PasswordPolicyKeys;
import app.net.api.ResponseCallback;
import app.common.util.ToastUtil;
import app.service.ServiceLocator;
import app.plugin.PageRouter2;
import sdk.modules.ui.widget.dialog.PromptDialogBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码页面
 */
@Route(path = "/activity/changepwd")
public class ChangePwdActivity extends FrmBaseActivity {
    public ChangePwdBinding binding;

    /**
     * Read from the intent in initForceModify, false when the extra is absent. It blocks every way
     * of leaving the page except a successful save.
     */
    public boolean forceModify;

    @Override
    public boolean enableSlidClose() {
        // Slide-to-close is allowed only when the change is not forced.
        return !forceModify;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ChangePwdBinding.inflate(LayoutInflater.from(this));
        View view = binding.getRoot();
        setLayout(view);

        setTitle(getString(R.string.pwd_change_title));
        initView();
        initForceModify();
    }

    @Override
    public void onNbLeft(View v) {
        // super still runs; only the finish is skipped when the change is forced.
        super.onNbLeft(v);
        if (forceModify) {
            return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (forceModify) {
            return;
        }
        super.onBackPressed();
    }

    public void initView() {
        pageControl.getSearchModel().show();

        getNbViewHolder().nbLeftTv1.setText(getString(R.string.cancel));
        getNbViewHolder().nbLeftTv1.setVisibility(View.VISIBLE);

        // onNbRight ignores index, so any right-side button press runs the save path.
        getNbViewHolder().nbRightTvs[0].setText(getString(R.string.save));
        getNbViewHolder().nbRightTvs[0].setVisibility(View.VISIBLE);


    }

    public void initForceModify() {
        forceModify = getIntent().getBooleanExtra("is_force_modify_pwd", false);
        if (forceModify) {
            // Hides both the back control and the cancel text when the change is forced.
            pageControl.setBackVisible(false);
            getNbViewHolder().nbLeftTv1.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNbRight(View v, int index) {
        super.onNbRight(v, index);
        // All three values are trimmed before every check and before sending.
        String oldPwd = binding.etOldPwd.getText().toString().trim();
        String newPwd = binding.etNewPwd.getText().toString().trim();
        String confPwd = binding.etConfirmPwd.getText().toString().trim();

        // Checks run in order and stop at the first failure: empty old, new or confirm field (with
        // focus and the cursor moved to it), new not equal to confirm, new equal to old, then the
        // password rule. Each failure shows only its own message.
        if (TextUtils.isEmpty(oldPwd)) {
            toast(getString(R.string.pwd_input_old));
            binding.etOldPwd.requestFocus();
            binding.etOldPwd.setSelection(binding.etOldPwd.getText().length());
            return;
        }

        if (TextUtils.isEmpty(newPwd)) {
            toast(getString(R.string.pwd_input_new));
            binding.etNewPwd.requestFocus();
            binding.etNewPwd.setSelection(binding.etNewPwd.getText().length());
            return;
        }

        if (TextUtils.isEmpty(confPwd)) {
            toast(getString(R.string.pwd_confirm_new));
            binding.etConfirmPwd.requestFocus();
            binding.etConfirmPwd.setSelection(binding.etConfirmPwd.getText().length());
            return;
        }

        if (!TextUtils.equals(newPwd, confPwd)) {
            toast(getString(R.string.pwd_notsame_error));
            return;
        }

        if (TextUtils.equals(newPwd, oldPwd)) {
            toast(getString(R.string.pwd_same_error));
            return;
        }
        if (!isPasswordValid(newPwd)) {
            return;
        }


        showLoading();
        // Parameters for the routed contact.provider.serverOperation call; the passwords sent are
        // the trimmed values.
        Map<String, String> ghProps = new HashMap<>();
        ghProps.put("method", "editPwd");
        ghProps.put("encrypttype", "2");
        ghProps.put("oldpwd", oldPwd);
        ghProps.put("newpwd", newPwd);
        PageRouter2.getInstance().invoke(getContext(), "contact.provider.serverOperation", ghProps, new ResponseCallback<JsonObject>() {

            @Override
            public void onResponse(JsonObject data) {
                hideLoading();
                PromptDialogBuilder.Builder builder = new PromptDialogBuilder.Builder(getContext());
                // The dialog cannot be dismissed, so its confirm button, which logs out, is the
                // only way forward.
                builder.setCancelable(false);
                builder.setIcon(R.mipmap.img_modify_success_pic);
                builder.setTitle(getString(R.string.pwd_change_success));
                builder.setMessage(getString(R.string.pwd_relogin));
                builder.setPositiveButton(getString(R.string.pwd_change_confirm), (dialog, which) -> EpointAppManager.getInstance().logout());
                builder.build().show();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, JsonObject errorInfo) {
                hideLoading();
                // Falls back to the generic failure text when the server gives no message.
                pageControl.showTip(TextUtils.isEmpty(errorMessage) ? getString(R.string.pwd_change_fail) : errorMessage);
            }
        });
    }


    /**
     * Returns 0 for passwords shorter than 8 characters, which also shows the length warning.
     * Otherwise it counts the categories present, from 0 to 4. For example, "abcdefg1" scores 2
     * (digit and lowercase) and "Abcdefg1" scores 3.
     */
    public int getComplexityLevel(String password) {
        if (!isLengthValid(password)) {
            return 0;
        }
        int level = 0;
        // 检查是否包含数字
        if (password.matches(".*[0-9].*")) {
            level++;
        }
        // 检查是否包含小写字母
        if (password.matches(".*[a-z].*")) {
            level++;
        }
        // 检查是否包含大写字母
        if (password.matches(".*[A-Z].*")) {
            level++;
        }
        // 检查是否包含特殊字符
        if (password.matches(".*[\\x21-\\x2f\\x3a-\\x40\\x5b-\\x60\\x7B-\\x7F].*")) {
            level++;
        }
        return level;
    }

    public boolean isPasswordValid(String password) {
        //修改密码校验，控制
        String complexityLevel = ServiceLocator.get(ICommonInfoProvider.class).getPlatformParams().optString(PasswordPolicyKeys.passwordRule);
        if (TextUtils.isEmpty(complexityLevel)) {
            complexityLevel = "0";
        } else {
            complexityLevel = ServiceLocator.get(ICommonInfoProvider.class).getPlatformParams().optString(PasswordPolicyKeys.passwordRule);
        }

        switch (complexityLevel) {
            case "1":
                return isLengthValid(password);
            case "2":
                int level = getComplexityLevel(password);
                if (level < 2) {
                    ToastUtil.show(getString(R.string.wpl_warn_psw_complexity1));
                    return false;
                }
                return true;
            case "3":
                int level2 = getComplexityLevel(password);
                if (level2 < 3) {
                    ToastUtil.show(getString(R.string.wpl_warn_psw_complexity2));
                    return false;
                }
                return true;
            case "0":
                return true;
            default:
                // String.matches must match the whole password. For example, the rule "[0-9]{8,}"
                // accepts "12345678" but rejects "1234567a". The message shown comes from the
                // platform's complexpasswordmsg value.
                if (!password.matches(complexityLevel)) {
                    String tip = ServiceLocator.get(ICommonInfoProvider.class).getPlatformParams().optString("complexpasswordmsg");
                    ToastUtil.show(tip);
                    return false;
                }
                return true;
        }
    }

    /**
     * Length counts Java chars, with 8 as the minimum. The warning toast is shown here, so callers
     * only need the boolean.
     */
    public boolean isLengthValid(String password) {
        if (password.length() < 8) {
            ToastUtil.show(getString(R.string.wpl_warn_psw_length));
            return false;
        }
        return true;
    }
}
