/*
 * Wraps IFrameApi calls for badge counts, the user's application list, gesture passwords, SMS
 * codes, rate-limit checks and phone-number changes. Each method builds a client from HttpHelper
 * on the base URL from getDefalutBaseUrl and returns null when no client comes back. Otherwise it
 * wraps its arguments in a JSON object sent as one "params" string. An empty URL argument selects
 * the provider's business REST URL, and the provider is resolved once when the class loads.
 */
package com.quaralia.app.restapi;

import android.text.TextUtils;

import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import framework.core.app.event.LogEvent;
import app.net.api.HttpHelper;
import app.service.ServiceLocator;
import app.common.util.Logger2;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 常用的请求
 */

public class FrameApiCall {
    /**
     * 获取角标接口
     */
    public static Call<ResponseBody> getTips(String url, String types) {
        // A caller-given url replaces the business REST URL; e.g. "a/b" becomes "a/b/" so
        // getcornercountlist_v7 resolves beneath it.
        IFrameApi iHomeApi = HttpHelper.post(getDefalutBaseUrl(url), IFrameApi.class);
        if (iHomeApi == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("typestr", types);
        // Returns an unstarted Retrofit Call, so the caller has to execute or enqueue it.
        return iHomeApi.getTips(jsonObject.toString());
    }


    /**
     * 获取小角标
     *
     * @param module 请求地址
     */
    @Deprecated
    public static Call<ResponseBody> getModuleTips(String module) {
        // module goes to an @Url parameter, so a full URL replaces the base, while a relative one
        // resolves against the business REST URL.
        IFrameApi iHomeApi = HttpHelper.post(getDefalutBaseUrl(""), IFrameApi.class);
        if (iHomeApi == null) {
            return null;
        }
        return iHomeApi.getModuleTips(module);
    }


    /**
     * 保存新应用
     */
    public static Observable<BaseData<JsonObject>> addMyApplication(String guid) {
        IFrameApi iApi = HttpHelper.post(getDefalutBaseUrl(""), IFrameApi.class);
        if (iApi == null) {
            return null;
        }

        JsonObject jo = new JsonObject();
        jo.addProperty("applicationguid", guid);

        return iApi.addMyApplication(jo.toString());
    }

    /**
     * 删除我的应用
     */
    public static Observable<BaseData<JsonObject>> delMyApplication(String guid) {
        IFrameApi iApi = HttpHelper.post(getDefalutBaseUrl(""), IFrameApi.class);
        if (iApi == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("applicationguid", guid);

        return iApi.delMyApplication(jo.toString());
    }

    /**
     * 上传手势密码
     */
    public static Observable<BaseData<JsonObject>> uploadGesturePassword(String gesturePwd) {
        IFrameApi iApi = HttpHelper.post(getDefalutBaseUrl(""), IFrameApi.class);
        if (iApi == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("gesturepassword", gesturePwd);
        return iApi.uploadGesturePassword(jsonObject.toString());
    }

    /**
     * 检查手势是否正确
     */
    public static Observable<BaseData<JsonObject>> checkGesturePassword(String gesturePwd) {
        IFrameApi iApi = HttpHelper.post(getDefalutBaseUrl(""), IFrameApi.class);
        if (iApi == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("gesturepassword", gesturePwd);

        return iApi.checkGesturePassword(jsonObject.toString());
    }

    /**
     * 判断是否启用手势密码
     */
    public static Observable<BaseData<JsonObject>> checkEnableGesturePassword() {
        IFrameApi iApi = HttpHelper.post(getDefalutBaseUrl(""), IFrameApi.class);
        if (iApi == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        // Of the gesture calls, only this one sends the app key; upload and check send the
        // password, and delete sends an empty object.
        jsonObject.addProperty("appguid", sCommonInfoProvider.getAppKey());

        return iApi.checkEnableGesturePassword(jsonObject.toString());
    }

    /**
     * 删除手势密码
     */
    public static Observable<BaseData<JsonObject>> deleteGesturePassword() {
        IFrameApi iApi = HttpHelper.post(getDefalutBaseUrl(""), IFrameApi.class);
        if (iApi == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        // An empty JsonObject serializes to "{}", which is what the params field carries.
        return iApi.deleteGesturePassword(jsonObject.toString());
    }

    public static Observable<BaseData<JsonObject>> sendShellSmsVerifyCode(String phoneNum) {
        IFrameApi iApi = HttpHelper.post(getDefalutBaseUrl(""), IFrameApi.class);
        if (iApi == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phonenum", phoneNum);
        return iApi.sendShellSmsVerifyCode(jsonObject.toString());
    }

    public static Observable<BaseData<Object>> tooManyRequestValidate(String clientId, String mode, String password) {
        IFrameApi iApi = HttpHelper.post(getDefalutBaseUrl(""), IFrameApi.class);
        if (iApi == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("operationratelimituuid", clientId);
        jsonObject.addProperty("mode", mode);
        jsonObject.addProperty("password", password);
        // The app key travels in the clientid header, while the clientId argument goes into the
        // body as operationratelimituuid.
        return iApi.tooManyRequestValidate(sCommonInfoProvider.getAppKey(), jsonObject.toString());
    }

    /**
     * 修改手机号
     */
    public static Observable<BaseData<JsonObject>> updatePhoneNum(String pwd, String loginID, String phoneNum) {
        IFrameApi iApi = HttpHelper.post(getDefalutBaseUrl(""), IFrameApi.class);
        if (iApi == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
            // The second argument is sent as mobile and the third as verifycode, exactly as
            // passed.
            jsonObject.addProperty("pwd", pwd);
            jsonObject.addProperty("mobile", loginID);
            jsonObject.addProperty("verifycode", phoneNum);
            return iApi.updatePhoneNum(jsonObject.toString());
    }

    /**
     * Appends "mobileappmodule/" to the slash-terminated platform URL and logs the result at debug
     * level, e.g. "a/b" gives "a/b/mobileappmodule/".
     */
    private static String getBaseUrl() {
        String baseUrl = sCommonInfoProvider.getPlatformUrl();
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        baseUrl += "mobileappmodule/";
        String message = "IAppCenterApiCall->getBaseUrl->" + baseUrl;
        Logger2.debug(new LogEvent(message));
        return baseUrl;
    }

    /**
     * Falls back to the business REST URL only for null or empty input; if that fallback is null,
     * null is returned without a slash appended.
     */
    private static String getDefalutBaseUrl(String url) {
        String baseUrl;
        if (TextUtils.isEmpty(url)) {
            baseUrl = sCommonInfoProvider.getBusinessRestUrl();
        } else {
            baseUrl = url;
        }
        if (baseUrl != null && !baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        return baseUrl;

    }

    /**
     * Returns its argument unchanged, typed as Object.
     */
    public static Object toObject(String s){
        return s;
    }

    /**
     * Resolved once in the static initializer below and shared by every method, so the provider
     * must exist before this class is first used.
     */
    private static ICommonInfoProvider sCommonInfoProvider;

    static {
        sCommonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);
    }
}
