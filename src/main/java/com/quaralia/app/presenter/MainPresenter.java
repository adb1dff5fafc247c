/*
 * Runs the main screen's startup and login-status flow and reacts to app events. start() either
 * checks the password rule or runs the update check and user-info fetch, refreshes tabs if needed,
 * shows them and registers a network receiver. The login chain goes checkUser, then openApp, then
 * checkToken, then getUserInfo, then getUserInfoFinish and IM login, and delay() closes each
 * branch by running postLoginStatus after 500 ms. The flags isFree, isFirst, isLoginIm and
 * isAuthChange carry state between these callbacks. Every delayed chain goes into
 * compositeDisposable, and onDestroy disposes it and clears the host and view, so later callbacks
 * check those for null.
 */
package com.quaralia.app.presenter;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.quaralia.app.R;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.app.impl.IMain;
import com.quaralia.app.view.MainActivity;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.app.widget.view.OtherLoginWayItemView;
import com.quaralia.core.net.NetWorkStateReceiver;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import lib.base.app.widget.dialog.TipDialog;
import app.view.MainModel;
import app.view.MainView;
import app.launch.MainModelImpl;
import app.util.UserSession;
import app.util.AppUpdater;
import app.util.LoginHistory;
import lib.base.app.util.TabSettings;
import app.net.api.ResponseCallback;
import app.net.model.ResultEvent;
import app.core.AppContext;
import app.core.ConfigStore;
import app.common.util.NumberUtil;
import app.core.device.DensityUtil;
import lib.base.app.event.CellphoneEvent;
import app.common.util.Logger2;
import app.service.ServiceLocator;
import app.plugin.PageRouter2;
import app.search.ui.SearchHost;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;
import lib.base.ui.widget.dialog.BindingDialog;
import app.ui.dialog.PrivacyDialog;
import app.platform.main.storage.cache.LocalCache;
import app.util.Tracker;
import applet.stack.AppletTaskManager;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the host, view and model until onDestroy clears the host and view, so callbacks that
 * arrive after that must test them for null.
 */
public class MainPresenter implements IMain.IPresenter {

    /**
     * Resolved once when the presenter is built. It supplies the user-info JSON, the login flag
     * and the IM switch that most methods read.
     */
    private final ICommonInfoProvider mCommonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);

    public AppCompatActivity activity;
    public SearchHost pageControl;
    public MainView mainView;
    public MainModel mainModel;
    /**
     * Collects the delayed chains from delay() and the IM retries so that onDestroy can cancel
     * them. It is set to null after disposal, and delay() then does nothing.
     */
    public CompositeDisposable compositeDisposable;
    /**
     * Created lazily in netRecords and registered on the host activity. onDestroy unregisters it
     * only while pageControl is still set.
     */
    public NetWorkStateReceiver netWorkStateReceiver;
    //版本检测
    public AppUpdater updateApp;

    /**
     * Built on the first showTipDialog that needs it and reused after that. checkDevice and both
     * button listeners dismiss it.
     */
    public TipDialog firstLoginTipDialog;

    /**
     * Set to true when an IM permission change arrives. getUserInfoFinish passes it to loginIm
     * once and then resets it to false.
     */
    public Boolean isAuthChange = false;
    /**
     * Guards checkUser against overlapping runs. It is cleared on the failure paths and in
     * postLoginStatus when the status is 0 or 1.
     */
    public boolean isFree = true;
    /**
     * Lets postLoginStatus post the tab-style event only on its first qualifying run.
     */
    public boolean isFirst = true;
    /**
     * Stays true for a whole IM login attempt, retries included, so loginIm(Boolean) does not
     * start a second one.
     */
    private boolean isLoginIm = false;

    /**
     * The model is built from the host's activity intent, so the host must already be attached to
     * an activity.
     */
    public MainPresenter(AppCompatActivity activity, SearchHost pageControl, MainView mainView) {
        this.activity = activity;
        this.pageControl = pageControl;
        this.mainView = mainView;
        compositeDisposable = new CompositeDisposable();
        mainModel = new MainModelImpl(pageControl, pageControl.getActivity().getIntent());
    }

    @Override
    public void start() {
        // Marks the app as started before any loading begins.
        mCommonInfoProvider.setAppStarted(true);
        //是否需要修改密码
        if (mainModel.isLoaded()) {
            checkModifyInitPwd();
        } else {
            checkUpdateApp();
            getUserInfo();
        }
        // tabs缓存过期则刷新
        if (TabSettings.isTabCacheExpired()) {
            // Fire-and-forget refresh. The tabs shown below still come from the current model
            // data.
            mainModel.loadPortal(null);
        }
        //获取快速应用
        getAppQuickStart();
        Tracker.track();
        Intent intent = pageControl.getActivity().getIntent();
        // After a language switch, the cached tab list for this login id is cleared and the portal
        // is reloaded. The tabs are rebuilt whether the reload succeeds or fails, so the screen is
        // never left without tabs.
        boolean isLanguageChange = intent.getBooleanExtra("languageChange", false);
        if (isLanguageChange) {
            LocalCache.put("tab_list_" + mCommonInfoProvider.getUserInfo().optString("loginid"), "");
            mainModel.loadPortal(new ResponseCallback<Void>() {
                @Override
                public void onResponse(Void o) {
                    // A null list makes setPageList use getMainPageList, which also selects the
                    // default tab.
                    setPageList(null, mainModel.getTabCount());
                    showPageFragment();
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                    setPageList(null, mainModel.getTabCount());
                    showPageFragment();
                }
            });
        } else {
            showPageFragment();
        }
        //监听网络
        netRecords();
    }

    /**
     * 检测注册账号. 检测是否注册手机号、人脸
     */
    @Override
    public void checkLoginId() {
        // Read before the request, so the result is stored under the account that was active when
        // the call was made.
        String loginId = mCommonInfoProvider.getUserInfo().optString("loginid");

        mainModel.loadNotices(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (data != null) {
                    // A flag is true only when the field exists and equals 1; a missing field or
                    // any other value gives false. A failed request writes nothing, so earlier
                    // stored values stay.
                    boolean isPhone = data.has("cellphonebinding") && data.get("cellphonebinding").getAsInt() == 1;
                    boolean isFace = data.has("facebinding") && data.get("facebinding").getAsInt() == 1;
                    ConfigStore store = ConfigStore.INSTANCE;
                    store.putString(loginId + "_isFace", String.valueOf(isFace));
                    store.putString(loginId + "_isPhone", String.valueOf(isPhone));
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject data) {

            }
        });
    }

    /**
     * 检测是否需要修改密码
     */
    @Override
    public void checkModifyInitPwd() {
        //是否强制修改密码
        String forceModifyPwd = mCommonInfoProvider.getUserInfo().optString("forcemodifypwd");
        //密码修改方式
        String pwdModifyMode = mCommonInfoProvider.getUserInfo().optString("pwdmodifymode");
        // NumberUtil.parseInt falls back to 0, which is outside the valid range handled below.
        int passwordMode = NumberUtil.parseInt(pwdModifyMode, 0);
        // Valid pwdmodifymode values are 1 to 4. An empty or unparseable value becomes 0 and falls
        // back to the forcemodifypwd flag, which accepts "1" or "true" in any case and forces the
        // change.
        if (passwordMode < 1 || passwordMode > 4) {
            // The fallback can only show the init-password tab; it never hides it, and it only
            // acts while the model is loaded.
            if (("1".equals(forceModifyPwd) || "true".equalsIgnoreCase(forceModifyPwd))
                    && mainModel.isLoaded()) {
                if (mainView != null) {
                    mainView.setTabVisible(pageControl.getActivity().getString(R.string.user_modify_init_pwd), true);
                }
            }
            return;
        }
        // Modes 1 and 3 force the change, and modes 1 and 2 use the init-password title. For
        // example, mode 3 gives isForce true and type 0, so the regular-password title is shown as
        // visible. Mode 4 gives the same title with visible set to false.
        boolean isForce = passwordMode == 1 || passwordMode == 3;
        int type = (passwordMode == 1 || passwordMode == 2) ? 1 : 0;
        // This can run from a network callback after onDestroy has cleared these fields.
        if (pageControl == null || mainView == null) {
            return;
        }
        String title = pageControl.getActivity().getString(type == 0 ?
                R.string.user_modify_regular_pwd : R.string.user_modify_init_pwd);
        mainView.setTabVisible(title, isForce);
    }

    /**
     * 展示页面
     */
    @Override
    public void showPageFragment() {
        if (mainView != null) {
            // The tab count from the model is passed along with the list as the index to show.
            mainView.setTabs(mainModel.getTabList(), mainModel.getTabCount());
        }
    }

    @Override
    public void appHotStart() {

        // A successful response is ignored. Only the error codes 1010, 1000 and 1003 get a
        // non-cancelable alert; any other code is silent.
        mainModel.loadQuickStart(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {

            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                if (errorCode == 1010) {
                    AlertDialogUtil.showAlert(pageControl.getContext(), pageControl.getContext().getString(R.string.main_equipment_data_del), "", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Code 1010 ends the process when the button is pressed.
                            System.exit(0);
                        }
                    });
                }
                if (errorCode == 1000) {
                    AlertDialogUtil.showAlert(pageControl.getContext(), pageControl.getContext().getString(R.string.main_equipment_lock), "", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Codes 1000 and 1003 both clear the login flag and then log out
                            // through the app manager.
                            ServiceLocator.get(ICommonInfoProvider.class).setLogin(false);
                            EpointAppManager.getInstance().logout();
                        }
                    });
                }
                if (errorCode == 1003) {
                    AlertDialogUtil.showAlert(pageControl.getContext(), pageControl.getContext().getString(R.string.main_equipment_people_prohibit), "", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ServiceLocator.get(ICommonInfoProvider.class).setLogin(false);
                            EpointAppManager.getInstance().logout();
                        }
                    });
                }
            }
        });

    }

    /**
     * 检测用户
     */
    @Override
    public void checkUser() {
        // Runs only when no check is already in progress. isFree stays false until postLoginStatus
        // or a failure callback resets it.
        if (isFree && pageControl != null) {
            isFree = false;
            if (mainModel.isLoaded() && mainModel.isEditable()) {
                // A loaded, editable model skips the network entirely and reports status 1 after
                // 500 ms.
                delay(Observable.just(1), 500);
            } else {
                // On success the token is refreshed next. On failure the guard is released and the
                // session-expired flow runs.
                mainModel.openApp(null, new ResponseCallback() {
                    @Override
                    public void onResponse(Object data) {
                        if (pageControl != null) {
                            checkToken();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                        isFree = true;
                        onLogout(errorMsg);
                    }
                });
            }
        }

    }

    /**
     * Runs on a background thread through delay(). Status 0 posts event 4098 and status 1 posts
     * event 4102. Any other value posts nothing and leaves isFree false. It returns an empty
     * string because an RxJava map must emit a non-null value.
     */
    private String postLoginStatus(Integer integer) throws Exception {
        int islogin = integer;
        if (islogin == 0 || islogin == 1) {
            // 检测用户是否登录
            if (islogin == 0) {
                EventBus.getDefault().post(new ResultEvent(4098));
            } else {
                EventBus.getDefault().post(new ResultEvent(4102));
            }
            isFree = true;
            // 通知tab变化
            if (isFirst) {
                isFirst = false;
                List<TabsBean> tabList = mainModel.getTabList();
                if (tabList != null) {
                    TabsBean tabsBean = tabList.get(mainModel.getTabCount());
                    ResultEvent tabResult = new ResultEvent(4097);
                    Map<String, Object> tabMap = new HashMap<>();
                    tabMap.put("bartxtcolor", tabsBean.bartxtcolor);
                    tabMap.put("android", tabsBean.android);
                    tabResult.data = tabMap;
                    EventBus.getDefault().post(tabResult);
                }
            }

        }
        return "";
    }

    /**
     * A successful token refresh goes on to reload user info. A 401 error with a live host logs
     * out. Any other failure still reports status 0 after 500 ms so that listeners get an answer.
     */
    public void checkToken() {
        mainModel.refreshApp(AppContext.getApplication(), new ResponseCallback() {
            @Override
            public void onResponse(Object data) {
                getUserInfo();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                isFree = true;
                if (errorCode == 401 && pageControl != null) {
                    onLogout(errorMsg);
                } else {
                    delay(Observable.just(0), 500);
                }
            }
        });
    }

    /**
     * Fetches user info and stores the whole response as the provider's user-info string. Both
     * success and failure finish the IM step and then report status 0 after 500 ms.
     */
    public void getUserInfo() {
        mainModel.loadAppList(AppContext.getApplication(), new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                String userInfo = data.toString();
                // This must run before the session reload and the password check, because both of
                // them read the provider's user info.
                mCommonInfoProvider.setUserInfo(userInfo);
                String loginId = "";
                if (data.has("loginid")) {
                    loginId = data.get("loginid").getAsString();
                }
                // The login history is written only when the response has a non-empty loginid.
                if (!TextUtils.isEmpty(loginId)) {
                    LoginHistory.saveLoginId(loginId, userInfo);
                }
                UserSession.getInstance().reload();
                checkModifyInitPwd();
                getUserInfoFinish();
                delay(Observable.just(0), 500);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                getUserInfoFinish();
                delay(Observable.just(0), 500);
            }
        });
    }

    /**
     * Does nothing after onDestroy. isAuthChange is reset right after it is read, so only the
     * first finish after a permission change passes true.
     */
    public void getUserInfoFinish() {
        if (pageControl != null) {
            loginIm(isAuthChange);
            isAuthChange = false;
            ResultEvent event = new ResultEvent(24577);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Skips the login when an attempt is already running or the session has no IM type. The flag
     * is set before attempt 0 starts.
     */
    private void loginIm(Boolean authchange) {
        // 避免多余登录，检测是否正在im登录
        if (isLoginIm || !UserSession.getInstance().hasImType()) {
            return;
        }
        isLoginIm = true;
        loginIm(authchange, 0);
    }

    /**
     * A public entry point that bypasses the isLoginIm guard. count is passed to the model as the
     * attempt number.
     */
    public void loginIm(Boolean authChange, int count) {
        if (pageControl == null) {
            return;
        }
        mainModel.loadPage(AppContext.getApplication(), authChange, count, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                EventBus.getDefault().post(new ResultEvent(3002));
                // im已经登录成功
                isLoginIm = false;
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                // Error codes 0 to 3 retry after errorCode × 5000 ms with errorCode + 1 as the
                // next count. For example, code 2 waits 10000 ms and then calls
                // loginIm(authChange, 3), while code 0 retries at once. Any other code ends the
                // chain, clears the flag and posts event 3003.
                if (errorCode <= 3 && errorCode >= 0) {
                    // delay() uses RxJava's computation scheduler by default, so the retry call
                    // runs off the main thread.
                    Disposable dispose = Observable.just(errorCode).delay(errorCode * 5000, TimeUnit.MILLISECONDS)
                            .map(integer -> {
                                loginIm(authChange, errorCode + 1);
                                return "";
                            })
                            .subscribeOn(Schedulers.io())
                            .subscribe(s -> {
                            }, Throwable::printStackTrace);
                    compositeDisposable.add(dispose);
                } else {
                    isLoginIm = false;
                    EventBus.getDefault().post(new ResultEvent(3003));
                }
            }
        });
    }

    /**
     * Waits the given number of milliseconds and then passes the value to postLoginStatus off the
     * main thread. It does nothing once onDestroy has disposed the container.
     */
    public void delay(Observable<Integer> observable, long delay) {
        if (compositeDisposable == null) {
            return;
        }
        Disposable d1 = observable.delay(delay, TimeUnit.MILLISECONDS)
                .map(integer -> postLoginStatus(integer))
                .subscribeOn(Schedulers.io())
                .subscribe();
        compositeDisposable.add(d1);
    }

    /**
     * 检查版本是否更新
     */
    @Override
    public void checkUpdateApp() {
        // Builds a new updater on each call that checks silently and does not force updates.
        // onDestroy releases the current one.
        updateApp = new AppUpdater(pageControl);
        updateApp.setSilent(true);
        updateApp.setForceUpdate(false);
        updateApp.checkUpdate();
    }

    @Override
    public void getAppQuickStart() {
        // The callback is null, so the result is left entirely to the model.
        mainModel.loadBanners(null);
    }

    public void netRecords() {
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateReceiver();
        }
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // This registration is undone in onDestroy, which needs pageControl to still be set to
        // reach the activity.
        pageControl.getActivity().registerReceiver(netWorkStateReceiver, iFilter);
    }

    @Override
    public void onReceiveMsg(ResultEvent event) {
        int tag = event.code;
        // Code 24580 asks the push provider to register, and code 3270 reloads user info. The IM
        // handling below runs independently of these two branches.
        if (tag == 24580) {
            Map<String, String> parameter = new HashMap<>();
            parameter.put("method", "registerPush");
            PageRouter2.getInstance().invoke(AppContext.getApplication(), "epointpush.provider.operation", parameter, null);
        } else if (tag == 3270) {
            getUserInfo();
        }
        if (mCommonInfoProvider.isImEnabled()) {
            String msgAuth = "";
            String content = "";
            // Only events 20481 and 20482 with non-empty content are parsed, and the content must
            // be a JSON object string.
            if ((20481 == event.code || 20482 == event.code) && (event.data.get("content") != null && !TextUtils.isEmpty(event.data.get("content").toString()))) {
                content = event.data.get("content").toString();
                JsonObject jsonObject = new JsonParser().parse(content).getAsJsonObject();
                if (jsonObject != null && jsonObject.has("msgauth")) {
                    msgAuth = jsonObject.get("msgauth").getAsString();
                    // Code acts only when msgauth disagrees with the current state. For example,
                    // "0" while a sequenceid exists means the permission is revoked, and "1" while
                    // sequenceid is empty means it is granted. A matching state does nothing.
                    if ((TextUtils.equals("0", msgAuth) && !TextUtils.isEmpty(mCommonInfoProvider.getUserInfo().optString("sequenceid")))
                            || (TextUtils.equals("1", msgAuth) && TextUtils.isEmpty(mCommonInfoProvider.getUserInfo().optString("sequenceid")))) {
                        String message;
                        BackHomeListener listener = null;
                        // Revoking also refreshes the tab menu and attaches BackHomeListener, so
                        // dismissing the alert closes the IM screens.
                        if (TextUtils.equals("0", msgAuth)) {
                            // 撤销 IM 权限
                            mainModel.showTabMenu(AppContext.getApplication());
                            message = pageControl.getContext().getString(R.string.wpl_im_permission_cancle);
                            listener = new BackHomeListener();
                        } else {
                            // 授权 IM 权限
                            message = pageControl.getContext().getString(R.string.wpl_im_permission_grant);
                        }
                        // Shows the alert on the top-most tracked activity, falling back to the
                        // host's activity when there is none.
                        Activity activity = EpointAppManager.getInstance().getCurrentActivity();
                        activity = (activity == null) ? pageControl.getActivity() : activity;
                        AlertDialogUtil.showAlert(activity, pageControl.getContext().getString(R.string.prompt), message, false, listener);
                        // Set before the reload so that getUserInfoFinish passes true to the IM
                        // login.
                        isAuthChange = true;
                        getUserInfo();
                    }
                }
            }

        }

    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before pageControl is cleared, because the activity is
        // reached through it.
        if (netWorkStateReceiver != null && pageControl != null) {
            pageControl.getActivity().unregisterReceiver(netWorkStateReceiver);
        }
        if (updateApp != null) {
            updateApp.release();
            updateApp = null;
        }
        if (mainView != null) {
            mainView = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
        if (compositeDisposable != null) {
            // Cancels pending status reports and IM retries. Setting the field to null makes later
            // delay() calls do nothing.
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }

    /**
     * 退出登录
     */
    public void onLogout(String errorMsg) {
        //会话过期，返回登录界面
        if (mCommonInfoProvider.isLogin() && pageControl != null) {
            // The login flag is cleared before the alert appears, so a second call while the alert
            // is open shows nothing. A null or empty errorMsg falls back to the login_expire text.
            mCommonInfoProvider.setLogin(false);
            AlertDialogUtil.showAlert(pageControl.getContext(), pageControl.getContext().getString(R.string.prompt), TextUtils.isEmpty(errorMsg) ? pageControl.getContext().getString(R.string.login_expire) : errorMsg, false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //退出登录
                    EpointAppManager.getInstance().logout();
                }
            });
        }
    }

    /**
     * 获取Tabs数据
     */
    @Override
    public List<TabsBean> getTabsBean() {
        // Delegates to the model with no filtering.
        return mainModel.getTabsBean();
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isFree() {
        return isFree;
    }

    @Override
    public void setPageList(List<TabsBean> list, int fragmentIndex) {
        // A null list is replaced by getMainPageList, which also selects the default tab as a side
        // effect.
        if (list == null) {
            list = getMainPageList();
        }
        mainModel.setTabs(list, fragmentIndex);
    }

    @Override
    public TabsBean getMainPage(int index) {
        // Returns null for a missing list or an index outside its range.
        if (mainModel.getTabList() != null && index >= 0 && index < mainModel.getTabList().size()) {
            return mainModel.getTabList().get(index);
        }
        return null;
    }

    /**
     * Selects the first tab flagged ismaindefault == 1, and later flagged tabs are ignored. For
     * example, flags [0,1,1] call selectTab(1) once. With no flagged tab the selection is left
     * unchanged.
     */
    public List<TabsBean> getMainPageList() {
        List<TabsBean> list = getTabsBean();
        if (list != null) {
            boolean isMainDefaultRepeat = false;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).ismaindefault == 1 && !isMainDefaultRepeat) {
                    mainModel.selectTab(i);
                    isMainDefaultRepeat = true;
                }
            }
        }
        return list;

    }

    public SearchHost getPageControl() {
        return pageControl;
    }

    public MainView getMainView() {
        return mainView;
    }

    public Boolean getAuthChange() {
        return isAuthChange;
    }

    public AppUpdater getUpdateApp() {
        return updateApp;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    public TipDialog getFirstLoginTipDialog() {
        return firstLoginTipDialog;
    }

    @Override
    public MainModel getMainModel() {
        return mainModel;
    }


    @Deprecated
    public void showPrivacy() {
        // Two ConfigStore keys decide whether the dialog opens. With no service URL, the bundled
        // asset is shown unless PrivacyisAgree is "1". With a service URL, the dialog is shown
        // unless PrivacyisAgree equals that URL, so a new URL prompts again even after an earlier
        // offline agreement.
        String serviceUrl = ConfigStore.INSTANCE.getString("service_privacy_url");
        String privacyAgree = ConfigStore.INSTANCE.getString("PrivacyisAgree");
        String title = pageControl.getContext().getString(R.string.open_privacy_agreement_hint);
        if (TextUtils.isEmpty(serviceUrl)) {
            if (!TextUtils.equals(privacyAgree, "1")) {
                //默认离线协议
                String localUrl = "file:///android_asset/service_privacy.html";
                showLocalPrivacy(title, localUrl, true, serviceUrl);
            }
        } else {
            if (!TextUtils.equals(serviceUrl, privacyAgree)) {
                //启用服务端配置
                showLocalPrivacy(title, serviceUrl, false, serviceUrl);
            }
        }
    }

    /**
     * @param message    提示信息
     * @param url        协议地址
     * @param isOffline  是否加载离线协议
     * @param finalValue 服务端配置的协议地址
     */
    @Deprecated
    public void showLocalPrivacy(String message, String url, boolean isOffline, String finalValue) {
        // The dialog cannot be cancelled. It is shown only when the host activity is a
        // FragmentActivity, and exceptions from showing it are printed and swallowed.
        if (pageControl == null || pageControl.getActivity() == null) {
            return;
        }
        //隐私协议弹窗
        PrivacyDialog customDialog = new PrivacyDialog(url, message);
        customDialog.setCancelable(false);
        customDialog.setListener((which) -> handlePrivacyAgreement(isOffline, finalValue, which));

        try {
            // A local copy, so a concurrent onDestroy cannot null the host between the check and
            // its use.
            SearchHost pageControl = this.pageControl;
            if (pageControl != null) {
                Activity activity = pageControl.getActivity();
                if (activity instanceof FragmentActivity) {
                    customDialog.showPrivacy(((FragmentActivity) activity).getSupportFragmentManager());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 处理隐私协议同意或拒绝
    private void handlePrivacyAgreement(boolean isOffline, String finalValue, boolean agreed) {
        // Agreeing stores "1" for the bundled text or the URL for the server text, matching the
        // comparisons in showPrivacy. Refusing opens a confirm dialog that either reopens the
        // agreement or ends the process.
        if (agreed) {
            // 用户同意
            if (isOffline) {
                // 离线包
                ConfigStore.INSTANCE.putString("PrivacyisAgree", "1");
            } else {
                // 服务端配置
                ConfigStore.INSTANCE.putString("PrivacyisAgree", finalValue);
            }
        } else {
            // Uses the activity given to the constructor, not the host's activity.
            if (activity != null) {
                //用户拒绝提示弹窗
                AlertDialogUtil.showConfirmDialog(
                        activity,
                        activity.getString(R.string.open_privacy_pop_title1),
                        activity.getString(R.string.open_privacy_pop_content),
                        true,
                        activity.getString(R.string.open_privacy_see),
                        activity.getString(R.string.open_privacy_exit),
                        this::onPrivacyDialogConfirm, (dialog, which) -> System.exit(0));
            }
        }
    }

    /**
     * Re-runs showPrivacy, which checks the stored agreement again before showing anything.
     */
    private void onPrivacyDialogConfirm(DialogInterface dialog, int which) {
        // 查看并同意
        showPrivacy();
    }

    @Override
    public void showTipDialog() {
        // The no-tip flag is read before the request, so a change made while the request is
        // pending is not seen by this call.
        String loginID = mCommonInfoProvider.getUserInfo().optString("loginid");
        String isTipFlag = ConfigStore.INSTANCE.getString(loginID + "_isShowTip");
        //查询配置
        mainModel.loadNotices(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (data == null) {
                    return;
                }
                // True only when the server reports facebinding 0, the face plugin is enabled and
                // the local "hasface" value is "1".
                boolean isfaceLocal = data.has("facebinding") && data.get("facebinding").getAsInt() == 0 && mCommonInfoProvider.isPluginEnabled("arcface") && TextUtils.equals(ConfigStore.INSTANCE.getString("hasface"), "1");
                boolean isPhoneData = data.has("cellphonebinding") && data.get("cellphonebinding").getAsInt() == 1;
                boolean isFace = data.has("facebinding") && data.get("facebinding").getAsInt() == 1;
                ConfigStore store = ConfigStore.INSTANCE;
                store.putString(loginID + "_isFace", String.valueOf(isFace));
                store.putString(loginID + "_isPhone", String.valueOf(isPhoneData));
                // The dialog is skipped only when both conditions hold or the user opted out with
                // "0". For example, a bound phone without local face data shows a dialog with only
                // the face row.
                boolean showTipDialog = !(isfaceLocal && isPhoneData);
                if (!showTipDialog || TextUtils.equals(isTipFlag, "0")) {
                    return;
                }
                // Built once; the binder and listeners capture this call's data, flags and
                // loginID.
                if (firstLoginTipDialog == null) {
                    firstLoginTipDialog = new TipDialog();
                    firstLoginTipDialog.setViewBinder((BindingDialog.ViewBinder<TipDialog>) (dialog, view) -> {
                        dialog.getBinding().tvTitle.setText(pageControl.getContext().getString(R.string.wpl_main_info_add));
                        // ways and color are parallel lists. Index i pairs a row's texts with its
                        // icon and background colour.
                        List<Pair<String, String>> ways = new ArrayList<>();
                        List<Pair<Integer, Integer>> color = new ArrayList<>();
                        if (!isPhoneData) {
                            String wayPhoneExplain = pageControl.getContext().getString(R.string.wpl_main_phone_explain);
                            String wayPhoneDesc = pageControl.getContext().getString(R.string.sms_verification_code);
                            ways.add(new Pair<>(wayPhoneExplain, wayPhoneDesc));
                            int bgColor = ContextCompat.getColor(pageControl.getContext(), R.color.item_background_FFF0E4);
                            color.add(new Pair<>(R.mipmap.img_verify_icon_sms, bgColor));
                        }

                        if (!isfaceLocal) {
                            String wayPhoneExplain = pageControl.getContext().getString(R.string.wpl_main_face_explain);
                            String wayPhoneDesc = pageControl.getContext().getString(R.string.face_verification);
                            ways.add(new Pair<>(wayPhoneExplain, wayPhoneDesc));
                            // 根据color设置对应的背景色
                            int bgColor = ContextCompat.getColor(pageControl.getContext(), R.color.item_background_E1EDFE);
                            color.add(new Pair<>(R.mipmap.img_verify_icon_face, bgColor));
                        }
                        for (int i = 0; i < ways.size(); i++) {
                            OtherLoginWayItemView itemView = new OtherLoginWayItemView(pageControl.getContext());
                            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT);
                            // Each row gets a 20 dp bottom margin, converted to pixels for the
                            // current screen density.
                            params.bottomMargin = DensityUtil.dp2px(pageControl.getContext(), 20.0f);
                            Pair<String, String> user = ways.get(i);
                            Pair<Integer, Integer> resource = color.get(i);
                            // 设置文本和颜色
                            itemView.setText(user.second);
                            itemView.setTextExplain(user.first);
                            itemView.setBackgroundColor(resource.second);
                            // 处理图片
                            Glide.with(pageControl.getContext()).load(resource.first).into(itemView.getIvIcon());
                            dialog.getBinding().llContent.addView(itemView, params);
                            // The icon resource id also tells checkDevice which action to take.
                            itemView.setOnClickListener(v -> {
                                checkDevice(resource.first, loginID, data.has("cellphone") ? data.get("cellphone").getAsString() : "");
                            });
                        }
                    });
                    firstLoginTipDialog.setOnLaterClickListener(v -> {
                        // Checking the box stores "0" under loginID_isShowTip, so later calls
                        // return before showing the dialog.
                        if (firstLoginTipDialog.isCheckedNoTip()) {
                            ConfigStore.INSTANCE.putString(loginID + "_isShowTip", "0");
                        }
                        firstLoginTipDialog.dismiss();
                    });
                    firstLoginTipDialog.setOnSecurityClickListener(v -> {
                        if (firstLoginTipDialog.isCheckedNoTip()) {
                            ConfigStore.INSTANCE.putString(loginID + "_isShowTip", "0");
                        }
                        firstLoginTipDialog.dismiss();
                        // Opens the security settings route after the dialog closes.
                        PageRouter.getsInstance().build("/activity/securitysetting")
                                .navigation();

                    });
                }

                // Shown on the constructor activity's fragment manager under the tag first_dialog.
                firstLoginTipDialog.show(activity.getSupportFragmentManager(), "first_dialog");
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject data) {
            }
        });
    }

    /**
     * The mobile argument is only logged. The phone form is prefilled from the loginID_mobile
     * value in ConfigStore and opened with request code 2.
     */
    public void checkDevice( int resource, String loginID, String mobile) {
        Logger2.debug(new CellphoneEvent(mobile));
        firstLoginTipDialog.dismiss();
        if (resource == R.mipmap.img_verify_icon_sms) {
            //开始绑定
            PageRouter.getsInstance().build("/activity/personalinfoedit")
                    .withString("pageTitle", pageControl.getContext().getString(R.string.wpl_main_phone_add_title))
                    .withString("text", ConfigStore.INSTANCE.getString(loginID + "_mobile"))
                    .withString("key", "mobile")
                    .navigation(pageControl.getContext(), 2);
        } else if (resource == R.mipmap.img_verify_icon_face) {

            //注册人脸库
            Map<String, String> parameter = new HashMap<>(3);
            // The face provider is called with the current loginid and displayname. Non-null data
            // marks the account's _isFace as "true", and a failure shows a tip on the host.
            parameter.put("method", "registerface");
            parameter.put("uuid", mCommonInfoProvider.getUserInfo().optString("loginid"));
            parameter.put("name", mCommonInfoProvider.getUserInfo().optString("displayname"));
            parameter.put("version", "8.2.0");
            PageRouter2.getInstance().invoke(AppContext.getApplication(), "arcface.provider.operation", parameter, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(final JsonObject data) {
                    if (data != null) {
                        ConfigStore.INSTANCE.putString(mCommonInfoProvider.getUserInfo().optString("loginid") + "_isFace", "true");
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                    pageControl.showTip(pageControl.getContext().getString(R.string.wpl_main_face_add_error));
                }
            });

        }
    }

    /**
     * Closes every activity except MainActivity, but only when a choose-person screen is still
     * choosing or an IM screen is open.
     */
    public static class BackHomeListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            List<Activity> activityList = EpointAppManager.getInstance().getActivityList();
            int count = activityList.size();
            Iterator<Activity> itr;
            boolean isKook = false;

            // 从栈顶逐级查找多级重定向的选人界面
            boolean hasMutilStr = false;
            // Walks the list from the last index down to index 1 and checks each activity's class
            // name.
            while (--count > 0) {
                Activity ac = activityList.get(count);
                if (ac.getLocalClassName().contains("com.quaralia.app.widget.chooseperson")
                        && ac instanceof ChoosePersonActivity) {
                    // Overwritten on every match, so the choose-person activity at the lowest
                    // matched index decides the value.
                    hasMutilStr = ((ChoosePersonActivity) ac).getPresenter().isChoosing();
                }
                if (ac.getLocalClassName().contains("com.kook") || ac.getLocalClassName().contains(
                        "com.quaralia.ccim.ui")) {
                    isKook = true;
                }
            }

            // 只有出现多级选人界面或IM界面才走下面的逻辑
            if (!isKook && !hasMutilStr) {
                return;
            }
            // The task is brought to the front before the other activities are finished.
            AppletTaskManager.bringCurrentTaskToFront();

            itr = activityList.iterator();
            while (itr.hasNext()) {
                Activity activity = itr.next();
                if (activity != null && !activity.isFinishing()) {
                    // MainActivity is kept so the app returns to the main screen.
                    if (!(activity instanceof MainActivity)) {
                        activity.finish();
                    }
                }
            }
        }
    }
}
