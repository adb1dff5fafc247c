/*
 * Exposes seven device actions to web pages: a liveness face check, reading a file as base64,
 * logging out, saving a base64 image to the gallery, sharing a QR code of a URL to WeChat,
 * uploading a zipped log folder, and deleting a backup zip. callMethod matches the method name
 * against each action in turn and calls the static method. Every method except logout reports back
 * through the bridge Callback. compressToZip and writeZip build the zip that uploadLog sends. The
 * static zipFile field carries the zip's path from compressToZip to uploadLog's response handlers,
 * so compression must finish before the upload reads it.
 */
package com.quaralia.app.mobileshield.restapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.quaralia.app.project.restapi.BztApiCall;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.mobileframenew.mshield.jiangxi.wxapi.WXEntryActivity;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.junyufr.sdk.live.enums.ActionDifficult;
import com.junyufr.sdk.live.enums.ActionType;
import com.junyufr.sdk.live.widget.LiveActivity;
import com.junyufr.sdk.live.widget.bean.Action;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.net.api.ResponseCallback;
import app.core.ConfigStore;
import app.common.util.AppEnvUtil;
import app.core.file.FileUtils;
import app.core.device.CameraLauncher;
import lib.frame.base.util.tool.QrCodeUtil;
import app.ejs.page.BridgeContext;
import app.service.ServiceLocator;
import app.plugin.PageRouter2;
import lib.live.sdk.core.error.LiveErrorCodes;
import lib.wechat.account.info.WxUserInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BztEjsApi implements IBridgeImpl {
    public static String RegisterName = "BztEjsApi";

    private static int mTargetScene;

    /**
     * Starts the liveness screen and asks for a shake, a nod and a mouth movement, each at easy
     * difficulty. It takes three pictures, shows no tips and does not stop on a wrong action.
     */
    public static void ZJFaceVerity(BridgeContext bridge, EJSWebView wv, JSONObject param, Callback callback) {
        Intent intent = new Intent(wv.getContext(), LiveActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        ArrayList<Action> actions = new ArrayList<>();
        actions.add(new Action(ActionType.SHAKE, ActionDifficult.EASY));
        actions.add(new Action(ActionType.NOD, ActionDifficult.EASY));
        actions.add(new Action(ActionType.MOUTH, ActionDifficult.EASY));
        intent.putExtra("actionArray", actions);
        intent.putExtra("takePictureCount", 3);
        intent.putExtra("timeout", 0);
        intent.putExtra("showTip", false);
        intent.putExtra("stopWhenWrong", false);
        // The listener is registered through a static setter before the screen starts, and it
        // carries this call's callback.
        LiveActivity.setActionListener(new LiveActivity.ActionListener() {
            @Override
            public void allActionComplete(byte[] bytes) {
                // The image bytes from the SDK are returned as one unwrapped base64 string under
                // faceData.
                String base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
                JSONObject object = new JSONObject();
                try {
                    object.put("faceData", base64);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.applySuccess(object);
            }

            @Override
            public void stopByError(int i) {
                // The failure message is the error code followed directly by its text; for
                // example, code 5 gives "5" plus the text for 5.
                callback.applyFail(i + LiveErrorCodes.getMessage(i));
            }
        });
        bridge.getPageHost().getActivity().startActivityForResult(intent, 0);
    }

    /**
     * PNG is lossless, so the quality of 100 has no effect. Recycling comes after compress, when
     * the bytes are already in the stream.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type, as in "img" followed by the
        // milliseconds. A null type yields the milliseconds alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Zips srcFiles, which may be a file or a folder, into mPath/outFiles, creating mPath first if
     * it is missing. The resulting File is left in zipFile for uploadLog.
     */
    public static void compressToZip(String srcFiles, String mPath, String outFiles) {
        File srcFile = new File(srcFiles);

        File mFile = new File(mPath);
        if (!(mFile.exists())) {
            mFile.mkdirs();
        }

        BztEjsApi.zipFile = new File(mFile + File.separator + outFiles);

        // Closing the stream through try-with-resources finishes the zip. Any failure inside
        // writeZip is rethrown to the caller as a RuntimeException.
        try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(BztEjsApi.zipFile))) {
            writeZip(srcFile, "", zipOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Shared by all callers. compressToZip writes it, and uploadLog's response handlers check and
     * delete it.
     */
    public static File zipFile;

    /**
     * Without storage permission it fails at once. With permission, it deletes files.zip in a
     * folder named after the package on external storage and reports success without checking what
     * FileUtils.deleteFile did.
     */
    public static void deleteCertBackUpFile(BridgeContext bridge, EJSWebView wv, JSONObject param, Callback callback) {
        boolean isGrantedPermission = CameraLauncher.hasPermissions(
                wv.getContext(),
                CameraLauncher.PERMISSION_STORAGE
        );
        if (isGrantedPermission) {
            String packageName = wv.getContext().getPackageName();
            File sdCardDir = new File(Environment.getExternalStorageDirectory(), packageName);
            String certBakFilePath = sdCardDir.getAbsolutePath();
            File file = new File(certBakFilePath, "files.zip");
            FileUtils.deleteFile(file);
            callback.applySuccess("文件删除成功");
        } else {
            callback.applyFail("文件删除失败");
        }
    }

    /**
     * Works depth-first: each child is deleted before its folder, and the first failure stops the
     * walk with false, possibly leaving part of the tree. A plain file is simply deleted, which is
     * how uploadLog removes the zip.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (String s : children) {
                boolean success = deleteDir(new File(dir, s));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * An absent or empty imgPath leaves base64 as an empty string, which is returned as success.
     * Only a read error turns it into null and a failure.
     */
    public static void imgToBase64(BridgeContext bridge, EJSWebView wv, JSONObject param, Callback callback) {
        String imgPath = "";
        String base64 = "";
        if (param.has("imgPath")) {
            imgPath = param.optString("imgPath");
            if (imgPath != null && imgPath.length() > 0) {
                try {
                    File file = new File(imgPath);
                    FileInputStream inputFile = new FileInputStream(file);
                    // The buffer is sized from file.length(), so the whole file is held in memory
                    // at once.
                    byte[] buffer = new byte[(int) file.length()];
                    inputFile.read(buffer);
                    inputFile.close();
                    // DEFAULT breaks the output into lines, unlike the NO_WRAP used for face data.
                    base64 = Base64.encodeToString(buffer, Base64.DEFAULT);
                } catch (Exception e) {
                    base64 = null;
                    // The exception text is shown as a toast, and the failure below returns a
                    // localized hint about the path.
                    Toast.makeText(
                            bridge.getPageHost().getContext(),
                            e.toString(),
                            Toast.LENGTH_SHORT
                    ).show();
                }
            }
        }
        if (base64 == null) {
            callback.applyFail(wv.getContext().getString(R.string.bzt_check_picture_path));
        } else {
            JSONObject object = new JSONObject();
            try {
                object.put("base64", base64);
                callback.applySuccess(object);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.applyFail("请稍后重试！");
            }
        }
    }

    /**
     * Never answers the callback; the app-wide logout is its only effect.
     */
    public static void logout(BridgeContext bridge, EJSWebView wv, JSONObject param, Callback callback) {
        boolean pushEnabled = ServiceLocator.get(
                ICommonInfoProvider.class
        ).isPluginEnabled("push");

        if (pushEnabled) {
            // Unregister push before leaving, whatever the result
            Map<String, String> params = new HashMap<>();
            // The push provider is reached through PageRouter2 by its route name. Logout waits for
            // that asynchronous answer.
            params.put("method", "unRegisterXG");
            PageRouter2.getInstance().invoke(
                    wv.getContext(),
                    "push.provider.operation",
                    params,
                    new ResponseCallback<JsonObject>() {
                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject errObj) {
                            EpointAppManager.getInstance().logout();
                        }

                        @Override
                        public void onResponse(JsonObject handler) {
                            EpointAppManager.getInstance().logout();
                        }
                    }
            );

        } else {
            EpointAppManager.getInstance().logout();
        }
    }

    public static void saveImage(BridgeContext bridge, EJSWebView wv, JSONObject param, Callback callback) {
        // A data URI such as "data:image/png;base64,AAAA" keeps only the part after the comma,
        // "AAAA"; a plain base64 string passes through unchanged.
        String imageUrl = param.optString("imageUrl");
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.contains(",")) {
                imageUrl = imageUrl.split(",")[1];
            }
        }

        byte[] decodedString = Base64.decode(imageUrl, Base64.DEFAULT);
        // decodeByteArray returns null for bytes that are not an image, including zero bytes from
        // an empty imageUrl, and null leads to the failure below.
        Bitmap imgBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        if (imgBitmap == null) {
            callback.applyFail(wv.getContext().getString(R.string.bzt_image_processing_failure));
            return;
        } else {
            // The bitmap is written to the shared image store, and then a media scan is requested
            // for a fixed folder path. Success is reported without checking what insertImage
            // returned.
            MediaStore.Images.Media.insertImage(wv.getContext().getContentResolver(), imgBitmap, null, null);
            wv.getContext().sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file:///sdcard/namecard/")
            ));
            callback.applySuccess(wv.getContext().getString(R.string.bzt_image_inserted_successfully));
        }
    }

    public static void shareWeixin(BridgeContext bridge, EJSWebView wv, JSONObject param, Callback callback) {
        // The WeChat package must be installed; otherwise the call fails before any parameter is
        // read.
        boolean isWechatInstall = AppEnvUtil.isAppInstalled(
                bridge.getPageHost().getContext(), "com.tencent.mm"
        );

        if (!isWechatInstall) {
            callback.applyFail(wv.getContext().getString(R.string.bzt_wx_please_install_wx));
        } else {
            // The callback is stored in a static field of WXEntryActivity so a later share result
            // can be reported through it. It is stored before the URL check below.
            WXEntryActivity.shareCallback = callback;

            String url = param.optString("imageUrl");
            if (TextUtils.isEmpty(url)) {
                callback.applyFail("imageUrl不能为空");
                return;
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }

            String qrBase64 = "";
            try {
                // The URL is shared as a 200×200 QR code. The helper returns the code as base64,
                // which is decoded back into a bitmap below. On a WriterException the failure is
                // reported, and the empty string then ends the method.
                qrBase64 = QrCodeUtil.createQrCode(url, BarcodeFormat.QR_CODE, 200, 200);
            } catch (WriterException e) {
                e.printStackTrace();
                callback.applyFail(wv.getContext().getString(R.string.bzt_wx_failed_to_generate_qr_code));
            }
            if (TextUtils.isEmpty(qrBase64)) {
                return;
            }
            byte[] img = Base64.decode(qrBase64, 0);
            Bitmap imgBitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
            Context context = wv.getContext();
            // The app id is read from ConfigStore under WX_PAY_APP_ID. It is used both to create
            // the API object and to register the app.
            IWXAPI wxapi = WXAPIFactory.createWXAPI(
                    context,
                    ConfigStore.INSTANCE.getString("WX_PAY_APP_ID"),
                    true
            );

            wxapi.registerApp(ConfigStore.INSTANCE.getString("WX_PAY_APP_ID"));

            WXImageObject imgObj = new WXImageObject(imgBitmap);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            Bitmap imgBitmapTumb;
            // The 200×200 QR bitmap is scaled to a 130×130 thumbnail and then recycled.
            // bmpToByteArray turns the thumbnail into PNG bytes and recycles it as well.
            imgBitmapTumb = Bitmap.createScaledBitmap(imgBitmap, 130, 130, true);
            imgBitmap.recycle();
            msg.thumbData = bmpToByteArray(imgBitmapTumb, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = mTargetScene;
            req.userOpenId = WxUserInfo.getOpenId();
            wxapi.sendReq(req);
        }
    }

    /**
     * Zips the ccitLogs folder under the app's external Documents directory into CYTar.zip in that
     * same directory. It then uploads the zip and deletes it once the upload ends.
     */
    public static void uploadLog(BridgeContext bridge, EJSWebView wv, JSONObject param, Callback callback) {
        File file = new File(wv.getContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath() + "/ccitLogs");
        File outdir = new File(wv.getContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath());

        // The zip work runs off the calling thread. This thread prepares its own Looper and then
        // blocks in Looper.loop until a response handler quits it, so the thread stays alive until
        // the upload ends.
        new Thread(() -> {
            try {
                Looper.prepare();
                Looper looper = Looper.myLooper();
                bridge.getPageHost().showLoading();
                BztEjsApi.compressToZip(file.getPath(), outdir.getPath(), "CYTar.zip");
                Call<ResponseBody> upLogCall = BztApiCall.upLoadLog(zipFile);
                // With no call to send, the looper is quit before the loop starts, so Looper.loop
                // returns at once and the thread ends.
                if (upLogCall != null) {
                    upLogCall.enqueue(new retrofit2.Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // Success and failure both delete the zip and hide the loading
                            // indicator; only the message sent back differs.
                            if (response.isSuccessful()) {
                                if (zipFile.exists()) {
                                    deleteDir(zipFile);
                                }
                                bridge.getPageHost().hideLoading();
                                callback.applySuccess(wv.getContext().getString(R.string.bzt_fixtools_upload_successful));
                            } else {
                                if (zipFile.exists()) {
                                    deleteDir(zipFile);
                                }
                                bridge.getPageHost().hideLoading();
                                callback.applyFail(wv.getContext().getString(R.string.bzt_fixtools_upload_failed));
                            }
                            // Ends the worker thread's Looper.loop, so the thread can finish.
                            looper.quitSafely();
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            if (zipFile.exists()) {
                                deleteDir(zipFile);
                            }
                            bridge.getPageHost().hideLoading();
                            callback.applyFail(wv.getContext().getString(R.string.bzt_fixtools_upload_failed));
                            looper.quitSafely();
                        }
                    });
                } else {
                    looper.quitSafely();
                }
                Looper.loop();
            } catch (Exception e) {
                e.printStackTrace();
                bridge.getPageHost().hideLoading();
                callback.applyFail(wv.getContext().getString(R.string.bzt_fixtools_upload_failed));
            }
        }).start();
    }

    /**
     * Entry names are relative to the starting folder, which is not itself named. For ccitLogs
     * holding a.log and sub/b.log, the entries are "a.log" and "sub/b.log". Folders get no entry
     * of their own, so empty folders are left out.
     */
    public static void writeZip(File file, String parentPath, ZipOutputStream zos) {
        if (file.isDirectory()) {
            for (File sub : file.listFiles()) {
                writeZip(sub, sub.isDirectory() ? parentPath + sub.getName() + "/" : parentPath, zos);
            }
        } else {
            try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file))) {
                ZipEntry entry = new ZipEntry(parentPath + file.getName());
                zos.putNextEntry(entry);
                int count;
                // Copies the file in 10 KB chunks and flushes after each chunk.
                byte[] buffer = new byte[1024 * 10];
                while ((count = bis.read(buffer, 0, buffer.length)) != -1) {
                    zos.write(buffer, 0, count);
                    zos.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e.getMessage(), e.getCause());
            }
        }
    }

    @Override
    public void callMethod(String method, BridgeContext bridge, EJSWebView wv, JSONObject param, Callback callback) {
        // Each name is compared with TextUtils.equals in turn. An unknown name matches nothing,
        // and its callback is never answered.
        if (TextUtils.equals("ZJFaceVerity", method)) {
            ZJFaceVerity(bridge, wv, param, callback);
        } else if (TextUtils.equals("imgToBase64", method)) {
            imgToBase64(bridge, wv, param, callback);
        } else if (TextUtils.equals("logout", method)) {
            logout(bridge, wv, param, callback);
        } else if (TextUtils.equals("saveImage", method)) {
            saveImage(bridge, wv, param, callback);
        } else if (TextUtils.equals("shareWeixin", method)) {
            shareWeixin(bridge, wv, param, callback);
        } else if (TextUtils.equals("uploadLog", method)) {
            uploadLog(bridge, wv, param, callback);
        } else if (TextUtils.equals("deleteCertBackUpFile", method)) {
            deleteCertBackUpFile(bridge, wv, param, callback);
        }
    }

    @Override
    public ArrayList<String> provideMethodNames() {
        // The same seven names that callMethod recognises.
        ArrayList<String> methodNames = new ArrayList<>();
        methodNames.add("ZJFaceVerity");
        methodNames.add("imgToBase64");
        methodNames.add("logout");
        methodNames.add("saveImage");
        methodNames.add("shareWeixin");
        methodNames.add("uploadLog");
        methodNames.add("deleteCertBackUpFile");
        return methodNames;
    }
}
