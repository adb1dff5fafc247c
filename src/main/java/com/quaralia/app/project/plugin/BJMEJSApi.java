/*
 * Exposes native actions to JavaScript pages through the jsbridge: provideMethodNames lists the
 * action names, and callMethod routes each name to a static handler that reads its arguments from
 * the JSON object and reports back through the callback. The handlers start or stop one of two
 * MQTT services, open a BjmMqEjsWebLoader page, and launch a separately installed app whose
 * package name is kept in ConfigStore. They also check location permissions and GPS, return to the
 * home screen, and drive the player of a BjmMqEjsWebLoader. The four player handlers work only
 * when the web view's context is that activity, such as a page opened through startMQEJSWebLoader.
 */
package com.quaralia.app.project.plugin;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.quaralia.app.BztAppApplication;
import com.quaralia.app.project.bjm.service.MqttDetailService;
import com.quaralia.app.project.bjm.service.MqttService;
import com.quaralia.app.project.bjm.view.BjmMqEjsWebLoader;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.common.util.AppEnvUtil;
import app.ejs.page.BridgeContext;
import app.service.ServiceLocator;
import app.core.AppContext;
import app.core.ConfigStore;
import app.core.device.CameraLauncher;

import java.util.ArrayList;

import org.json.JSONObject;

public class BJMEJSApi implements IBridgeImpl {

    /**
     * jsbridge 注册的名字
     */
    public static String RegisterName = "bjmEjsApi";

    @Override
    public ArrayList<String> provideMethodNames() {
        // Each name must equal one of the strings tested in callMethod, or a call for it reaches
        // no handler.
        ArrayList<String> methodNames = new ArrayList<String>();
        methodNames.add("startMqttService");
        methodNames.add("stopMqttService");
        methodNames.add("startMQEJSWebLoader");
        methodNames.add("openMobileshield");
        methodNames.add("gohome");
        methodNames.add("checkLocationPre");
        methodNames.add("stopPlay");
        methodNames.add("getCurrentRowguid");
        methodNames.add("hidePlayer");
        methodNames.add("showPlayer");
        return methodNames;
    }

    @Override
    public void callMethod(String method, BridgeContext bridgeContext, EJSWebView webView, JSONObject jsonObject, Callback callback) {
        // Matching is by exact, case-sensitive string; a name outside these ten branches falls
        // through, and the callback is never invoked.
        if (TextUtils.equals("startMqttService", method)) {
            startMqttService(bridgeContext, webView, jsonObject, callback);
        } else if (TextUtils.equals("stopMqttService", method)) {
            stopMqttService(bridgeContext, webView, jsonObject, callback);
        } else if (TextUtils.equals("startMQEJSWebLoader", method)) {
            startMQEJSWebLoader(bridgeContext, webView, jsonObject, callback);
        } else if (TextUtils.equals("openMobileshield", method)) {
            openMobileshield(bridgeContext, webView, jsonObject, callback);
        } else if (TextUtils.equals("gohome", method)) {
            gohome(bridgeContext, webView, jsonObject, callback);
        } else if (TextUtils.equals("checkLocationPre", method)) {
            checkLocationPre(bridgeContext, webView, jsonObject, callback);
        } else if (TextUtils.equals("stopPlay", method)) {
            stopPlay(bridgeContext, webView, jsonObject, callback);
        } else if (TextUtils.equals("getCurrentRowguid", method)) {
            getCurrentRowguid(bridgeContext, webView, jsonObject, callback);
        } else if (TextUtils.equals("hidePlayer", method)) {
            hidePlayer(bridgeContext, webView, jsonObject, callback);
        } else if (TextUtils.equals("showPlayer", method)) {
            showPlayer(bridgeContext, webView, jsonObject, callback);
        }
    }

    /**
     * 启动MQTT服务
     */
    public static void startMqttService(BridgeContext bridgeContext, EJSWebView webView, JSONObject jsonObject, Callback callback) {
        // The provider's user info supplies companyguid and memguid from its danweiguid and
        // userguid fields.
        ICommonInfoProvider iCommonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);
        // This flag is written before the arguments are validated, so it becomes "0" even when the
        // call fails below.
        ConfigStore.INSTANCE.putString("isfirstapp", "0");
        // optString returns an empty string for a missing key, and the emptiness check below turns
        // that into a failure.
        String itemguid = jsonObject.optString("itemguid");
        String companyguid = iCommonInfoProvider.getUserInfo().optString("danweiguid");
        String memguid = iCommonInfoProvider.getUserInfo().optString("userguid");
        String ip = jsonObject.optString("uri");
        String mqUserName = jsonObject.optString("username");
        String mqPassWord = jsonObject.optString("pwd");
        String projectguid = jsonObject.optString("projectguid");
        // itemguid, uri, username and pwd must all be non-empty; projectguid is not checked and
        // may be passed on empty.
        if (!TextUtils.isEmpty(itemguid) && !TextUtils.isEmpty(ip) && !TextUtils.isEmpty(mqUserName) && !TextUtils.isEmpty(mqPassWord)) {

            // The literal "homeHtml" selects the home service, which also receives projectguid.
            // For example, itemguid "homeHtml" starts MqttService, while any other non-empty value
            // such as "a1" starts MqttDetailService without a project.
            if (TextUtils.equals(itemguid, "homeHtml")) {
                MqttService.start(webView.getContext(), projectguid, itemguid, companyguid, memguid, ip, mqUserName, mqPassWord);
            } else {
                MqttDetailService.start(webView.getContext(), itemguid, companyguid, memguid, ip, mqUserName, mqPassWord);
            }
            callback.applySuccess();
        } else {
            callback.applyFail(webView.getContext().getString(R.string.bjm_value_error));
        }
    }


    /**
     * 停止MQTT服务
     */
    public static void stopMqttService(BridgeContext bridgeContext, EJSWebView webView, JSONObject jsonObject, Callback callback) {
        String itemguid = jsonObject.optString("itemguid");
        // There is no validation here: a missing itemguid yields "", which is not "homeHtml", so
        // the detail service is stopped and success is still reported.
        if (TextUtils.equals(itemguid, "homeHtml")) {
            MqttService.stop(webView.getContext());
        } else {
            MqttDetailService.stop(webView.getContext());
        }
        callback.applySuccess();

    }

    /**
     * 打开 BjmMqEjsWebLoader 页面
     */
    public static void startMQEJSWebLoader(BridgeContext bridgeContext, EJSWebView webView, JSONObject jsonObject, Callback callback) {
        String url = jsonObject.optString("url");
        String biaoduanguid = jsonObject.optString("biaoduanguid");
        // The bean carries the page address from the arguments; pageStyle is set to 1 for every
        // page opened here.
        EJSBean ejsBean = new EJSBean();
        ejsBean.pageUrl = url;
        ejsBean.pageStyle = 1;
        Intent intent = new Intent(webView.getContext(), BjmMqEjsWebLoader.class);
        // Both values travel as Intent extras to BjmMqEjsWebLoader; a missing biaoduanguid is sent
        // as an empty string.
        intent.putExtra("bean", ejsBean);
        intent.putExtra("biaoduanguid", biaoduanguid);
        webView.getContext().startActivity(intent);
        // Success is reported once the activity start has been requested, not when the page has
        // loaded.
        callback.applySuccess();
    }

    //检测是否安装手机保证通
    public static void openMobileshield(BridgeContext bridgeContext, EJSWebView webView, JSONObject jsonObject, Callback callback) {
        // The target package name comes from ConfigStore, not from the page's arguments.
        String packagename = ConfigStore.INSTANCE.getString("bztpackagename");
        if (AppEnvUtil.isAppInstalled(webView.getContext(), packagename)) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // An explicit component in the other package is started, so the launch depends on that
            // package declaring this activity class name.
            intent.setComponent(new ComponentName(packagename, "com.quaralia.app.view.InitActivity"));
            // mobile, pageno and params are forwarded as strings, empty when absent. The caller's
            // own package name and app name are added alongside them.
            intent.putExtra("mobile", jsonObject.optString("mobile"));
            intent.putExtra("pageno", jsonObject.optString("pageno"));
            intent.putExtra("params", jsonObject.optString("params"));
            intent.putExtra("packagename", webView.getContext().getPackageName());
            intent.putExtra("app_name", webView.getContext().getString(com.chinaums.pppay.R.string.app_name));
            webView.getContext().startActivity(intent);
            callback.applySuccess();
        } else {
            // Reached when the package named in ConfigStore is not installed on the device.
            callback.applyFail(webView.getContext().getString(R.string.bjm_cant_install_bzt));
        }
    }

    /**
     * 回到首页
     */
    public static void gohome(BridgeContext bridgeContext, EJSWebView webView, JSONObject jsonObject, Callback callback) {
        ((BztAppApplication) AppContext.getApplication()).finishOtherActivities();
    }

    /**
     * 检测系统定位
     *
     * @param webView
     * @param jsonObject
     * @param callback
     */
    public static void checkLocationPre(BridgeContext bridgeContext, EJSWebView webView, JSONObject jsonObject, Callback callback) {
        // Both coarse and fine location must be granted for the check to pass.
        String[] permissionArray = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };
        if (!CameraLauncher.hasPermissions(webView.getContext(), permissionArray)) {
            // Failure is reported before the permission request is made, so the request's outcome
            // never reaches this callback; the page has to call again to learn whether access was
            // granted.
            callback.applyFail(webView.getContext().getString(R.string.bjm_pre_not_open));
            CameraLauncher.requestPermissions(webView.getContext(), permissionArray, 22);
        } else {
            LocationManager locationManager = (LocationManager) webView.getContext().getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider is checked. With permissions granted but GPS off, the location
            // settings screen is opened and the call still fails.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                webView.getContext().startActivity(intent);
                callback.applyFail(webView.getContext().getString(R.string.bjm_pre_not_open));
            } else {
                // Success means both permissions are granted and the GPS provider is enabled.
                callback.applySuccess();
            }
        }
    }


    public static void stopPlay(BridgeContext bridgeContext, EJSWebView webView, JSONObject jsonObject, Callback callback) {
        // The player is reachable only when the web view's context is the BjmMqEjsWebLoader
        // activity itself; any other host fails with the context error.
        if (webView.getContext() instanceof BjmMqEjsWebLoader) {
            ((BjmMqEjsWebLoader) webView.getContext()).stopPlay();
            callback.applySuccess();
        } else {
            callback.applyFail(webView.getContext().getString(R.string.bjm_context_error));
        }
    }

    public static void getCurrentRowguid(BridgeContext bridgeContext, EJSWebView webView, JSONObject jsonObject, Callback callback) {
        if (webView.getContext() instanceof BjmMqEjsWebLoader) {
            // The row guid is read from the hosting page and returned as {"rowguid": value}; Gson
            // stores a null value as JSON null.
            String rowguid = ((BjmMqEjsWebLoader) webView.getContext()).getRowguid();
            JsonObject jo = new JsonObject();
            jo.addProperty("rowguid", rowguid);
            callback.applySuccess(jo);
        } else {
            callback.applyFail(webView.getContext().getString(R.string.bjm_context_error));
        }

    }

    public static void hidePlayer(BridgeContext bridgeContext, EJSWebView webView, JSONObject jsonObject, Callback callback) {
        // Uses the same host check as stopPlay; hiding and showing act on the player of the
        // hosting page.
        if (webView.getContext() instanceof BjmMqEjsWebLoader) {
            ((BjmMqEjsWebLoader) webView.getContext()).hidePlayer();
            callback.applySuccess();
        } else {
            callback.applyFail(webView.getContext().getString(R.string.bjm_context_error));
        }
    }

    public static void showPlayer(BridgeContext bridgeContext, EJSWebView webView, JSONObject jsonObject, Callback callback) {
        if (webView.getContext() instanceof BjmMqEjsWebLoader) {
            ((BjmMqEjsWebLoader) webView.getContext()).showPlayer();
            callback.applySuccess();
        } else {
            callback.applyFail(webView.getContext().getString(R.string.bjm_context_error));
        }
    }
}
