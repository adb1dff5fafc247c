/*
 * Runs the launch screen: it decides whether this start is a duplicate launch, shows a launch
 * picture or advertise image, and walks through the privacy check, boot check and permission step
 * before starting the presenter. The presenter then drives the page through the ModuleView
 * callbacks, which open login, main, status or send-to pages and close this one. Many lifecycle
 * methods first ask initProvider for a flag and hand the work to it when the flag is set, skipping
 * the built-in behaviour. EventBus registration lasts from setupActivity to onDestroy, and the
 * presenter exists only once initPresenter has run.
 */
package com.quaralia.app.view;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quaralia.app.R;
import com.quaralia.app.impl.IInit;
import com.quaralia.app.providers.base.IInitActivityProvider;
import com.quaralia.app.v820.init.InitPresenterV8;
import com.quaralia.app.widget.sendto.SendToActivity;
import com.quaralia.appboot.AppBootHelper;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import kotlin.Unit;

import app.core.AppContext;
import app.core.ConfigStore;
import app.common.util.AppEnvUtil;
import app.common.util.ToastUtil;
import app.core.device.DeviceIdentity;
import app.core.device.CameraLauncher;
import app.net.model.ResultEvent;
import app.view.ModuleView;
import app.view.ToggleView;
import app.factory.ComponentFactory;
import app.util.GestureUtil;
import lib.platform.main.privacy.check.PrivacyManager;
import app.lib.main.widget.share.LoginConfigManager;
import app.service.ServiceLocator;
import lib.platform.ui.login.finger.check.FingerLoginChecker;
import app.ui.lock.gesture.GestureSettings;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InitActivity extends FrmBaseActivity implements ModuleView {

    public ImageView bg_iv;
    public ImageView fullbg_iv;
    public Button jumpBt;
    /**
     * Created in initPresenter; it stays null when onCreate hands setup to initProvider or
     * setupActivity finishes early.
     */
    public IInit.IPresenter presenter;

    /**
     * These four heights are measured in initView and used only to size the full-screen background
     * when the screen height reads 0.
     */
    public int toolbarHeight;
    public int statusHeight;
    public int screenHeight;
    public int navHeight;
    public int totalHeight;
    /**
     * Looked up once when the activity object is built; every provider check below uses this
     * instance.
     */
    public IInitActivityProvider initProvider = ServiceLocator.get(IInitActivityProvider.class);

    @Override
    public void showMessage(String title, String msg) {
        // The only button exits the whole process, so a fatal message cannot be dismissed into a
        // running app.
        AlertDialogUtil
                .showAlert(this, title, msg, false, (dialog, which) -> System.exit(0));
    }

    @Override
    public void showTitle(String msg) {
        // Unlike showMessage, confirming this warning only closes the launch page.
        AlertDialogUtil.showAlert(this, getString(R.string.warn), msg, false,
                (dialog, which) -> finish());
    }

    @Override
    public void goLogin() {
        // In debug mode the provider takes over from the attached page control, and this page is
        // not finished here.
        if (initProvider.isDebugMode()) {
            initProvider.onControlAttached(pageControl);
            return;
        }
        // An empty "loginid" in the stored user info opens the account login page with an update
        // check; a known user goes straight to the password page.
        if (TextUtils
                .isEmpty(ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"))) {
            // 登录页
            PageRouter.getsInstance().build("/activity/loginaccount")
                    .withBoolean("needCheckUpdate", true).navigation();
        } else {
            // 密码登录页
            PageRouter.getsInstance().build("/activity/loginpassword").navigation(getContext());
        }
        finish();
    }

    @Override
    public void showContent() {
        PageRouter.getsInstance().build("/activity/mainstatus").navigation();
        finish();
    }

    @Override
    public void showRetry() {
        PageRouter.getsInstance().build("/activity/initstatus").navigation();
        finish();
    }

    @Override
    public void hideContent() {
        // When the provider disables this launch activity, it opens the main page itself and this
        // page is not finished here.
        if (initProvider.isLaunchDeferred()) {
            initProvider.onControlDetached(pageControl);
            return;
        }
        // 判断是否需要跳转发送到页面
        if (FingerLoginChecker.isEnabled()) {
            // 指纹
            if (LoginConfigManager.getInstance().hasPendingShare()) {
                // The fingerprint check comes first, so with both fingerprint and gesture enabled
                // the fingerprint page is used; "nextPageBuild" names the route that page opens
                // after success.
                PageRouter.getsInstance().build("/activity/fingerLoginActivity").withString("nextPageBuild", "/activity/sendto").navigation();
            } else {
                PageRouter.getsInstance().build("/activity/fingerLoginActivity").withString("nextPageBuild", "/activity/mainActivity").navigation();
            }
        } else if (GestureSettings.isEnabled()) {
            if (LoginConfigManager.getInstance().hasPendingShare()) {
                // Secure gestures use a separate login page; both gesture pages get the same next
                // route.
                if (GestureUtil.isSecureGesture()) {
                    PageRouter.getsInstance().build("/activity/securityGestureLoginActivity").withString("nextPageBuild", "/activity/sendto").navigation();
                } else {
                    PageRouter.getsInstance().build("/activity/gestureLoginActivity").withString("nextPageBuild", "/activity/sendto").navigation();
                }
            } else {
                if (GestureUtil.isSecureGesture()) {
                    PageRouter.getsInstance().build("/activity/securityGestureLoginActivity").withString("nextPageBuild", "/activity/mainActivity").navigation();
                } else {
                    PageRouter.getsInstance().build("/activity/gestureLoginActivity").withString("nextPageBuild", "/activity/mainActivity").navigation();
                }
            }
        } else {
            if (LoginConfigManager.getInstance().hasPendingShare()) {
                // This path returns before finish(), so the launch page is not closed here.
                SendToActivity.go(this);
                return;
            }
            PageRouter.getsInstance().build("/activity/mainActivity").withInt("fromlogin", 0).navigation();
            // Only the plain path to the main page calls appHotStart; the fingerprint and gesture
            // paths skip it.
            presenter.appHotStart();
        }
        finish();
    }

    public void initPresenter() {
        // The presenter is built by name from the shared pool with this activity as its view;
        // initView relies on it, so the two must run in this order.
        presenter = (IInit.IPresenter) ComponentFactory.presenterPool.create("InitPresenterV8", this, pageControl);
    }

    public void initView() {
        bg_iv = findViewById(R.id.iv_init_bg);
        fullbg_iv = findViewById(R.id.iv_init_full_bg);
        jumpBt = findViewById(R.id.bt_jump);
        jumpBt.setOnClickListener(v -> onJumpClick(v));
        // 开屏广告点击跳转
        View.OnClickListener jumpListener = v -> openAdvertiseUrl(v);
        bg_iv.setOnClickListener(jumpListener);
        fullbg_iv.setOnClickListener(jumpListener);
        // The launch page hides the nav bar and turns off swipe-back, loading and status-bar
        // padding, so the images fill the window.
        pageControl.setStatusBarPadding(false);
        pageControl.setSwipeEnabled(false);
        pageControl.hideLoading();
        pageControl.getSearchModel().hide();

        statusHeight = DeviceIdentity.getStatusBarHeight(pageControl.getContext());
        toolbarHeight = DeviceIdentity.getToolbarHeight(pageControl.getActivity());
        navHeight = DeviceIdentity.getNavBarHeight(pageControl.getContext());
        screenHeight = DeviceIdentity.getScreenHeight(getWindowManager());
        // Example: heights 24, 48 and 56 give a total of 128.
        totalHeight = statusHeight + navHeight + toolbarHeight;

        // Everything that picks and loads an image sits inside this check, so without the
        // full-screen view no image is loaded into either view.
        if (fullbg_iv != null) {
            RelativeLayout.LayoutParams fullbg_iv_layoutParams = (RelativeLayout.LayoutParams) fullbg_iv.getLayoutParams();
            // A non-zero screen height wins; otherwise SDK versions above 28 use the summed
            // heights and older ones only the status bar height.
            if (screenHeight != 0) {
                fullbg_iv_layoutParams.height = screenHeight;
            } else {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    fullbg_iv_layoutParams.height = totalHeight;
                } else {
                    fullbg_iv_layoutParams.height = statusHeight;
                }
            }

            File file = presenter.getLanuchPicFile();
            boolean isFull = presenter.getIsFull();
            // A local launch file takes priority over the configured advertise URL, and isFull
            // picks the full-screen or regular view in both cases.
            if (file != null) {
                if (isFull) {
                    fullbg_iv.setVisibility(View.VISIBLE);
                    loadLaunchImage(file, fullbg_iv);
                } else {
                    bg_iv.setVisibility(View.VISIBLE);
                    loadLaunchImage(file, bg_iv);
                }
            } else {
                if (isFull) {
                    fullbg_iv.setVisibility(View.VISIBLE);
                    loadAdvertiseImage(fullbg_iv);
                } else {
                    bg_iv.setVisibility(View.VISIBLE);
                    loadAdvertiseImage(bg_iv);
                }
            }
        }
    }

    // 加载启动广告
    public void loadLaunchImage(File launchFile, ImageView bg_iv) {
        String extension = null;
        String fileName = launchFile.getName();
        if (!TextUtils.isEmpty(fileName)) {
            if (fileName.contains(".")) {
                // The extension is the text after the last dot, lowercased: "Splash.GIF" gives
                // "gif"; a name without a dot leaves it null and falls to a normal load.
                extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
            }
        }
        if (TextUtils.equals("gif", extension)) {
            RequestBuilder<GifDrawable> rb = Glide.with(this).asGif();
            rb.load(launchFile);
            rb.listener(new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(GlideException glideException, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    // The animation plays once instead of looping; returning false from both
                    // callbacks lets Glide go on and set the result on the target.
                    resource.setLoopCount(1);
                    return false;
                }
            });
            rb.into(bg_iv);
        } else {
            Glide.with(this).load(launchFile).into(bg_iv);
        }
    }

    // 加载开屏广告
    public void loadAdvertiseImage(ImageView bg_iv) {
        // An empty or missing "app-advertise-url" leaves the view without an image.
        String adUrl = ConfigStore.INSTANCE.getString("app-advertise-url");

        if (!TextUtils.isEmpty(adUrl)) {
            // The check is case-sensitive and has no dot, so a URL ending in "GIF" takes the
            // normal load path.
            if (adUrl.endsWith("gif")) {
                try {
                    RequestBuilder<GifDrawable> rb = Glide.with(this).asGif();
                    rb.load(adUrl);
                    rb.listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException glideException, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable gifDrawable, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            gifDrawable.setLoopCount(1);
                            return false;
                        }
                    });
                    rb.into(bg_iv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                try {
                    Glide.with(this).load(adUrl).into(bg_iv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private Unit startWithPermission(String s) {
        // From SDK 33 on, the presenter starts without asking for these permissions.
        if (AppEnvUtil.getTargetSdkVersion() >= Build.VERSION_CODES.TIRAMISU) {
            presenter.start();
        } else {
            String[] perms = CameraLauncher.PERMISSION_PHONE;
            String storage = ConfigStore.INSTANCE.getString("REQUESTCODE_PERMISSION_STORAGE");
            // A stored "1" means permissions were requested before, so the request is not repeated
            // even if they were not granted.
            if (CameraLauncher.hasPermissions(this, perms) || TextUtils.equals(storage, "1")) {
                presenter.start();
            } else {
                CameraLauncher.requestPermissions(this, perms, CameraLauncher.REQUEST_CODE);
            }
        }
        // Returns null typed as Unit, the value the Kotlin callback given to checkBoot expects.
        return null;
    }

    //点击跳过按钮触发事件
    private void onJumpClick(View v) {
        // Hiding the button before notifying the presenter means a second quick tap finds it
        // invisible and is ignored.
        if (jumpBt.getVisibility() == View.VISIBLE) {
            jumpBt.setVisibility(View.INVISIBLE);
            presenter.clickOnJump();
        }

    }

    // 打开广告页的跳转地址
    private void openAdvertiseUrl(View v) {
        // A missing or empty jump URL turns taps on the launch images into no-ops.
        String jump_url = ConfigStore.INSTANCE.getString("app-init-jump-url");
        if (TextUtils.isEmpty(jump_url)) {
            return;
        }
        Intent webIntent = new Intent();
        webIntent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(jump_url);
        webIntent.setData(uri);
        // A chooser is shown only when some activity can handle the VIEW intent; otherwise the tap
        // does nothing.
        ComponentName cn = webIntent.resolveActivity(AppContext.getApplication().getPackageManager());
        if (cn != null) {
            try {
                Intent chooserIntent = Intent.createChooser(webIntent, getString(R.string.about_select_browser));
                chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getApplication().startActivity(chooserIntent);
                // The advertise jump is only reported to an InitPresenterV8 presenter; other
                // presenters are not told.
                if (presenter instanceof InitPresenterV8) {
                    ((InitPresenterV8) presenter).jumpAdvertiseDeal();
                }

            } catch (Exception e) {
                // A failure to start the chooser shows an error toast instead of crashing the
                // launch page.
                ToastUtil.show(getString(R.string.about_start_browser_error));
            }
        }
    }

    public void setupActivity(boolean isTaskRoot) {
        // The layout is set even when this duplicate page is about to finish.
        setLayout(R.layout.wpl_init_activity);
        if (isTaskRoot) {
            finish();
        } else {
            initPresenter();
            initView();
            // EventBus throws when an object registers twice, so registration is guarded.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // Starting waits for the privacy check: if it is already accepted, the boot check runs
            // at once; otherwise the dialog decides.
            PrivacyManager.checkPrivacy(new PrivacyManager.Callback() {
                @Override
                public void onPrivacyRequired(String title, String content) {
                    showPrivacyDialog(title, content);
                }

                @Override
                public void onPrivacyAccepted() {
                    checkBootThenStart();
                }
            });
        }
    }

    public void checkBootThenStart() {
        // The boot code passed in is handed to startWithPermission, which does not use it.
        AppBootHelper.checkBoot(this, bootCode -> startWithPermission(bootCode));
    }

    public void showPrivacyDialog(String title, String content) {
        presenter.showPrivacy(new ToggleView() {
            @Override
            public void onToggleOn() {
                checkBootThenStart();
            }

            @Override
            public void onToggleOff() {
                // Declining the privacy terms exits the process.
                System.exit(0);
            }
        }, title, content);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (initProvider.isBackPressIntercepted()) {
            initProvider.onActivityStart(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (initProvider.isGuideRequired()) {
            initProvider.onActivityResume(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A launcher start that lands on a running task only finishes this duplicate page
        boolean isTaskRoot = ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
                || (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(getIntent().getAction()));
        // The duplicate case only applies when the app's activity stack is not empty, so a cold
        // start through the launcher still runs setup.
        isTaskRoot = isTaskRoot && !EpointAppManager.getInstance().isActivityStackEmpty();
        super.onCreate(savedInstanceState);
        // A session the user ended (quit_login: written on logout and after a password change)
        // is not resumed by the next start.
        if ("1".equals(ConfigStore.INSTANCE.getString("quit_login"))) {
            ConfigStore.INSTANCE.remove("quit_login");
            ServiceLocator.get(ICommonInfoProvider.class).logout();
        }
        // When the provider supports advertise images it handles creation alone; setupActivity,
        // the presenter and EventBus registration are then skipped.
        if (initProvider.isAdShown()) {
            initProvider.onActivityCreate(this, savedInstanceState);
        } else {
            setupActivity(isTaskRoot);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (initProvider.isFullscreen()) {
            initProvider.onActivityDestroy(this);
        } else {
            // The presenter may be null when setup was skipped or finished early, so it is only
            // destroyed when present.
            if (presenter != null)
                this.presenter.onDestroy();
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ResultEvent event) {
        // Events go to the provider when it defers transitions; otherwise only event code 3270 is
        // handled, and only for an InitPresenterV8 presenter.
        if (initProvider.isTransitionEnabled()) {
            initProvider.onActivityEvent(this, event);
        } else {
            if (event.code == 3270) {
                if (this.presenter instanceof InitPresenterV8) {
                    ((InitPresenterV8) presenter).recoverJumpAdvertiseDeal();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (initProvider.isLoginRequired()) {
            initProvider.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        } else {
            // Only the request code used in startWithPermission starts the presenter; other
            // requests are ignored here.
            if (requestCode == CameraLauncher.REQUEST_CODE) {
                // The flag is stored whatever the grant results were, so later launches below SDK
                // 33 skip the request and start directly.
                ConfigStore.INSTANCE.putString("REQUESTCODE_PERMISSION_STORAGE", "1");
                presenter.start();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (initProvider.isNeedUpdate()) {
            initProvider.onActivityStop(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (initProvider.isSkipSplash()) {
            initProvider.onActivityPause(this);
        }
    }

    //  广告倒计时
    @Override
    public void showTabIndex(int index) {
        // Each tick makes the skip button visible again, even after onJumpClick hid it.
        jumpBt.setVisibility(View.VISIBLE);
        updateJumpText(index);
    }

    public void updateJumpText(int second) {
        // The seconds are formatted into the string resource init_jump.
        jumpBt.setText(String.format(getString(R.string.init_jump), second));
    }


}
