/*
 * Drives the startup guide: it prepares the application, runs device and package checks plus a
 * config request off the main thread, and then decides whether to send the user to login. initInfo
 * feeds initDataSubject and requestAppConfig feeds requestConfigSubject; goLogin combines the two
 * and acts once both have reported. Because both are ReplaySubjects, a value pushed before goLogin
 * subscribes is still delivered to it, so the two calls may come in either order. All
 * subscriptions go into one CompositeDisposable that destroy disposes.
 */
package com.quaralia.app.project.presenter;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.quaralia.app.AppApplication;
import com.quaralia.app.project.impl.IGuide;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.view.LaunchView;
import app.launch.LaunchPresenter;
import app.api.contract.LoginPrompt;
import app.net.api.ResponseCallback;
import app.core.AppContext;
import app.core.ConfigStore;
import app.common.util.AppEnvUtil;
import app.search.ui.SearchHost;
import app.service.ServiceLocator;
import lib.security.root.RootUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.ReplaySubject;

import java.util.concurrent.TimeUnit;

public class BztGuidePresenter implements IGuide.IPresenter {


    public final LoginPrompt view;
    public final SearchHost control;
    private final ICommonInfoProvider mCommonInfoProvider;
    public final CompositeDisposable mCompositeDisposable;
    /**
     * Timeout in seconds that goLogin applies and getInterval returns.
     */
    public long interval = 6;
    public final ReplaySubject<Boolean> initDataSubject;
    public final ReplaySubject<Boolean> requestConfigSubject;
    public final LaunchView initModel;

    public BztGuidePresenter(LoginPrompt view, SearchHost control) {
        mCommonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);
        initDataSubject = ReplaySubject.create();
        requestConfigSubject = ReplaySubject.create();
        this.view = view;
        this.control = control;
        this.mCompositeDisposable = new CompositeDisposable();
        this.initModel=new LaunchPresenter();
    }

    @Override
    public void start() {
        Application application = AppContext.getApplication();
        if (application instanceof AppApplication) {
            AppApplication ia = (AppApplication) application;
            // Component setup runs only when the application is the app's own AppApplication
            // subclass.
            ia.initComponents();
            ia.initRongySsl();
        }
        // The checks and the config request run only when the launching intent sets isInitData to
        // true; otherwise initDataSubject never receives a value.
        if (control.getActivity().getIntent().getBooleanExtra("isInitData", false)) {
            initInfo();
        }

    }

    /**
     * 初始化信息
     */
    public void initInfo() {

        Disposable disposable = Observable.just(1).map(value -> {
            // Order matters: a failed environment check throws before the hash check and the
            // config request run, so requestConfigSubject is then never fed.
            checkSafeEnvironment();
            chechApkHash();
            requestAppConfig();
            return true;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> initDataSubject.onNext(result), throwable -> {
            // Any exception thrown in the map step arrives here; its message is shown only when
            // non-empty, and initDataSubject gets nothing.
            if (!throwable.getMessage().isEmpty()) {
                if (view != null) {
                    view.showMessage(throwable.getMessage());
                }
            }

        });

        mCompositeDisposable.add(disposable);
    }

    @Override
    public void goLogin() {
        // The lambda passes on true only when both the init result and the config result are true;
        // onConfigChecked acts only on true. Without both within interval seconds the stream fails
        // with a timeout and onInitFailed opens the init status page.
        Disposable disposable = Observable
                .combineLatest(initDataSubject, requestConfigSubject,
                        (Boolean isInitData, Boolean isInitRequestConfig) -> isInitData && isInitRequestConfig)
                .timeout(interval, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        aBoolean -> BztGuidePresenter.this.onConfigChecked(aBoolean),
                        throwable -> BztGuidePresenter.this.onInitFailed(throwable));
        mCompositeDisposable.add(disposable);
    }

    private void onInitFailed(Throwable throwable) throws Exception {
        // Any error from the combined stream, including a timeout, routes to the init status page
        // and closes this activity.
        PageRouter.getsInstance().build("/activity/initstatus").navigation();
        finish();
    }

    private void onConfigChecked(Boolean isInitRequestConfig) throws Exception {
        if (isInitRequestConfig && view != null) {

            // The version stays empty when control is null, and it is stored under current_version
            // either way.
            String currentVersion = "";
            if (control != null) {
                currentVersion = AppEnvUtil.getVersionName(control.getContext());
            }
            ConfigStore.INSTANCE.putString("current_version", currentVersion);
            // A logged-in user stays on this page with loading hidden; otherwise the view opens
            // login.
            if (mCommonInfoProvider.isLogin()) {
                view.hideLoading();
            } else {
                view.goLogin();
            }
        }
    }

    /**
     * 请求初始配置
     */
    public void requestAppConfig() {
        initModel.fetchStartParams(new ResponseCallback<Object>() {
            @Override
            public void onResponse(Object result) {
                // Only a successful response feeds the subject; a failure sends nothing.
                requestConfigSubject.onNext(true);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, JsonObject error) {
            }
        });
    }

    /**
     * Hash 配置检测
     */
    public void chechApkHash() throws Exception {
        Application application = AppContext.getApplication();
        // The check runs only when the resource flag equals "1".
        if ("1".equals(application.getString(R.string.app_checkhash_enable))) {
            String hashconfig = ConfigStore.INSTANCE.getString("app-apk-hash");
            String realhash = AppEnvUtil.getApkHash(application);
            // This is a substring test, so the stored config may hold several accepted hashes in
            // one string; a miss throws with a localized warning.
            if (!hashconfig.contains(realhash)) {
                throw new Exception(application.getString(R.string.warn_hash_wrong));
            }
        }
    }

    /**
     * 环境校验
     */
    public void checkSafeEnvironment() throws Exception {
        Context context = AppContext.getApplication();
        if (TextUtils.equals("1", context.getString(R.string.app_env_check))) {
            // Any one of the three root indicators is enough to reject the device.
            if (RootUtil.checkRootManagement(context, null) || RootUtil.checkTestKeys() || RootUtil.checkSuBinary()) {
                throw new Exception(context.getString(R.string.warn_device_unsafe));
            }
        }
    }

    /**
     * @description 页面销毁
     */
    @Override
    public void destroy() {
        // Ends both streams; in RxJava a disposed CompositeDisposable also disposes anything added
        // to it later.
        this.mCompositeDisposable.dispose();
    }

    /**
     * finish
     */
    public void finish() {
        if (control != null) {
            this.control.hideLoading();

            this.control.getActivity().finish();
        }
    }

    /**
     * 返回间隔时长
     */
    public long getInterval() {
        return interval;
    }
}
