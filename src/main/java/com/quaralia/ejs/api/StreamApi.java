/*
 * Lets web pages make HTTP calls through the bridge. fetch turns options into an OkHttp GET or
 * POST, and uploadMultipartFile posts one local file plus optional form fields as a multipart
 * body, first compressing a file whose name is not PNG. Both send through OfflineFetcher with the
 * request headers and pass the response map to applySuccess and a failure message to applyFail;
 * uploadFile only answers with a failure. Unknown method names are ignored and their callback is
 * never invoked.
 */
package com.quaralia.ejs.api;

import android.net.Uri;
import android.text.TextUtils;

import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.google.gson.JsonObject;

import app.ejs.page.BridgeContext;
import app.bradetec.OfflineFetcher;
import lib.common.frame.base.image.ImageCompressor;
import lib.common.frame.base.util.DateFormatUtil;
import app.common.util.NumberUtil;
import app.common.util.PathUtil;
import app.net.api.HttpHelper;
import app.net.api.ResponseCallback;
import app.common.util.Logger2;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * fetch支持上传的版本
 * 并且暂时只支持formData的方式
 */
public class StreamApi implements IBridgeImpl {
    public static String RegisterName = "stream";

    @Override
    public ArrayList<String> provideMethodNames() {
        ArrayList<String> name = new ArrayList<>();
        name.add("fetch");
        name.add("uploadMultipartFile"); // 支持压缩
        name.add("uploadFile"); // 废弃
        return name;
    }

    @Override
    public void callMethod(String method, BridgeContext context, EJSWebView wv,
                           JSONObject options, Callback callback) {
        switch (method) {
            case "fetch":
                fetch(context, wv, options, callback);
                break;
            case "uploadMultipartFile":
                uploadMultipartFile(context, wv, options, callback);
                break;
            case "uploadFile":
                uploadFile(context, wv, options, callback);
                break;
            default:
                break;
        }
    }

    public void fetch(BridgeContext context, EJSWebView wv,
                      JSONObject options, final Callback callback) {
        String url = options.optString("url");
        String methodV = options.optString("method");
        // Offline mode is on only when the option string equals "true", ignoring case; a missing
        // option gives "" and leaves it off.
        boolean offlineMode = Boolean.TRUE.toString().equalsIgnoreCase(options.optString("offlineMode"));
        // 300 is passed to NumberUtil.parseInt as the default value. The result is set through a
        // static OfflineFetcher call on every fetch, before the request is built.
        int interval = NumberUtil.parseInt(options.optString("offlineInterval"), 300);
        OfflineFetcher.setOfflineInterval(interval);
        JSONObject headers = options.optJSONObject("headers");
        String body = options.optString("body");
        // The check is case-sensitive, so "get" or a missing method ("") is rejected before any
        // request is built.
        if (!methodV.equals("GET") && !methodV.equals("POST")) {
            if (callback != null) {
                callback.applyFail("method必须是GET或者POST");
            }
            return;
        }
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (methodV.equals("GET")) {
            builder.get();
        } else {
            // The body is URL-decoded before sending, so "a%3D1" goes out as "a=1". The content
            // type comes from the headers, with form encoding passed as the default.
            RequestBody rbody = RequestBody.create(OfflineFetcher.resolveMediaType(headers, HttpHelper.MEDIA_TYPE_FORM), URLDecoder.decode(body));
            builder.post(rbody);
        }
        OfflineFetcher.sendRequest(headers, builder, new ResponseCallback<Map<String, Object>>() {
            @Override
            public void onResponse(Map<String, Object> data) {
                if (callback != null) {
                    callback.applySuccess(data);
                }
            }

            @Override
            public void onFailure(int code, String msg, JsonObject response) {
                //开启离线模式处理
                if (!OfflineFetcher.handleAuthRetry(code, offlineMode, options)) {
                    if (callback != null) {
                        callback.applyFail(msg);
                    }
                }
            }
        });
    }

    /**
     * @deprecated 上传功能已废弃
     */
    @Deprecated
    public void uploadFile(BridgeContext context, EJSWebView wv,
                           JSONObject options, final Callback callback) {
        // Always answers with a failure and performs no upload.
        callback.applyFail("此上传功能已废弃！");
    }

    /**
     * 上传，主要是支持图片的压缩
     */
    public void uploadMultipartFile(BridgeContext context, EJSWebView wv,
                                    JSONObject options, final Callback callback) {
        // Logs the full options through a lambda, so they are turned into text only when Logger2
        // evaluates it.
        Logger2.debug(() -> options);
        String url = options.optString("url");
        JSONObject headers = options.optJSONObject("headers");
        // The "file" object supplies the part name, local path, media type and file name used
        // below.
        JSONObject file = options.optJSONObject("file");
        JSONObject dataForm = options.optJSONObject("dataForm");
        String name = file.optString("name");
        String path = file.optString("path");
        String mediaType = file.optString("mediaType");
        String fileName = file.optString("fileName");
        // String.replace swaps every occurrence of the file name in the URL for its Uri-encoded
        // form; for example, "a b.jpg" becomes "a%20b.jpg".
        String urls = url.replace(fileName, Uri.encode(fileName));
        File fileObj = new File(path);
        // The path is checked before any compression, so a missing file fails at once with "file
        // path is not exist".
        if (!fileObj.exists()) {
            callback.applyFail("file path is not exist");
            return;
        }
        // 不是png的,判断是否需要压缩，压缩到png
        if (!TextUtils.isEmpty(fileName) && !(fileName.endsWith(".png") || fileName.endsWith(".PNG"))) {
            // The output name is a 14-digit yyyyMMddHHmmss timestamp followed by "s.png", written
            // inside the cache directory.
            String time = DateFormatUtil.format2(new Date(), "yyyyMMddHHmmss");
            String fileName1 = time + "s.png";
            File fileNew = null;
            File outputFile = new File(PathUtil.getCachePath());
            if (!outputFile.exists()) {
                outputFile.mkdirs();
            }
            // Quality defaults to 70, and compression runs only for values 1 to 99; 0 or 100 sends
            // the original file.
            int quality = NumberUtil.parseInt(options.optString("quality", "70"), 70);
            if (quality > 0 && quality < 100) {
                String fileNewPath = new File(outputFile, fileName1).getPath();
                fileNew = ImageCompressor.compress(path, fileNewPath, 720, quality);
            }
            // If compression returned nothing or wrote no file, the original file is uploaded
            // instead.
            if (fileNew != null && fileNew.exists()) {
                fileObj = fileNew;
            }
            // A final copy is needed because the logging lambda cannot capture fileObj, which is
            // reassigned.
            File fileObj1 = fileObj;
            Logger2.debug(() -> fileObj1.getPath());
        }

        Request.Builder builder = new Request.Builder();
        builder.url(urls);
        MultipartBody.Builder all = new MultipartBody.Builder();
        // The multipart type comes from the headers, with MultipartBody.FORM passed as the
        // default.
        all.setType(OfflineFetcher.resolveMediaType(headers, MultipartBody.FORM));
        // The part keeps the caller's fileName and mediaType even when the compressed PNG is sent;
        // name and fileName are Uri-encoded here.
        all.addFormDataPart(Uri.encode(name), Uri.encode(fileName), RequestBody.create(MediaType.parse(mediaType), fileObj));
        // Extra form fields are optional; each is added as a text part with its value converted by
        // optString.
        if (dataForm != null) {
            Iterator<String> keys = dataForm.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = dataForm.optString(key);
                all.addFormDataPart(key, value);
            }
        }
        builder.post(all.build());
        OfflineFetcher.sendRequest(headers, builder, new ResponseCallback<Map<String, Object>>() {
            @Override
            public void onResponse(Map<String, Object> data) {
                if (callback != null) {
                    callback.applySuccess(data);
                }
            }

            // Unlike fetch, upload failures get no offline or auth retry handling and go straight
            // to applyFail.
            @Override
            public void onFailure(int code, String msg, JsonObject response) {
                if (callback != null) {
                    callback.applyFail(msg);
                }
            }
        });
    }

}
