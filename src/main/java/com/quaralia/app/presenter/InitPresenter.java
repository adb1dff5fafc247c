/*
 * Runs the startup screen. start() first checks the device and the signing certificate, then
 * fetches start parameters and schedules follow-up checks through a Handler. Message 0 calls
 * tryGo() and, if it still returns true, queues message 1 three seconds later; message 1 calls
 * tryGo() again and hides the content if the result is still true. tryGo() reads the shared flag
 * isGetAppParamsSuccess, which requestAppConfig() sets, while getLanuchPicFile() fills in during
 * and isFull from the active launch entry. onDestroy() clears pending messages and nulls the view
 * references, so later callbacks test those references before use.
 */
package com.quaralia.app.presenter;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.bean.DefaultLanuchBean;
import com.quaralia.app.bean.FestivalLanuchBean;
import com.quaralia.app.impl.IInit;
import com.google.gson.JsonObject;

import app.view.LaunchView;
import app.view.ModuleView;
import app.view.ToggleView;
import lib.framework.app.event.ErrorEvent;
import app.launch.LaunchPresenter;
import app.util.DailyRecordLogger;
import app.net.api.ResponseCallback;
import app.core.AppContext;
import app.core.ConfigStore;
import app.core.device.DeviceIdentity;
import app.common.util.Logger2;
import app.search.ui.SearchHost;
import lib.security.root.RootUtil;

import java.io.File;
import java.security.MessageDigest;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@Deprecated
public class InitPresenter implements IInit.IPresenter {

    /**
     * 三秒的请求间隔
     */
    public final long requestInterval = 3000;

    /**
     * 启动页持续时长
     */
    long during = 0;

    private ModuleView initView;
    public final LaunchView initModel;

    /**
     * Captured at construction; handlerDuring() measures elapsed time from this instant, so the
     * launch screen lasts during milliseconds counted from creation, not from the call.
     */
    public final long startTime = System.currentTimeMillis();

    Handler handler;
    private SearchHost pageControl;

    /**
     * Defaults to true and changes only when getLanuchPicFile() finds a launch entry, which then
     * sets it from that entry's isfull == 1.
     */
    private boolean isFull = true;

    /**
     * Stays null unless chechApkHash() finds a fingerprint mismatch; start() checks it to stop
     * before warmUp and any requests.
     */
    private String errerToast;

    /**
     * Set by a successful requestAppConfig(); tryGo() sends the user to login only once this is
     * true.
     */
    boolean isGetAppParamsSuccess = false;

    public InitPresenter(ModuleView initView, SearchHost pageControl) {
        this.initView = initView;
        this.pageControl = pageControl;
        initModel = new LaunchPresenter();
        // The no-argument Handler binds to the Looper of the thread running this constructor, so
        // the presenter must be built on a thread that has one, normally the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 0 is the first check, queued by start(); while tryGo() reports it should
                // keep waiting, message 1 follows after requestInterval (3000 ms).
                if (msg.what == 0) {
                    // 请求启动页状态
                    if (tryGo()) {
                        handler.sendEmptyMessageDelayed(1, requestInterval);
                    }
                } else if (msg.what == 1) {
                    // hideContent() runs only while tryGo() still returns true, that is, not logged in
                    // and start parameters not yet loaded.
                    if (tryGo() && InitPresenter.this.initView != null) {
                        InitPresenter.this.initView.hideContent();
                    }
                } else if (msg.what == 2) {
                    // Refetches configuration only while a view is still attached; after
                    // onDestroy() initView is null and the message does nothing.
                    if (InitPresenter.this.initView != null) {
                        requestAppConfig();
                    }
                }
            }
        };
    }

    @Override
    public void appHotStart() {
        getInitModel().hotStart(new ResponseCallback<JsonObject>() {

            @Override
            public void onResponse(JsonObject response) {

            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject response) {

            }
        });
    }

    //检查应用签名哈希
    public void chechApkHash() {
        Application application = AppContext.getApplication();
        // The check runs only when this resource string is "1"; any other value skips it entirely.
        String baseapphash = application.getString(R.string.app_checkhash_enable);
        if ("1".equals(baseapphash)) {
            String appApkHash = ConfigStore.INSTANCE.getString("app-apk-hash");
            String apkHash = getApkHash(application);
            // The stored value passes when it contains the computed fingerprint anywhere, so one
            // stored string can hold more than one accepted fingerprint.
            if (appApkHash.contains(apkHash)) {
                return;
            }
            errerToast = application.getString(R.string.warn_hash_wrong);
            if (initView != null) {
                if (handler != null) {
                    // Drops the queued startup messages so no scheduled tryGo() can navigate away
                    // from the warning shown next.
                    handler.removeCallbacksAndMessages(null);
                }
                initView.showTitle(errerToast);
            }
        }
    }

    // 签名证书的SHA1指纹，十六进制大写并以冒号分隔
    public String getApkHash(Context context) {
        try {
            // Only the first signing certificate is hashed.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] byArray = packageInfo.signatures[0].toByteArray();
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            byArray = digest.digest(byArray);
            StringBuffer builder = new StringBuffer();
            for (int i = 0; i < byArray.length; i++) {
                // Masking with 0xff maps the signed byte to 0..255, so byte -1 becomes "FF" rather
                // than "FFFFFFFF".
                String tempStr = Integer.toHexString(byArray[i] & 0xff).toUpperCase(Locale.US);
                // Pads single hex digits, e.g. 0x0A gives "A" and is written as "0A", so every
                // byte takes exactly two characters.
                if (tempStr.length() == 1) {
                    builder.append("0");
                }
                builder.append(tempStr).append(":");
            }
            String tempStr = builder.toString();
            // Drops the trailing colon; a 20-byte SHA-1 digest yields 20 pairs and 19 colons, 59
            // characters in all.
            return tempStr.substring(0, tempStr.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, such as a missing package or digest, ends here with an empty result.
        return "";
    }

    public long getDuring() {
        return during;
    }

    public String getErrerToast() {
        return errerToast;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Phones and a missing pageControl get bean.phone. Large or bigger screens get pad_vertical
     * when width <= height and pad_horizontal otherwise, so a square screen takes the vertical
     * image because the first branch wins.
     */
    public String getImgurl(DefaultLanuchBean bean) {
        String imgUrl = bean.phone;
        if (pageControl != null) {
            Context mContext = pageControl.getContext();
            int mScreenLayout = mContext.getResources().getConfiguration().screenLayout;
            if ((mScreenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                if (DeviceIdentity.getScreenWidth(mContext) <= DeviceIdentity.getScreenHeight(mContext)) {
                    imgUrl = bean.pad_vertical;
                } else if (DeviceIdentity.getScreenWidth(mContext) >= DeviceIdentity.getScreenHeight(mContext)) {
                    imgUrl = bean.pad_horizontal;
                }
            } else {
                imgUrl = bean.phone;
            }
        } else {
            imgUrl = bean.phone;
        }
        return imgUrl;
    }

    public LaunchView getInitModel() {
        return initModel;
    }

    public ModuleView getInitView() {
        return initView;
    }

    @Override
    public boolean getIsFull() {
        return isFull;
    }

    /**
     * The festival directory is searched before the default one, so a file with the same name in
     * both resolves to the festival copy; null means neither exists.
     */
    public File getLanuchPicByName(String fileName) {
        String defaultPath = initModel.getDefaultLaunchDir() + File.separator + fileName;
        String festivalPath = initModel.getFestivalDir() + File.separator + fileName;
        File festivalFile = new File(festivalPath);
        if (festivalFile.exists()) {
            return festivalFile;
        }
        File defaultFile = new File(defaultPath);
        if (defaultFile.exists()) {
            return defaultFile;
        }
        return null;
    }

    @Override
    public File getLanuchPicFile() {
        // The first festival entry whose window strictly contains the current time wins. Its
        // isfull and during replace the fields, and if its URL has no "filename=" the result is
        // null without falling back to the default entry. Only when no entry matches is the
        // default bean used the same way.
        DefaultLanuchBean defaultLaunch = initModel.getDefaultLaunch();
        List<FestivalLanuchBean> festivalLaunchList = initModel.getFestivalLaunchList();
        long nowTime = (new Date()).getTime();
        if (festivalLaunchList != null && festivalLaunchList.size() > 0) {
            for (FestivalLanuchBean launchBean : festivalLaunchList) {
                if (nowTime > launchBean.startdate && nowTime < launchBean.enddate) {
                    isFull = launchBean.isfull == 1;
                    try {
                        // during is given in seconds as text, e.g. "1.5" becomes 1500 ms; text
                        // that does not parse leaves the earlier value of during unchanged.
                        double timeStr = Double.parseDouble(launchBean.during);
                        during = (long) (timeStr * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String imgUrl = getImgurl(launchBean);
                    if (!TextUtils.isEmpty(imgUrl) && imgUrl.contains("filename=")) {
                        // Takes everything after the 9-character "filename=", e.g.
                        // ".../img?filename=a.png" resolves "a.png" in the launch directories.
                        return getLanuchPicByName(imgUrl.substring(imgUrl.indexOf("filename=") + 9));
                    } else {
                        return null;
                    }
                }
            }
        }
        if (defaultLaunch != null) {
            isFull = defaultLaunch.isfull == 1;
            try {
                double timeStr = Double.parseDouble(defaultLaunch.during);
                during = (long) (timeStr * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String imgUrl = getImgurl(defaultLaunch);
            if (!TextUtils.isEmpty(imgUrl) && imgUrl.contains("filename=")) {
                return getLanuchPicByName(imgUrl.substring(imgUrl.indexOf("filename=") + 9));
            } else {
                return null;
            }
        }
        return null;
    }

    public SearchHost getPageControl() {
        return pageControl;
    }

    public long getStartTime() {
        return startTime;
    }

    //按启动时长延迟发送跳转消息
    public boolean handlerDuring() {
        // Tops up the display time: with during 2000 ms and 800 ms already spent since startTime,
        // message 1 is sent after 1200 ms; if initialisation already took longer, nothing is
        // queued. The result is always true.
        long nowTime = System.currentTimeMillis();
        //模块初始化时间
        long initCost = nowTime - startTime;
        long realCost = during;
        if (initCost < realCost) {
            handler.sendEmptyMessageDelayed(1, realCost - initCost);
        }
        return true;
    }

    public boolean isFull() {
        return isFull;
    }

    public boolean isGetAppParamsSuccess() {
        return isGetAppParamsSuccess;
    }

    @Override
    public void onDestroy() {
        // After this, getHandler() returns null, and requestAppConfig() and tryGo() check the
        // handler before posting or clearing.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (initView != null) {
            initView = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }

    public void requestAppConfig() {
        // On success, the gesture-password check starts with empty callbacks, the success flag is
        // set, and tryGo() runs after during ms. A failure only logs, so the flag stays false and
        // tryGo() keeps returning true.
        initModel.fetchStartParams(new ResponseCallback<Object>() {
            @Override
            public void onResponse(Object response) {
                initModel.checkGesturePassword(new ResponseCallback<Void>() {
                    @Override
                    public void onResponse(Void response) {

                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject response) {

                    }
                });
                isGetAppParamsSuccess = true;
                if (handler != null) {
                    handler.postDelayed(() -> tryGo(), during);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                Logger2.debug(new ErrorEvent(errorMsg));
            }
        });
    }

    @Override
    public void start() {
        // 验证环境安全性
        Application applicationContext = AppContext.getApplication();
        // With the environment-check resource set to "1", any of the three root checks stops
        // startup with a warning, before the hash check and any network call.
        if (TextUtils.equals("1", applicationContext.getString(R.string.app_env_check))) {
            if (RootUtil.checkRootManagement(applicationContext, null) || RootUtil.checkTestKeys()
                    || RootUtil.checkSuBinary()) {
                //验证环境不安全弹出框
                if (initView != null) {
                    initView.showTitle(applicationContext.getString(R.string.warn_device_unsafe));
                }
                return;
            }
        }
        chechApkHash();
        // Non-null only when chechApkHash() found a mismatch, in which case it already showed the
        // warning.
        if (errerToast != null) {
            return;
        }
        initModel.warmUp();
        // 预加载启动数据
        requestAppConfig();
        // The first check waits during plus requestInterval; during is still 0 here unless
        // getLanuchPicFile() ran before start().
        handler.sendEmptyMessageDelayed(0, during + requestInterval);
        DailyRecordLogger.reportDeviceInfo("2");
    }

    @Override
    public void clickOnJump() {

    }

    @Override
    public void showPrivacy(ToggleView privacyInfo, String privacyUrl, String privacyText) {

    }

    public long getRequestInterval() {
        return requestInterval;
    }

    /**
     * Returns false once a decision is made, either loading tabs for a logged-in user or going to
     * login after start parameters arrived, and true while neither applies, which tells the
     * Handler to keep waiting.
     */
    public boolean tryGo() {
        if (initModel.isLoggedIn()) {
            if (handler != null) {
                // Clearing the queue first stops a pending message 1 or delayed tryGo() from
                // acting while the tab list loads.
                handler.removeCallbacksAndMessages(null);
            }
            //处理登录
            initModel.loadTabList(new ResponseCallback<Void>() {
                @Override
                public void onResponse(Void response) {
                    // 更新状态通知主页跳转
                    if (initView != null) {
                        initView.hideContent();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                    // Codes 417 and 401 do not trigger showRetry().
                    if (initView == null || errorCode == 417 || errorCode == 401) {
                        return;
                    }
                    initView.showRetry();
                }
            });
            return false;
        }
        // Clears messages after goLogin() so the queued checks do not repeat the navigation.
        if (initView != null && isGetAppParamsSuccess) {
            initView.goLogin();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            return false;
        }
        return true;
    }
}
