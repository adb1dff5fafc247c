/*
 * Prepares the app before login, then routes to either the login screen or the init-status screen.
 * start calls initInfo only when the launching intent has isInitData set to true. initInfo runs
 * the device and APK hash checks, warms up the launch model and requests config on an IO thread,
 * emitting into initDataSubject, while the config callback emits into requestConfigSubject.
 * goLogin waits for both subjects within the timeout, then stores the version and opens the login
 * route, and an error or timeout opens the init-status route. Both routes finish the activity, and
 * destroy disposes every subscription.
 */
package com.quaralia.app.v820.openbox.guide;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.pagerouter.core.PageRouter;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import app.launch.LaunchPresenter;
import app.view.LaunchView;
import com.quaralia.app.project.impl.IGuide;
import app.net.api.ResponseCallback;
import app.core.AppContext;
import app.core.ConfigStore;
import app.common.util.AppEnvUtil;
import app.search.ui.SearchHost;
import lib.security.root.RootUtil;

import java.util.concurrent.TimeUnit;

@Deprecated
public class GuidePresenter implements IGuide.IPresenter {
    public final IGuide.IView view;
    public final SearchHost control;
    public final CompositeDisposable mCompositeDisposable;
    public final LaunchView initModel;
    /**
     * 超时时间，单位是秒
     */
    public long interval = 6;
    /**
     * BehaviorSubjects keep their latest value, so goLogin still sees results that arrived before
     * the button was tapped.
     */
    public final BehaviorSubject<Boolean> initDataSubject = BehaviorSubject.create();
    public final BehaviorSubject<Boolean> requestConfigSubject = BehaviorSubject.create();

    public GuidePresenter(IGuide.IView view, SearchHost control) {
        this.view = view;
        this.control = control;
        this.mCompositeDisposable = new CompositeDisposable();
        this.initModel = new LaunchPresenter();
    }

    public void initInfo() {
        // 初始化信息，需在登录前调用
        Disposable disposable = Observable.just(1).map(ignored -> runInitSteps(ignored)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(initDataSubject::onNext, error -> handleInitError(error));
        mCompositeDisposable.add(disposable);
    }

    private Boolean runInitSteps(Integer ignored) throws Exception {
        //检查安全设备
        checkSafeEnvironment();
        //检查APKHASH
        chechApkHash();
        // The steps run in this order: device check, hash check, warmUp, then the config request.
        // A check that throws stops every step after it.
        initModel.warmUp();
        //获取配置信息
        requestAppConfig();
        return true;
    }

    private void handleInitError(Throwable error) throws Exception {
        String msg = error.getMessage();
        // An empty message produces no dialog.
        if (!msg.isEmpty()) {
            if (view != null) {
                view.showWarn(msg);
            }
        }
    }

    public void requestAppConfig() {
        initModel.fetchStartParams(new ResponseCallback<Object>() {
            @Override
            public void onResponse(Object data) {
                requestConfigSubject.onNext(true);
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject params) {
            }
        });
    }

    /**
     * 登陆，合并Rxjava请求。登陆前，必须先初始化好手机设备信息。
     */
    @Override
    public void goLogin() {
        // combineLatest emits only once both subjects have a value, and it combines them with a
        // logical AND. timeout raises an error if no item arrives within interval seconds.
        // Example: if the config reply never comes, after 6 seconds handleLoginError opens
        // /activity/initstatus.
        Disposable disposable = Observable.combineLatest(initDataSubject, requestConfigSubject, (initDataResult, Config) -> initDataResult && Config).timeout(interval, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(isSuccess -> handleLoginResult(isSuccess), error -> handleLoginError(error));

        mCompositeDisposable.add(disposable);
    }

    private void handleLoginResult(Boolean accept) throws Exception {
        if (accept && view != null) {
            // When control is null, an empty string is stored as the version.
            String currentVersion = control != null ? AppEnvUtil.getVersionName(control.getContext()) : "";
            ConfigStore.INSTANCE.putString("current_version", currentVersion);
            PageRouter.getsInstance().build("/activity/loginaccount").navigation();
            // finish hides the loading indicator that goLogin showed and closes the activity.
            finish();
        }
    }

    private void handleLoginError(Throwable error) throws Exception {
        PageRouter.getsInstance().build("/activity/initstatus").navigation();
        finish();
    }

    @Override
    public void start() {
        // 是否需要初始化数据
        boolean isInitData = control.getActivity().getIntent().getBooleanExtra("isInitData", false);
        if (isInitData) {
            initInfo();
        }
    }

    /**
     * 检查APK的签名是否正确
     */
    public void chechApkHash() throws Exception {
        Application app = AppContext.getApplication();
        // The check runs only when this string resource equals "1".
        boolean enable = TextUtils.equals("1", app.getString(R.string.app_checkhash_enable));
        if (!enable) {
            return;
        } else {
            String configedHash = ConfigStore.INSTANCE.getString("app-apk-hash");
            String realHash = AppEnvUtil.getApkHash(app);
            // The stored value is tested with contains, so it can hold several hashes, and passing
            // only requires the real hash to be among them.
            if (!configedHash.contains(realHash)) {
                throw new Exception(app.getString(R.string.warn_hash_wrong));
            }
        }
    }

    /**
     * 检查安全模式
     */
    public void checkSafeEnvironment() throws Exception {
        Context context = AppContext.getApplication();
        // The root-management, test-keys and su-binary checks run only when this resource equals
        // "1". Any positive result throws the unsafe-device message, which reaches the user
        // through handleInitError.
        boolean env_check = TextUtils.equals("1", context.getString(R.string.app_env_check));
        if (env_check) {
            // 检测root以及安全模式
            if (RootUtil.checkRootManagement(context, null) || RootUtil.checkTestKeys() || RootUtil.checkSuBinary()) {
                throw new Exception(context.getString(R.string.warn_device_unsafe));
            }
        }
    }

    public long getInterval() {
        return interval;
    }

    @Override
    public void destroy() {
        // Disposing cancels the init work, the login wait and its timeout together.
        mCompositeDisposable.dispose();
    }

    public void finish() {
        if (control != null) {
            control.hideLoading();
            control.getActivity().finish();
        }
    }
}
