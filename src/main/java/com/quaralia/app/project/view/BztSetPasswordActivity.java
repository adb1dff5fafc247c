/*
 * Lets the user set a new login password, entered twice, checked locally, encrypted and sent
 * through the presenter. Two text watchers record the length of each field and make the submit
 * button blue and clickable only when both fields hold text. When opened with a "pwdStatus" extra
 * the page acts as a required step: the back arrow is hidden, a status line explains why, and back
 * sends the user to the home screen. On success onRefresh shows a toast and finishes the app's
 * other activities.
 */
package com.quaralia.app.project.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.app.BztAppApplication;
import com.quaralia.app.project.impl.IBztSetPassword;
import com.quaralia.app.project.presenter.BztSetPasswordPresenter;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.api.contract.RefreshListener;
import frame.kit.app.module.dialog.HelpDialog;
import app.filing.AppUtils;
import app.core.AppContext;
import app.core.ConfigStore;
import app.core.device.DeviceIdentity;
import app.security.Encryptor;
import app.service.ServiceLocator;
import frame.kit.ui.databinding.ActivitySetPasswordBinding;

/**
 * 设置密码页面
 */
@Route(path = "/activity/setPassword")
public class BztSetPasswordActivity extends FrmBaseActivity implements RefreshListener {

    /**
     * 页面绑定类
     */
    public ActivitySetPasswordBinding binding;

    /**
     * Resolved when the activity object is built, before showLoginIdTips reads the login ID from
     * it.
     */
    public final ICommonInfoProvider commonProvider = ServiceLocator.get(ICommonInfoProvider.class);
    /**
     * 记录新密码长度
     */
    public int newPwdLen = 0;
    /**
     * 记录确认密码长度
     */
    public int confirmPwdLen = 0;
    /**
     * 密码不合规提示文字
     */
    public String pwdRuleText = "";
    /**
     * 是否带有密码状态参数进入
     */
    public boolean fromSetPage = false;
    /**
     * P
     */
    public IBztSetPassword.IPresenter presenter;
    /**
     * 新密码输入框监听
     */
    public TextWatcher newPwdWatcher;
    /**
     * 确认密码输入框监听
     */
    public TextWatcher confirmPwdWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitySetPasswordBinding.inflate(getLayoutInflater());
        setLayout(binding.getRoot());
        // initView runs before the presenter is created, so listeners and watchers are attached
        // first.
        initView();

        // The presenter receives the page control and this activity, which implements
        // RefreshListener for the success callback.
        presenter = new BztSetPasswordPresenter(this.pageControl, this);
        presenter.start();
    }

    public void initView() {
        initTitle();

        //显示登录ID提示语
        showLoginIdTips();

        initListeners();

        initWatchers();
    }

    /**
     * 根据密码状态设置标题
     */
    public final void initTitle() {
        //根据配置，设置title标题
        if (getIntent().hasExtra("pwdStatus")) {
            // Marks the page as a required step; onBackPressed reads this flag.
            fromSetPage = true;

            binding.pwdStatusLayout.setVisibility(View.VISIBLE);
            // The help icon appears only when this config value is exactly "1".
            String help_navigation = ConfigStore.INSTANCE.getString("ejs_show_biaoqiao_alert");
            if (TextUtils.equals(help_navigation, "1")) {
                //显示小问号
                binding.helpIcon.setVisibility(View.VISIBLE);
            } else {
                //不显示小问号
                binding.helpIcon.setVisibility(View.GONE);
            }
            String pwdStatus = getIntent().getStringExtra("pwdStatus");
            // The back arrow is hidden so the required step cannot be left from the title bar.
            pageControl.getSearchModel().hideBack();
            // Only "0" means no password has been set yet; any other value, including null, is
            // treated as a password that breaks the rules.
            if (TextUtils.equals("0", pwdStatus)) {
                //未设置登录密码
                binding.pwdStatusText.setText(R.string.bzt_set_pwd_not_set_pwd);
                setTitle(getString(R.string.bzt_improve_information));
            } else {
                //密码不符合要求
                binding.pwdStatusText.setText(R.string.bzt_set_pwd_pwd_is_not_kind);
                setTitle(getString(R.string.bzt_set_pwd_reset_pwd));
            }
        } else {
            //无密码状态参数
            binding.pwdStatusLayout.setVisibility(View.GONE);
            // Without the extra the page is a plain reset: no status line and normal back
            // behaviour.
            setTitle(getString(R.string.bzt_set_pwd_reset_pwd));
        }
    }

    /**
     * 设置点击事件
     */
    public final void initListeners() {
        //点击提交按钮
        binding.submitButton.setOnClickListener(this::onSubmitClick);
        //点击切换密码可见性
        binding.toggleNewPwdIcon.setOnClickListener(this::onToggleNewPwdVisibility);
        binding.toggleConfirmPwdIcon.setOnClickListener(this::onToggleConfirmPwdVisibility);
        //点击帮助图标
        binding.helpIcon.setOnClickListener(this::onHelpClick);
    }

    /**
     * 监听密码输入框
     */
    public final void initWatchers() {
        newPwdWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newPwdLen = s.length();
                // Passes the field that changed plus the other field's stored length; e.g. new
                // "ab" with confirm empty keeps the button grey and unclickable, and typing one
                // confirm character then turns it blue.
                updateSubmitButton(binding.newPwdEdit, confirmPwdLen);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        binding.newPwdEdit.addTextChangedListener(newPwdWatcher);
        confirmPwdWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmPwdLen = s.length();
                // Mirror of the new-password watcher with the two fields swapped.
                updateSubmitButton(binding.confirmPwdEdit, newPwdLen);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        binding.confirmPwdEdit.addTextChangedListener(confirmPwdWatcher);
        // Lets the keyboard action on the confirm field submit without tapping the button.
        binding.confirmPwdEdit.setOnEditorActionListener(this::onEditorAction);
    }

    /**
     * 显示登录ID提示语
     */
    public final void showLoginIdTips() {
        //密码规则
        pwdRuleText = ConfigStore.INSTANCE.getString("ComplexPassWord_Msg_HuiYuan");

        // Read once when the page opens; an empty ID skips the styled tip and leaves
        // loginIdTipText as the layout defines it.
        String loginId = commonProvider.getUserInfo().optString("loginid");
        //显示登录ID
        if (!TextUtils.isEmpty(loginId)) {
            String s1 = getString(R.string.bzt_improve_notice1);
            String loginIdTipsX = String.format(getString(R.string.bzt_improve_notice2), loginId);
            String s2 = getString(R.string.bzt_improve_notice3);
            // The three pieces are joined with single spaces, and the span offsets below count on
            // that layout.
            String loginIdTips = s1 + " " + loginIdTipsX + " " + s2;
            SpannableString text = new SpannableString(loginIdTips);
            TextAppearanceSpan ap = new TextAppearanceSpan(getContext(), R.style.improve_other_style);
            // Offsets are fixed: characters 0 to 5 get the plain style, 5 up to loginId.length() +
            // 8 the ID style (a 3-character ID gives 5 to 11), and 20 to 24 the plain style again.
            text.setSpan(ap, 0, 5, 33);
            TextAppearanceSpan ap2 = new TextAppearanceSpan(getContext(), R.style.improve_loginId_style);
            text.setSpan(ap2, 5, loginId.length() + 8, 33);
            TextAppearanceSpan ap3 = new TextAppearanceSpan(getContext(), R.style.improve_other_style);
            text.setSpan(ap3, 20, 24, 33);
            binding.loginIdTipText.setVisibility(View.VISIBLE);
            binding.loginIdTipText.setText(text, TextView.BufferType.SPANNABLE);
        }

        // A configured rule text replaces the built-in notice; submitNewPassword makes the same
        // choice for its complexity toast.
        if (TextUtils.isEmpty(pwdRuleText)) {
            binding.pwdNoticeText.setText(getString(R.string.bzt_edit_pwd_notice));
        } else {
            binding.pwdNoticeText.setText(pwdRuleText);
        }
    }

    /**
     * 限定新密码和确认密码同时有值时提交按钮才渐变
     *
     * @param editText 用于判断非空的输入框
     * @param anotherLen 另一个输入框的内容长度
     */
    public void updateSubmitButton(EditText editText, int anotherLen) {
        // Leaves the button unchanged when the field has no Editable.
        if (editText.getText() == null) {
            return;
        }
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            // The button becomes active only when both fields are non-empty.
            if (anotherLen != 0) {
                //变色
                binding.submitButton.setClickable(true);
                binding.submitButton.setBackgroundResource(R.drawable.bzt_click_btn_blue_bg);
            } else {
                //变灰
                binding.submitButton.setClickable(false);
                binding.submitButton.setBackgroundResource(R.drawable.bzt_click_btn_grey_bg);
            }
        } else {
            //变灰色
            binding.submitButton.setBackgroundResource(R.drawable.bzt_click_btn_grey_bg);
            binding.submitButton.setClickable(false);
        }
    }

    /**
     * 密码框键盘点击确认
     */
    private boolean onEditorAction(TextView v, int id, KeyEvent keyEvent) {
        // Fires on the IME "go" action or on a hardware Enter key-down; Enter key-up is ignored,
        // so one press submits once.
        if (id == EditorInfo.IME_ACTION_GO ||
                (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() && keyEvent
                        .getAction() == KeyEvent.ACTION_DOWN)) {
            //软键盘的前往键或回车键按下时提交
            submitNewPassword();
        }
        // Always returns true, so the editor action is consumed whether or not it submitted.
        return true;
    }

    /**
     * 点击提交按钮
     */
    private void onSubmitClick(View v) {
        submitNewPassword();
    }

    /**
     * 提交密码修改数据给后台
     */
    public final void submitNewPassword() {
        //收起键盘
        DeviceIdentity.hideSoftInput(getActivity());

        // Checks run in order and stop at the first failure: empty new password, complexity
        // through AppUtils.isPasswordComplex, then equality with the confirm field. An empty
        // confirm field is caught by the mismatch check.
        String newPwdStr = binding.newPwdEdit.getText().toString();
        if (TextUtils.isEmpty(newPwdStr)) {
            toast(getString(R.string.bzt_input_new_password));
            return;
        }
        if (!AppUtils.isPasswordComplex(newPwdStr)) {
            if (TextUtils.isEmpty(pwdRuleText)) {
                toast(getString(R.string.bzt_edit_pwd_notice));
            } else {
                toast(pwdRuleText);
            }
            return;
        }
        if (!newPwdStr.equals(binding.confirmPwdEdit.getText().toString())) {
            toast(getString(R.string.bzt_two_password_not_right));
            return;
        }
        // Loading is shown before encryption; if Encryptor.encrypt throws, the stack trace is
        // printed and no request is made.
        showLoading();
        try {
            // Only the encrypted new password carries user input; the first two arguments are the
            // fixed values "0" and "".
            presenter.editPassWord("0", "", Encryptor.encrypt(newPwdStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        toast(getString(R.string.bzt_change_pwd_success));
        BztAppApplication application = (BztAppApplication) AppContext.getApplication();
        // Finishes the other activities the application keeps after a successful change.
        application.finishOtherActivities();
    }

    /**
     * 新密码明文和键文显示
     */
    private void onToggleNewPwdVisibility(View view) {
        togglePasswordVisibility(binding.newPwdEdit, binding.toggleNewPwdIcon);
    }

    /**
     * 确认密码明文和键文显示
     */
    private void onToggleConfirmPwdVisibility(View view) {
        togglePasswordVisibility(binding.confirmPwdEdit, binding.toggleConfirmPwdIcon);
    }

    /**
     * @Description: 切换显示密码 密码可见和不可见状态，
     */
    public void togglePasswordVisibility(EditText textView, ImageView imageView) {
        //145 为明文可见状态
        if (!((textView.getInputType() == 145))) {
            // 145 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (144), the
            // value this branch sets; any other input type, including the starting one, switches
            // to visible with the open-eye icon.
            textView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            imageView.setImageResource(R.drawable.bzt_img_login_btn_open_eyes_icon);
        } else {
            // Switching back uses the masked password variation and the closed-eye icon.
            textView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            imageView.setImageResource(R.drawable.bzt_img_login_btn_closed_eyes_icon);
        }
        Editable text = textView.getText();
        // Changing the input type can move the cursor, so it is put back at the end of the text.
        Selection.setSelection(text, text.length());
    }

    /**
     * 点击帮助图标
     */
    private void onHelpClick(View view) {
        showHelpDialog();
    }

    public void showHelpDialog() {
        // The dialog is built with the fixed key "H031"; the icon that opens it is visible only
        // when the config flag allows it.
        HelpDialog dialog = new HelpDialog(this, "H031");
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // In required-step mode, back starts the launcher through a home-category intent and does
        // not finish this activity.
        if (fromSetPage) {
            //回到桌面
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only drops the reference; no presenter cleanup method is called here.
        if (presenter != null) {
            presenter = null;
        }

        //移除输入监听
        binding.newPwdEdit.removeTextChangedListener(newPwdWatcher);
        // Detaches both watchers from their input fields.
        binding.confirmPwdEdit.removeTextChangedListener(confirmPwdWatcher);
    }

}
