/*
 * Exposes a set of named operations that web pages call through a JavaScript bridge. callMethod
 * dispatches each of the 29 names listed by provideMethodNames to a static handler, and each
 * handler receives the page context, the web view, the JSON params and a result callback.
 * Certificate and PIN operations go to a new CertJsBridge. Three of those entry points first
 * require storage access and a one-time SDK init, whose outcome is cached in ConfigStore under
 * "init_sdk_result". The other handlers clear caches, keep comma-separated ID lists in
 * ConfigStore, launch a WeChat mini program or a payment, refresh user info, and convert images to
 * and from Base64 data URLs. Results go back through the callback, often later from a dialog, a
 * thread or a network response rather than before the handler returns.
 */
package com.quaralia.app.plugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.quaralia.app.project.restapi.BztApiCall;
import com.quaralia.app.project.view.BztCircleCameraActivity;
import com.quaralia.app.project.view.BztMainActivity;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.mobileframenew.mshield.jiangxi.wxapi.YYZZEntryActivity;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;
import com.mivevio.mybsdkzl.control.MainController;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import permissions.Permissions;
import app.filing.AppUtils;
import app.filing.CertJsBridge;
import app.filing.PermissionConstants;
import app.net.api.ResponseCallback;
import app.core.ConfigStore;
import app.core.device.CameraLauncher;
import app.core.file.FileUtils;
import app.ejs.page.BridgeContext;
import app.service.ServiceLocator;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;
import app.common.util.PathUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import okhttp3.ResponseBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移动证书API
 */

public class MobileshieldNewApi implements IBridgeImpl {
    public static String RegisterName = "mobileShieldNewApi";

    /**
     * 获取证书操作实例
     */
    public static void getCertOperInstance(final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        // This gate is shared with getSignatureInstance and getSerialList. Nothing proceeds unless
        // checkPermission passes, and on a false result that method has already shown its own
        // dialog, so the callback is not answered here.
        if (checkPermission(context)) {
            // A stored "1" means an earlier MainController.init succeeded, so later calls skip
            // initialising the SDK again.
            if (TextUtils.equals("1", ConfigStore.INSTANCE.getString("init_sdk_result"))) {
                new CertJsBridge(context, view, params, callback).saveCertApplyParams();
            } else if (TextUtils.equals("0", MainController.init(ConfigStore.INSTANCE.getString("serverUrl"), context.getPageHost().getContext()).getResultCode())) {
                ConfigStore.INSTANCE.putString("init_sdk_result", "1");
                new CertJsBridge(context, view, params, callback).saveCertApplyParams();
            } else {
                // Any value other than "1" leads to another init attempt, so storing "0" makes the
                // next call retry instead of skipping init.
                ConfigStore.INSTANCE.putString("init_sdk_result", "0");
                AlertDialogUtil.showAlert(context.getPageHost().getContext(), "环境检测", "环境检测完成，请稍后重试!", false,
                        (dialog, which) -> {
                            //服务异常关闭当前activity
                            if (!(context.getPageHost().getActivity() instanceof BztMainActivity)) {
                                context.getPageHost().getActivity().finish();
                            }
                        });
            }
        }

    }

    /**
     * Uses the same permission check and cached SDK-init gate as getCertOperInstance, but ends in
     * saveSignParams instead of saveCertApplyParams.
     */
    public static void getSignatureInstance(final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        if (checkPermission(context)) {
            if (TextUtils.equals("1", ConfigStore.INSTANCE.getString("init_sdk_result"))) {
                new CertJsBridge(context, view, params, callback).saveSignParams();
            } else if (TextUtils.equals("0", MainController.init(ConfigStore.INSTANCE.getString("serverUrl"), context.getPageHost().getContext()).getResultCode())) {
                ConfigStore.INSTANCE.putString("init_sdk_result", "1");
                new CertJsBridge(context, view, params, callback).saveSignParams();
            } else {
                ConfigStore.INSTANCE.putString("init_sdk_result", "0");
                AlertDialogUtil.showAlert(context.getPageHost().getContext(), "环境检测", "环境检测完成，请稍后重试!", false,
                        (dialog, which) -> {
                            //服务异常关闭当前activity
                            if (!(context.getPageHost().getActivity() instanceof BztMainActivity)) {
                                context.getPageHost().getActivity().finish();
                            }
                        });
            }
        }

    }

    /**
     * Unlike the three gated entry points, this handler and the plain delegating handlers below
     * call CertJsBridge directly, without checkPermission or SDK init.
     */
    public static void getAsymmetricInstance(final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        new CertJsBridge(context, view, params, callback).saveCertParams();

    }


    /**
     * Each delegating handler builds a new CertJsBridge from its four arguments, so no bridge
     * instance is reused between calls.
     */
    public static void applyEnterpriseCert(final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        new CertJsBridge(context, view, params, callback).applyCertByContact();
    }

    public static void applyUserCert(final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        new CertJsBridge(context, view, params, callback).applyCertByCardNo();
    }

    public static void exportUserCert(final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        new CertJsBridge(context, view, params, callback).getCertBase64();
    }

    public static void exportExChangeUserCert(final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        new CertJsBridge(context, view, params, callback).getCertBase64Enc();
    }

    public static void getCertInfo(final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        new CertJsBridge(context, view, params, callback).getCertSerial();
    }

    public static void signData(final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        new CertJsBridge(context, view, params, callback).signData();
    }

    public static void priKeyDecrypt(final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        new CertJsBridge(context, view, params, callback).decryptData();
    }

    public static void priKeyLoopDecrypt(final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        new CertJsBridge(context, view, params, callback).decryptWithCerts();
    }

    public static void delayCert(final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        new CertJsBridge(context, view, params, callback).updateCert();
    }

    /**
     * 设置证书口令缓存状态
     */
    public static void setPinCacheStatus(final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        new CertJsBridge(context, view, params, callback).cachePin();
    }

    public static void getPinCacheStatus(final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        new CertJsBridge(context, view, params, callback).getCachedPin();
    }

    /**
     * 获取证书序列号列表
     */
    public static void getSerialList(final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        // Applies the same permission check and cached SDK-init gate as getCertOperInstance, and
        // on success ends in listCertSNs.
        if (checkPermission(context)) {
            if (TextUtils.equals("1", ConfigStore.INSTANCE.getString("init_sdk_result"))) {
                new CertJsBridge(context, view, params, callback).listCertSNs();
            } else if (TextUtils.equals("0", MainController.init(ConfigStore.INSTANCE.getString("serverUrl"), context.getPageHost().getContext()).getResultCode())) {
                ConfigStore.INSTANCE.putString("init_sdk_result", "1");
                new CertJsBridge(context, view, params, callback).listCertSNs();
            } else {
                ConfigStore.INSTANCE.putString("init_sdk_result", "0");
                AlertDialogUtil.showAlert(context.getPageHost().getContext(), "环境检测", "环境检测完成，请稍后重试!", false,
                        (dialog, which) -> {
                            //服务异常关闭当前activity
                            if (!(context.getPageHost().getActivity() instanceof BztMainActivity)) {
                                context.getPageHost().getActivity().finish();
                            }
                        });
            }
        }

    }

    public static void reApplyEnterpriseCert(final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        new CertJsBridge(context, view, params, callback).retrieveLostCertByContact();
    }

    public static void reApplyUserCert(final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        new CertJsBridge(context, view, params, callback).retrieveLostCertByCardNo();
    }

    /**
     * 口令修改
     */
    public static void modifyPIN(final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        new CertJsBridge(context, view, params, callback).changePin();
    }

    public static void resetPIN(final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        new CertJsBridge(context, view, params, callback).resetPin();
    }

    public static void certIsHold(final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        new CertJsBridge(context, view, params, callback).checkCertHold();
    }

    /**
     * @return 是否拥有权限
     */
    public static boolean checkPermission(final BridgeContext context) {
        //申请文件读取权限
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager())
                || (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && !CameraLauncher.hasPermissions(context.getPageHost().getContext(), PermissionConstants.storagePermissions))
        ) {
            // From Android 11 (API R) the check needs all-files access through
            // isExternalStorageManager; below that, it needs the runtime permissions in
            // PermissionConstants.storagePermissions. When the required access is missing, this
            // dialog is shown and false is returned at once. The dialog button later opens the
            // matching settings screen and finishes the current activity.
            AlertDialogUtil.showAlert(context.getPageHost().getContext(), context.getPageHost().getContext().getString(R.string.bzt_apply_for_permission), AppUtils.getPermissionNotice(), false, (dialog, which) -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // This system screen grants the all-files access that isExternalStorageManager
                    // reports.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    context.getPageHost().getContext().startActivity(intent);
                } else {
                    CameraLauncher.openAppSettings(context.getPageHost().getContext());
                }
                //关闭当前activity
                context.getPageHost().getActivity().finish();
            });
            return false;
        } else {
            return true;
        }
    }

    public static void cleanCache(final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        // Sizes are measured before anything is deleted so that the confirmation can show how much
        // the image and document caches hold.
        ImageLoader manager = ImageLoader.getInstance();
        String cacheImgSize = FileUtils.formatSize(FileUtils.getFolderSize(manager.getDiskCache().getDirectory()));
        String cacheDocSize = PathUtil.getCacheSize();

        // Both sizes are compared as formatted text, so this shortcut only triggers when an empty
        // cache renders exactly as "0B". Even then, the app cache directory and the two WebView
        // databases are still removed, without a prompt.
        if (TextUtils.equals("0B", cacheImgSize) && TextUtils.equals("0B", cacheDocSize)) {//如果没有缓存，不弹框
            FileUtils.deleteFile(new File(view.getContext().getCacheDir().getAbsolutePath()));
            view.getContext().deleteDatabase("webview.db");
            view.getContext().deleteDatabase("webviewCache.db");
            context.getPageHost().showTip(view.getContext().getString(R.string.set_clear_cache_success));
        } else {
            String message = view.getContext().getString(R.string.bzt_set_clear_cache_confirm);
            String detail = String.format(view.getContext().getString(R.string.bzt_set_clear_cache_prompt), cacheImgSize, cacheDocSize);
            // Cleanup runs only when the user confirms, because the negative handler is null.
            // Neither branch of cleanCache calls the callback; the page sees only the tip.
            AlertDialogUtil.showConfirm(view.getContext(), message, detail, (dialog, which) -> {
                //清理图片缓存
                ImageLoader manager1 = ImageLoader.getInstance();
                manager1.clearMemoryCache();
                manager1.clearDiskCache();
                //清理其他缓存文件与WebView缓存
                PathUtil.clearCache();
                FileUtils.deleteFile(new File(view.getContext().getCacheDir().getAbsolutePath()));
                view.getContext().deleteDatabase("webview.db");
                view.getContext().deleteDatabase("webviewCache.db");
                context.getPageHost().showTip(view.getContext().getString(R.string.set_clear_cache_success));
            }, null);
        }

    }

    /**
     * Performs the same full cleanup as a confirmed cleanCache, but with no size check or dialog.
     * It reports success once the synchronous deletions return.
     */
    public static void cleanCacheWithoutAlert(final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        //清理图片缓存
        ImageLoader manager = ImageLoader.getInstance();
        manager.clearMemoryCache();
        manager.clearDiskCache();
        //清理其他缓存文件与WebView缓存
        PathUtil.clearCache();
        FileUtils.deleteFile(new File(view.getContext().getCacheDir().getAbsolutePath()));
        view.getContext().deleteDatabase("webview.db");
        view.getContext().deleteDatabase("webviewCache.db");
        callback.applySuccess();
    }

    /**
     * Adds certID to the comma-separated list stored in ConfigStore under the key named by
     * listName, skipping duplicates. For example, a stored "a,b" plus "c" gives "a,b,c", while
     * adding "b" leaves it unchanged. Every path ends in applySuccess.
     */
    public static void saveUpFailed(final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        String listName = params.optString("listName");
        String certID = params.optString("certID");
        String certIDS = ConfigStore.INSTANCE.getString(listName);
        // With no stored list, certID becomes the whole value, even when certID is itself empty.
        if (TextUtils.isEmpty(certIDS)) {
            ConfigStore.INSTANCE.putString(listName, certID);
            callback.applySuccess();
            return;
        }
        // Entries are compared exactly as split, with no trimming, so "a, b" holds the entry " b"
        // rather than "b".
        String[] ids = certIDS.split(",");
        boolean include = false;
        for (String id : ids) {
            if (TextUtils.equals(certID, id)) {
                include = true;
                break;
            }
        }
        if (!include) {
            ConfigStore.INSTANCE.putString(listName, certIDS + "," + certID);
        }
        callback.applySuccess();
    }

    /**
     * Rewrites the list under listName without any entry equal to certID, dropping every
     * occurrence and keeping the order of the rest. For example, "a,b,a" minus "a" gives "b", and
     * removing the only entry stores an empty string.
     */
    public static void deleteUpFailed(final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        String listName = params.optString("listName");
        String certID = params.optString("certID");
        String certIDS = ConfigStore.INSTANCE.getString(listName);
        // A missing or empty list is written back as an empty string.
        if (TextUtils.isEmpty(certIDS)) {
            ConfigStore.INSTANCE.putString(listName, "");
            callback.applySuccess();
            return;
        }
        String[] ids = certIDS.split(",");
        StringBuilder idBuilder = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            String id = ids[i];
            if (!TextUtils.equals(certID, id)) {
                // A comma is added only between kept entries, so removing the first entry does not
                // leave a leading separator.
                if (idBuilder.length() == 0) {
                    idBuilder.append(id);
                } else {
                    idBuilder.append(",");
                    idBuilder.append(id);
                }
            }
        }
        ConfigStore.INSTANCE.putString(listName, idBuilder.toString());
        callback.applySuccess();
    }

    /**
     * 打开微信小程序
     */
    public static void dzyyzzCall(final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        // qrdata is appended to the path exactly as given, with no URL encoding.
        String parm = params.optString("qrdata");
        String rute = params.optString("ruteid");
        String page = "";
        // A missing or unknown ruteid leaves page empty, so the path becomes just "?parm="
        // followed by qrdata.
        switch (rute) {
            case "QRCODE":
                page = PagePaths.companyPagePath;
                break;
            case "LICLIST":
                page = PagePaths.licListPath;
                break;
            case "DOWNLIST":
                page = PagePaths.downloadLicListPath;
                break;
        }
        // CNPay's WeChat branch reads its app ID from this same WX_PAY_APP_ID key.
        String appId = ConfigStore.INSTANCE.getString("WX_PAY_APP_ID");
        String url = page + "?parm=" + parm;
        /**
         * 启动小程序
         */
        new Thread(() -> {
            IWXAPI api = WXAPIFactory.createWXAPI(view.getContext(), appId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "MINI_PROGRAM_ORIGINAL_ID";
            req.path = url;

            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 可选打开 开发版，体验版和正式版
            api.sendReq(req);
            // 接收小程序后续处理结果
            YYZZEntryActivity.callback = callback;
        }).start();
    }

    /**
     * 支付宝&微信支付
     */
    public static void CNPay(final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        // An empty authCode fails before payType is looked at. After that, payType must be exactly
        // "ALIPAY" or "WXPAY", and each failure case uses its own string resource.
        String authCode = params.optString("authCode");
        String payType = params.optString("payType");
        String appId = ConfigStore.INSTANCE.getString("WX_PAY_APP_ID");
        if (!TextUtils.isEmpty(authCode)) {
            if ("ALIPAY".equals(payType)) {
                // The Alipay outcome arrives in this lambda. Only status "9000" is reported as
                // success; any other status is returned with its result and memo joined into the
                // failure text.
                Permissions.requestPermission((Activity) view.getContext(), authCode, (authResult) -> {
                    String resultStatus = authResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        callback.applySuccess();
                    } else {
                        callback.applyFail("resultStatus=" + resultStatus + "result=" + authResult.getResult() + "memo=" + authResult.getMemo());
                    }
                });
            } else if ("WXPAY".equals(payType)) {
                if (!TextUtils.isEmpty(appId)) {
                    // The WeChat branch registers appId before passing appId and authCode to
                    // Permissions.hasPermission, and it does not call the callback itself.
                    IWXAPI api = WXAPIFactory.createWXAPI(view.getContext(), appId, true);
                    api.registerApp(appId);
                    Permissions.hasPermission((Activity) view.getContext(), appId, authCode);
                } else {
                    callback.applyFail(view.getContext().getString(R.string.bzt_failed_to_get_appId));
                }
            } else {
                callback.applyFail(view.getContext().getString(R.string.bzt_failed_to_get_payType));
            }
        } else {
            callback.applyFail(view.getContext().getString(R.string.bzt_failed_to_get_authCode));
        }

    }

    /**
     * 刷新首页数据
     */
    public static void reloadHomeView(final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        // The provider is looked up before the request is made so that the response handler can
        // store the user info into it.
        ICommonInfoProvider infoProvider = ServiceLocator.get(ICommonInfoProvider.class);
        retrofit2.Call<ResponseBody> userInfoCall = BztApiCall.getUserInfo();
        SimpleRequest request = new SimpleRequest(userInfoCall, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                infoProvider.setUserInfo(response.toString());
                // The roletype field of the response is stored as text under ejs_roleType, next to
                // the full user-info JSON kept by the provider.
                ConfigStore.INSTANCE.putString("ejs_roleType", response.get("roletype").getAsString());
                callback.applySuccess();
            }

            @Override
            public void onFailure(int code, String msg, JsonObject response) {
                callback.applyFail(view.getContext().getString(R.string.bzt_interface_call_failure));
            }
        });
        // call() starts the request, and the page is answered only from onResponse or onFailure.
        request.call();

    }

    /**
     * 压缩原图片
     */
    public static void compressImage(final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        try {
            // The input is expected to be a data URL, and the segment after the first comma is
            // taken as the Base64 payload. For example, "data:image/png;base64,AAAA" yields
            // "AAAA".
            String oldImageBase64 = params.optString("image");
            if (!TextUtils.isEmpty(oldImageBase64)) {
                // Non-empty input without a comma throws here. Empty input decodes to no bytes,
                // decodeByteArray returns null and compress throws. Both cases land in the catch
                // and are reported as a compression failure.
                oldImageBase64 = oldImageBase64.split(",")[1];
            }
            byte[] decodedString = Base64.decode(oldImageBase64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The image is always re-encoded as JPEG at quality 40 whatever the source format, so
            // any transparency is lost and the returned prefix is always image/jpeg.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
            byte[] bytes = stream.toByteArray();
            // Base64.DEFAULT wraps its output in lines, so the returned data URL may contain
            // newline characters.
            String imageBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
            JSONObject result = new JSONObject();
            result.put("image", "data:image/jpeg;base64," + imageBase64);
            callback.applySuccess(result);
        } catch (Exception e) {
            callback.applyFail(view.getContext().getString(R.string.bzt_image_compression_failure));
        }

    }

    public static void getBase64(final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        // 拿到新的图片路径
        String newPicPath = BztCircleCameraActivity.filePath;
        // When no path is stored, the method returns without answering the callback.
        if (newPicPath != null && newPicPath.length() > 0) {
            String imgStr = "";
            try {
                File file = new File(newPicPath);
                FileInputStream inStream = new FileInputStream(file);
                // The buffer is sized from file.length() cast to int and filled by a single read
                // call.
                byte[] buf = new byte[(int) file.length()];
                inStream.read(buf);
                inStream.close();
                imgStr = Base64.encodeToString(buf, Base64.DEFAULT);
            } catch (Exception e) {
                // A read error is shown as a toast and also returned as the failure message.
                Toast.makeText(context.getPageHost().getContext(), e.toString(), Toast.LENGTH_SHORT).show();
                callback.applyFail(e.toString());
                return;
            }
            JSONObject jsobj = new JSONObject();
            try {
                jsobj.put("livePictureBase64", "data:image/jpg;base64," + imgStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.applySuccess(jsobj);
        }
    }

    /**
     * 小程序页面路径
     */
    public static class PagePaths {
        /**
         * These are the mini-program page paths that dzyyzzCall picks for the ruteid values
         * QRCODE, LICLIST and DOWNLIST respectively.
         */
        public static String companyPagePath = "pages/main-company/company/company";
        public static String licListPath = "pages/login/license-list/license-list";
        public static String downloadLicListPath = "pages/main-company/company/download/licList/licList";
    }

    /**
     * Dispatch uses exact, case-sensitive names. A name that matches no branch is ignored without
     * calling the callback, so each handler here must also be listed in provideMethodNames.
     */
    @Override
    public void callMethod(String methodName, final BridgeContext context, EJSWebView view, final JSONObject params, final Callback callback) {
        if ("getCertOperInstance".equals(methodName)) {
            getCertOperInstance(context, view, params, callback);
        } else if ("getSignatureInstance".equals(methodName)) {
            getSignatureInstance(context, view, params, callback);
        } else if ("getAsymmetricInstance".equals(methodName)) {
            getAsymmetricInstance(context, view, params, callback);
        } else if ("applyEnterpriseCert".equals(methodName)) {
            applyEnterpriseCert(context, view, params, callback);
        } else if ("applyUserCert".equals(methodName)) {
            applyUserCert(context, view, params, callback);
        } else if ("exportUserCert".equals(methodName)) {
            exportUserCert(context, view, params, callback);
        } else if ("exportExChangeUserCert".equals(methodName)) {
            exportExChangeUserCert(context, view, params, callback);
        } else if ("getCertInfo".equals(methodName)) {
            getCertInfo(context, view, params, callback);
        } else if ("signData".equals(methodName)) {
            signData(context, view, params, callback);
        } else if ("priKeyDecrypt".equals(methodName)) {
            priKeyDecrypt(context, view, params, callback);
        } else if ("priKeyLoopDecrypt".equals(methodName)) {
            priKeyLoopDecrypt(context, view, params, callback);
        } else if ("delayCert".equals(methodName)) {
            delayCert(context, view, params, callback);
        } else if ("setPinCacheStatus".equals(methodName)) {
            setPinCacheStatus(context, view, params, callback);
        } else if ("getPinCacheStatus".equals(methodName)) {
            getPinCacheStatus(context, view, params, callback);
        } else if ("getSerialList".equals(methodName)) {
            getSerialList(context, view, params, callback);
        } else if ("reApplyEnterpriseCert".equals(methodName)) {
            reApplyEnterpriseCert(context, view, params, callback);
        } else if ("reApplyUserCert".equals(methodName)) {
            reApplyUserCert(context, view, params, callback);
        } else if ("modifyPIN".equals(methodName)) {
            modifyPIN(context, view, params, callback);
        } else if ("resetPIN".equals(methodName)) {
            resetPIN(context, view, params, callback);
        } else if ("certIsHold".equals(methodName)) {
            certIsHold(context, view, params, callback);
        } else if ("cleanCache".equals(methodName)) {
            cleanCache(context, view, params, callback);
        } else if ("cleanCacheWithoutAlert".equals(methodName)) {
            cleanCacheWithoutAlert(context, view, params, callback);
        } else if ("saveUpFailed".equals(methodName)) {
            saveUpFailed(context, view, params, callback);
        } else if ("deleteUpFailed".equals(methodName)) {
            deleteUpFailed(context, view, params, callback);
        } else if ("dzyyzzCall".equals(methodName)) {
            dzyyzzCall(context, view, params, callback);
        } else if ("CNPay".equals(methodName)) {
            CNPay(context, view, params, callback);
        } else if ("reloadHomeView".equals(methodName)) {
            reloadHomeView(context, view, params, callback);
        } else if ("compressImage".equals(methodName)) {
            compressImage(context, view, params, callback);
        }else if ("getBase64".equals(methodName)) {
                getBase64(context, view, params, callback);
        }
    }


    /**
     * Lists the same 29 names that callMethod dispatches, in the same order. A new handler needs
     * an entry both here and in callMethod.
     */
    @Override
    public ArrayList<String> provideMethodNames() {
        ArrayList<String> methodNames = new ArrayList<String>();
        methodNames.add("getCertOperInstance");
        methodNames.add("getSignatureInstance");
        methodNames.add("getAsymmetricInstance");
        methodNames.add("applyEnterpriseCert");
        methodNames.add("applyUserCert");
        methodNames.add("exportUserCert");
        methodNames.add("exportExChangeUserCert");
        methodNames.add("getCertInfo");
        methodNames.add("signData");
        methodNames.add("priKeyDecrypt");
        methodNames.add("priKeyLoopDecrypt");
        methodNames.add("delayCert");
        methodNames.add("setPinCacheStatus");
        methodNames.add("getPinCacheStatus");
        methodNames.add("getSerialList");
        methodNames.add("reApplyEnterpriseCert");
        methodNames.add("reApplyUserCert");
        methodNames.add("modifyPIN");
        methodNames.add("resetPIN");
        methodNames.add("certIsHold");
        methodNames.add("cleanCache");
        methodNames.add("cleanCacheWithoutAlert");
        methodNames.add("saveUpFailed");
        methodNames.add("deleteUpFailed");
        methodNames.add("dzyyzzCall");
        methodNames.add("CNPay");
        methodNames.add("reloadHomeView");
        methodNames.add("compressImage");
        methodNames.add("getBase64");
        return methodNames;
    }

}
