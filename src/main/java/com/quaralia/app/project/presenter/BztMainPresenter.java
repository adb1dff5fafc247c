package com.quaralia.app.project.presenter;

import app.framework.message.mqtt.MqttManager;
import com.quaralia.message.service.MessageMqttService;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.quaralia.app.bean.TabsBean;
import com.quaralia.app.project.impl.IBztMain;
import com.quaralia.app.project.view.BztMainActivity;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.baidumap.R;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.api.contract.HomeApi;
import app.api.contract.TabsView;
import app.net.api.ResponseCallback;
import app.net.model.ResultEvent;
import app.user.repo.HomeRepo;
import app.core.AppContext;
import app.filing.AppUtils;
import app.common.util.AppEnvUtil;
import app.util.LoginHistory;
import app.search.ui.SearchHost;
import applet.stack.AppletTaskManager;
import app.util.AppUpdater;
import app.util.UrlNavigator;
import app.service.ServiceLocator;
import app.plugin.PageRouter2;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for the main activity. It drives the login and token check, posts page-ready events,
 * and manages tab data. The isFree flag allows only one checkUser run at a time.
 */
public class BztMainPresenter implements IBztMain.IPresenter {
    private final HomeApi mainModel;
    public AppCompatActivity activity;
    private TabsView mainView;
    private AppUpdater updateApp;
    private SearchHost pageControl;
    public CompositeDisposable compositeDisposable;
    private boolean isFree = true;
    private boolean isFirst = true;
    private Boolean isAuthChange = false;
    private final ICommonInfoProvider mCommonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);


    public BztMainPresenter(AppCompatActivity activity, SearchHost pageControl, TabsView mainView) {
        this.activity = activity;
        this.pageControl = pageControl;
        this.mainView = mainView;
        compositeDisposable = new CompositeDisposable();
        // pageControl is dereferenced here, so it must be non-null at construction.
        mainModel = new HomeRepo(pageControl, pageControl.getActivity().getIntent());
    }

    @Override
    public void appHotStart() {
        mainModel.fetchCards(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {

            }

            @Override
            public void onFailure(int statusCode, String message, JsonObject error) {
                // Each handled status shows its own dialog. For 1010 the click exits the process.
                // For 1000 and 1003 the click clears the login flag and logs out.
                if (statusCode == 1010) {
                    AlertDialogUtil.showAlert(pageControl.getContext(), AppContext.getApplication().getString(com.quaralia.mobileframenew.mshield.jiangxi.R.string.main_equipment_data_del), "", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.exit(0);
                        }
                    });
                }
                if (statusCode == 1000) {
                    AlertDialogUtil.showAlert(pageControl.getContext(), AppContext.getApplication().getString(com.quaralia.mobileframenew.mshield.jiangxi.R.string.main_equipment_lock), "", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ServiceLocator.get(ICommonInfoProvider.class).setLogin(false);
                            EpointAppManager.getInstance().logout();
                        }
                    });
                }
                if (statusCode == 1003) {
                    AlertDialogUtil.showAlert(pageControl.getContext(), AppContext.getApplication().getString(com.quaralia.mobileframenew.mshield.jiangxi.R.string.main_equipment_people_prohibit), "", false, new DialogInterface.OnClickListener() {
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

    @Override
    public void checkUpdateApp() {
        // A new updater is created on every call. It runs silently without a dialog and is
        // released in onDestroy.
        updateApp = new AppUpdater(pageControl);
        updateApp.setSilent(true);
        updateApp.setShowDialog(false);
        updateApp.checkUpdate();
    }

    @Override
    public void onReceiveMsg(ResultEvent event) {
        // 3270 reloads user info. 24580 asks the push provider to register.
        switch (event.code) {
            case 3270:
                getUserInfo();
                break;
            case 24580:
                Map<String, String> map = new HashMap<>();
                map.put("method", "registerPush");
                PageRouter2.getInstance().invoke(AppContext.getApplication(), "epointpush.provider.operation", map, null);
                break;
            default:
                break;
        }

    }

    @Override
    public void checkUser() {
        // This skips the call if a previous check has not finished or the page is gone. Every
        // completion path sets isFree back to true.
        if (!isFree || pageControl == null) {
            return;
        }
        isFree = false;
        // When online and logged in, remote validation is skipped and the 1 path runs after 500
        // ms. That path posts 4102 instead of 4098.
        if (mainModel.isOnline() && mainModel.isLoggedIn()) {
            delay(Observable.just(1), 500);
            return;
        }
        mainModel.loadBanner(pageControl.getContext(), new ResponseCallback() {
            @Override
            public void onResponse(Object result) {
                if (pageControl != null) {
                    checkToken();
                }
            }

            @Override
            public void onFailure(int statusCode, String message, JsonObject error) {
                // isFree is reset so that a later checkUser can run again.
                isFree = true;
                onLogout(message);
            }
        });
    }

    private void checkToken() {
        mainModel.loadMenu(pageControl.getContext(), new ResponseCallback() {
            @Override
            public void onResponse(Object result) {
                getUserInfo();
            }

            @Override
            public void onFailure(int statusCode, String message, JsonObject error) {
                isFree = true;
                // Only a 401 logs out. Any other failure still continues to page-ready.
                if (statusCode == 401 && pageControl != null) {
                    onLogout(message);
                } else {
                    delay(Observable.just(0), 500);
                }
            }
        });
    }

    private void onLogout(String message) {
        // The login flag is cleared before the dialog is shown, so repeated calls show at most one
        // logout dialog.
        if (mCommonInfoProvider.isLogin() && pageControl != null) {
            mCommonInfoProvider.setLogin(false);
            AlertDialogUtil.showAlert(pageControl.getContext(), pageControl.getContext().getString(R.string.prompt), TextUtils
                    .isEmpty(message) ? pageControl.getContext().getString(com.quaralia.mobileframenew.mshield.jiangxi.R.string.login_expire) : message, false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EpointAppManager.getInstance().logout();
                }
            });
        }
    }

    public void getUserInfo() {
        mainModel.loadQuickStart(pageControl.getContext(), new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                String json = jsonObject.toString();
                mCommonInfoProvider.setUserInfo(json);
                String loginId;
                if (jsonObject.has("loginid")) {
                    loginId = jsonObject.get("loginid").getAsString();
                } else {
                    loginId = "";
                }
                // A missing or empty loginid skips the per-user store, but the common provider
                // still gets the JSON.
                if (!TextUtils.isEmpty(loginId)) {
                    LoginHistory.saveLoginId(loginId, json);
                }
                // Page-ready is scheduled on both success and failure, which also resets isFree.
                delay(Observable.just(0), 500);
            }

            @Override
            public void onFailure(int statusCode, String message, JsonObject error) {
                delay(Observable.just(0), 500);
            }
        });
    }

    private String postPageReady(Integer integer) throws Exception {
        // Only 0 or 1 are acted on. On the first call, the current tab's colors are posted as
        // event 4097. getTabIndex must be inside the tab list's range. The empty string exists
        // only because the mapping needs a return value.
        if (integer == 0 || integer == 1) {
            if (integer == 0) {
                EventBus.getDefault().post(new ResultEvent(4098));
            } else {
                EventBus.getDefault().post(new ResultEvent(4102));
            }
            isFree = true;
            if (isFirst) {
                isFirst = false;
                List<TabsBean> tabsBeanList = mainModel.getTabs();
                if (tabsBeanList != null) {
                    final TabsBean tabsBean = tabsBeanList.get(mainModel.getTabIndex());
                    ResultEvent event = new ResultEvent(4097);
                    Map<String, Object> map = new HashMap<>();
                    map.put("bartxtcolor", tabsBean.bartxtcolor);
                    map.put("android", tabsBean.android);
                    event.data = map;
                    EventBus.getDefault().post(event);
                }
            }
        }

        return "";
    }

    public void delay(Observable<Integer> observable, long delay) {
        // The subscription is tracked so that onDestroy cancels a pending page-ready.
        Disposable disposable = observable.delay(delay, TimeUnit.MILLISECONDS).map(num -> postPageReady(num)).subscribeOn(Schedulers.io()).subscribe();
        compositeDisposable.add(disposable);
    }

    @Override
    public void getAppQuickStart() {
        mainModel.fetchQuickStart(null);
    }


    @Override
    public void getUnreadMessage() {
        if (this.mainModel != null) {
            this.mainModel.fetchHome(new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject result) {
                    if (result != null && result.has("messagenum")) {
                        int num = result.get("messagenum").getAsInt();
                        if (mainView != null) {
                            mainView.setUnreadCount(num);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, String message, JsonObject error) {

                }
            });
        }

    }

    @Override
    public HomeApi getMainModel() {
        return mainModel;
    }

    @Override
    public TabsBean getMainPage(int position) {
        // Returns null for a position outside the tab list or when there are no tabs.
        if (mainModel.getTabs() != null && position >= 0 && position < mainModel.getTabs().size()) {
            return mainModel.getTabs().get(position);
        }
        return null;
    }

    @Override
    public List<TabsBean> getTabsBean() {
        return mainModel.getTabsBean();
    }

    @Override
    public void onDestroy() {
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
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }

    @Override
    public void setPageList(List<TabsBean> tabsBeanList, int defaultIndex) {
        mainModel.setTabs(tabsBeanList, defaultIndex);
    }

    @Override
    public void showPageFragment() {
        if (mainView != null) {
            mainView.showTabs(mainModel.getTabs(), mainModel.getTabIndex());
        }
    }

    @Override
    public void start() {
        mCommonInfoProvider.setAppStarted(true);
        // The update check runs only when isOnline() is false.
        if (!mainModel.isOnline()) {
            checkUpdateApp();
        }
        if (AppEnvUtil.needsCacheClear()) {
            mainModel.clearCache(null);
        }
        getAppQuickStart();
        UrlNavigator.handleAppStart(null);
        showPageFragment();

        // Push registration runs only when coming from the init activity with the "push" plugin
        // enabled.
        if (AppUtils.isFromInitActivity()) {
            if (mCommonInfoProvider.isPluginEnabled("push")) {
                Map<String, String> map;
                map = new HashMap<>();
                map.put("method", "registerXG");
                PageRouter2.getInstance().invoke(pageControl.getContext(), "push.provider.operation", map, null);
            }
        }
        // Live messages: the channel's MQTT config is made for the user signed in now (the start
        // parameters came before the login), then the message plugin's MQTT service starts.
        if (mCommonInfoProvider.isPluginEnabled("message")) {
            MqttManager mqtt = MqttManager.getInstance();
            mqtt.configure(mqtt.channelId, mqtt.restUrl, mqtt.mqttUri);
            MessageMqttService.startMqttService(pageControl.getContext());
        }
    }

    /**
     * If a chat activity or an active ChoosePersonActivity is on the stack, this brings the task
     * to front and finishes every activity except BztMainActivity. Otherwise it does nothing.
     */
    public static class BackHomeListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            boolean isChatting = false;
            boolean isChoose = false;
            List<Activity> activityList = EpointAppManager.getInstance().getActivityList();
            // The scan runs from the top down and stops before index 0.
            for (int x = activityList.size() - 1; x > 0; x--) {
                Activity activity = activityList.get(x);
                if (activity.getLocalClassName().contains("com.quaralia.app.widget.chooseperson")) {
                    if (activity instanceof ChoosePersonActivity) {
                        isChoose = ((ChoosePersonActivity) activity).getPresenter().isChoosing();
                    }
                }
                if (activity.getLocalClassName().contains("com.kook") || activity.getLocalClassName().contains("com.quaralia.ccim.ui")) {
                    isChatting = true;
                }
            }
            if (isChatting || isChoose) {
                AppletTaskManager.bringCurrentTaskToFront();
                for (Activity activity : activityList) {
                    if (activity != null && !(activity.isFinishing()) && !(activity instanceof BztMainActivity)) {
                        activity.finish();
                    }
                }
            }
        }
    }
}
