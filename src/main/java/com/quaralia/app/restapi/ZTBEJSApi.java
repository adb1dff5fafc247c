/*
 * Exposes native operations to pages shown in the app's EJS web view: provideMethodNames lists the
 * 24 method names, and callMethod matches an incoming name against them and forwards the page's
 * JSON argument and callback to a static handler of the same name. The handlers clear web caches
 * and cookies, log out, start several payment SDKs, run face verification or face collection,
 * subscribe to RabbitMQ and push each message into the page, navigate between pages, and hand
 * control back to a calling app. The PIN handlers share one ConfigStore key, "encPIN": saveEncPIN
 * writes it, clearPin empties it, and getEncPIN, compareEncPIN and ifSaveEncPIN read it. Several
 * handlers work on new threads, or store the page callback in static fields of the WeChat entry
 * activities instead of answering it themselves.
 */
package com.quaralia.app.restapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.baidu.idl.face.platform.ui.utils.ErrorCodeUtils;
import com.baidu.idl.facelive.api.FaceLiveManager;
import com.baidu.idl.facelive.api.callback.InitCallback;
import com.baidu.idl.facelive.api.callback.LivenessCallback;
import com.baidu.idl.facelive.api.entity.FaceLiveConfig;
import com.baidu.idl.facelive.api.entity.InitOption;
import com.baidu.idl.facelive.api.entity.LivenessResult;
import com.baidu.idl.facelive.api.entity.LivenessStatus;
import com.baidu.liantian.ac.RequestInfo;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.quaralia.app.project.view.BztRabitMQEjsActivity;
import com.quaralia.core.application.FrmApplication;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.mobileframenew.mshield.jiangxi.wxapi.WXEntryActivity;
import com.quaralia.mobileframenew.mshield.jiangxi.wxapi.WXPayEntryActivity;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.normal.thread.ThreadOperate;

import app.framework.project.business.filing.mq.RabbitMqConfig;
import app.framework.project.business.filing.mq.RabbitMqClient;
import app.net.api.ResponseCallback;
import app.core.ConfigStore;
import app.common.util.Logger2;
import app.common.util.NumberUtil;
import app.common.util.AppEnvUtil;
import app.common.util.ToastUtil;
import app.core.device.CameraLauncher;
import app.core.file.FileUtils;
import app.ejs.page.BridgeContext;
import app.service.ServiceLocator;
import app.plugin.PageRouter2;
import app.security.Encryptor;
import app.framework.crypto.PinHasher;
import app.framework.core.utils.codec.CodecUtil;
import app.filing.FaceVerifyConfig;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册 门户统一的ejsbridge
 */
public class ZTBEJSApi implements IBridgeImpl {
    public static String RegisterName = "ztbEjsApi";

    /**
     * Wipes the WebView's two database files, its cache directories and every cookie, and never
     * answers the callback. A failure while deleting the databases is printed and swallowed, so
     * the directory and cookie steps still run.
     */
    public static void clearWebViewCache(final BridgeContext bridgeContext, final EJSWebView webView, JSONObject object,
            Callback callback) {
        try {
            //清掉webview数据库缓存
            webView.getContext().deleteDatabase("webview.db");
            webView.getContext().deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();

        }
        //清掉网页缓存
        File privateCacheDir = new File(webView.getContext().getApplicationContext().getCacheDir().getAbsolutePath());
        // This path lies inside the same app cache directory as privateCacheDir. The subfolder is
        // removed first, and then the whole cache directory is removed.
        File privateWebviewCacheDir = new File(
                webView.getContext().getCacheDir().getAbsolutePath() + "/webviewCache");
        if (privateWebviewCacheDir.exists()) {
            FileUtils.deleteFile(privateWebviewCacheDir);
        }
        if (privateCacheDir.exists()) {
            FileUtils.deleteFile(privateCacheDir);
        }
        // The sync manager is created before CookieManager is used, because older platform
        // versions require it.
        CookieSyncManager.createInstance(webView.getContext());
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * Logs the user out without answering the callback. When the push plugin is enabled, logout
     * waits for the push provider to answer the unregister request, and it runs whichever way that
     * request ends. Without the plugin, logout happens at once.
     */
    public static void loginOut(BridgeContext bridgeContext, EJSWebView webView, JSONObject object,
            Callback callback) {
        //先尝试取消推送的注册
        //如果配置了推送代理，则交给推送代理处理
        ICommonInfoProvider provider = ServiceLocator
                .get(ICommonInfoProvider.class);
        if (provider.isPluginEnabled("push")) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("method", "unRegisterXG");
            PageRouter2.getInstance().invoke(webView.getContext(),
                    "push.provider.operation", params,
                    new ResponseCallback<JsonObject>() {
                        // A failed unregister still logs out, but it does not write the
                        // "quit_login" flag. Only the success path records that flag.
                        @Override
                        public void onFailure(int statuscode, String message, JsonObject error) {
                            //调用取消注册接口失败不影响正常退出
                            EpointAppManager.getInstance().logout();
                        }

                        @Override
                        public void onResponse(JsonObject response) {
                            //记录已主动退出登录
                            ConfigStore.INSTANCE.putString("quit_login", "1");
                            EpointAppManager.getInstance().logout();
                        }
                    });
        } else {
            EpointAppManager.getInstance().logout();
        }
    }

    /**
     * Builds a WeChat PayReq from seven fields of the page JSON. optString turns any missing key
     * into an empty string, so nothing is checked before sending. The appid is saved under
     * "WX_PAY_APP_ID" before the request goes out.
     */
    public static void startWXPay(final BridgeContext bridgeContext, final EJSWebView webView, JSONObject object,
            final Callback callback) {
        String appId = object.optString("appid");
        String partnerId = object.optString("partnerid");
        String prepayId = object.optString("prepayid");
        String packageValue = object.optString("package");
        String noncestr = object.optString("noncestr");
        String timestamp = object.optString("timestamp");
        String sign = object.optString("sign");
        ConfigStore.INSTANCE.putString("WX_PAY_APP_ID", appId);//保存本次支付使用的appId
        final PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        // The SDK is created, registered with the request's appId and given the request on a new
        // thread, away from the caller's thread.
        Thread thread = new Thread(new Runnable() {


            @Override
            public void run() {
                IWXAPI api = WXAPIFactory.createWXAPI(webView.getContext(), null);
                api.registerApp(req.appId);
                api.sendReq(req);
                // Each call replaces this static callback, so only the callback of the most recent
                // payment request is kept.
                WXPayEntryActivity.callback = callback;
            }
        });
        thread.start();

    }

    /**
     * Shows a confirm dialog whose message comes from the page's "msg" and whose second label ends
     * with the app name saved under "form_app_name". The first listener only finishes this
     * activity. The second listener launches BZTEntryActivity in the package saved under
     * "back_package_name", the same way commonAppCallBack does, and then finishes this activity.
     * The page callback is never answered.
     */
    public static void goBackApp(BridgeContext bridgeContext, EJSWebView webView, JSONObject object,
            Callback callback) {
        String fromApp = ConfigStore.INSTANCE.getString("form_app_name");
        String msg = object.optString("msg");
        AlertDialogUtil.showConfirmDialog(
                  webView.getContext(),
                  webView.getContext().getString(R.string.bzt_dialog_tips),
                  msg,
                  false,
                  webView.getContext().getString(R.string.bzt_dialog_stay_in),
                  webView.getContext().getString(R.string.bzt_return) + fromApp,
                (dialog, which) -> {
                    ((Activity) webView.getContext()).finish();
                    dialog.dismiss();
                },
                (dialog, which) -> {
                    String packageName = ConfigStore.INSTANCE.getString("back_package_name");
                    String method = object.optString("method");
                    String params = object.optString("params");
                    String code = object.optString("code");
                    Intent bztIntent = new Intent();
                    // The component class is the stored package name plus
                    // ".bztapi.BZTEntryActivity", so the intent targets exactly that activity in
                    // the other app.
                    ComponentName componentName = new ComponentName(packageName,
                            packageName + ".bztapi.BZTEntryActivity");
                    bztIntent.setComponent(componentName);
                    bztIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    JsonObject json = new JsonObject();
                    json.addProperty("code", code);
                    json.addProperty("params", params);
                    json.addProperty("method", method);
                    bztIntent.putExtra("bztprams", json.toString());
                    webView.getContext().startActivity(bztIntent);
                    ((Activity) webView.getContext()).finish();
                });
    }


    /**
     * Returns control to the calling app without asking first. code, params and method from the
     * page JSON are packed into one JSON string under the "bztprams" extra, the activity is
     * launched in a new task, success is reported, and this page is finished.
     */
    public static void commonAppCallBack(final BridgeContext bridgeContext, final EJSWebView webView,
            JSONObject object, Callback callback) {
        String packageName = ConfigStore.INSTANCE.getString("back_package_name");
        String method = object.optString("method");
        String params = object.optString("params");
        String code = object.optString("code");
        Intent bztIntent = new Intent();
        ComponentName componentName = new ComponentName(packageName,
                packageName + ".bztapi.BZTEntryActivity");
        bztIntent.setComponent(componentName);
        bztIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("params", params);
        json.addProperty("method", method);
        bztIntent.putExtra("bztprams", json.toString());
        // If the target activity does not exist, startActivity throws ActivityNotFoundException
        // before the callback or finish is reached.
        webView.getContext().startActivity(bztIntent);
        callback.applySuccess();
        ((Activity) webView.getContext()).finish();

    }

    /**
     * Opens "url" as a new EJS page and then closes existing pages. How many pages close is set by
     * "popPageNumber", which defaults to 1. The page callback is never answered.
     */
    public static void skipOpenPage(BridgeContext bridgeContext, EJSWebView webView, JSONObject object,
            Callback callback) {
        String url = object.optString("url");
        EJSWebLoader.go(webView.getContext(), new EJSBean(url));
        int popNumber = 1;//默认关闭当前页面
        if (object.has("popPageNumber")) {
            popNumber = object.optInt("popPageNumber", 1);
        }
        // Counts of 1, 0 or below all take this branch, so only the current host activity is
        // finished, and the array below is only ever sized for two or more entries. A non-empty
        // "resultData" is sent back as RESULT_OK data before finishing.
        if (popNumber <= 1) {
            String backResultData = object.optString("resultData");
            if (TextUtils.isEmpty(backResultData)) {
                bridgeContext.getPageHost().getActivity().finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("resultData", backResultData);
                bridgeContext.getPageHost().getActivity().setResult(Activity.RESULT_OK, intent);
                bridgeContext.getPageHost().getActivity().finish();
            }
        } else {
            //如果是弹出多个页面则要获取到所有的要finish的页面列表
            List<Activity> activityList = FrmApplication.getInstance().getActivities();
            Activity[] backActivity = new Activity[popNumber];
            if (activityList != null) {
                // Entries are taken from the end of the list, and the first entry is never taken.
                // Example: with popPageNumber 3 and 5 activities, i runs 0 to 2 and picks indices
                // 4, 3 and 2. With 2 activities, only index 1 is picked.
                for (int i = 0; i < popNumber && i < activityList.size() - 1; i++) {
                    //从当前页面开始倒序取
                    backActivity[i] = activityList.get(activityList.size() - i - 1);
                }
            }
            // Empty slots, left when fewer activities were available than requested, are skipped.
            for (int i = 0; i < popNumber; i++) {
                if (backActivity[i] == null) {
                    continue;
                }
                Activity activity = backActivity[i];
                activity.finish();
            }
        }

    }

    /**
     * Opens "url" with ACTION_VIEW only when at least one installed activity can handle it; the
     * success path does not answer the callback. Otherwise the callback gets status 0, code "100"
     * and a message asking the user to install Alipay first.
     */
    public static void startAPVerify(final BridgeContext bridgeContext, final EJSWebView webView, JSONObject object,
            final Callback callback) {
        String url = object.optString("url");
        Uri uri = Uri.parse(url);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Clearing the component and selector makes the intent resolve only through its action and
        // URI.
        intent.setComponent(null);
        intent.setSelector(null);
        // 安装了才能调
        List<ResolveInfo> packages = webView.getContext().getPackageManager().queryIntentActivities(intent,
                0);
        if (!packages.isEmpty()) {
            try {
                webView.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("code", "100");
            callback.apply(0, webView.getContext().getString(R.string.bzt_face_install_alipay_first), map);
        }
    }


    /**
     * 刷新app主页
     */
    public static void reloadHomeView(BridgeContext bridgeContext, EJSWebView webView, JSONObject object,
            Callback completionHandler) {

        // Success is reported before the disconnect, so the page does not wait for it.
        completionHandler.applySuccess();
        //若正在使用mqtt则断开连接
        if (TextUtils.equals(ConfigStore.INSTANCE.getString("is_in_mq"), "1")) {
            // The disconnect runs on its own thread, and the flag is reset to "0" right away,
            // without waiting for that thread. mqttReconnect and mqttDisconnect do not touch this
            // flag.
            new Thread(
                    () -> RabbitMqClient.getInstance().disconnect()).start();
            ConfigStore.INSTANCE.putString("is_in_mq","0");
        }
    }

    /**
     * Expects a data URL such as "data:image/png;base64,AAAA" and decodes only the part after the
     * first comma. The image is re-encoded as JPEG at quality 40 and returned as a new data URL
     * under "image".
     */
    public static void compressImage(BridgeContext bridgeContext, EJSWebView webView, JSONObject object,
            Callback completionHandler) {
        try {
            String img = object.optString("image");
            String[] result = img.split(",");
            // Input without a comma makes result[1] throw. Bytes that are not an image make
            // decodeByteArray return null, so compress throws. Both cases end in the catch and
            // report failure.
            byte[] imgeBytes = Base64.decode(result[1], Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imgeBytes, 0, imgeBytes.length);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
            // Base64.DEFAULT inserts line breaks into the output, and they end up inside the
            // returned data URL.
            String base64 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
            JSONObject retObj = new JSONObject();
            retObj.put("image", "data:image/jpeg;base64," + base64);
            completionHandler.applySuccess(retObj);
        } catch (Exception e) {
            completionHandler.applyFail(webView.getContext().getString(R.string.bzt_image_compression_failure));
        }
    }

    /**
     * 腾讯云人脸核身
     */
    public static void tencentFaceVerity(final BridgeContext bridgeContext, final EJSWebView webView, JSONObject object,
            final Callback callback) {
        // Runs Tencent Cloud face verification. The page's faceId, orderNo, nonce and sign are
        // read only when present; otherwise each stays empty. The user id passed to the SDK is the
        // current user's "userguid" encoded by CodecUtil.
        ICommonInfoProvider provider = ServiceLocator
                .get(ICommonInfoProvider.class);
        String faceId = "";
        String orderNo = "";
        String nonce = "";
        String sign = "";
        if (object.has("faceId")) {
            faceId = object.optString("faceId");
        }
        if (object.has("orderNo")) {
            orderNo = object.optString("orderNo");
        }
        if (object.has("nonce")) {
            nonce = object.optString("nonce");
        }
        if (object.has("sign")) {
            sign = object.optString("sign");
        }
        String userguid = provider.getUserInfo().optString("userguid");
        String encode = CodecUtil.encode(userguid);
        Logger2.debug("TXConstant","tencentFaceVerity: " + encode);
        Bundle data = new Bundle();
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(faceId,
                orderNo, "YOUR_APP_ID", "1.0.0", nonce,
                encode, sign, FaceVerifyConfig.mode,
                "YOUR_KEY_LICENCE");
        // The SDK reads its options from this Bundle: the input data, whether success and failure
        // result pages show, the colour mode, video upload, blink detection, voice prompts and an
        // ID-card comparison type.
        data.putSerializable("inputData", inputData);
        data.putBoolean("showSuccessPage", true);// 识别成功后是否显示结果页
        data.putBoolean("showFailPage", true);// 识别失败后是否显示结果页
        data.putString("colorMode", "black");// 页面配色风格
        data.putBoolean("videoUpload", true);// 是否上传视频
        // 是否做眨眼检测
        data.putBoolean("enableCloseEyes", false);
        // 是否播放声音
        data.putBoolean("playVoice", true);
        // 比对类型：身份证比对
        data.putString("compareType", "idCard");
        // Verification takes two steps. initSdk logs in first, and only its success listener
        // starts the verification screen, so the result arrives in the nested lambda.
        WbCloudFaceVerifySdk
                .getInstance().initSdk(bridgeContext.getPageHost().getContext(), data,
                new WbCloudFaceVeirfyLoginListner() {
                    @Override
                    public void onLoginSuccess() {
                        // 登录成功
                        Logger2.debug("TXConstant","onLoginSuccess");
                        //启用刷脸服务
                        WbCloudFaceVerifySdk
                                .getInstance().startWbFaceVeirifySdk(bridgeContext.getPageHost().getContext(),
                                (WbFaceVerifyResult result) -> {
                                    // 刷脸认证完成之后的返回值
                                    if (result != null) {
                                        // A null result leaves the page callback unanswered.
                                        if (result.isSuccess()) {
                                            callback.applySuccess();
                                        } else {
                                            // Every unsuccessful result reports the same generic
                                            // message, whatever the error holds.
                                            WbFaceError error = result.getError();
                                            callback.applyFail(webView.getContext().getString(R.string.bzt_face_verification_failed));
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onLoginFailed(WbFaceError error) {
                        // 登录失败
                        Logger2.debug("TXConstant","onLoginFailed!");
                        if (error != null) {
                            // Errors in the parameter domain get a toast prefix that blames the
                            // input; other errors get a general face-failure prefix. Both toasts
                            // append the SDK's description.
                            if (error.getDomain().equals("WBFaceErrorDomainParams")) {
                                // 参数错误
                                ToastUtil.show(webView.getContext().getString(R.string.bzt_face_incorrect_parameter_passed_in) + error.getDesc());
                            } else {
                                ToastUtil.show(webView.getContext().getString(R.string.bzt_face_failed_to_face) + error.getDesc());
                            }
                        }
                        // A failed login always reports failure, even when no error object was
                        // supplied.
                        callback.applyFail(webView.getContext().getString(R.string.bzt_face_verification_failed));
                    }
                });
    }
    /**
     * 银联支付
     */
    public static void unifyPay(BridgeContext bridgeContext, EJSWebView webView, JSONObject object,
            Callback callback) {
        // The whole page JSON is passed as the transaction data to the UnionPay assistant, with
        // the mode string "00". The page callback is not answered here.
        UPPayAssistEx.startPay(webView.getContext(), null, null, object.toString(), "00");
    }

    /**
     * 微信支付
     */
    public static void wechatPay(BridgeContext bridgeContext, EJSWebView webView, JSONObject object,
            Callback callback) {
        // The callback is parked in WXEntryActivity.wxCallback before the request is sent. The
        // UnifyPay request carries channel "01" and the whole page JSON as its pay data.
        WXEntryActivity.wxCallback = callback;
        UnifyPayRequest req = new UnifyPayRequest();
        req.payChannel = "01";  //微信 （固定）
        req.payData = object.toString();
        UnifyPayPlugin.getInstance(webView.getContext()).sendPayRequest(req);
    }

    /**
     * 支付宝小程序支付
     */
    public static void payAliPayMiniPro(BridgeContext bridgeContext, EJSWebView webView, JSONObject object,
            Callback callback) {
        // Same request as wechatPay, but with channel "04". No callback is stored and none is
        // answered.
        UnifyPayRequest req = new UnifyPayRequest();
        req.payChannel = "04";  //支付宝小程序 （固定）
        req.payData = object.toString();
        UnifyPayPlugin.getInstance(webView.getContext()).sendPayRequest(req);
    }

    /**
     * mqtt 重连
     */
    public static void mqttReconnect(BridgeContext bridgeContext, EJSWebView webView, JSONObject object,
            Callback callback) {
        // Rebuilds the RabbitMQ subscription on a new thread: it drops any existing connection,
        // connects, declares the exchange and subscribes. Success is reported after subscribe
        // returns.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Disconnecting first means a repeated call does not leave an earlier connection
                // open next to the new one.
                RabbitMqClient.getInstance().disconnect();
                // 连接 RabbitMQ 服务器
                // 服务器地址来自配置（启动参数 rabbitmq-host / rabbitmq-port）
                RabbitMqClient.connect(ConfigStore.INSTANCE.getString("rabbitmq-host"),
                        NumberUtil.parseInt(ConfigStore.INSTANCE.getString("rabbitmq-port"), 5671), RabbitMqConfig.USERNAME,
                        RabbitMqConfig.PASSWORD);
                // The exchange, queue and routing key come from static fields of
                // BztRabitMQEjsActivity, so this page listens on the same queue as that activity.
                RabbitMqClient.declareExchange(BztRabitMQEjsActivity.exchangeName, RabbitMqConfig.EXCHANGE_TYPE);
                RabbitMqClient.getInstance().subscribe(BztRabitMQEjsActivity.queueName,
                        BztRabitMQEjsActivity.routingKey, message -> {
                            deliver(webView, message);
                        });
                callback.applySuccess();
            }

            // WebView calls must run on the UI thread, so each broker message is posted there.
            // JSONObject.quote wraps and escapes the text, so a message like He said "hi" reaches
            // the page as the single string literal "He said \"hi\"".
            private void deliver(EJSWebView webView, String message) {
                ThreadOperate.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.debug("kkk", "run:收到了queue推送消息 " + message);
                        // 以转义后的字符串字面量传给页面脚本
                        webView.loadUrl("javascript:onReceiveMsg(" + JSONObject.quote(message) + ")");
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * mqtt 断开连接
     */
    public static void mqttDisconnect(BridgeContext bridgeContext, EJSWebView webView, JSONObject object,
            Callback callback) {
        // Disconnects on a new thread and reports success once disconnect returns.
        Thread thread = new Thread(() -> {
            // 断开连接
            RabbitMqClient.getInstance().disconnect();
            callback.applySuccess();
        });
        thread.start();
    }

    /**
     * 设置状态栏图标以及文字颜色
     */
    public static void setStatusBarFontIconDark(BridgeContext bridgeContext, EJSWebView webView, JSONObject object,
            Callback callback) {
        // Only the string "1" selects dark status-bar icons. A missing key, "0" or "true" all
        // select light. optString also turns the number 1 into "1", so {"dark":1} works too.
        String type = "";
        if (object.has("dark")) {
            type = object.optString("dark");
        }
        boolean isDark = false;
        if ("1".equals(type)) {
            isDark = true;
        }
        bridgeContext.getPageHost().setStatusBarFontDark(isDark);
        callback.applySuccess();
    }

    /**
     * 获取应用的 URL Scheme
     */
    public static void getURLScheme(BridgeContext bridgeContext, EJSWebView webView, JSONObject object,
            Callback callback) {
        // Returns the app's "url_scheme" string resource as {"urlScheme": ...}.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("urlScheme", bridgeContext.getPageHost().getActivity().getString(
                R.string.url_scheme));
        callback.applySuccess(jsonObject);
    }

    /**
     * 小程序跳转
     */
    public static void launchWXMiniProgram(BridgeContext bridgeContext, EJSWebView webView, JSONObject object,
            Callback callback) {
        //判断未安装微信
        boolean isInstall = AppEnvUtil.isAppInstalled(bridgeContext.getPageHost().getContext(), "com.tencent.mm");
        // Checks for the WeChat package "com.tencent.mm" before anything else. If it is not
        // installed, the handler fails at once and sends no request.
        if (!isInstall) {
            callback.applyFail(webView.getContext().getString(R.string.bzt_wx_please_install_wx));
            return;
        }
        String userName = "";
        if (object.has("userName")) {
            userName = object.optString("userName");
        }
        String path = "";
        if (object.has("path")) {
            path = object.optString("path");
        }
        String type = "";
        if (object.has("miniProgramType")) {
            type = object.optString("miniProgramType");
        }

        // The lambda can capture only effectively final locals, and userName, path and type are
        // reassigned above, so they are copied into finals here.
        String finalUserName = userName;
        String finalPath = path;
        String finalType = type;
        // The mini-program request is built and sent on a new thread with WXEntryActivity.AppId. A
        // non-numeric miniProgramType makes parseInt throw there, before sendReq. The page
        // callback is never answered.
        new Thread(() -> {
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(bridgeContext.getPageHost().getContext(), WXEntryActivity.AppId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = finalUserName; // 填小程序原始id
            req.path = finalPath;                  //拉起小程序页面路径
            if (!TextUtils.isEmpty(finalType)) {
                req.miniprogramType = Integer.parseInt(finalType); // 可选打开 开发版，体验版和正式版
            }
            iwxapi.sendReq(req);
        }).start();

    }

    /**
     * Stores an empty string under "encPIN". After that, getEncPIN, ifSaveEncPIN and compareEncPIN
     * all report that no PIN is cached, because each one tests for an empty value.
     */
    public static void clearPin(BridgeContext bridgeContext, EJSWebView webView, JSONObject object, Callback callback){
        ICommonInfoProvider provider = ServiceLocator
                .get(ICommonInfoProvider.class);
        ConfigStore.INSTANCE.putString("encPIN","");
        callback.applySuccess();
    }

    /**
     * 人脸采集
     */
    public static void baiduFace(final BridgeContext bridgeContext, final EJSWebView webView, JSONObject object,
            final Callback callback) {
        // 离线授权license
        String licenseID = "YOUR_LICENSE_ID";
        // Runs Baidu face collection. With camera permission, the SDK is initialised with this
        // license, and its success callback starts collection on the UI thread. An init error only
        // shows a toast of code and description, and the page callback is not answered.
        String licenseFileName = "idl-license.face-android";
        if (CameraLauncher.hasPermissions(webView.getContext(), CameraLauncher.PERMISSION_CAMERA)) {
            InitOption initOption = new InitOption();
            initOption.licenseKey = licenseID;
            initOption.licenseFileName = licenseFileName;
            FaceLiveManager.getInstance().init(webView.getContext(), initOption, new InitCallback() {
                                                   @Override
                                                   public void onError(int code, String desc) {
                                                       ThreadOperate.runOnUiThread(new Runnable() {
                                                           @Override
                                                           public void run() {
                                                               ToastUtil.show(code + desc);
                                                           }
                                                       });
                                                   }

                                                   @Override
                                                   public void onSuccess(int code, String desc) {
                                                       ThreadOperate.runOnUiThread(new Runnable() {
                                                           @Override
                                                           public void run() {
                                                               startCollect(bridgeContext, callback);
                                                           }
                                                       });
                                                   }
                                               }

            );
        } else {
            // Without camera permission, both dialog buttons finish the host activity; one of them
            // first opens the app's system settings page.
            AlertDialogUtil.showConfirm(webView.getContext(), webView.getContext().getString(R.string.bzt_permission_camera), (dialog, which) -> {
                CameraLauncher.openAppSettings(bridgeContext.getPageHost().getActivity());
                bridgeContext.getPageHost().getActivity().finish();
            }, (dialog, which) -> {
                bridgeContext.getPageHost().getActivity().finish();
            });
        }
    }

    /**
     * Caches one image, sets the compress value to 150 and hides the SDK result view before
     * starting liveness detection on the host activity. The outcome reaches the page only through
     * onLivenessResult.
     */
    public static void startCollect(final BridgeContext bridgeContext, final Callback callback) {
        FaceLiveConfig mFaceConfig = FaceLiveManager.getInstance().getFaceConfig();
        mFaceConfig.setCacheImageNum(1);
        mFaceConfig.setCompressValue(150);
        mFaceConfig.setShowResultView(false);
        FaceLiveManager.getInstance().setFaceConfig(mFaceConfig);
        FaceLiveManager.getInstance().startFaceLiveness(bridgeContext.getPageHost().getActivity(), null,
               new LivenessCallback() {
                   @Override
                   public void onLivenessResult(LivenessResult result) {

                       // A null result leaves the page callback unanswered.
                       if (result == null) {
                           return;
                       }

                       int code = result.getSafetyCode();
                       String message;

                       // Safety code 1 counts as success. Any other code is mapped by
                       // ErrorCodeUtils to a string resource id, which getString turns into the
                       // failure message.
                       if (code == 1) {
                           message = "采集成功";
                       } else {
                           message = bridgeContext.getPageHost().getContext().getString(ErrorCodeUtils.getCodeMessage(code));
                       }

                       RequestInfo requestInfo = result.getRequestInfo();
                       String strCode = "code = " + code;
                       String strMessage = "message = " + message;
                       String strRequestInfo = "requestInfo = " + requestInfo;

                       boolean isShowResultView = FaceLiveManager.getInstance().getFaceConfig().isShowResultView();

                       // The result view was turned off in startCollect, so this block normally
                       // handles the reply. Both blocks reply the same way either way.
                       if (!isShowResultView) {
                           if (code == 1) {
                               ZTBEJSApi.getImageData(requestInfo,callback);
                           } else {
                               callback.applyFail(message);
                           }
                           return;
                       }

                       if (code == 1) {
                           ZTBEJSApi.getImageData(requestInfo,callback);
                       } else {
                           callback.applyFail(message);
                       }
                   }

                   @Override

                   public void onLivenessStatus(LivenessStatus livenessStatus) {

                       // 当前检测动作信息

                       String status = "status:" + livenessStatus.getEventName();

                   }

               }

        );

    }

    /**
     * Builds {"skey", "x-device-id", "data": {"data", "app"}} from the SDK's RequestInfo. When
     * requestInfo or its data is null, nothing is sent and the callback stays unanswered.
     */
    private static void getImageData(RequestInfo requestInfo, final Callback callback) {
        if (requestInfo != null && requestInfo.data != null) {
            String skey = requestInfo.sKey;
            String deviceId = requestInfo.xDeviceId;

            JsonObject json = new JsonObject();
            json.addProperty("skey", skey);
            json.addProperty("x-device-id", deviceId);

            JSONObject dataObject = requestInfo.data;
            JsonObject data = new JsonObject();
            data.addProperty("data", dataObject.optString("data"));
            data.addProperty("app", dataObject.optString("app"));
            json.add("data",data);
            callback.applySuccess(json);
        }
    }
    /**
     * Returns the cached six-digit PIN. If the value cannot be decrypted, the handler reports the
     * same no-cache failure as an empty store.
     */
    public static void getEncPIN(BridgeContext bridgeContext, EJSWebView webView, JSONObject object,
            Callback callback){
        ICommonInfoProvider provider = ServiceLocator
                .get(ICommonInfoProvider.class);
        String pin = ConfigStore.INSTANCE.getString("encPIN");
        if (!TextUtils.isEmpty(pin)) {
            JsonObject json = new JsonObject();
            String s="";
            try {
                s = Encryptor.decrypt(pin);
            } catch (Exception e) {
                e.printStackTrace();
                callback.applyFail(webView.getContext().getString(R.string.bzt_cert_pin_no_pin_cache));
                return;
            }
            // saveEncPIN puts the marker after the second digit. Example: "123456" is stored as
            // "12", then the marker, then "3456", so removing the marker gives back "123456". A
            // value without the marker is returned as it is.
            if (s.contains("PIN_SALT_PLACEHOLDER")){
                json.addProperty("pin", s.replace("PIN_SALT_PLACEHOLDER", ""));
            }else {
                json.addProperty("pin", s);
            }
            callback.applySuccess(json);
        } else {
            callback.applyFail(webView.getContext().getString(R.string.bzt_cert_pin_no_pin_cache));
        }
    }

    /**
     * Checks a six-character PIN against the cached value, which can be in one of two stored
     * forms.
     */
    public static void compareEncPIN(BridgeContext bridgeContext, EJSWebView webView, JSONObject object,
            Callback callback){
        ICommonInfoProvider provider = ServiceLocator
                .get(ICommonInfoProvider.class);
        String pin = object.optString("pin");
        // Only the length is checked, not whether the characters are digits. Any length other than
        // six fails before the store is read.
        if (TextUtils.isEmpty(pin) || pin.length() != 6){
            callback.applyFail(webView.getContext().getString(R.string.bzt_cert_pin_input_parameter_pin_is_incorrect));
            return;
        }
        String encParam = ConfigStore.INSTANCE.getString("encPIN");
        if (TextUtils.isEmpty(encParam)){
            callback.applyFail(webView.getContext().getString(R.string.bzt_cert_pin_no_pin_cache));
        }else {
            boolean isNewPin = true;
            try {
                encParam = Encryptor.decrypt(encParam);
            } catch (Exception e) {
                e.printStackTrace();
                isNewPin = false;
            }
            // If decryption throws, encParam still holds the raw stored text. If it succeeds,
            // encParam holds the decrypted text. Either value is compared against a PinHasher hash
            // when the marker is missing.
            if (!isNewPin || !encParam.contains("PIN_SALT_PLACEHOLDER")){
                // The hash input is salted the same way as the stored form. Example: "123456"
                // hashes "12", then the marker, then "3456".
                String hashedPin = PinHasher.hash(pin.substring(0, 2) + "PIN_SALT_PLACEHOLDER" + pin.substring(2, 6));
                if (TextUtils.equals(hashedPin,encParam)){
                    callback.applySuccess();
                }else {
                    callback.applyFail(webView.getContext().getString(R.string.bzt_cert_pin_numbers_are_inconsistent));
                }
            }else {
                // Marked plaintext: removing the marker gives the six digits, which are compared
                // directly with the input.
                String s = encParam.replace("PIN_SALT_PLACEHOLDER", "");
                if (TextUtils.equals(s,pin)){
                    callback.applySuccess();
                }else {
                    callback.applyFail(webView.getContext().getString(R.string.bzt_cert_pin_numbers_are_inconsistent));
                }
            }
        }
    }
    /**
     * Reports only whether some value is stored under "encPIN". It does not decrypt or validate
     * that value.
     */
    public static void ifSaveEncPIN(BridgeContext bridgeContext, EJSWebView webView, JSONObject object,
            Callback callback){
        ICommonInfoProvider provider = ServiceLocator
                .get(ICommonInfoProvider.class);
        String pin = ConfigStore.INSTANCE.getString("encPIN");
        if (TextUtils.isEmpty(pin)){
            callback.applyFail(webView.getContext().getString(R.string.bzt_cert_pin_no_pin_cache));
        }else {
            callback.applySuccess();
        }
    }

    /**
     * Stores the PIN as the first two characters, the marker, then the last four, passed through
     * Encryptor.encrypt. Inputs that are not exactly six characters are rejected before anything
     * is stored.
     */
    public static void saveEncPIN(BridgeContext bridgeContext, EJSWebView webView, JSONObject object,
            Callback callback){

        ICommonInfoProvider provider = ServiceLocator
                .get(ICommonInfoProvider.class);
        String pin = object.optString("pin");
        if (TextUtils.isEmpty(pin) || pin.length() != 6){
            callback.applyFail(webView.getContext().getString(R.string.bzt_cert_pin_input_parameter_pin_is_incorrect));
            return;
        }
        String s = pin.substring(0, 2) + "PIN_SALT_PLACEHOLDER" + pin.substring(2, 6);
        String decode = s;
        try {
            decode = Encryptor.encrypt(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ConfigStore.INSTANCE.putString("encPIN",decode);
        callback.applySuccess();
    }
    /**
     * A name that matches none of the branches is ignored, and its callback is never answered. The
     * 24 names match those in provideMethodNames.
     */
    @Override
    public void callMethod(String methodName, BridgeContext bridgeContext, EJSWebView webView,
            JSONObject object, Callback callback) {
        if (TextUtils.equals("clearWebViewCache", methodName)) {
            clearWebViewCache(bridgeContext, webView, object, callback);
        } else if (TextUtils.equals("loginOut", methodName)) {
            loginOut(bridgeContext, webView, object, callback);
        } else if (TextUtils.equals("startWXPay", methodName)) {
            startWXPay(bridgeContext, webView, object, callback);
        } else if (TextUtils.equals("commonAppCallBack", methodName)) {
            commonAppCallBack(bridgeContext, webView, object, callback);
        } else if (TextUtils.equals("skipOpenPage", methodName)) {
            skipOpenPage(bridgeContext, webView, object, callback);
        } else if (TextUtils.equals("goBackApp", methodName)) {
            goBackApp(bridgeContext, webView, object, callback);
        } else if (TextUtils.equals("startAPVerify", methodName)) {
            startAPVerify(bridgeContext, webView, object, callback);
        } else if (TextUtils.equals("reloadHomeView", methodName)) {
            reloadHomeView(bridgeContext, webView, object, callback);
        } else if (TextUtils.equals("compressImage", methodName)) {
            compressImage(bridgeContext, webView, object, callback);
        }
        else if (TextUtils.equals("saveEncPIN", methodName)) {
            saveEncPIN(bridgeContext, webView, object, callback);
        }
        else if (TextUtils.equals("getEncPIN", methodName)) {
            getEncPIN(bridgeContext, webView, object, callback);
        }
        else if (TextUtils.equals("compareEncPIN", methodName)) {
            compareEncPIN(bridgeContext, webView, object, callback);
        }
        else if (TextUtils.equals("ifSaveEncPIN", methodName)) {
            ifSaveEncPIN(bridgeContext, webView, object, callback);
        }
        else if (TextUtils.equals("clearPin", methodName)) {
            clearPin(bridgeContext, webView, object, callback);
        }
        else if (TextUtils.equals("getURLScheme", methodName)) {
            getURLScheme(bridgeContext, webView, object, callback);
        }
        else if (TextUtils.equals("tencentFaceVerity", methodName)) {
            tencentFaceVerity(bridgeContext, webView, object, callback);
        }
        else if (TextUtils.equals("setStatusBarFontIconDark", methodName)) {
            setStatusBarFontIconDark(bridgeContext, webView, object, callback);
        }
        //小程序拉起
        else if (TextUtils.equals("launchWXMiniProgram", methodName)) {
            launchWXMiniProgram(bridgeContext, webView, object, callback);
        }
        //mqtt重连
        else if (TextUtils.equals("mqttReconnect", methodName)) {
            mqttReconnect(bridgeContext, webView, object, callback);
        }
        //mqtt断开
        else if (TextUtils.equals("mqttDisconnect", methodName)) {
            mqttDisconnect(bridgeContext, webView, object, callback);
        }
        //支付宝小程序支付
        else if (TextUtils.equals("payAliPayMiniPro", methodName)) {
            payAliPayMiniPro(bridgeContext, webView, object, callback);
        }
        //银联支付
        else if (TextUtils.equals("unifyPay", methodName)) {
            unifyPay(bridgeContext, webView, object, callback);
        }
        //微信支付
        else if (TextUtils.equals("wechatPay", methodName)) {
            wechatPay(bridgeContext, webView, object, callback);
        }
        //人脸采集
        else if (TextUtils.equals("baiduFace", methodName)) {
            baiduFace(bridgeContext, webView, object, callback);
        }
    }

    /**
     * A new list is built on each call. Any name added here needs a matching branch in callMethod,
     * or calls to it do nothing.
     */
    @Override
    public ArrayList<String> provideMethodNames() {
        ArrayList<String> apis = new ArrayList<>();
        apis.add("clearWebViewCache");
        apis.add("loginOut");
        apis.add("startWXPay");
        apis.add("commonAppCallBack");
        apis.add("skipOpenPage");
        apis.add("goBackApp");
        apis.add("startAPVerify");
        apis.add("reloadHomeView");
        apis.add("compressImage");
        apis.add("saveEncPIN");
        apis.add("getEncPIN");
        apis.add("compareEncPIN");
        apis.add("ifSaveEncPIN");
        apis.add("clearPin");
        apis.add("getURLScheme");
        apis.add("tencentFaceVerity");
        apis.add("setStatusBarFontIconDark");
        apis.add("launchWXMiniProgram");
        apis.add("mqttReconnect");
        apis.add("mqttDisconnect");
        apis.add("payAliPayMiniPro");
        apis.add("unifyPay");
        apis.add("wechatPay");
        apis.add("baiduFace");
        return apis;
    }
}
