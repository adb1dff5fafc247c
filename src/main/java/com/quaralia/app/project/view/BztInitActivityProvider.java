/*
 * Runs the startup screen for InitActivity and decides where the user goes next. On create it
 * works out whether a relaunch should skip setup, resets startup keys in ConfigStore, and then
 * either forwards third-party entry data and closes, or builds the page and waits for privacy
 * consent. After consent, the boot-check callback starts the location route and chooses between
 * the guide page and the presenter. onControlAttached sends the user to login. onControlDetached
 * picks a fingerprint, gesture, link-based or plain main-page route and always finishes the host
 * activity. Third-party data from intent extras or a link query is stored in ConfigStore and
 * posted on the default EventBus, but only while commonInfoProvider reports third-party entry as
 * enabled.
 */
package com.quaralia.app.project.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quaralia.app.project.bean.MessageFromThirdApp;
import com.quaralia.app.providers.base.IInitActivityProvider;
import com.quaralia.app.view.InitActivity;
import com.quaralia.appboot.AppBootHelper;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.lib.main.widget.share.LoginConfigManager;
import app.ui.dialog.PrivacyDialog;
import app.util.GestureUtil;
import lib.platform.ui.login.finger.check.FingerLoginChecker;
import app.ui.lock.gesture.GestureSettings;
import app.search.ui.SearchHost;
import app.core.ConfigStore;
import app.common.util.AppEnvUtil;
import app.net.model.ResultEvent;
import common.modules.i18n.language.LanguageManager;
import app.service.ServiceLocator;
import app.common.util.Logger2;
import app.plugin.PageRouter2;

import kotlin.Unit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BztInitActivityProvider implements IInitActivityProvider {
    /**
     * Resolved once, when the provider is constructed. Its isThirdAppEntryEnabled switch gates
     * every third-party and link path in this class.
     */
    public final ICommonInfoProvider commonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);

    // scheme 日志的tag
    public String schemeTag = "Scheme";

    /**
     * These flag getters return fixed answers that do not depend on any state or input.
     */
    @Override
    public boolean isTransitionEnabled() {
        return false;
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }


    @Override
    public boolean isDebugMode() {
        return true;
    }

    @Override
    public boolean isSkipSplash() {
        return false;
    }

    @Override
    public boolean isAdShown() {
        return true;
    }

    @Override
    public boolean isLaunchDeferred() {
        return true;
    }

    @Override
    public boolean isLoginRequired() {
        return false;
    }

    @Override
    public boolean isGuideRequired() {
        return false;
    }

    @Override
    public boolean isNeedUpdate() {
        return true;
    }

    @Override
    public boolean isBackPressIntercepted() {
        return true;
    }


    @Override
    public void onActivityCreate(InitActivity control, Bundle savedInstanceState) {
        boolean forceStart = false;
        // The result is non-zero only when the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT. A
        // launcher tap while another activity already sits under this one in the task also counts
        // as a forced start.
        int isTaskRoot = control.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
        //判断初始化页面能否跳转是通过判断是否有launch类型的category
        if (isTaskRoot != 0 || (!control.isTaskRoot() && control.getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && TextUtils.equals(Intent.ACTION_MAIN, control.getIntent().getAction()))) {
            forceStart = true;
        }
        if (forceStart) {
            // Forced start is kept only when the app is alive, so an app that is not alive always
            // goes through the normal page setup.
            forceStart = EpointAppManager.getInstance().isAppAlive();
        }
        //添加是否是从初始化界面启动到主页的标志
        ConfigStore.INSTANCE.putString("is_from_initActivity", "1");
        // The SDK init result is cleared to an empty string on every creation, so no earlier run's
        // value survives.
        ConfigStore.INSTANCE.putString("init_sdk_result", "");
        // The layout is set in both branches. Only the non-forced branch builds the presenter,
        // which checkFirstUseGuide later starts.
        setupInitPage(control, forceStart);
    }

    @Override
    public void onActivityStart(InitActivity control) {
        // The intent is re-read on every start. When entry is enabled and third-party data is
        // present, a new message is posted each time.
        handleThirdAppIntent(control);
    }

    @Override
    public void onActivityResume(InitActivity control) {

    }

    @Override
    public void onActivityPause(InitActivity control) {

    }

    @Override
    public void onActivityStop(InitActivity control) {

    }

    @Override
    public void onActivityDestroy(InitActivity control) {

    }

    @Override
    public void onRequestPermissionsResult(InitActivity control, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityEvent(InitActivity control, ResultEvent resultEvent) {

    }

    /**
     * 初始页面的布局文件
     */
    public void setupInitPage(InitActivity control, boolean forceStart) {
        control.setLayout(R.layout.wpl_init_activity);
        ConfigStore.INSTANCE.putString("is_in_mq", "0");
        // The current locale is saved so other pages can read the language chosen at launch.
        ConfigStore.INSTANCE.putString("ejs_bzt_current_language_type", LanguageManager.getCurrentLocale());

        if (forceStart) {
            // A forced start only forwards third-party data and closes; no presenter, view or
            // privacy check runs.
            handleThirdAppIntent(control);
            control.finish();
        } else {
            // The presenter must exist before startBootCheck, because checkFirstUseGuide calls
            // control.presenter.start().
            control.initPresenter();//初始化Presenter
            control.initView();//初始化View
            // Only the exact value "1" counts as accepted. A null, empty or other value shows the
            // privacy dialog.
            if (TextUtils.equals(ConfigStore.INSTANCE.getString("bzt_user_init_check_secret"), "1")) {
                startBootCheck(control);
            } else {
                //尚未同意隐私协议，弹出隐私协议对话框
                if (dialog == null) {
                    // The dialog is created once per provider and reused on later calls. Its
                    // listener keeps the control that was passed at creation time.
                    dialog = new PrivacyDialog(SECRET_URL, control.getString(R.string.service_privacy_title));
                    dialog.setListener(agree -> onSecretChoice(control, agree));
                }
                dialog.showPrivacy(control.getSupportFragmentManager());
            }
        }
    }

    /**
     * Refusing ends the process. Agreeing saves "1", so the next launch skips the dialog, and then
     * the boot check starts.
     */
    private void onSecretChoice(InitActivity control, boolean agree) {
        if (!agree) {
            System.exit(0);
        }
        ConfigStore.INSTANCE.putString("bzt_user_init_check_secret", "1");
        startBootCheck(control);
    }

    /**
     * 隐私政策页（与 BztSecretActivity 同一份 secret.html）
     */
    public static final String SECRET_URL = "file:///android_asset/secret.html";

    /**
     * Created lazily by setupInitPage and kept for reuse.
     */
    public PrivacyDialog dialog;

    public void startBootCheck(InitActivity control) {
        ConfigStore.INSTANCE.putString("ejs_isFirstOpenApp", "1"); //第一次打开
        ConfigStore.INSTANCE.putString("isOpenAppFirst", "1"); //第一次打开
        // This clears a different key from bzt_user_init_check_secret, so the saved consent is
        // left untouched.
        ConfigStore.INSTANCE.putString("bzt_user_check_secret", "");
        // The lambda handed to checkBoot continues the flow in onBootCheckPassed with the control
        // from this call.
        AppBootHelper.checkBoot(control, resultMap -> onBootCheckPassed(control, resultMap));
    }

    /**
     * The result string is ignored. The method returns null where the Kotlin callback expects a
     * Unit.
     */
    private Unit onBootCheckPassed(InitActivity control, String resultMap) {
        initBaiduMap(control);
        checkFirstUseGuide(control);
        return null;
    }

    private void initBaiduMap(InitActivity control) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "location");
        // The location route is invoked with method=location and a null final argument, so no
        // reply is handled here.
        PageRouter2.getInstance().invoke(control.getContext(), "baidumap.provider.location", params, null);
    }

    /**
     * The guide opens only when not_first_use_app is empty and the stored current_version differs
     * from the installed version name. Example: empty flag, stored "1.0", installed "1.1" goes to
     * the guide. Any non-empty flag, or matching versions, starts the presenter. This method
     * writes neither key.
     */
    public void checkFirstUseGuide(InitActivity control) {
        //首次使用且版本变化时进入引导页，否则走正常流程
        String isFirstUseApp = ConfigStore.INSTANCE.getString("not_first_use_app");
        String cuVersionNum = ConfigStore.INSTANCE.getString("current_version");
        String appVersionNum = AppEnvUtil.getVersionName(control.getContext());
        if (TextUtils.isEmpty(isFirstUseApp) && !TextUtils.equals(cuVersionNum, appVersionNum)) {
            // isInitData=true is passed to the guide, and the init page is finished so it leaves
            // the back stack.
            PageRouter.getsInstance().build("/activity/guideActivity").withBoolean("isInitData", true).navigation();
            control.finish();
        } else {
            control.presenter.start();
        }
    }

    /**
     * 跳转到登录界面
     */
    @Override
    public void onControlAttached(SearchHost host) {
        // Asks the login page to check for updates, then finishes the host so back does not return
        // to the init screen.
        PageRouter.getsInstance().build("/activity/bztNewLogin").withBoolean("needCheckUpdate", true).navigation();
        host.getActivity().finish();
    }

    /**
     * 根据指纹、手势密码等设置跳转到对应页面
     *
     * @param host 页面控制对象
     */
    @Override
    public void onControlDetached(SearchHost host) {
        // Fingerprint login takes priority over gesture login, which takes priority over direct
        // entry. Each login page receives nextPageBuild: the sendto route when a share is pending,
        // otherwise the main page.
        if (FingerLoginChecker.isEnabled()) {//指纹登录
            if (LoginConfigManager.getInstance().hasPendingShare()) {
                //登录后进入sendto界面
                PageRouter.getsInstance().build("/activity/fingerLoginActivity").withString("nextPageBuild", "/activity/sendto").navigation();
            } else {
                PageRouter.getsInstance().build("/activity/fingerLoginActivity").withString("nextPageBuild", "/activity/mainActivity").navigation();
            }

        } else if (GestureSettings.isEnabled()) {//手势登录
            if (LoginConfigManager.getInstance().hasPendingShare()) {
                // The secure-gesture check chooses between the two gesture login pages in both the
                // share branch and the plain branch.
                if (GestureUtil.isSecureGesture()) {//涉密版本
                    //登录后进入sendto界面
                    PageRouter.getsInstance().build("/activity/securityGestureLoginActivity").withString("nextPageBuild", "/activity/sendto").navigation();
                } else {//非涉密版本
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
            // A link is followed only while third-party entry is enabled; otherwise the main
            // page opens as for a plain start.
            if (host.getActivity().getIntent().getData() != null && commonInfoProvider.isThirdAppEntryEnabled()) {
                // The cast requires the host activity to be an InitActivity; any other type throws
                // ClassCastException.
                handleSchemeUri((InitActivity) host.getActivity());
            } else if (!host.getActivity().getIntent().hasExtra("mobile")) {
                PageRouter.getsInstance().build("/activity/mainActivity").withInt("fromlogin", 0).navigation();
            } else {
                // The caller's mobile, pageno and params extras are forwarded; any that are
                // missing arrive as null.
                PageRouter.getsInstance()
                        .build("/activity/mainActivity")
                        .withString("mobile", host.getActivity().getIntent().getStringExtra("mobile"))
                        .withString("pageno", host.getActivity().getIntent().getStringExtra("pageno"))
                        .withString("params", host.getActivity().getIntent().getStringExtra("params"))
                        .withInt("fromlogin", 0)
                        .navigation();
                //记录来源应用包名
                String packagename = host.getActivity().getIntent().getStringExtra("packagename");
                // The source package and app name are written even when they are null.
                ConfigStore.INSTANCE.putString("back_package_name", packagename);
                //记录来源应用名字
                String appName = host.getActivity().getIntent().getStringExtra("app_name");
                ConfigStore.INSTANCE.putString("form_app_name", appName);
            }
        }
        // Runs after every branch, so the init screen never stays in the back stack.
        host.getActivity().finish();
    }

    /**
     * 处理scheme跳转
     */
    public void handleSchemeUri(InitActivity control) {
        // The entry switch is checked again here, so callers need not check it themselves.
        if (commonInfoProvider.isThirdAppEntryEnabled()) {
            Uri scheme = control.getIntent().getData();
            if (scheme != null) {
                // This is a substring test on the raw query. Example: "?mobile=1&pageno=2" routes
                // with both values. A query that merely contains the text "mobile" inside another
                // key also passes, and getQueryParameter("mobile") then returns null.
                if (scheme.getQuery() != null && scheme.getQuery().contains("mobile")) {
                    String url = scheme.toString();
                    // Each part of the URI is logged with the schemeTag prefix before routing.
                    Logger2.debug(() -> describeUrl(url));
                    String schemeName = scheme.getScheme();
                    Logger2.debug(() -> describeScheme(schemeName));
                    String host = scheme.getHost();
                    Logger2.debug(() -> describeHost(host));
                    int port = scheme.getPort();
                    Logger2.debug(() -> describePort(port));
                    String path = scheme.getPath();
                    Logger2.debug(() -> describePath(path));
                    List pathSegments = scheme.getPathSegments();
                    Logger2.debug(() -> describePathSegments(pathSegments));
                    String query = scheme.getQuery();
                    Logger2.debug(() -> describeQuery(query));
                    String mobile = scheme.getQueryParameter("mobile");
                    String pageno = scheme.getQueryParameter("pageno");
                    String params = scheme.getQueryParameter("params");
                    String packagename = scheme.getQueryParameter("packagename");
                    String sourceTitle = scheme.getQueryParameter("sourceTitle");
                    // The activity's pageControl serves as the SearchHost for tips and context.
                    routeByRequestType(control.pageControl, pageno, mobile, params, packagename, sourceTitle);
                } else {
                    //获取到错误信息
                    String errStr = scheme.getQueryParameter("errStr");
                    // A null query, or one without "mobile", opens the main page with errStr,
                    // which is null when absent.
                    PageRouter.getsInstance().build("/activity/mainActivity").withString("errStr", errStr).withInt("fromlogin", 0).navigation();
                }
            }
        }
    }

    public void routeByRequestType(SearchHost host, String pageno, String mobile, String params, String packagename, String sourceTitle) {
        // Code "100" only logs and opens no page; codes other than "100" and "2" open the main
        // page.
        if (TextUtils.equals("100", pageno)) {//支付宝刷脸返回
            Logger2.debug(() -> describeZfbFaceReturn(host));
        } else if (TextUtils.equals("2", pageno)) {//业务流程
            // For code "2", the package name is stored first only if it is non-empty. A null
            // mobile then shows a tip and opens nothing. Example: pageno "2", mobile "abc",
            // packagename "" skips the first store, opens the main page, and then stores "" as
            // back_package_name.
            Logger2.debug(() -> describeSourceTitle(sourceTitle));
            if (packagename != null && !TextUtils.isEmpty(packagename)) {
                ConfigStore.INSTANCE.putString("back_package_name", packagename);
            }
            if (mobile == null) {
                host.showTip("mobile is null");
            } else {
                PageRouter.getsInstance().build("/activity/mainActivity").withString("mobile", mobile).withString("pageno", pageno).withString("params", params).withInt("fromlogin", 0).navigation();
                ConfigStore.INSTANCE.putString("back_package_name", packagename);
                ConfigStore.INSTANCE.putString("form_app_name", sourceTitle);
            }
        } else {
            PageRouter.getsInstance().build("/activity/mainActivity").withInt("fromlogin", 0).navigation();
        }
    }

    //region 日志描述
    private Object describeUrl(String url) {
        // Each describe helper builds a log message prefixed with schemeTag; most add two spaces
        // and a label before the value.
        return schemeTag + "  url: " + url;
    }

    private Object describeScheme(String scheme) {
        return schemeTag + "  scheme: " + scheme;
    }

    private Object describeHost(String host) {
        return schemeTag + "  host: " + host;
    }

    private Object describePort(int port) {
        return schemeTag + "  port: " + port;
    }

    private Object describePath(String path) {
        return schemeTag + "  path: " + path;
    }

    private Object describePathSegments(List list) {
        return schemeTag + "  pathSegments: " + list;
    }

    private Object describeQuery(String query) {
        return schemeTag + "  query: " + query;
    }

    private Object describeZfbFaceReturn(SearchHost host) {
        // Here the string resource is appended to the tag with no separator, and the host supplies
        // the context used to load it.
        return schemeTag + host.getContext().getString(R.string.bzt_init_zfb_face_return);
    }

    private Object describeSourceTitle(String title) {
        return schemeTag + "  sourceTitle: " + title;
    }


    //endregion

    /**
     * 如果是第三方应用进来，记录第三方传过来的数据
     */
    public void handleThirdAppIntent(InitActivity control) {
        // Nothing is posted when entry is disabled, the intent is null, or there is neither a
        // mobile extra nor data. A mobile extra takes precedence over link data.
        if (commonInfoProvider.isThirdAppEntryEnabled()) {
            if (control.getIntent() != null) {
                MessageFromThirdApp messageFromThirdApp = new MessageFromThirdApp();
                if (control.getIntent().hasExtra("mobile")) {
                    messageFromThirdApp.mobile = control.getIntent().getStringExtra("mobile");
                    messageFromThirdApp.pageno = control.getIntent().getStringExtra("pageno");
                    messageFromThirdApp.params = control.getIntent().getStringExtra("params");

                    //记录来源应用包名
                    String packagename = control.getIntent().getStringExtra("packagename");
                    // Null values are stored as-is when the extras are absent.
                    ConfigStore.INSTANCE.putString("back_package_name", packagename);
                    //记录来源应用名字
                    String appName = control.getIntent().getStringExtra("app_name");
                    ConfigStore.INSTANCE.putString("form_app_name", appName);

                    EventBus.getDefault().post(messageFromThirdApp);
                } else {
                    //从scheme链接进入
                    Uri uri = control.getIntent().getData();
                    if (uri != null) {
                        // This is the same substring test that handleSchemeUri uses, so both paths
                        // treat a link the same way.
                        if (uri.getQuery() != null && uri.getQuery().contains("mobile")) {//如果是从第三方进来
                            messageFromThirdApp.mobile = uri.getQueryParameter("mobile");
                            messageFromThirdApp.pageno = uri.getQueryParameter("pageno");
                            messageFromThirdApp.params = uri.getQueryParameter("params");
                            String packagename = uri.getQueryParameter("packagename");
                            //记录来源的包名
                            ConfigStore.INSTANCE.putString("back_package_name", packagename);
                            //记录来源应用的名字
                            String sourceTitle = uri.getQueryParameter("sourceTitle");
                            // Link entries store sourceTitle as the source app name, while extras
                            // entries use app_name.
                            ConfigStore.INSTANCE.putString("form_app_name", sourceTitle);

                            EventBus.getDefault().post(messageFromThirdApp);
                        } else {
                            //获取到错误信息
                            String errStr = uri.getQueryParameter("errStr");
                            // Only errString is set here; mobile, pageno and params keep the
                            // defaults of a new MessageFromThirdApp.
                            messageFromThirdApp.errString = errStr;

                            EventBus.getDefault().post(messageFromThirdApp);
                        }
                    }
                }
            }
        }
    }
}
