/*
 * Runs the password step of login for a known account. It offers a password field and, depending
 * on intent flags, server config and presenter replies, face login and SMS login options.
 * readLoginIntent decides between an account taken from the Intent and the stored user. The
 * presenter is then built with that login id and reports back through MainView2 callbacks: login
 * success, device check, SMS validation or errors. A timed entry animation fades the controls in.
 * The face and SMS options animate either together with the rest or later, once setMainState has
 * reported which options exist. That timing is coordinated through hasLoginIntent and pendingAnim.
 */
package com.quaralia.app.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.impl.ILoginPassword;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import app.main.tool.common.AvatarImageLoader;
import app.main.tool.common.TypeUtil;
import app.view.MainView2;
import com.mobile.app.databinding.LoginPasswordBinding;
import app.factory.ComponentFactory;
import app.util.DailyRecordLogger;
import app.util.GestureUtil;
import app.net.model.ResultEvent;
import app.core.ConfigStore;
import app.core.device.DeviceIdentity;
import app.service.ServiceLocator;
import app.ui.widget.SnackbarBuilder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@Route(path = "/activity/loginpassword")
public class LoginPasswordActivity extends FrmBaseActivity implements MainView2 {

    /**
     * The code posted on EventBus when the back button closes this page without opening the
     * account page.
     */
    public static int eventCode = 1048577;
    /**
     * Fetched once when the instance is created; used for user info, plugin checks and the login
     * state.
     */
    public ICommonInfoProvider infoProvider = ServiceLocator.get(ICommonInfoProvider.class);
    public ILoginPassword.IPresenter presenter;

    /**
     * Drives both the SMS option visibility path and where the "forget password" link leads.
     */
    public boolean smsEnabled = false;
    public boolean faceEnabled = false;
    public String loginId = "";

    /**
     * True when the Intent has no "loginid". Back then opens the account login page, and the user
     * info is refreshed from the network.
     */
    public boolean needAccountLogin = false;
    /**
     * True when the Intent carried a login id, or after the presenter calls refreshMain. It
     * decides whether the option rows animate with the rest.
     */
    public boolean hasLoginIntent = false;
    /**
     * Runs the delayed entry animation; it is cleared and set to null in onDestroy.
     */
    public Handler uiHandler = new Handler();

    public String phone = "";

    // 入场动画已结束，待登录方式确定后播放选项动画
    public boolean pendingAnim = false;

    /**
     * The last trimmed password sent to login; showTabs forwards it to the device check page.
     */
    public String password;
    public LoginPasswordBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(com.quaralia.ui.R.anim.frm_slide_in_from_right, com.quaralia.ui.R.anim.frm_slide_out_to_left);
        // The nav bar is hidden because this layout has its own back button.
        pageControl.getSearchModel().hide();
        binding = LoginPasswordBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        // readLoginIntent needs binding (it sets tvAccount and option views) and must run before
        // createPresenter, which takes loginId.
        readLoginIntent();
        initView();
        presenter = createPresenter();
        presenter.start();
        // Needs the presenter, so it comes after presenter.start().
        requestUserInfo();
    }

    private void onPwdToggleClick(View v) {
        togglePasswordVisible();
    }

    private void onLoginClick(View v) {
        doLogin();
    }

    private void onBackClick(View v) {
        if (needAccountLogin) {
            // With no account in the Intent, back leads to the account login page with the update
            // check turned off.
            PageRouter.getsInstance().build("/activity/loginaccount").withBoolean("needCheckUpdate", false).navigation(pageControl.getContext());
        } else {
            EventBus.getDefault().post(new ResultEvent(eventCode));
        }
        finish();
    }

    private void onSmsOptionClick(View v) {
        if (smsEnabled) {
            // Without SMS the user is sent to a tips page, with ways = 4. Both branches use
            // request 1001, whose result 100 is handled in onActivityResult.
            PageRouter.getsInstance().build("/activity/loginsmstip").withString("phone", phone).withString("loginid", loginId).withBoolean("isphonelogin", false).navigation(getContext(), 1001);
        } else {
            PageRouter.getsInstance().build("/activity/loginwaystip").withInt("ways", 4).navigation(getContext(), 1001);
        }
    }

    private void onSendSmsClick(View v) {
        presenter.setPhone(phone);
        presenter.getSmsCode();
    }

    private void onFaceLoginClick(View v) {
        showLoading(getString(R.string.login_ing));
        presenter.faceLogin();
    }

    private boolean onPasswordEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME "go", or an Enter key press (key down only), starts the login; the Enter key-up is
        // ignored so one key press logs in once.
        if (actionId == EditorInfo.IME_ACTION_GO || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
            //执行登录方法
            doLogin();
        }
        // Always reports the action as handled, whatever the action id.
        return true;
    }

    private void onDelayedEntry() {
        playEntryAnimation();
    }

    @Override
    public void showUserInfo(String userName, String accountMain) {
        // The avatar is loaded only when a stored avatar key exists, using the display name, src,
        // background colour and photo flag from the stored user info.
        String avatar = ServiceLocator.get(ICommonInfoProvider.class).getUserId();
        if (!TextUtils.isEmpty(avatar)) {
            binding.avatarView.setEnableAnim(false);
            JSONObject userInfo = ServiceLocator.get(ICommonInfoProvider.class).getUserInfo();
            AvatarImageLoader.load(binding.avatarView, userInfo.optString("displayname"), userInfo.optString("src"), userInfo.optString("backgroundcolor"), avatar, TypeUtil.toBoolean(userInfo.optString("photoexist")));
        }
        // A non-empty accountMain replaces the login id that readLoginIntent wrote into tvAccount.
        if (!TextUtils.isEmpty(accountMain)) {
            binding.tvAccount.setText(accountMain);
        }
    }

    /**
     * 更新用户头像
     */
    public void requestUserInfo() {
        // Only the stored-account path asks the network; when the Intent supplies the account,
        // nothing is requested.
        if (needAccountLogin) {
            presenter.getNetUserInfo();
        }
    }

    /**
     * Blocks long-press and text selection on the field; a null field is ignored.
     */
    public void disableLongClick(EditText editText) {
        if (editText == null) {
            return;
        }
        try {
            // Returning true consumes every long click.
            editText.setOnLongClickListener(v -> true);
            editText.setLongClickable(false);
            editText.setTextIsSelectable(false);
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an unstarted set for the caller to combine. At the start the target is transparent
     * and 20 px low. Halfway through, for example at 250 ms of 500, it is at alpha 0.5 and about
     * 10 px low.
     */
    public AnimatorSet createFadeSlideAnimator(View target, int duration) {
        AnimatorSet set = new AnimatorSet();

        // 透明度动画（0 → 0.5 → 1）
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 0f, 0.5f, 1f)
                .setDuration(duration);

        // 位移动画（从下方 20 像素移回原位）
        ObjectAnimator translation = ObjectAnimator.ofFloat(target, "translationY", 20f, 0f)
                .setDuration(duration);

        // 组合动画
        set.playTogether(alpha, translation);
        return set;
    }

    /**
     * 播放入场动画
     */
    public void playEntryAnimation() {
        // The three stages run one after another, 500 ms each, so the whole entry takes 1.5 s
        // after the 500 ms delay posted in initView.
        AnimatorSet mainSet = new AnimatorSet();

        AnimatorSet stage1 = new AnimatorSet();
        AnimatorSet stage2 = new AnimatorSet();

        // 第一阶段：头像和账号
        stage1.playTogether(
                createFadeSlideAnimator(binding.avatarView, 500),  // 头像
                createFadeSlideAnimator(binding.tvAccount, 500)
        );

        stage2.playTogether(createFadeSlideAnimator(binding.btnBack, 500));

        // 第二阶段：更多控件
        AnimatorSet stage2b = new AnimatorSet();
        // With an intent, the face and SMS views fade in with the rest of the form. Without one,
        // they are left out here and animated later by playOptionAnimation.
        if (hasLoginIntent) {
            // 有意图时的动画
            stage2b.playTogether(
                    createFadeSlideAnimator(binding.passwordLayout, 500),
                    createFadeSlideAnimator(binding.etPassword, 500),  // 密码输入
                    createFadeSlideAnimator(binding.ivPasswordToggle, 500),  // 密码切换
                    createFadeSlideAnimator(binding.tvForgetPassword, 500),
                    createFadeSlideAnimator(binding.optionsLayout, 500),
                    createFadeSlideAnimator(binding.otherWaysLayout, 500),
                    createFadeSlideAnimator(binding.btnLogin, 500),  // 登录按钮
                    createFadeSlideAnimator(binding.faceLoginView, 500),  // 人脸识别登录
                    createFadeSlideAnimator(binding.smsLoginView, 500)   // 短信登录
            );
        } else {
            // 无意图时的动画
            stage2b.playTogether(
                    createFadeSlideAnimator(binding.passwordLayout, 500),
                    createFadeSlideAnimator(binding.etPassword, 500),  // 密码输入
                    createFadeSlideAnimator(binding.ivPasswordToggle, 500),  // 密码切换
                    createFadeSlideAnimator(binding.tvForgetPassword, 500),
                    createFadeSlideAnimator(binding.optionsLayout, 500),
                    createFadeSlideAnimator(binding.otherWaysLayout, 500),
                    createFadeSlideAnimator(binding.btnLogin, 500)   // 登录按钮
            );

            // 无意图时延迟播放选项动画
            mainSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // If setMainState already ran before the end, the presenter's refreshMain
                    // that follows it has set hasLoginIntent, so the options are animated here.
                    if (hasLoginIntent) {
                        // 有意图：立即播放
                        playOptionAnimation();
                    } else {
                        // 无意图：标记待播放，等待登录方式返回
                        pendingAnim = true;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }

        // 组合所有阶段
        mainSet.playSequentially(stage1, stage2b, stage2);
        mainSet.start();
    }

    @Override
    public void setMainState(boolean hasFace, boolean hasSms, String phone, boolean isDeviceReliable) {
        // faceEnabled follows hasFace even when the device is not reliable, though the face view
        // is shown only for a reliable device.
        faceEnabled = hasFace;
        if (hasFace) {
            if (isDeviceReliable) {
                binding.faceLoginView.setVisibility(View.VISIBLE);
            }
        }
        // The SMS view needs both GestureUtil.isEnabled() and hasSms.
        if (GestureUtil.isEnabled()) {
            if (hasSms) {
                binding.smsLoginView.setVisibility(View.VISIBLE);
            }
        }
        smsEnabled = hasSms;
        this.phone = phone;
        // Plays the option animation if the entry animation has already finished and is waiting
        // for the login ways.
        if (pendingAnim) {
            playOptionAnimation();
        }
    }

    public void readLoginIntent() {
        Intent intent = pageControl.getActivity().getIntent();
        if (intent != null) {
            // The check is on whether the key is present, so an extra "loginid" set to null still
            // takes the intent branch.
            if (!pageControl.getActivity().getIntent().hasExtra("loginid")) {
                needAccountLogin = true;
                loginId = infoProvider.getUserInfo().optString("loginid");
            } else {
                hasLoginIntent = true;
                loginId = intent.getStringExtra("loginid");
                this.phone = intent.getStringExtra("phone");
                boolean hasFace = intent.getBooleanExtra("isFace", false);
                // Face login needs all three: the intent flag, config "hasface" equal to "1", and
                // the arcface plugin enabled.
                faceEnabled = hasFace && TextUtils.equals(ConfigStore.INSTANCE.getString("hasface"), "1") && infoProvider.isPluginEnabled("arcface");
                boolean hasSms = intent.getBooleanExtra("isPhone", false);
                // SMS login needs the intent flag and config "hassms" equal to "1".
                smsEnabled = hasSms && TextUtils.equals(ConfigStore.INSTANCE.getString("hassms"), "1");
                boolean isDeviceReliable = intent.getBooleanExtra("isReliableDevice", false);
                setMainState(faceEnabled, smsEnabled, this.phone, isDeviceReliable);
            }
            // Shows the login id at once; showUserInfo may replace it later.
            binding.tvAccount.setText(loginId);
        }
    }

    /**
     * 播放选项动画（人脸、短信）- 上飘淡入
     */
    public void playOptionAnimation() {
        // Skipped when neither option is enabled. Both views are animated, even one that stays
        // hidden.
        if (faceEnabled || smsEnabled) {
            AnimatorSet optionSet = new AnimatorSet();
            AnimatorSet optionStage = new AnimatorSet();
            optionStage.playTogether(
                    createFadeSlideAnimator(binding.faceLoginView, 500),
                    createFadeSlideAnimator(binding.smsLoginView, 500)
            );
            optionSet.playSequentially(optionStage);
            optionSet.start();
        }
    }

    public final void bindClickListeners() {
        binding.ivPasswordToggle.setOnClickListener(v -> onPwdToggleClick(v));
        binding.btnLogin.setOnClickListener(v -> onLoginClick(v));
        binding.btnBack.setOnClickListener(v -> onBackClick(v));
        // The "forget password" link opens the SMS tips flow, not a separate reset page.
        binding.tvForgetPassword.setOnClickListener(v -> onSmsOptionClick(v));
        //发送短信验证码
        binding.smsLoginView.setOnClickListener(v -> onSendSmsClick(v));
        //人脸验证登录
        binding.faceLoginView.setOnClickListener(v -> onFaceLoginClick(v));
    }

    public ILoginPassword.IPresenter createPresenter() {
        // Built with the login id resolved by readLoginIntent.
        return (ILoginPassword.IPresenter) ComponentFactory.presenterPool.create("LoginPasswordPresenter", pageControl, this, loginId);
    }

    @Override
    public void showTabs() {
        hideLoading();
        // Opens the new-device check, passing the enabled ways, the phone and the password typed
        // in doLogin.
        PageRouter.getsInstance().build("/activity/logindevicecheck").withString("loginid", loginId).withBoolean("isphone", smsEnabled).withBoolean("isface", faceEnabled).withString("phone", phone).withString("pwd", password).navigation();
    }

    @Override
    public void hideTabs() {
        hideLoading();
        // Goes to SMS validation with request code 1002.
        PageRouter.getsInstance().build("/activity/loginsmsvalidate").withString("phone", phone).withString("loginid", loginId).withBoolean("isphonelogin", true).navigation(getContext(), 1002);
    }

    @Override
    public void setTitle(String title) {
        hideLoading();
        // Makes the login button clickable again and shows the failure text, falling back to a
        // generic message, unless the page is closing.
        binding.btnLogin.setClickable(true);
        if (!isFinishing()) {
            toast(TextUtils.isEmpty(title) ? getString(R.string.login_fail) : title);
        }
    }

    @Override
    public void showMessage(String message) {
        hideLoading();
        toast(message);
    }

    @Override
    public void refreshMain() {
        // Marks the page as having login data, so the pending entry animation plays the options at
        // once.
        this.hasLoginIntent = true;
    }

    public void initView() {
        // The login button starts invisible until the entry animation fades it in.
        binding.btnLogin.setAlpha(0);
        binding.btnLogin.setChangeAlphaWhenPress(true);
        disableLongClick(binding.etPassword);
        // The field toggles between a masked and a visible password type (see togglePasswordVisible);
        // it starts masked, matching the closed-eye icon.
        binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        binding.etPassword.setTypeface(Typeface.DEFAULT_BOLD);
        binding.etPassword.setOnEditorActionListener((v, actionId, event) -> onPasswordEditorAction(v, actionId, event));
        // The entry animation starts 500 ms after setup; onDestroy removes this callback if the
        // page closes first.
        uiHandler.postDelayed(() -> onDelayedEntry(), 500);
        binding.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The visibility toggle is shown only while the field has text.
                if (binding.etPassword.getText() != null) {
                    if (!TextUtils.isEmpty(binding.etPassword.getText().toString())) {
                        binding.ivPasswordToggle.setVisibility(View.VISIBLE);
                    } else {
                        binding.ivPasswordToggle.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        bindClickListeners();
        // The reset link is shown only when GestureUtil.isEnabled() is true.
        if (!GestureUtil.isEnabled()) {
            binding.tvForgetPassword.setVisibility(View.GONE);
        } else {
            binding.tvForgetPassword.setVisibility(View.VISIBLE);
        }

        // 禁止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public void doLogin() {
        // Stored in the field so showTabs can pass it on; whitespace at either end is trimmed
        // away.
        password = binding.etPassword.getText().toString().trim();

        if (TextUtils.isEmpty(password)) {
            toast(getString(R.string.login_pwd_empty));
            return;
        }
        // Loading is shown even if a login is already running; in that case no second startLogin
        // is sent.
        showLoading();
        if (!presenter.isLogining()) {
            presenter.startLogin(password, null);
        }
    }

    public void togglePasswordVisible() {
        // Any input type other than the visible password type switches to it with the open icon;
        // that type switches back to the masked one with the closed icon.
        if (binding.etPassword.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            binding.etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            binding.ivPasswordToggle.setImageResource(R.mipmap.login_btn_open);
        } else {
            binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.ivPasswordToggle.setImageResource(R.mipmap.login_btn_closed);
        }
        // The typeface is set again after every type change, and the cursor is moved to the end of
        // the text.
        binding.etPassword.setTypeface(Typeface.DEFAULT_BOLD);
        Editable etable = binding.etPassword.getText();
        Selection.setSelection(etable, etable.length());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reset that succeeds from the 1001 flows (result 100) shows a green snackbar at the top
        // for 2000 ms.
        if (requestCode == 1001 && resultCode == 100) {
            SnackbarBuilder snackbarBuilder = new SnackbarBuilder();
            snackbarBuilder.setMessage(getString(R.string.wpl_login_reset));
            snackbarBuilder.setTextColor(getResources().getColor(R.color.green_36b389));
            snackbarBuilder.setDismissible(true);
            snackbarBuilder.setGravity(Gravity.TOP);
            snackbarBuilder.setDuration(2000);
            snackbarBuilder.setDismissible(true);
            snackbarBuilder.setIcon(R.mipmap.login_icon_success);
            snackbarBuilder.setIconAnimated(false);
            snackbarBuilder.setBackgroundColor(getResources().getColor(R.color.green_d7f0e7));
            snackbarBuilder.attachTo(pageControl).show();
        }
    }

    @Override
    public void onLoginSuccess() {
        // Logs "0" through DailyRecordLogger before marking the login state and opening the main
        // screen with fromlogin = 1.
        DailyRecordLogger.reportDeviceInfo("0");
        hideLoading();
        DeviceIdentity.hideSoftInput(binding.etPassword);
        infoProvider.setLogin(true);
        PageRouter.getsInstance().build("/activity/mainActivity").withInt("fromlogin", 1).navigation();
        finish();
    }

    @Override
    public void showLoginError(String code) {
        hideLoading();
        // Like hideTabs, but the presenter's code is forwarded to the SMS validation page.
        PageRouter.getsInstance().build("/activity/loginsmsvalidate").withString("phone", phone).withString("code", code).withString("loginid", loginId).withBoolean("isphonelogin", true).navigation(getContext(), 1002);
    }

    @Override
    public void toast(String str) {
        SnackbarBuilder snackbarBuilder = new SnackbarBuilder();
        snackbarBuilder.setMessage(str);
        snackbarBuilder.setTextColor(getResources().getColor(R.color.red_e03f3f));
        snackbarBuilder.setDismissible(true);
        snackbarBuilder.setGravity(Gravity.TOP);
        snackbarBuilder.setDuration(2000);
        snackbarBuilder.setDismissible(true);
        snackbarBuilder.setIcon(R.mipmap.login_icon_error);
        snackbarBuilder.setIconAnimated(false);
        snackbarBuilder.setBackgroundColor(Color.parseColor("#F9D9D9"));
        snackbarBuilder.attachTo(pageControl).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uiHandler != null) {
            // Removes the pending entry animation so it cannot touch views after destroy; the
            // field is then nulled.
            uiHandler.removeCallbacksAndMessages(null); // 清除所有消息
            uiHandler = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
