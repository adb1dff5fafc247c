/*
 * Drives the launch screen. start runs, in order, the guide-page, rooted-device, signature and
 * platform checks, any of which can stop the launch. Navigation waits for two signals combined
 * with combineLatest and take(1): a destination code on requestAppConfigSubject and a "countdown
 * finished" flag on countdownSubject. The code comes from goNextActivity, which a flag guards so
 * only the first of the fetch callback, the timeout or the skip path emits. The flag comes from
 * the splash countdown, from a skip, or at once when no splash duration is set. getLanuchPicFile
 * picks the splash image and sets during and isFull, so it must run before start for the countdown
 * to apply.
 */
package com.quaralia.app.v820.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.quaralia.app.AppApplication;
import com.quaralia.app.R;
import com.quaralia.app.bean.DefaultLanuchBean;
import com.quaralia.app.bean.FestivalLanuchBean;
import com.quaralia.app.impl.IInit;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.net.api.ResponseCallback;
import app.core.AppContext;
import app.core.ConfigStore;
import app.core.device.DeviceIdentity;
import app.common.util.AppEnvUtil;
import app.platform.main.storage.cache.LocalCache;
import app.ui.dialog.PrivacyDialog;
import app.view.LaunchView;
import app.view.ModuleView;
import app.view.ToggleView;
import app.launch.LaunchPresenter;
import app.util.DailyRecordLogger;
import app.common.util.Logger2;
import app.service.ServiceLocator;
import app.search.ui.SearchHost;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;
import lib.security.root.RootUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.ReplaySubject;

import java.io.File;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class InitPresenterV8 implements IInit.IPresenter {

    /**
     * Resolved once, when the presenter is constructed.
     */
    private final ICommonInfoProvider commonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);

    ModuleView initView;
    // 页面导航器
    private SearchHost pageControl;

    public Disposable requestAppConfigDisposable;
    public Disposable countdownDisposable;
    public Disposable delayWaitAppParamsDisposable;

    /**
     * Compared against the emitted Integer in onNextActivityResult through unboxing.
     */
    public final int GO_MAIN_ACTIVITY = 0; // 首页
    public final int GO_LOGIN_ACTIVITY = 1; // 登录页

    private String errerToast;
    /**
     * Wait in milliseconds used when no splash duration is set, or when computing one fails.
     */
    private final long appParamsDefaultWaitTime = 3000;
    public final LaunchView initModel;
    /**
     * Milliseconds, set only by getLanuchPicFile from the bean's seconds value.
     */
    private long during = 0; // 开屏广告停留显示时长
    private boolean isFull = true; // 顶部栏状态

    /**
     * Set by the first goNextActivity call, so later callers return at once; volatile because
     * callbacks may arrive on other threads.
     */
    public volatile boolean appParamsObtainSuccessFlag = false;

    /**
     * Size-1 replay keeps only the latest value, so each subject emits to the combined stream
     * whatever order things run in.
     */
    public final ReplaySubject<Integer> requestAppConfigSubject = ReplaySubject.createWithSize(1);
    public final ReplaySubject<Boolean> countdownSubject = ReplaySubject.createWithSize(1);

    public InitPresenterV8(ModuleView initView, SearchHost pageControl) {
        this.initView = initView;
        this.pageControl = pageControl;
        this.initModel = new LaunchPresenter();
    }

    @Override
    public void start() {
        // Without a view or navigator nothing starts, not even the navigation subscription.
        if (pageControl == null || initView == null) {
            return;
        }
        // 初始化公共配置
        Application application = AppContext.getApplication();
        if (application instanceof AppApplication) {
            ((AppApplication) application).initCoreConfig();
        }

        String currentVersion = ConfigStore.INSTANCE.getString("current_version");
        String appVersion = AppEnvUtil.getVersionName(application);
        // Shows the guide when enabled and the stored version differs from the running
        // versionName, for example stored "1.0" against "1.1". The stored version is not updated
        // here.
        if (TextUtils.equals(application.getString(R.string.use_guid_page), "1") && !TextUtils
                .equals(currentVersion, appVersion)) {
            PageRouter.getsInstance().build("/activity/guideActivity").withBoolean("isInitData", true).navigation();
            pageControl.getActivity().finish();
            return;
        }

        // 主要对安全环境的判断
        if (TextUtils.equals("1", application.getString(R.string.app_env_check)) && (
                RootUtil.checkRootManagement(application, null) || RootUtil.checkTestKeys() || RootUtil
                        .checkSuBinary())) {
            if (initView != null) {
                initView.showTitle(application.getString(R.string.warn_device_unsafe));
            }
            return;
        }

        // A true result means the signature check failed and already showed its message.
        if (chechApkHash()) {
            return;
        }

        if (platformConfigError()) {
            if (initView != null) {
                initView.showMessage(application.getString(R.string.prompt),
                        application.getString(R.string.warn_platform_wrong));
            }
            return;
        }
        initModel.warmUp();
        initModel.uploadDownloadTag();

        // Emits once, only after both subjects have emitted; the combiner keeps the code, so the
        // countdown flag only gates timing.
        requestAppConfigDisposable = Observable
                .combineLatest(requestAppConfigSubject, countdownSubject, InitPresenterV8::combineIntegerAndFlag)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onNextActivityResult);

        requestAppConfig();
        // A zero or negative duration emits the flag at once, so only the config result decides
        // when to navigate.
        if (during > 0) {
            dealJumpCountdown();
        } else {
            countdownSubject.onNext(true);
        }
        DailyRecordLogger.reportDeviceInfo("2");
    }

    /**
     * GO_MAIN_ACTIVITY still sends the user to login if the provider says they are logged out;
     * with a null view nothing happens.
     */
    private void onNextActivityResult(Integer code) throws Exception {
        // 跳转到主界面
        if (code == GO_MAIN_ACTIVITY) {
            if (initView != null) {
                if (commonInfoProvider.isLogin()) {
                    initView.hideContent();
                    Logger2.info("GO_NEXT_ACTIVITY", () -> "receive to GO_MAIN_ACTIVITY");
                } else {
                    initView.goLogin();
                    Logger2.info("GO_NEXT_ACTIVITY", () -> "receive to GO_LOGIN_ACTIVITY");
                }
            }
        } else if (code == GO_LOGIN_ACTIVITY) {
            if (initView != null) {
                initView.goLogin();
            }
            Logger2.info("GO_NEXT_ACTIVITY", () -> "receive to GO_LOGIN_ACTIVITY");
        }
    }

    /**
     * Shows the seconds left, for example total 5 and elapsed 2 gives 3.
     */
    private void updateCountdown(long totalSeconds, Long elapsedSeconds) throws Exception {
        if (initView != null) {
            initView.showTabIndex((int) (totalSeconds - elapsedSeconds));
        }
    }

    private void emitCountdownFinished() throws Exception {
        countdownSubject.onNext(true);
    }

    @Override
    public void showPrivacy(ToggleView callback, String service_privacy, String private_protocol) {

        String hint = "";
        // The hint depends on whether the service agreement is the bundled asset page.
        if (TextUtils.equals(service_privacy, "file:///android_asset/service_privacy.html")) {
            hint = pageControl.getContext().getString(R.string.open_privacy_agreement_hint);
        } else {
            hint = pageControl.getContext().getString(R.string.open_privacy_agreement_hint1);
        }

        PrivacyDialog privacyDialog = new PrivacyDialog(service_privacy, private_protocol, hint);
        privacyDialog.setCancelable(false);

        // Agreement maps to onToggleOn and refusal to onToggleOff; the dialog cannot be cancelled,
        // so one of them is the only way out.
        privacyDialog.setListener(isAgree -> {
            if (isAgree) {
                if (callback != null) {
                    callback.onToggleOn();
                }
            } else {
                if (callback != null) {
                    callback.onToggleOff();
                }
            }
        });

        try {
            if (pageControl != null) {

                Activity activity = pageControl.getActivity();
                // The dialog is shown only from a FragmentActivity; otherwise it never appears and
                // the callback is never called.
                if (activity instanceof FragmentActivity) {
                    privacyDialog.showPrivacy(((FragmentActivity) activity).getSupportFragmentManager());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查应用签名信息防止重打包
     */
    public boolean chechApkHash() {
        Context context = AppContext.getApplication();
        String checkApkHash = context.getString(R.string.app_checkhash_enable);
        // When enabled, the configured value may hold several fingerprints; the check passes if
        // the running one appears anywhere in it.
        if ("1".equals(checkApkHash)) {
            String apk_hash = ConfigStore.INSTANCE.getString("app-apk-hash");
            String realHash = getApkHash(context);
            if (apk_hash.contains(realHash)) {
                return false;
            } else {
                errerToast = context.getString(R.string.warn_hash_wrong);
                if (initView != null) {
                    initView.showTitle(errerToast);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * getApkHash: 获取应用签名信息
     *
     * @param mContext mContext
     * @return String
     */
    public String getApkHash(Context mContext) {
        String hash = "";
        try {
            PackageInfo packageInfo = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature signature = packageInfo.signatures[0];
            byte[] signatureBytes = signature.toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(signatureBytes);
            StringBuilder hexString = new StringBuilder();
            for (byte aPublicKey : publicKey) {
                String appendString = Integer.toHexString(0xFF & aPublicKey).toUpperCase(Locale.US);
                if (appendString.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the trailing colon added after the last byte.
            hash = result.substring(0, result.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hash;
    }

    /**
     * Validates only in debug builds; release builds always pass.
     */
    public boolean platformConfigError() {

        if (AppContext.isDebug()) {
            return !checkPlatformLegal(pageControl.getContext().getString(R.string.platform));
        }
        return false;

    }

    /**
     * True only on an exact match with an entry of the all_platform_type array.
     */
    public boolean checkPlatformLegal(String platformPackage) {
        Context context = AppContext.getApplication();
        String[] platformList = context.getResources().getStringArray(R.array.all_platform_type);
        for (String tempPlatform : platformList) {
            if (TextUtils.equals(tempPlatform, platformPackage)) {
                return true;
            }
        }
        return false;
    }

    public void requestAppConfig() {
        // With cached parameters, navigation waits only for AppParamsCallback and no timeout is
        // set.
        if (LocalCache.contains("params_startappparams")) {
            initModel.fetchStartParams(new AppParamsCallback(this));
        } else {
            initModel.checkGesturePassword(null);
            // Success and failure both move on, because the gesture check has already run.
            initModel.fetchStartParams(new ResponseCallback<Object>() {

                @Override
                public void onResponse(Object obj) {
                    goNextActivity();
                }

                @Override
                public void onFailure(int statusCode, String responseStr, JsonObject bodyJson) {
                    goNextActivity();
                }
            });
            // The timeout is 80 percent of the splash duration, or 3000 ms without one; a 5000 ms
            // duration gives 4000 ms. Whichever of the fetch or the timeout comes first wins
            // through the flag in goNextActivity.
            long during = this.during > 0 ? obtainDuringPercent(0.8) : appParamsDefaultWaitTime;
            delayWaitAppParamsDisposable = Observable
                    .just(1)
                    .delay(during, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onDelayWaitSuccess, this::onDelayWaitError);
        }
    }

    private void onDelayWaitSuccess(Integer integer) throws Exception {
        goNextActivity();
    }

    private void onDelayWaitError(Throwable throwable) throws Exception {
        Logger2.error(throwable::getMessage);
        goNextActivity();
    }

    /**
     * Truncates duration times percent to whole milliseconds, for example 3500 by 0.8 gives 2800,
     * and falls back to the default wait if parsing fails.
     */
    private long obtainDuringPercent(double percent) {
        if (during <= 0) {
            return appParamsDefaultWaitTime;
        }
        String calcPercentDuring = Double.toString(this.during * percent);
        Long tempDuring;
        try {
            tempDuring = (long) Double.parseDouble(calcPercentDuring);
        } catch (Exception e) {
            tempDuring = appParamsDefaultWaitTime;
        }
        if (tempDuring == null) {
            tempDuring = appParamsDefaultWaitTime;
        }
        return tempDuring;
    }

    /**
     * Nulls the field after disposing, so repeated calls do nothing. AppParamsCallback and the
     * tab-list failure path call it to hold navigation while retry is shown.
     */
    final void destroyAppConfigDisposable() {
        if (requestAppConfigDisposable != null) {
            requestAppConfigDisposable.dispose();
            requestAppConfigDisposable = null;
        }
    }

    private void destroyCountdownSubject() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    private void destroyDelayWaitAppParamsDisposable() {
        if (delayWaitAppParamsDisposable != null) {
            delayWaitAppParamsDisposable.dispose();
            delayWaitAppParamsDisposable = null;
        }
    }

    /**
     * Releases the three subscriptions and drops the view and navigator, so callbacks that arrive
     * later skip their UI work.
     */
    @Override
    public void onDestroy() {
        destroyAppConfigDisposable();
        destroyCountdownSubject();
        destroyDelayWaitAppParamsDisposable();
        if (initView != null) {
            initView = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }

    /**
     * 判断是否需要显示启动广告
     */
    @Override
    public File getLanuchPicFile() {
        DefaultLanuchBean defaultLaunch = initModel.getDefaultLaunch();
        List<FestivalLanuchBean> festivalLaunchList = initModel.getFestivalLaunchList();
        long curTime = System.currentTimeMillis();
        // Festival entries take priority; the first one whose time window strictly contains the
        // current time and has a "filename=" url wins.
        if (festivalLaunchList != null && festivalLaunchList.size() > 0) {
            for (FestivalLanuchBean festivalLanuchBean : festivalLaunchList) {
                if (curTime > festivalLanuchBean.startdate && curTime < festivalLanuchBean.enddate) {
                    isFull = festivalLanuchBean.isfull == 1;
                    String imgUrl = getImgurl(festivalLanuchBean);
                    if (!TextUtils.isEmpty(imgUrl) && imgUrl.contains("filename=")) {
                        try {
                            // The bean holds seconds as text, for example "3.5" becomes 3500 ms;
                            // if parsing fails the previous value stays.
                            this.during = (long) (Double.parseDouble(festivalLanuchBean.during) * 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The file name is everything after "filename=", for example
                        // "...?filename=a.png" gives "a.png".
                        int i = imgUrl.indexOf("filename=") + "filename=".length();
                        String imgName = imgUrl.substring(i);
                        File picFile = getLanuchPicByName(imgName);
                        // The urls are stored even when the image file is missing and null is
                        // returned.
                        LocalCache.put("app-init-jump-url", festivalLanuchBean.url);
                        LocalCache.put("app-advertise-url", imgUrl);
                        return picFile;
                    }
                }
            }
        }
        if (defaultLaunch != null) {
            isFull = defaultLaunch.isfull == 1;
            try {
                this.during = (long) (Double.parseDouble(defaultLaunch.during) * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String imgUrl = getImgurl(defaultLaunch);
            if (!TextUtils.isEmpty(imgUrl) && imgUrl.contains("filename=")) {
                int i = imgUrl.indexOf("filename=") + "filename=".length();
                String imgName = imgUrl.substring(i);
                File picFile = getLanuchPicByName(imgName);
                LocalCache.put("app-init-jump-url", defaultLaunch.url);
                LocalCache.put("app-advertise-url", imgUrl);
                return picFile;
            }
        }
        // With no usable entry, the jump url is blanked in ConfigStore and the ad url in
        // LocalCache, and null means no splash image.
        ConfigStore.INSTANCE.putString("app-init-jump-url", "");
        LocalCache.put("app-advertise-url", "");
        return null;
    }

    public String getImgurl(DefaultLanuchBean lanuchBean) {
        if (pageControl != null) {
            Context context = pageControl.getContext();
            // Only large or larger screens use the pad images; width equal to height counts as
            // vertical. Phones, or a null navigator, get the phone url.
            if (((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    >= Configuration.SCREENLAYOUT_SIZE_LARGE)) {// 只适配平板
                if (DeviceIdentity.getScreenWidth(context)
                        <= DeviceIdentity.getScreenHeight(context)) {// 竖屏
                    return lanuchBean.pad_vertical;
                } else if (DeviceIdentity.getScreenWidth(context)
                        >= DeviceIdentity.getScreenHeight(context)) {// 横屏
                    return lanuchBean.pad_horizontal;
                }
            }
        }

        return lanuchBean.phone;
    }

    /**
     * @param imgName 图片名称
     * @return 启动图片File实例
     */
    public File getLanuchPicByName(String imgName) {
        // Looks in the festival directory first, then the default one, and returns null if the
        // file is in neither.
        String defaultPath = initModel.getDefaultLaunchDir() + File.separator + imgName;
        String festivalPath = initModel.getFestivalDir() + File.separator + imgName;
        File festivalFile = new File(festivalPath);
        if (festivalFile.exists()) {
            return festivalFile;
        } else {
            File defaultFile = new File(defaultPath);
            if (defaultFile.exists()) {
                return defaultFile;
            } else {
                return null;
            }
        }
    }

    /**
     * Skip button: releases navigation at once, stops the ticking, and without cached parameters
     * moves on without waiting for the timeout.
     */
    @Override
    public void clickOnJump() {
        countdownSubject.onNext(true);
        destroyCountdownSubject();
        tryObtainTabList();
    }

    public void recoverJumpAdvertiseDeal() {
        // Acts only when no countdown subscription is held, as after jumpAdvertiseDeal or a skip.
        // A countdown that completed on its own keeps its field set, so this call then does
        // nothing.
        if (countdownDisposable == null) {
            countdownSubject.onNext(true);
            tryObtainTabList();
        }
    }

    /**
     * Stops the ticks without emitting the flag, so navigation stays held until
     * recoverJumpAdvertiseDeal or a skip.
     */
    public void jumpAdvertiseDeal() {
        destroyCountdownSubject();
    }

    public void dealJumpCountdown() {
        if (initView != null) {
            // Integer division truncates, for example 3500 ms gives 3. intervalRange then emits 0
            // to 3 one second apart from the start, showing 3, 2, 1 and 0, and completes and emits
            // the flag after about 3 s.
            long totalSeconds = during / 1000;
            initView.showTabIndex((int) totalSeconds);
            countdownDisposable = Observable
                    .intervalRange(0, totalSeconds + 1, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(elapsedSeconds -> updateCountdown(totalSeconds, elapsedSeconds))
                    .doOnComplete(this::emitCountdownFinished)
                    .subscribe();
        }
    }

    public void goNextActivity() {
        if (appParamsObtainSuccessFlag) {
            return;
        }
        appParamsObtainSuccessFlag = true;

        if (initModel.isLoggedIn()) {
            // A cached tab list for this login id is reloaded first, and the main code is sent
            // only when that reload succeeds.
            if (LocalCache.contains("tab_list_" + commonInfoProvider.getUserInfo().optString("loginid"))) {
                initModel.loadTabList(new ResponseCallback<Void>() {
                    @Override
                    public void onResponse(Void unused) {
                        requestAppConfigSubject.onNext(GO_MAIN_ACTIVITY);
                        Logger2.info("GO_NEXT_ACTIVITY", () -> "line 363 send to GO_MAIN_ACTIVITY");
                    }

                    @Override
                    public void onFailure(int statusCode, String responseStr, JsonObject bodyJson) {
                        // Statuses other than 417 and 401 offer retry and cancel navigation. For
                        // 417, 401 or a null view, the user is marked logged out and, if a
                        // navigator is present, an uncancellable alert exits the app.
                        if (initView != null && statusCode != 417 && statusCode != 401) {
                            initView.showRetry();
                            destroyAppConfigDisposable();
                        } else {
                            if (pageControl != null) {
                                commonInfoProvider.setLogin(false);
                                AlertDialogUtil.showAlert(pageControl.getContext(),
                                        pageControl.getContext().getString(R.string.prompt),
                                        pageControl.getContext().getString(R.string.login_expire), false,
                                        (dialog, which) -> EpointAppManager.getInstance().exitApp());
                            }
                        }
                    }
                });
            } else {
                // With no cached list, the load runs without a callback and navigation does not
                // wait for it.
                initModel.loadTabList(null);
                requestAppConfigSubject.onNext(GO_MAIN_ACTIVITY);
                Logger2.info("GO_NEXT_ACTIVITY", () -> "line 381 send to GO_MAIN_ACTIVITY");
            }
        } else {
            requestAppConfigSubject.onNext(GO_LOGIN_ACTIVITY);
            Logger2.info("GO_NEXT_ACTIVITY", () -> "line 385 send to GO_LOGIN_ACTIVITY");
        }
    }

    private void tryObtainTabList() {
        // With cached parameters nothing happens, because AppParamsCallback decides when to move
        // on.
        if (!LocalCache.contains("params_startappparams")) {
            goNextActivity();
            destroyDelayWaitAppParamsDisposable();
        }
    }

    public SearchHost getPageControl() {
        return this.pageControl;
    }

    public ModuleView getInitView() {
        return this.initView;
    }

    public long getDuring() {
        return this.during;
    }

    @Override
    public boolean getIsFull() {
        return isFull;
    }

    public String getErrerToast() {
        return this.errerToast;
    }

    @Override
    public void appHotStart() {
        initModel.hotStart(null);
    }

    /**
     * The countdown flag is ignored; it only makes combineLatest wait for both subjects.
     */
    public static Integer combineIntegerAndFlag(Integer code, Boolean countdownFinished) throws Exception {
        return code;
    }
}
