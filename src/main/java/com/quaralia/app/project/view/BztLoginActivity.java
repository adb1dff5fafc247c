/*
 * Runs a login screen where the account must be a mobile number, paired with either an SMS code or
 * a password; the isCodeLoginMode flag picks which one. Login button clicks and the keyboard's Go
 * or Enter key all go to attemptLogin. It validates the form and shows a privacy dialog while the
 * consent box is unticked. Once consent is given, submitLogin builds an extvalue JSON string and
 * hands it to the presenter. The presenter answers through the LoginView callbacks, and EventBus
 * ResultEvents can hide the loading indicator or start a login sent from another page. Text
 * watchers, the saved account history, the shared mode and sending flags, and an Rx one-second
 * countdown together decide the login button colour, the history dropdown and the get-code button
 * state.
 */
package com.quaralia.app.project.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.project.adapter.BztLoginAccountAdapter;
import com.quaralia.app.project.impl.IBztLogin;
import com.quaralia.app.project.presenter.BztLoginPresenter;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.JsonObject;

import app.api.contract.LoginView;
import app.common.util.InputChecker;
import app.common.util.UserSession;
import app.core.ConfigStore;
import app.core.device.DeviceIdentity;
import app.databinding.LoginBinding;
import app.dialog.PrivacyDialog;
import app.filing.AppUtils;
import app.filing.FilingNumber;
import app.filing.OnItemClickListener;
import app.filing.OnItemLongClickListener;
import app.net.model.ResultEvent;
import app.ui.dialog.MessageDialog;
import app.util.LoginHistory;
import app.util.Tracker;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页，支持 账号密码登录 和 手机验证码登录。
 */
@Route(path = "/activity/bztNewLogin")
public class BztLoginActivity extends FrmBaseActivity implements LoginView, OnItemClickListener, OnItemLongClickListener {
    /**
     * Inflated in onCreate before anything else touches the views; every watcher, listener and
     * callback reaches its views through this binding.
     */
    public LoginBinding binding;
    /**
     * Created in onCreate after initView; used to send codes, start logins and check isLogining,
     * and released in onDestroy.
     */
    public IBztLogin.IPresenter presenter;
    public PrivacyDialog privacyDialog;
    public TextWatcher accountWatcher;        // TextWatcher：账号输入联想, 登录按钮状态控制, 倒计时按钮状态控制
    public TextWatcher passwordWatcher;      //  登录按钮状态控制, 显示或隐藏眼睛图标
    public TextWatcher codeWatcher;         //  登录按钮状态控制

    /**
     * Non-null exactly while a countdown runs. During that time requestSmsCode will not send, and
     * the account watcher leaves the get-code colour alone; updateCountdown at zero and onDestroy
     * set it back to null.
     */
    public Disposable countdownDisposable = null;             //  倒计时订阅，持有它可以随时手动取消订阅。
    public Long countdownSeconds = 60L;                   //   倒计时60
    /**
     * Null when LoginHistory has no saved ids; otherwise the unfiltered source from which
     * filterAccounts, restoreAccountList and onItemLongClick rebuild accountHistoryList.
     */
    public String[] accountHistory;       //   账号历史数据
    /**
     * The list the dropdown shows. It is cleared and refilled in place and the adapter is then
     * notified, so positions from adapter clicks index this list as currently filtered.
     */
    public List<String> accountHistoryList = new ArrayList<>();
    public BztLoginAccountAdapter accountAdapter; //  历史账号列表适配器
    /**
     * Starts true, so the screen opens in SMS mode unless initView switches to password mode.
     */
    public boolean isCodeLoginMode = true;           //         验证码登录
    /**
     * Set just before a send request goes to the presenter. It is cleared only when the countdown
     * reaches zero or onWarning reports a send problem; startSendCode does nothing while it is
     * true.
     */
    public boolean isSendingCode = false;      //   正在发送验证码
    public boolean isSecretChecked = false;    //         隐私条款勾选
    /**
     * Set only in onUserInfo and never cleared in this activity, so after one code has been sent,
     * later SMS logins skip the send-code-first prompt.
     */
    public boolean isCodeSent = false;     //       是否有验证码发送


    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);


        pageControl.getSearchModel().hide(); // 隐藏标题栏


        binding = LoginBinding.inflate(getLayoutInflater());

        setLayout(binding.getRoot());


        // Paired with the unregister in onDestroy; without it onReceiveMsg would get no
        // ResultEvents.
        EventBus.getDefault().register(this);

        ConfigStore.INSTANCE.putString("is_from_initActivity", "1");
        // initView runs before the presenter is built, so watchers, listeners and the history list
        // already exist when presenter.start() is called.
        initView();
        presenter = new BztLoginPresenter(pageControl, this);
        presenter.start();
    }



    /**
     * Because setupTextWatchers is called last, the setText("") on an empty history fires no
     * watcher, and a switch to password mode here does not recolour anything through them.
     */
    public void initView() {


        // 登录页已显示，标记为非首次使用
        ConfigStore.INSTANCE.putString("not_first_use_app", "1");
        addFilingNumber();

        // 读取历史账号，用于登录页的账号下拉联想。
        accountHistory = LoginHistory.getLoginIds();
        // A null history takes the else branch: the account field is emptied and the dropdown
        // arrow hidden, so the list cannot be opened.
        if (null != accountHistory) {
            accountHistoryList.addAll(Arrays.asList(accountHistory));
            if (accountHistoryList != null && accountHistoryList.size() != 0) {
                // The anonymous subclass only makes each new row's account text bold; the list
                // passed in is the one that filterAccounts and onItemLongClick later refill.
                accountAdapter = new BztLoginAccountAdapter(this,
                        accountHistoryList) {
                    @Override
                    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
                        viewHolder.tvAccount.setTypeface(Typeface.DEFAULT_BOLD);   //   字体加粗
                        return viewHolder;
                    }
                };
                // 设置历史账号的下拉列表（only when the adapter was made: an empty history has none）
                accountAdapter.setOnItemClickListener(this); // 当点击历史账号时，为账号输入框填充数据
                accountAdapter.setOnItemDeleteListener(this); // 删除列表项时，移除当前账号对应的历史记录
            }
            // rvAccount 是一个 RecyclerView，用于展示账号历史的下拉列表
            binding.rvAccount.setLayoutManager(new LinearLayoutManager(this));
            binding.rvAccount.setAdapter(accountAdapter);


        } else {
            binding.etAccount.setText("");
            binding.ivAccountDropdown.setVisibility(View.INVISIBLE);
        }
        // 如果从接口退出登录进入此页面（isQuitLoginByApi=true），直接切到账号密码登录模式
        if (getIntent().hasExtra("isQuitLoginByApi") && getIntent().getBooleanExtra("isQuitLoginByApi", false)) {
            switchToPasswordMode();
        }
        bindClickListeners(); //   为按钮等绑定事件
        setupTextWatchers();
    }


    /**
     * Each watcher recomputes the login button colour from the whole form, not just its own field,
     * so an edit in any field can turn the button blue or grey.
     */
    public final void setupTextWatchers() {
        AppUtils.disableLongClick(binding.etPassword);

        accountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean hasText = false;
                if (!TextUtils.isEmpty(s)) {
                    // Only while no countdown runs; during a countdown updateCountdown owns the
                    // get-code colour and text.
                    if (countdownDisposable == null) {
                        binding.tvGetCode.setTextColor(ContextCompat.getColor(getContext(), R.color.bzt_login_btn_f2a25d));
                    }
                    // An account that passes isMobile, plus any text in the code or password
                    // field, gives the blue button. With both of those fields empty, or an account
                    // that fails isMobile, it stays grey.
                    int smsCodeNum = AppUtils.getText(binding.etCode).length();
                    int passwordNum = AppUtils.getText(binding.etPassword).length();
                    if (smsCodeNum != 0 || passwordNum != 0) {
                        hasText = true;
                    }
                    if (hasText && InputChecker.isMobile(s.toString())) {
                        binding.btnLogin.setBackgroundResource(R.drawable.bzt_click_btn_blue_bg);
                    } else {
                        binding.btnLogin.setBackgroundResource(R.drawable.bzt_click_btn_grey_bg);
                    }
                    binding.ivClearAccount.setVisibility(View.VISIBLE);
                } else { //  输入框为空
                    binding.tvGetCode.setTextColor(ContextCompat.getColor(getContext(), R.color.bzt_login_text_a0a6b5));
                    binding.btnLogin.setBackgroundResource(R.drawable.bzt_click_btn_grey_bg);
                    binding.ivClearAccount.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged fires for every change, including setText from history clicks
                // or showMessage, so those also refilter and may reopen the dropdown.
                if (accountHistory != null) { // 有历史账号时才做联想
                    filterAccounts(s.toString());
                }
            }
        };

        passwordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The password's current length is passed, so clearing the password greys the
                // button even if a code is typed.
                updateLoginButton(binding.etPassword, s.length());
                if (s.length() == 0) {
                    binding.ivPasswordEye.setVisibility(View.INVISIBLE);
                } else {
                    binding.ivPasswordEye.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        codeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton(binding.etCode, s.length());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        binding.etAccount.addTextChangedListener(accountWatcher);  //  开始监听
        // Returning true consumes every editor action from this field, including the ones
        // handleEditorAction ignores.
        binding.etPassword.setOnEditorActionListener((v, actionId, event) -> {
            handleEditorAction(actionId, event);
            return true;
        });
        binding.etPassword.addTextChangedListener(passwordWatcher);
        binding.etCode.setOnEditorActionListener((v, actionId, event) -> {
            handleEditorAction(actionId, event);
            return true;
        });
        binding.etCode.addTextChangedListener(codeWatcher);
        // Leaving the field hides both the clear icon and the dropdown; focusing it with text
        // shows only the clear icon, never the list.
        binding.etAccount.setOnFocusChangeListener((v, hasFocus) -> {

            if (hasFocus) {   //  获得焦点
                if (AppUtils.getText(binding.etAccount).length() != 0) { //  内容不为 0
                    binding.ivClearAccount.setVisibility(View.VISIBLE); //  清除按钮 展示
                    return;
                }
            }

            //  失去焦点或内容为空
            binding.ivClearAccount.setVisibility(View.GONE); //  清除按钮 隐藏
            binding.rvAccount.setVisibility(View.GONE);  //  历史账号列表 隐藏


        });
    }


    public final void bindClickListeners() {
        //清除账号按钮
        binding.ivClearAccount.setOnClickListener(v -> clearAllInputs());
        // 登录按钮
        binding.btnLogin.setOnClickListener(v -> attemptLogin());
        // 账号输入框下拉按钮
        binding.ivAccountDropdown.setOnClickListener(v -> toggleAccountList());
        // 密码可见性切换
        binding.ivPasswordEye.setOnClickListener(v -> togglePasswordVisibility());
        // 发送验证码
        binding.tvGetCode.setOnClickListener(v -> requestSmsCode());
        // 切换登录方式
        binding.ivSwitchLoginMode.setOnClickListener(v -> toggleLoginMode());
        // 查看保密协议
        binding.tvSecret.setOnClickListener(v -> PageRouter.getsInstance().
                build("/activity/secret").navigation(getContext()));
        // 查看/勾选 协议
        binding.ivSecretCheck.setOnClickListener(v -> toggleSecretChecked());
    }


    /**
     * The button turns blue only when the edited field is non-empty, length is non-zero and the
     * account passes isMobile; a null text leaves the background as it is.
     */
    public void updateLoginButton(final EditText input, int length) {
        if (input.getText() != null) {
            if (!TextUtils.isEmpty(input.getText().toString())) {
                if (length != 0 && InputChecker.isMobile(AppUtils.getText(binding.etAccount))) {
                    binding.btnLogin.setBackgroundResource(R.drawable.bzt_click_btn_blue_bg);
                } else {
                    binding.btnLogin.setBackgroundResource(R.drawable.bzt_click_btn_grey_bg);
                }
            } else {
                binding.btnLogin.setBackgroundResource(R.drawable.bzt_click_btn_grey_bg);
            }
        }
    }

    /**
     * Checks run in order: empty account, then mobile format, then the keyboard is hidden. While a
     * countdown runs, a tap passes the checks but silently sends nothing.
     */
    public final void requestSmsCode() {
        // 先校验：手机号为空 → 提示
        String account = AppUtils.getText(binding.etAccount);
        if (TextUtils.isEmpty(account)) {
            this.toast(getString(R.string.bzt_login_user_not_input_error));
            return;
        }

        // 手机号格式不对 → 提示
        if (!InputChecker.isMobile(account)) {
            this.toast(getString(R.string.user_mobile_format_error));
            return;
        }

        // 通过所有校验 → 正式发送
        //  隐藏键盘
        DeviceIdentity.hideSoftInput(getActivity());

        if (countdownDisposable == null) {
            startSendCode(account);
        }
    }


    /**
     * The caller must ensure accountHistory is non-null, since the loop reads it directly. Example
     * with history "13800001111","13900002222": input "139" keeps only the second entry and shows
     * the list. Input "13900002222" makes the first match equal the input and hides the list.
     * Input "" matches everything, but the empty input hides the list too.
     */
    public final void filterAccounts(String input) {

        // Shown first, then hidden again below when the matches do not justify it.
        binding.rvAccount.setVisibility(View.VISIBLE);  // 有历史账号 在下面加载
        accountHistoryList.clear(); // 清空历史账号集合 避免重复添加
        for (String str : accountHistory) {
            if (str.contains(input)) {  // 遍历历史账号，包含输入内容则加入
                accountHistoryList.add(str);
            }
        }

        // 首个匹配项与输入完全相同、输入为空或没有匹配项时，隐藏下拉列表
        if ((accountHistoryList.size() == 0 || !TextUtils.equals(accountHistoryList.get(0), input))
                && !TextUtils.isEmpty(input) && accountHistoryList.size() != 0) {
            if (accountAdapter != null) {
                accountAdapter.notifyDataSetChanged();
            }
        } else {
            binding.rvAccount.setVisibility(View.GONE);
        }
    }


    /**
     * 恢复完整的历史账号列表
     */
    public final void restoreAccountList() {
        // Undoes any filtering so that the dropdown opened by toggleAccountList lists every saved
        // account.
        accountHistoryList.clear();
        if (accountHistory != null) {
            accountHistoryList.addAll(Arrays.asList(accountHistory));
        }
        if (accountAdapter != null) {
            accountAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void showMessage(String eventData) {
        // The account is filled only when history exists. setText fires accountWatcher, which
        // shows the clear icon and refilters, so the icon is hidden after the setText and not
        // before.
        if (!TextUtils.isEmpty(eventData)) {
            if (null != accountHistory) {
                binding.etAccount.setText(eventData); //  填补账户名
                binding.etCode.requestFocus();  // 验证码 输入框 获取焦点
                binding.ivClearAccount.setVisibility(View.GONE);  //   账号清空 按钮 不可见
            }
        }
    }

    @Override
    public void onLoginSuccess() {
        DeviceIdentity.clearEditFocus(binding.etPassword);   // 清除焦点
        DeviceIdentity.clearEditFocus(binding.etCode);
        UserSession.getInstance().setLoggedIn(true);
        ConfigStore.INSTANCE.putString("ejs_isFirstLogin", "1");
        // The main page is opened with fromlogin set to 1, and finish() then closes the login
        // screen.
        PageRouter.getsInstance().build("/activity/mainActivity").withInt("fromlogin", 1).navigation();
        finish();  //  关闭活动
    }


    @Override
    public void onUserInfo(JsonObject object) {
        // Handled as the reply to a successful send. It records that a code exists, which
        // loginWithSmsCode requires, and starts the 60-second lockout of the get-code button.
        toast(getString(R.string.bzt_login_code_had_sent));

        isCodeSent = true;

        startCountdown(); // 启动验证码倒计时
    }


    @Override
    public void onError(String msg) {

        // hideLoading runs first so the spinner from submitLogin or onReceiveMsg ends even while
        // finishing. The toast is skipped once finishing, and an empty message falls back to
        // login_fail.
        hideLoading();
        if (!isFinishing()) {
            toast(TextUtils.isEmpty(msg) ? getString(R.string.login_fail) : msg);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        if (presenter != null) {
            presenter.onDestroy();
        }


        // Disposing stops further updateCountdown calls, which would otherwise keep writing to the
        // views of a destroyed screen.
        if (countdownDisposable != null) { //先取消倒计时
            countdownDisposable.dispose(); //      取消订阅
            countdownDisposable = null;   // 置空
        }


        if (codeWatcher != null) {  //  移除输入监听
            binding.etCode.removeTextChangedListener(codeWatcher);
        }

        if (passwordWatcher != null) {
            binding.etPassword.removeTextChangedListener(passwordWatcher);
        }

        if (accountWatcher != null) {
            binding.etAccount.removeTextChangedListener(accountWatcher);
        }


    }



    /**
     * Runs on the main thread because both branches touch views or start a login that reports back
     * to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ResultEvent resultEvent) {


        // 1114120 hides the loading indicator; 1114114 comes from the WeChat bind page. Other
        // ResultEvents are ignored here.
        if (1114120 == resultEvent.code) {
            hideLoading(); // 收到该事件时隐藏加载动画
        } else if (1114114 == resultEvent.code) {
            // 绑定微信：以绑定页的手机号和验证码登录，并带上微信 openid
            String phone = String.valueOf(resultEvent.data.get("phone"));
            // The code from the event is passed both as the second startLogin argument and as
            // verificationcode in extvalue. This is the same shape loginWithSmsCode builds, plus
            // openid; String.valueOf turns a missing entry into the text "null".
            String smsCode = String.valueOf(resultEvent.data.get("code"));
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("mshieldsms", "1");
            jsonObject.addProperty("verificationcode", smsCode);
            jsonObject.addProperty("openid", String.valueOf(resultEvent.data.get("openid")));
            HashMap<String, String> params = new HashMap<>();
            params.put("extvalue", String.valueOf(jsonObject));
            showLoading();
            presenter.startLogin(phone, smsCode, params);
        }
    }


    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) { //  历史账号点击

        // position indexes accountHistoryList as currently filtered, not the full history array.
        String account = accountHistoryList.get(position); //   拿到 index 对应的 数据
        // setText fires accountWatcher and so filterAccounts; the explicit GONE afterwards keeps
        // the list closed whatever the filter decided.
        binding.etAccount.setText(account);  // 输入框显示 数据
        binding.etAccount.setSelection(account.length()); //  光标位置在最后
        binding.rvAccount.setVisibility(View.GONE);  //  隐藏历史账号列表

    }

    @Override
    public void onItemLongClick(RecyclerView.Adapter adapter, View view, int position) {

        // The position is in the shown (possibly filtered) list, so the pressed account is read
        // from it before the list is rebuilt.
        String pressed = accountHistoryList.get(position);
        accountHistoryList.clear();

        StringBuilder out = new StringBuilder();

        // The remaining accounts are rebuilt from the full history array, skipping the pressed
        // account, and joined with ";". For example, a, b, c with b pressed are saved as "a;c;".
        for (int i = 0; i < this.accountHistory.length; i++) {

            // TextUtils.equals drops every entry equal to the pressed account, so duplicates of it
            // are removed as well.
            if (!TextUtils.equals(this.accountHistory[i], pressed)) {

                accountHistoryList.add(this.accountHistory[i]);

                out.append(this.accountHistory[i]).append(";");
            }
        }

        // 保存删除后的历史账号
        ConfigStore.INSTANCE.putString(LoginHistory.loginIdsKey, out.toString());


        // Reloaded from LoginHistory so the in-memory array comes from what was just stored.
        accountHistory = LoginHistory.getLoginIds();

        // When nothing remains, the list and arrow are hidden for good. Otherwise the adapter that
        // raised the event is refreshed, and it now shows the whole remaining history, not the
        // earlier filter.
        if (TextUtils.isEmpty(out.toString())) {

            binding.rvAccount.setVisibility(View.GONE);
            binding.ivAccountDropdown.setVisibility(View.INVISIBLE);

        } else if (adapter != null) {

            adapter.notifyDataSetChanged();  // 刷新列表
        }
    }


    /**
     * 切换登录方式 - 密码模式 ↔ 验证码模式
     */
    public final void toggleLoginMode() {
        // The account field is kept; clearInputs also runs again inside each switch method.
        clearInputs();    // 清空密码输入框、验证码输入框、重置登录按钮为灰色


        if (isCodeLoginMode) { // 当前为验证码模式
            switchToPasswordMode();
        } else { //  当前为密码模式
            switchToCodeMode();
        }
    }


    /**
     * 清空密码框、验证码框 + 重置按钮状态
     */
    public final void clearInputs() {

        //  清空密码框
        binding.etPassword.setText("");

        //  清空验证码框
        binding.etCode.setText("");

        //  登录按钮置为灰色
        binding.btnLogin.setBackgroundResource(R.drawable.bzt_click_btn_grey_bg);
    }


    /**
     * 清空账号、密码、验证码输入框，并隐藏清除按钮
     */
    public void clearAllInputs() {
        // Each setText fires that field's watcher, so the login button turns grey, the eye icon
        // hides and filterAccounts hides the list for the empty account.
        binding.ivClearAccount.setVisibility(View.GONE);
        binding.etAccount.setText("");
        binding.etPassword.setText("");
        binding.etCode.setText("");
    }


    /**
     * 切换到验证码模式
     */
    public final void switchToCodeMode() {
        // Groups are switched with INVISIBLE rather than GONE, so the hidden group keeps its space
        // and the layout does not shift between modes.
        clearInputs();

        binding.etCode.requestFocus();
        //    切换按钮图标切换
        binding.ivSwitchLoginMode.setImageResource(R.drawable.bzt_img_pwd_btn);

        //  账号 验证码  组合显示
        binding.layoutCode.setVisibility(View.VISIBLE);
        //  账号 密码 组合隐藏
        binding.layoutPassword.setVisibility(View.INVISIBLE);

        //更新状态为真
        isCodeLoginMode = true;

    }


    /**
     * 切换到密码登录模式
     */
    public final void switchToPasswordMode() {

        clearInputs();

        binding.etPassword.requestFocus();

        binding.ivSwitchLoginMode.setImageResource(R.drawable.bzt_img_code_btn);

        //  账号 密码 组合显示
        binding.layoutPassword.setVisibility(View.VISIBLE);
        //   账号 验证码 组合隐藏
        binding.layoutCode.setVisibility(View.INVISIBLE);

        // Hidden because the password was just cleared; passwordWatcher shows it again when typing
        // starts.
        binding.ivPasswordEye.setVisibility(View.INVISIBLE);  //隐藏 小眼睛图标

        isCodeLoginMode = false;

    }


    /**
     * 发送短信验证码
     */
    public final void startSendCode(String account) {
        // Focus moves to the code field before the guards, so even a tap that sends nothing puts
        // the cursor there.
        binding.etCode.setFocusable(true);  //  允许获取焦点
        binding.etCode.setFocusableInTouchMode(true); // 触摸能够 获取焦点
        binding.etCode.requestFocus(); // 获取焦点


        //    非空            //  是否有正在发送消息
        if (presenter == null || isSendingCode) {

            return;
        }

        // Set before the presenter call, so a second tap before any reply returns at the guard
        // above.
        isSendingCode = true;


        presenter.sendSmsCode(account);


    }


    /**
     * Every toggle first clears animations and translations, so closing the list snaps the tip and
     * button back; only opening animates.
     */
    public void toggleAccountList() {//  历史账号列表折叠
        restoreAccountList();
        int btn_top_normal_margin = getResources()
                .getDimensionPixelSize(R.dimen.login_btn_top_normal_margin);
        binding.rvAccount.clearAnimation();
        binding.rvAccount.setTranslationY(0);
        binding.rvAccount.setAlpha(1);
        binding.tvLoginTip.clearAnimation();
        binding.tvLoginTip.setTranslationY(0);
        binding.btnLogin.clearAnimation();
        binding.btnLogin.setTranslationY(0);
        if (binding.rvAccount.getVisibility() == View.VISIBLE) {
            binding.rvAccount.setVisibility(View.GONE);
            binding.ivAccountDropdown.setImageResource(R.drawable.bzt_img_accountlist_pulldown_icon);
        } else {
            binding.rvAccount.setVisibility(View.VISIBLE);
            binding.ivAccountDropdown.setImageResource(R.drawable.bzt_img_accountlist_pulldown_icon);
            // item 高度
            int item_height = getResources().getDimensionPixelSize(R.dimen.login_account_item_height);
            // 列表高度
            int accountlist_height = item_height * (accountHistory == null ? 0 : accountHistory.length);
            // item 与 登录按钮 的最小距离
            int btn_list_min_margin = getResources().getDimensionPixelSize(R.dimen.login_btn_top_min_margin);

            ObjectAnimator btnMarginAnim = null; // 登录按钮距上方距离的动画
            ObjectAnimator btnUpMargiinAnim = null;// 登录按钮向上移动的动画

            boolean isNeedReLayout = false;//是否需要重新布局，列表部分显示用
            // Example: with a 20px minimum gap and a 200px normal margin, 120 + 20 = 140 ≤ 200, so
            // the list fits without moving anything and only fades and slides in.
            if ((accountlist_height + btn_list_min_margin) <= btn_top_normal_margin) {//历史账号可以全部显示
                isNeedReLayout = false;
            } else {//只能显示部分历史账号
                isNeedReLayout = true;
            }
            if (isNeedReLayout) {

                int btn_bottom_normal_margin = getResources().getDimensionPixelSize(R.dimen.login_btn_bottom_min_margin);
                // 保密协议勾选框 的 top 值
                int[] loc_box = new int[2];
                binding.ivSecretCheck.getLocationInWindow(loc_box);
                // 输入框 容器 的 top 值
                int[] loc_box2 = new int[2];
                binding.layoutInput.getLocationInWindow(loc_box2);
                // 可用于显示历史账号列表的 空间
                int useful_account_list_space = loc_box[1] - loc_box2[1] - btn_bottom_normal_margin
                        - binding.btnLogin.getHeight() - btn_list_min_margin;
                // With 440px of space, 12 rows (480px) overflow: the list is capped at 440 and the
                // button moves down 440 + 20 − 200 = 260. Eight rows (320px) fit: the tip and
                // button move down 320 + 20 − 200 = 140.
                if (accountlist_height >= useful_account_list_space) { // 历史账号太多，以至于一些账号不能完全显示出来
                    // 移动登录按钮到最底部
                    float distance = useful_account_list_space + btn_list_min_margin - btn_top_normal_margin;
                    btnUpMargiinAnim = ObjectAnimator.ofFloat(binding.btnLogin, "translationY", 0, distance).setDuration(500);
                    // 调整 rvAccount 的高度
                    ViewGroup.LayoutParams params = binding.rvAccount.getLayoutParams();
                    if (params == null)
                        params = new ViewGroup.LayoutParams(0, 0);
                    params.height = useful_account_list_space;
                    binding.rvAccount.setLayoutParams(params);
                    binding.rvAccount.setHasFixedSize(true);
                } else { //历史账号不多，能完全显示出来
                    btnMarginAnim = ObjectAnimator
                            .ofFloat(binding.tvLoginTip, "translationY", 0, accountlist_height + btn_list_min_margin - btn_top_normal_margin)
                            .setDuration(500);

                    btnUpMargiinAnim = ObjectAnimator
                            .ofFloat(binding.btnLogin, "translationY", 0, accountlist_height + btn_list_min_margin - btn_top_normal_margin)
                            .setDuration(500);
                }
            }
            AnimatorSet animSet = new AnimatorSet();
            // The list fades in through 0.3 while sliding down from 15px above its place, both
            // over 500 ms.
            ObjectAnimator shownAnim = ObjectAnimator.ofFloat(binding.rvAccount, "alpha", 0, 0.3f, 1).setDuration(500);
            ObjectAnimator contactAnim = ObjectAnimator.ofFloat(binding.rvAccount, "translationY", -15, 0f).setDuration(500);
            List<Animator> animatorList = new ArrayList<>(4);
            animatorList.add(btnMarginAnim);
            animatorList.add(btnUpMargiinAnim);
            animatorList.add(shownAnim);
            animatorList.add(contactAnim);
            // Only non-null animators are played; the tip and button animators stay null when no
            // relayout is needed.
            animSet.playTogether(CollectionsKt.filter(animatorList, animator -> {
                return animator != null;
            }));
            animSet.start();
        }
    }


    /**
     * 切换保密协议勾选状态（仅 UI 切换，不触发隐私弹窗）
     */
    public final void toggleSecretChecked() {
        // Only the icon and flag change here; attemptLogin reads the flag to decide whether the
        // privacy dialog is needed.
        if (isSecretChecked) {
            binding.ivSecretCheck.setBackgroundResource(R.drawable.bzt_img_secret_unchecked);
            isSecretChecked = false;
        } else {
            binding.ivSecretCheck.setBackgroundResource(R.drawable.bzt_img_secret_checked);
            isSecretChecked = true;
        }
    }


    /**
     * 切换密码可见性
     */
    public void togglePasswordVisibility() {


        // Any input type other than this exact visible-password combination, including the field's
        // starting type, switches to plain text; the next tap switches back to masked.
        if (binding.etPassword.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) { // 明文显示
            binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            binding.ivPasswordEye.setImageResource(R.drawable.bzt_img_login_btn_open_eyes_icon);
        } else {
            binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            binding.ivPasswordEye.setImageResource(R.drawable.bzt_img_login_btn_closed_eyes_icon);
        }

        Editable editable = binding.etPassword.getText();
        if (editable != null) {
            // Puts the cursor after the last character once the input type has changed.
            Selection.setSelection(editable, editable.length());
        }
    }


    /**
     * 倒计时数值 = 总时长 - 已过秒数
     */
    private Long remainingSeconds(Long seconds) throws Exception {
        // Example: emission 1 gives 59, emission 60 gives 0.
        return countdownSeconds - seconds;
    }


    /**
     * 启动倒计时 - Rx 定时器
     */
    @SuppressLint({"SetTextI18n", "AutoDispose"})
    public void startCountdown() {
        // intervalRange(start = 1, count = 总秒数, initialDelay = 0, period = 1)
        //    每隔 1 秒发射一次数字，从 1 数到 60，映射为剩余秒数


        countdownDisposable = Observable.intervalRange(1L, countdownSeconds, 0L, 1L, TimeUnit.SECONDS).map(seconds -> remainingSeconds(seconds))

                .observeOn(AndroidSchedulers.mainThread())   //  主线程调度器


                .subscribe(this::updateCountdown, Throwable::printStackTrace);
        //    每秒回调一次，更新 UI 显示剩余秒数
    }


    /**
     * 更新倒计时 UI（秒数 → 按钮文字/颜色）
     *
     * @param count 剩余秒数
     */
    public void updateCountdown(long count) {


        //    倒计时结束
        if (count <= 0) {

            // At zero the button is re-enabled, the sending flag cleared so another code can be
            // requested, and the timer disposed. Nulling the field then lets requestSmsCode and
            // the account watcher act again.
            isSendingCode = false;


            binding.tvGetCode.setEnabled(true);
            binding.tvGetCode.setTextColor(ContextCompat.getColor(getContext(), R.color.bzt_login_btn_f2a25d));
            binding.tvGetCode.setText(getString(R.string.bzt_login_get_code));

            countdownDisposable.dispose(); //  取消订阅，停止定时器

            countdownDisposable = null; //    置空

        }
        //    倒计时进行中
        else {
            binding.tvGetCode.setEnabled(false);
            binding.tvGetCode.setTextColor(ContextCompat.getColor(getContext(), R.color.bzt_login_text_a0a6b5));
            // The remaining number followed by the get_code_after string, e.g. 59 and then that
            // suffix.
            String text = count + getResources().getString(R.string.bzt_login_get_code_after);
            binding.tvGetCode.setText(text);
        }
    }


    /**
     * 提交登录请求
     */
    public final void submitLogin() {


        String username = AppUtils.getText(binding.etAccount).trim();
        String password = AppUtils.getText(binding.etPassword).trim();
        String smsCode = AppUtils.getText(binding.etCode).trim();


        // Loading is shown before the in-progress check, and a click while a login is pending
        // returns without starting another.
        showLoading();

        // 如果上一个登录请求还在处理中，直接忽略这次点击
        if (presenter.isLogining()) {

            return;
        }
        //    根据登录方式调用不同接口
        if (!isCodeLoginMode) {
            loginWithPassword(username, password);  //  密码登录
        } else {

            loginWithSmsCode(username, smsCode);   //  验证码登录
        }
    }


    /**
     * 密码登录接口调用
     *
     * @param username 用户名
     * @param password 密码
     */
    public void loginWithPassword(String username, String password) {
        // mshieldsms="0" 表示密码登录，verificationcode 为空字符串
        JsonObject jsonObject = new JsonObject();
        // Example extvalue: {"mshieldsms":"0","verificationcode":""}; the password itself goes as
        // the second startLogin argument.
        jsonObject.addProperty("mshieldsms", "0");
        jsonObject.addProperty("verificationcode", "");

        HashMap<String, String> params = new HashMap<>();

        params.put("extvalue", String.valueOf(jsonObject));


        presenter.startLogin(username, password, params);

    }


    /**
     * 验证码登录接口调用
     *
     * @param username 手机号
     * @param smsCode  验证码
     */
    public void loginWithSmsCode(String username, String smsCode) {

        // Requires a code sent earlier in this activity; the loading shown by submitLogin is
        // hidden before the prompt.
        if (!isCodeSent) {
            hideLoading();
            toast(getString(R.string.bzt_login_please_send_code_first));
            return;
        }

        // mshieldsms="1" 表示验证码登录，verificationcode 传验证码
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mshieldsms", "1");
        jsonObject.addProperty("verificationcode", smsCode);

        HashMap<String, String> params = new HashMap<>();

        params.put("extvalue", String.valueOf(jsonObject));

        // The SMS code goes both as the second argument and inside extvalue, e.g.
        // {"mshieldsms":"1","verificationcode":"1234"}.
        presenter.startLogin(username, smsCode, params);

    }


    public final void handleEditorAction(int actionId, KeyEvent keyEvent) {//  键盘事件

        // && binds tighter than ||: IME_ACTION_GO alone triggers a login. Otherwise a non-null
        // Enter event is needed and only its key-down counts, so the key-up does not log in twice.
        if (actionId == EditorInfo.IME_ACTION_GO || keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()
                && KeyEvent.ACTION_DOWN == keyEvent.getAction()) { //  回车键

            attemptLogin();
        }
    }

    /**
     * Opens the filing URL through Tracker; the clicked view is not used.
     */
    private void onFilingNumberClick(View view) {
        Tracker tracker = Tracker.getInstance();
        Context context = getContext();
        FilingNumber filingNumber = FilingNumber.INSTANCE;
        tracker.openUrl(context, filingNumber.getFilingNumberUrl());
    }


    /**
     * Agreeing in the dialog counts as ticking the box, so later attempts skip the dialog.
     */
    private void onPrivacyAgreed() {//  勾选隐私协议

        //    如果用户还没勾选保密协议，先勾选上
        if (!isSecretChecked) {
            binding.ivSecretCheck.setBackgroundResource(R.drawable.bzt_img_secret_checked);
            isSecretChecked = true;
        }
        // 提交登录请求

        submitLogin();

    }



    /**
     * 校验输入，校验通过后：如果未勾选保密协议则弹出隐私弹窗，已勾选则直接提交登录。
     */
    public final void attemptLogin() {
        // 1. 隐藏软键盘
        DeviceIdentity.hideSoftInput(getActivity());
        // 2. 获取输入框内容
        String account = AppUtils.getText(binding.etAccount).trim();
        String password = AppUtils.getText(binding.etPassword).trim();
        String code = AppUtils.getText(binding.etCode).trim();


        // Checks stop at the first failure: fields missing for the current mode, then mobile
        // format, then consent. Example: in SMS mode with an empty code, the code prompt shows
        // even if the password field has text.
        if ((TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) && !isCodeLoginMode) {
            toast(this.getString(R.string.bzt_login_id_or_pwd_is_not_empty));   //    账号或者密码不能为空
        } else if ((TextUtils.isEmpty(account) || TextUtils.isEmpty(code)) && isCodeLoginMode) {

            toast(this.getString(R.string.bzt_login_id_or_code_is_not_empty));  //  账号或者验证码不能为空
        } else if (!InputChecker.isMobile(account)) { //  校验手机
            toast(getString(R.string.user_mobile_format_error));  //  手机格式不对
        }
        // --- 隐私协议确认 ---
        else if (!isSecretChecked) {

            showPrivacyDialog();
        } else {
            submitLogin(); // 真正登录
        }

    }


    public void showPrivacyDialog() {


        // Created once and reused; the agree listener is attached only at creation.
        if (this.privacyDialog == null) {


            this.privacyDialog = new PrivacyDialog(this, "T001");


            this.privacyDialog.setOnAgreeListener(() -> {

                onPrivacyAgreed();
            });
        }

        privacyDialog.show();
    }

    public void showMessageDialog(String s) {

        // 弹窗提示
        new MessageDialog(getContext(), s).show();
    }

    @Override
    public void onWarning(String msg) {

        // Clears the sending flag so the user can try again. An empty message toasts the generic
        // send-failed text, and any other message appears in a dialog.
        isSendingCode = false;

        if (TextUtils.equals("", msg)) {

            String warnMsg = TextUtils.isEmpty(msg) ? getString(R.string.bzt_login_code_send_failed) : msg;
            this.toast(warnMsg);
        } else {

            this.showMessageDialog(msg);
        }
    }

    //    添加备案号
    public void addFilingNumber() {


        FilingNumber filingNumber = FilingNumber.INSTANCE;

        // The view is added only when the filing text is non-null; its id lets the ConstraintSet
        // refer to it.
        if (filingNumber.getFilingNumberText() != null) {

            TextView textView = new TextView(this);
            textView.setId(R.id.tv_filing_number);

            textView.setTextColor(ContextCompat.getColor(this, R.color.gray_848A94));

            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.sp_11));

            binding.getRoot().addView(textView);


            // ConstraintSet 用编程方式动态修改已有视图的约束关系
            ConstraintSet constraintSet = new ConstraintSet();

            // Cloned after addView so the new view is part of the set; applyTo then writes the
            // constraints back.
            constraintSet.clone(binding.getRoot());

            // Anchored below tv_notice5 with its start and end matched, which places it
            // horizontally under that view.
            constraintSet.connect(R.id.tv_filing_number, ConstraintSet.TOP, R.id.tv_notice5, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.tv_filing_number, ConstraintSet.START, R.id.tv_notice5, ConstraintSet.START);  //  同左边
            constraintSet.connect(R.id.tv_filing_number, ConstraintSet.END, R.id.tv_notice5, ConstraintSet.END);  //   同右边

            constraintSet.applyTo(binding.getRoot());

            textView.setText(filingNumber.getFilingNumberText());
            textView.setOnClickListener(view -> onFilingNumberClick(view));


        }
    }
}
