/*
 * Plugin action that forwards any contact method to the server. It builds a JSON body from the
 * parameters, adds a photo when asked, posts the body through IContactApi and passes the outcome
 * to the callback. Local failures go out as code -1 with a message, and server errors pass through
 * with their own code and data.
 */
package com.app.contact.provider;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.Map;

import app.common.util.DateUtils;
import app.core.ConfigStore;
import app.frame.plugin.BaseAction;
import app.net.api.HttpHelper;
import app.net.api.ResponseCallback;
import app.net.core.handler.RequestTransformer;
import app.network.observer.DataCallback;
import app.service.ServiceLocator;

/**
 * 通讯录服务端操作：参数 method 为接口名，其余参数以JSON提交到 平台地址/contact/&lt;method&gt;，
 * 成功时回调返回的 custom。
 * <p>
 * updatePersonalPhoto 把 picpath 指向的图片以Base64放在 piccontent 中上传；
 * synOrganization 成功后保存组织数据和同步时间 key_lastSynTime。
 */
public class ContactServerAction extends BaseAction {

    @Override
    public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        if (!checkNotNull(params, callback)) {
            return;
        }
        String method = params.get("method");
        // An empty or missing method fails at once, since it becomes the URL path.
        if (TextUtils.isEmpty(method)) {
            fail(callback, "method is empty");
            return;
        }
        JsonObject body = new JsonObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!"method".equals(entry.getKey())) {
                body.addProperty(entry.getKey(), entry.getValue());
            }
        }
        if ("updatePersonalPhoto".equals(method)) {
            try {
                // A missing picpath makes new File throw NullPointerException, which the catch
                // below turns into the same failure as an unreadable file.
                byte[] picture = Files.readAllBytes(new File(params.get("picpath")).toPath());
                // NO_WRAP keeps the Base64 text on one line, so the JSON value holds no line
                // breaks.
                body.addProperty("piccontent", Base64.encodeToString(picture, Base64.NO_WRAP));
            } catch (Exception e) {
                fail(callback, "读取头像失败");
                return;
            }
        }
        String platformUrl = ServiceLocator.get(ICommonInfoProvider.class).getPlatformUrl();
        if (platformUrl == null) {
            platformUrl = "";
        }
        if (!platformUrl.endsWith("/")) {
            platformUrl += "/";
        }
        IContactApi api = HttpHelper.post(platformUrl + "contact/", IContactApi.class);
        // A null API from HttpHelper.post is reported as an unusable address.
        if (api == null) {
            fail(callback, "非法的请求地址");
            return;
        }
        api.serverOperation(method, body.toString())
                .compose(RequestTransformer.defaultTransformer())
                .subscribe(new DataCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        // The organization data and the sync time are saved before the callback
                        // runs, so code called from the callback already sees them; a null body is
                        // stored as an empty string.
                        if ("synOrganization".equals(method)) {
                            ConfigStore.INSTANCE.putString("contact_organization", data == null ? "" : data.toString());
                            ConfigStore.INSTANCE.putString("key_lastSynTime", DateUtils.format2(new Date(), DateUtils.dateTimePattern));
                        }
                        if (callback != null) {
                            callback.onResponse(data);
                        }
                    }

                    @Override
                    public void onError(int code, String msg, JsonObject data) {
                        // Server-side errors keep their code, message and data.
                        if (callback != null) {
                            callback.onFailure(code, msg, data);
                        }
                    }
                });
    }

    private static void fail(ResponseCallback<JsonObject> callback, String msg) {
        if (callback != null) {
            callback.onFailure(-1, msg, null);
        }
    }
}
