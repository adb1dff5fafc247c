/*
 * Drives the account and password login page: the presenter is built by name, started after the
 * views are set up, and called back through the NavigationView methods. A sign-in needs the
 * privacy checkbox's tag to equal the clicked drawable, and both trimmed fields must be non-empty.
 * Success marks the user logged in and opens the main page, a device check opens a verification
 * page, and errors show a red snackbar. A saved-account list drops down under the account field
 * and pushes the login button down. Views fade in one after another after a short delay. EventBus
 * messages from the password page clear the inputs.
 */
package com.quaralia.app.view;

import com.quaralia.app.R;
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.quaralia.app.adapter.LoginAccountAdapter;
import com.quaralia.app.impl.ILoginAccount;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.databinding.ActivityLoginAccountBinding;

import app.factory.ComponentFactory;
import app.view.NavigationView;
import app.util.LoginHistory;
import app.util.Tracker;
import app.util.DailyRecordLogger;
import app.util.GestureUtil;
import app.common.util.ToastUtil;
import app.common.util.AppEnvUtil;
import app.core.device.DeviceIdentity;
import app.net.model.ResultEvent;
import app.navigation.AgreementNavigator;
import app.filing.FilingNumber;
import app.service.ServiceLocator;
import app.widget.span.ClickableSpanLink;

import app.ui.widget.SnackbarBuilder;
import app.filing.AppUtils;
import app.filing.OnItemClickListener;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/activity/loginaccount")
public class LoginAccountActivity extends FrmBaseActivity implements NavigationView, OnItemClickListener {

    public ActivityLoginAccountBinding binding;

    public String[] accounts;
    /**
     * Created in initView to delay the entrance animation; onDestroy removes its pending callbacks
     * and sets it to null, so the animation cannot run after the page is gone.
     */
    public Handler handler;

    /**
     * The trimmed password is kept after attemptLogin because openWebPage later passes it on as
     * "pwd" to the device check page.
     */
    public String password;//用户输入的密码

    public LoginAccountAdapter accountAdapter;
    public SpannableStringBuilder privacySpannable;
    public ClickableSpanLink privacyClickSpan;
    public ClickableSpanLink registerClickSpan;
    public ClickableSpanLink agreementClickSpan;
    //presenter
    public ILoginAccount.IPresenter presenter;

    public static final int ARROW_UP_RES = R.mipmap.img_arrow_black_up;
    public static final int ARROW_DOWN_RES = R.mipmap.img_arrow_black_down;

    @Override
    public boolean enableSlidClose() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageControl.getSearchModel().hide();
        binding = ActivityLoginAccountBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        // The isRegistered check prevents a second registration, which EventBus rejects with an
        // exception; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView();

        // start() runs only after initView, so every view and click listener exists before the
        // presenter can call back into this activity.
        presenter = createPresenter();
        presenter.start();
    }

    public ILoginAccount.IPresenter createPresenter() {
        return (ILoginAccount.IPresenter) ComponentFactory.presenterPool.create("LoginAccountPresenter", pageControl, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventBus.getDefault().unregister(this);
        if (privacySpannable != null) {
            privacySpannable.clearSpans();
            privacySpannable.clear();
            privacySpannable = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ResultEvent event) {
        // Only events whose code matches LoginPasswordActivity.eventCode clear the fields; the
        // subscription delivers them on the main thread.
        if (event.code == LoginPasswordActivity.eventCode) {
            clearInputs();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code used by onForgetPasswordClick, so this green success snackbar
        // appears only when that flow returns result code 100.
        if (requestCode == 1001 && resultCode == 100) {
            SnackbarBuilder builder = new SnackbarBuilder();
            builder.setMessage(getString(R.string.wpl_login_reset));
            builder.setTextColor(getResources().getColor(R.color.green_36b389));
            builder.setDismissible(true);
            builder.setGravity(Gravity.TOP);
            builder.setDuration(2000);
            builder.setDismissible(true);
            builder.setIcon(R.mipmap.login_icon_success);
            builder.setIconAnimated(false);
            builder.setBackgroundColor(getResources().getColor(R.color.green_d7f0e7));
            builder.attachTo(pageControl).show();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void initView() {
        // The login button starts fully transparent and only becomes visible when the entrance
        // animation fades it in.
        binding.btnLogin.setAlpha(0f);
        binding.btnLogin.setChangeAlphaWhenPress(true);
        accounts = LoginHistory.getLoginIds();
        // The drop-down list is set up only when saved login ids exist; otherwise rvAccounts has
        // no adapter.
        if (accounts != null && accounts.length != 0) {
            accountAdapter = new LoginAccountAdapter(this, accounts) {
                @Override
                public LoginAccountAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    LoginAccountAdapter.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
                    viewHolder.tvName.setTypeface(Typeface.DEFAULT_BOLD);
                    return viewHolder;
                }
            };
            binding.rvAccounts.setLayoutManager(new LinearLayoutManager(this));
            accountAdapter.setItemClickListener(this);
            binding.rvAccounts.setAdapter(accountAdapter);
        }
        binding.etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the account field holds text.
                if (!TextUtils.isEmpty(s)) {
                    binding.ivClearAccount.setVisibility(View.VISIBLE);
                } else {
                    binding.ivClearAccount.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        AppUtils.disableLongClick(binding.etPassword);
        binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        binding.etPassword.setTypeface(Typeface.DEFAULT_BOLD);
        binding.etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the IME Go action and a hardware Enter key down trigger login. The event is
                // null for plain IME actions, hence the null check. Every editor action is
                // consumed by returning true.
                if (actionId == EditorInfo.IME_ACTION_GO
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    //进入
                    attemptLogin();
                }
                return true;
            }
        });
        binding.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (binding.etPassword.getText() != null) {
                    // The eye icon is shown only while a password has been typed.
                    if (!TextUtils.isEmpty(binding.etPassword.getText().toString())) {
                        binding.ivPasswordEye.setVisibility(View.VISIBLE);
                    } else {
                        binding.ivPasswordEye.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        handler = new Handler();
        // The entrance animation starts 200 ms after setup; with seven 500 ms steps played in
        // sequence it finishes after about 3.7 s.
        handler.postDelayed(() -> playEntranceAnimation(), 200);

        int resId = ResManager.getStringInt("show_change_platform");
        String show = "";
        // A resId of 0 means the string resource does not exist, so show stays empty and the
        // switch-environment link becomes INVISIBLE. It then keeps its layout space, which
        // toggleAccountList relies on when it measures from tvVersion instead.
        if (resId != 0) {
            show = getString(resId);
        }
        binding.tvChangeEnv.setVisibility(TextUtils.equals("1", show) ? View.VISIBLE : View.INVISIBLE);

        binding.tvVersion.setText(getString(R.string.app_name) + " " + AppEnvUtil.getVersionName(this));
        //隐私政策
        binding.tvPrivacyTip.setMovementMethod(LinkMovementMethod.getInstance());
        String privacyContent = getString(R.string.wpl_login_privacy);
        privacySpannable = new SpannableStringBuilder(privacyContent);

        privacyClickSpan = new ClickableSpanLink() {
            @Override
            public void onClick(View widget) {
                AgreementNavigator.openPrivacyPolicy(getContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
            }
        };

        // The indices come from the first two double quotes, or from the first 《 and 》 when there
        // is no quote. For "Read 《P》 and 《U》" that gives 5 and 7.
        int firstTagIndex;
        int secondTagIndex;
        if (privacyContent.contains("\"")) {
            firstTagIndex = privacyContent.indexOf("\"");
            secondTagIndex = privacyContent.indexOf("\"", firstTagIndex + 1);
        } else {
            firstTagIndex = privacyContent.indexOf("《");
            secondTagIndex = privacyContent.indexOf("》");
        }
        agreementClickSpan = new ClickableSpanLink() {
            @Override
            public void onClick(View widget) {
                widget.setBackgroundColor(Color.TRANSPARENT);
                widget.setBackground(null);
                togglePrivacyAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {}
        };
        // The text before the first mark (indices 0 to 5, "Read ") toggles the checkbox. Its empty
        // updateDrawState keeps that text unstyled, and the click clears the widget's highlight
        // background.
        privacySpannable.setSpan(agreementClickSpan, 0, firstTagIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The end is secondTagIndex + 1 so the closing mark is included: indices 5 to 8 cover
        // "《P》", which opens the privacy policy.
        privacySpannable.setSpan(privacyClickSpan, firstTagIndex, secondTagIndex + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        registerClickSpan = new ClickableSpanLink() {
            @Override
            public void onClick(View widget) {
                AgreementNavigator.openUserAgreement(getContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
            }
        };
        int firstTagIndex2;
        int secondTagIndex2;
        if (privacyContent.contains("\"")) {
             // The second search starts two characters past the first closing mark. In the example
             // it starts at 9, finds 《 at 13 and 》 at 15, so indices 13 to 16 link "《U》" to the
             // user agreement while " and " stays plain.
             firstTagIndex2 = privacyContent.indexOf("\"", secondTagIndex + 2);
             secondTagIndex2 = privacyContent.indexOf("\"", firstTagIndex2 + 1);
        } else {
            firstTagIndex2 = privacyContent.indexOf("《", secondTagIndex + 2);
            secondTagIndex2 = privacyContent.indexOf("》", firstTagIndex2 + 1);
        }
        privacySpannable.setSpan(registerClickSpan, firstTagIndex2, secondTagIndex2 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        binding.tvPrivacyTip.setText(privacySpannable);

        binding.ivPrivacyCheck.setOnClickListener(view -> onPrivacyCheckClick(view));

        bindClickListeners();

        addFilingNumber();

        // When login options are disabled, both the forgot-password and SMS-login links are
        // removed from the layout.
        if (!GestureUtil.isEnabled()) {
            binding.tvForgetPassword.setVisibility(View.GONE);
            binding.tvSmsLogin.setVisibility(View.GONE);
        } else {
            binding.tvForgetPassword.setVisibility(View.VISIBLE);
            binding.tvSmsLogin.setVisibility(View.VISIBLE);
        }

        // FLAG_SECURE also blocks screenshots and keeps the window off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE); //防止录屏
    }

    //------------------------------------------------- 输入前后账号密码相关 -------------------------------------------------//
    /**
     * toggle password visibility.
     */
    public void togglePasswordVisibility() {
        // The check compares the whole input type with the visible-password variation. The hidden
        // state combines the text class with the password variation, so it never matches and the
        // first tap reveals the password.
        if (binding.etPassword.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            binding.etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            binding.ivPasswordEye.setImageResource(R.mipmap.login_btn_open);
        } else {
            binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.ivPasswordEye.setImageResource(R.mipmap.login_btn_closed);
        }
        // Changing the input type to a password variation resets the typeface, so bold is applied
        // again each time, and the cursor is moved back to the end of the text.
        binding.etPassword.setTypeface(Typeface.DEFAULT_BOLD);
        Editable etable = binding.etPassword.getText();
        Selection.setSelection(etable, etable.length());
    }

    /**
     * Clear fields and remove clear button.
     */
    public void clearInputs() {
        binding.ivClearAccount.setVisibility(View.GONE);
        binding.etAccount.setText("");
        binding.etPassword.setText("");
        binding.etAccount.requestFocus();
    }

    /**
     * Toggle privacy agreement state.
     */
    public void togglePrivacyAgreement() {
        // The presenter holds the agreement state, while the checkbox tag holds the drawable that
        // attemptLogin and onSmsLoginClick check. goBack sets the clicked tag that allows login,
        // and refreshPage sets the normal one that blocks it.
        if (!presenter.getPrivacyAgreementState()) {
            presenter.setPrivacyAgreementState(true);
            goBack();
        } else {
            presenter.setPrivacyAgreementState(false);
            refreshPage();
        }
    }

    @Override
    public void refreshPage() {
        binding.ivPrivacyCheck.setImageResource(R.mipmap.login_btn_choose_normal);
        binding.ivPrivacyCheck.setTag(R.mipmap.login_btn_choose_normal);
    }

    @Override
    public void goBack() {
        binding.ivPrivacyCheck.setImageResource(R.mipmap.login_btn_choose_clicked);
        binding.ivPrivacyCheck.setTag(R.mipmap.login_btn_choose_clicked);
    }

    @Override
    public void finishPage() {
        // Before leaving, the device info is reported, the keyboard is hidden and the login flag
        // is set, so the main page opened with fromlogin=1 sees a logged-in user; this page is
        // then finished.
        DailyRecordLogger.reportDeviceInfo("0");
        DeviceIdentity.hideSoftInput(binding.etPassword);
        ServiceLocator.get(ICommonInfoProvider.class).setLogin(true);
        hideLoading();
        PageRouter.getsInstance().build("/activity/mainActivity").withInt("fromlogin", 1).navigation();
        finish();
    }

    //------------------------------------------------- 添加备案号相关 -------------------------------------------------//
    /**
     * 添加备案号
     */
    public void addFilingNumber() {

        // The filing-number view exists only when a filing number is available. It is created in
        // code with the id tv_filing_number so the constraint set can place it under the privacy
        // tip, and tapping it opens the filing URL.
        if (FilingNumber.INSTANCE.getFilingNumberText() != null) {
            TextView filingNumber = new TextView(this);
            filingNumber.setId(R.id.tv_filing_number);
            filingNumber.setTextColor(ContextCompat.getColor(this, R.color.gray_848A94));
            filingNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_11));
            // The view is added to the root before the constraint set is built and applied, so the
            // new constraints can refer to it.
            binding.getRoot().addView(filingNumber);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(binding.getRoot());
            // 备案号顶部接隐私提示底部(3 = 顶, 4 = 底)，起始边对齐(6 = 起始)
            constraintSet.connect(R.id.tv_filing_number, 3, R.id.tv_privacy_tip, 4);
            constraintSet.connect(R.id.tv_filing_number, 6, R.id.tv_privacy_tip, 6);
            constraintSet.applyTo(binding.getRoot());
            filingNumber.setText(FilingNumber.INSTANCE.getFilingNumberText());
            filingNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.getInstance().openUrl(LoginAccountActivity.this, FilingNumber.INSTANCE.getFilingNumberUrl());
                }
            });
        }
    }

    // ---------------------------------------------------点击事件 start------------------------------------------------

    public void bindClickListeners() {
        binding.ivClearAccount.setOnClickListener(view -> onClearAccountClick(view));
        binding.ivAccountArrow.setOnClickListener(view -> onToggleAccountListClick(view));
        binding.ivPasswordEye.setOnClickListener(view -> onTogglePasswordClick(view));
        binding.tvForgetPassword.setOnClickListener(view -> onForgetPasswordClick(view));
        binding.btnLogin.setOnClickListener(view -> onLoginClick(view));
        binding.tvSmsLogin.setOnClickListener(view -> onSmsLoginClick(view));
        binding.tvChangeEnv.setOnClickListener(view -> PageRouter.getsInstance().build("/activity/changeenv").navigation());
    }

    private void onPrivacyCheckClick(View view) {
        togglePrivacyAgreement();
    }

    private void onClearAccountClick(View view) {
        clearInputs();
    }

    private void onToggleAccountListClick(View view) {
        toggleAccountList();
    }

    private void onTogglePasswordClick(View view) {
        togglePasswordVisibility();
    }

    private void onForgetPasswordClick(View view) {
        // The forgot-password page is opened for result with request 1001, which onActivityResult
        // handles; the SMS page uses 1002 and the device check page 1003.
        PageRouter.getsInstance().build("/activity/forgetpwdinput").navigation(this.getContext(), 1001);
    }

    private void onLoginClick(View view) {
        attemptLogin();
    }

    private void onSmsLoginClick(View view) {
        // The SMS login follows the same rule as password login: it is blocked with a toast until
        // the checkbox tag is the clicked drawable. A missing tag fails the instanceof test.
        if (binding.ivPrivacyCheck.getTag() instanceof Integer && (int) binding.ivPrivacyCheck.getTag() == R.mipmap.login_btn_choose_clicked) {
            PageRouter.getsInstance().build("/activity/loginsmsinput").navigation(this.getContext(), 1002);
        } else {
            ToastUtil.show(getString(R.string.login_privacy_toast));
        }
    }
    // ---------------------------------------------------点击事件 end------------------------------------------------

    public void attemptLogin() {
        // When the privacy rule passes, empty account or password text after trimming shows the
        // inline tip and sends nothing. Otherwise the tip is hidden, loading is shown, and the
        // presenter receives the trimmed values with null as its third argument.
        if (binding.ivPrivacyCheck.getTag() instanceof Integer && (int) binding.ivPrivacyCheck.getTag() == R.mipmap.login_btn_choose_clicked) {
            String userName = binding.etAccount.getText().toString().trim();
            password = binding.etPassword.getText().toString().trim();

            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                binding.tvLoginTip.setVisibility(View.VISIBLE);
            } else {
                binding.tvLoginTip.setVisibility(View.GONE);
                showLoading();
                presenter.startLogin(userName, password, null);
            }
        } else {
            ToastUtil.show(getString(R.string.login_privacy_toast));
        }
    }

    @Override
    public void navigateTo(String content) {
        // This callback ends the loading state and shows the given text as a red error snackbar.
        hideLoading();
        toast(content);
    }

    @Override
    public void openWebPage(String loginid, boolean isphone, boolean isface, String phone) {
        hideLoading();
        // Loading ends, then the device check page opens for result 1003 with the login id, the
        // phone and face flags, the phone number, and the password stored by attemptLogin.
        PageRouter.getsInstance().build("/activity/logindevicecheck")
                .withString("loginid", loginid)
                .withBoolean("isphone", isphone).withBoolean("isface", isface).withString("phone", phone).withString("pwd", password).navigation(getContext(), 1003);
    }

    // ----------------------------------- 账号列表 ---------------------------------- //
    public void toggleAccountList() {
        int normalMargin = getResources().getDimensionPixelSize(R.dimen.login_btn_top_normal_margin);
        // Any running animation is cleared and both views are reset to their resting offsets
        // first, so repeated taps always start from 0. Hiding the list therefore snaps the login
        // button straight back.
        binding.rvAccounts.clearAnimation();
        binding.rvAccounts.setTranslationY(0);
        binding.rvAccounts.setAlpha(1);
        binding.btnLogin.clearAnimation();
        binding.btnLogin.setTranslationY(0);

        if (binding.rvAccounts.getVisibility() == View.VISIBLE) {
            // 隐藏列表
            binding.rvAccounts.setVisibility(View.GONE);
            binding.ivAccountArrow.setImageResource(ARROW_DOWN_RES);
        } else {
            //显示列表
            binding.rvAccounts.setVisibility(View.VISIBLE);
            binding.ivAccountArrow.setImageResource(ARROW_UP_RES);

            ObjectAnimator objectAnimator = null;
            //单个账号条目的高度
            int height = getResources().getDimensionPixelSize(R.dimen.login_account_item_height);
            //账号列表的高度
            int listHeight = height * (accounts == null ? 0 : accounts.length);

            int marginBottom = getResources().getDimensionPixelSize(R.dimen.login_btn_top_min_margin);
            // The button moves only when the list plus its bottom margin is taller than the
            // button's normal top margin. For example, 4 items of 50 px plus a 20 px margin give
            // 220, which is more than a 100 px margin, so the button moves.
            int targetDistance = listHeight + marginBottom;
            int btnShowY = normalMargin;

            if (targetDistance > btnShowY) {
                int min_bottom_margin = getResources().getDimensionPixelSize(R.dimen.login_btn_bottom_min_margin);
                int[] arr0 = new int[2];
                if (binding.tvChangeEnv.getVisibility() == View.VISIBLE) {
                    binding.tvChangeEnv.getLocationInWindow(arr0);
                } else {
                    binding.tvVersion.getLocationInWindow(arr0);
                }

                int[] arr1 = new int[2];
                binding.accountLine.getLocationInWindow(arr1);
                // The space below the account line is measured to the switch-environment link, or
                // to the version text when the link is hidden. From that gap the bottom margin,
                // the button height and the list margin are subtracted. For example, 1500 - 600 -
                // 80 - 120 - 20 = 680 px.
                int available_height = arr0[1] - arr1[1] - min_bottom_margin - binding.btnLogin.getHeight() - marginBottom;
                if (listHeight >= available_height) {
                    // A list that does not fit is clamped to the available height and scrolls
                    // inside it. The button moves by available + margin - normal, for example 680
                    // + 20 - 100 = 600 px.
                    objectAnimator = ObjectAnimator.ofFloat(binding.btnLogin, "translationY", 0, available_height + marginBottom - btnShowY).setDuration(500);
                    //列表总高度大于可用高度, 设定RecyclerView高度
                    ViewGroup.LayoutParams layoutParams = binding.rvAccounts.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new ViewGroup.LayoutParams(0, 0);
                    }
                    layoutParams.height = available_height;
                    binding.rvAccounts.setLayoutParams(layoutParams);
                    binding.rvAccounts.setHasFixedSize(true);
                } else {
                    // A list that fits moves the button by exactly the extra space it needs, for
                    // example 220 - 100 = 120 px.
                    objectAnimator = ObjectAnimator.ofFloat(binding.btnLogin, "translationY", 0, targetDistance - btnShowY).setDuration(500);
                }
            }

            AnimatorSet animator = new AnimatorSet();
            ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(binding.rvAccounts, "alpha", 0f, 0.3f, 1f).setDuration(500);
            ObjectAnimator objectAnimatorTranslate = ObjectAnimator
                    .ofFloat(binding.rvAccounts, "translationY", -15, 0).setDuration(500);
            List<Animator> animatorList = new ArrayList<>(4);
            // objectAnimator stays null when the list fits under the normal margin. The list
            // therefore may hold a null, and the predicate passed below tests each entry for
            // non-null.
            animatorList.add(objectAnimator);
            animatorList.add(objectAnimatorAlpha);
            animatorList.add(objectAnimatorTranslate);

            List<Animator> newList = CollectionsKt.filter(animatorList, t -> t != null);
            animator.playTogether(newList);
            animator.start();
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter vh, View view, int position) {
        // position indexes the same accounts array the adapter was built from. Calling
        // toggleAccountList afterwards closes the list, because it is visible whenever an item can
        // be tapped.
        String name = accounts[position];
        binding.etAccount.setText(name);
        binding.etAccount.setSelection(name.length());
        toggleAccountList();
    }

    @Override
    public void toast(String msg) {
        // Errors use the same top-anchored, dismissible 2000 ms snackbar as the reset-success
        // message, in red with an error icon.
        SnackbarBuilder builder = new SnackbarBuilder();
        builder.setMessage(msg);
        builder.setTextColor(getResources().getColor(R.color.red_e03f3f));
        builder.setDismissible(true);
        builder.setGravity(Gravity.TOP);
        builder.setDuration(2000);
        builder.setDismissible(true);
        builder.setIcon(R.mipmap.login_icon_error);
        builder.setIconAnimated(false);
        builder.setBackgroundColor(Color.parseColor("#F9D9D9"));
        builder.attachTo(pageControl).show();
    }

    //----------------------------------- 动画 -------------------------------//
    public Animator fadeInAnimator(View target, int duration) {
        // Each view fades from 0 through 0.5 to 1 while it slides up 20 px into place, with both
        // animations running for the same duration.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(target, "alpha", 0f, 0.5f, 1f).setDuration(duration);
        ObjectAnimator objectAnimatorTranslate = ObjectAnimator
                .ofFloat(target, "translationY", 20, 0).setDuration(duration);
        animatorSet.playTogether(objectAnimatorAlpha, objectAnimatorTranslate);
        return animatorSet;
    }

    public void playEntranceAnimation() {
        AnimatorSet totalAnimatorSet = new AnimatorSet();
        AnimatorSet part1AnimatorSet = new AnimatorSet();
        //使用fadeInAnimator对上述UI进行淡入平移入场动画效果设置，其中500ms是指动画持续时间
        part1AnimatorSet.playTogether(
                fadeInAnimator(binding.accountIcon, 500),
                fadeInAnimator(binding.etAccount, 500),//用户名输入框
                fadeInAnimator(binding.accountLine, 500),
                fadeInAnimator(binding.ivAccountArrow, 500));//账号下拉按钮

        AnimatorSet part2AnimatorSet = new AnimatorSet();
        part2AnimatorSet.playTogether(
                fadeInAnimator(binding.passwordIcon, 500),
                fadeInAnimator(binding.etPassword, 500),
                fadeInAnimator(binding.ivPasswordEye, 500),
                fadeInAnimator(binding.passwordLine, 500),
                fadeInAnimator(binding.tvForgetPassword, 500),
                fadeInAnimator(binding.optionBar, 500));

        //入场动画设置开始,需要按照ui显示顺序播放动画，故先对添加动画的AnimatorSet，进行顺序播放
        totalAnimatorSet.playSequentially(
                fadeInAnimator(binding.tvTitle, 500),
                fadeInAnimator(binding.tvWelcome, 500),
                part1AnimatorSet,
                part2AnimatorSet,
                fadeInAnimator(binding.btnLogin, 500),//登录按钮ui显示
                fadeInAnimator(binding.tvSmsLogin, 500),//短信登录按钮ui显示
                fadeInAnimator(binding.tvChangeEnv, 500)//修改环境ui显示
        );

        totalAnimatorSet.start();//动画开始播放
    }
}
