/*
 * Sends the app's platform REST requests. Each public static method picks a base URL, gets an
 * ISystemApi proxy from HttpHelper.post or HttpHelper.get, packs its arguments into a Gson
 * JsonObject and passes the serialized JSON string to the matching ISystemApi method. Three
 * private helpers derive the platform, business-frame and optional OAuth base URLs. When
 * GestureUtil.isV8() is true, the SMS, verification and password paths switch to the
 * business-frame base and V8 endpoints. Every method returns null when no proxy is obtained or a
 * needed input is missing, so callers must check for null.
 */
package com.quaralia.app.restapi;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.UpdateBean;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.util.GestureUtil;
import app.net.api.HttpHelper;
import app.core.AppContext;
import app.core.ConfigStore;
import app.common.util.PathUtil;
import app.common.util.AppEnvUtil;
import app.core.device.DeviceIdentity;
import app.core.device.DeviceUtils;
import app.common.util.Logger2;
import app.service.ServiceLocator;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 应用平台相关接口
 */

public class SystemApiCall {

    /**
     * Resolved once when the class loads and shared by every request: the URL helpers and several
     * request bodies read the platform URL, business REST URL, platform name and app guid from it.
     */
    private static final ICommonInfoProvider sCommonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);

    private static String getPlatformRestUrl() {
        // A trailing slash is appended only when absent, so "a/b" and "a/b/" both yield "a/b/" and
        // every platform request uses the same base form.
        String serverURL = sCommonInfoProvider.getPlatformUrl();
        if (!serverURL.endsWith("/")) {
            serverURL += "/";
        }
        return serverURL;
    }

    /**
     * 获取当前部署的业务框架地址（SOA）
     */
    private static String getBusinessFrameUrl() {
        String frameUrl = sCommonInfoProvider.getBusinessRestUrl();
        // Cuts the URL just after the first "/rest": indexOf gives the start of that segment and
        // +5 covers its five characters, so "a/rest/mobile" becomes "a/rest". A URL without
        // "/rest", or an empty one, is kept unchanged.
        if (!TextUtils.isEmpty(frameUrl) && frameUrl.contains("/rest")) {
            frameUrl = frameUrl.substring(0, frameUrl.indexOf("/rest") + 5);
        }
        // The frame segment is always appended, so the example above becomes "a/rest/frame/".
        frameUrl = frameUrl.concat("/frame/");

        return frameUrl;
    }

    /**
     * oauth地址
     */
    private static String getOAuthUrl() {
        String oauthUrl = ConfigStore.INSTANCE.getString("oauth-rest-url");
        // An unset or empty "oauth-rest-url" returns "", which getUserAuthCode reads as the signal
        // to fall back to the business-frame endpoint; otherwise "a/b" becomes "a/b/rest/".
        if (TextUtils.isEmpty(oauthUrl)) {
            return "";
        }
        if (!oauthUrl.endsWith("/")) {
            oauthUrl += "/";
        }
        return oauthUrl + "rest/";
    }

    /**
     * 启动应用，获取用户在线状态
     *
     * @param checkLoginLog 是否记录登录日志
     */
    public static Observable<BaseData<JsonObject>> appHotStart(boolean checkLoginLog) {
        ISystemApi api = HttpHelper.post(getPlatformRestUrl(), ISystemApi.class);
        // A null proxy ends the call with null before any device data is gathered; every other
        // request method follows the same rule.
        if (api == null) {
            return null;
        }
        JsonObject requestData = new JsonObject();

        requestData.addProperty("deviceid", DeviceIdentity.getDeviceId(AppContext.getApplication()));
        requestData.addProperty("devicemodel", Build.MODEL);
        requestData.addProperty("devicename", Build.DEVICE);
        requestData.addProperty("manufacturer", Build.MANUFACTURER);

        // SDK_INT is the numeric API level, sent as a string rather than the release name.
        String android_version = String.valueOf(Build.VERSION.SDK_INT);
        requestData.addProperty("systemversion", android_version);
        // The systemname choice depends only on DeviceUtils.isHarmonyOs(); both uploaderrorlog
        // overloads repeat the same choice.
        String systemname = DeviceUtils.isHarmonyOs() ? "HarmonyOS" : "Android";
        requestData.addProperty("systemname", systemname);
        // appversion here is the numeric version code from DeviceIdentity, whereas update() and
        // grayUpdate() send the version name.
        String appVersion = String.valueOf(DeviceIdentity.getVersionCode(AppContext.getApplication()));
        requestData.addProperty("appversion", appVersion);
        requestData.addProperty("ip", DeviceIdentity.getIpAddress());
        // The boolean travels as the string "1" or "0", not as a JSON boolean.
        requestData.addProperty("addloginlog", checkLoginLog ? "1" : "0");
        return api.appHotStart(requestData.toString());
    }

    /**
     * 添加个性化应用
     */
    public static Observable<BaseData<JsonObject>> addApplication(String applicationguid) {
        ISystemApi api = HttpHelper.post(getPlatformRestUrl(), ISystemApi.class);
        if (api == null) {
            return null;
        }
        JsonObject requestData = new JsonObject();
        // The guid is passed through unchecked; Gson stores a null string as JSON null rather than
        // omitting the key.
        requestData.addProperty("applicationguid", applicationguid);
        return api.addMyApplication(requestData.toString());
    }

    /**
     * 删除个性化应用
     */
    public static Observable<BaseData<JsonObject>> delApplication(String applicationguid) {
        ISystemApi api = HttpHelper.post(getPlatformRestUrl(), ISystemApi.class);
        if (api == null) {
            return null;
        }
        JsonObject requestData = new JsonObject();
        requestData.addProperty("applicationguid", applicationguid);
        return api.delMyApplication(requestData.toString());
    }

    /**
     * 我可见的所有应用
     */
    public static Observable<BaseData<JsonObject>> getAllApplication(int pageSize, int pageIndex, String txtSearch) {
        ISystemApi api = HttpHelper.post(getPlatformRestUrl(), ISystemApi.class);
        if (api == null) {
            return null;
        }
        JsonObject requestData = new JsonObject();
        // Page size and index go in as JSON numbers and the keyword as a string; no range or
        // emptiness check is made here.
        requestData.addProperty("pagesize", pageSize);
        requestData.addProperty("pageindex", pageIndex);
        requestData.addProperty("keyword", txtSearch);
        return api.getAllApplication(requestData.toString());
    }

    /**
     * 用户自定义卡片容器列表
     */
    public static Observable<BaseData<JsonObject>> getTabList() {
        ISystemApi api = HttpHelper.post(getPlatformRestUrl(), ISystemApi.class);
        if (api == null) {
            return null;
        }
        // No fields are needed, but an empty object is still sent, serialized as "{}", because the
        // API method takes a JSON string.
        JsonObject requestData = new JsonObject();
        return api.getTabList(requestData.toString());
    }

    /**
     * 根据栏目guid加载首页
     *
     * @param tabGuid       栏目guid
     * @param defaultPortal 为"1"时请求默认门户
     */
    public static Observable<BaseData<JsonObject>> getPortal(String tabGuid, String defaultPortal) {
        ISystemApi api = HttpHelper.post(getPlatformRestUrl(), ISystemApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("tabguid", tabGuid);
        // defaultPortal is added only when it equals "1"; for any other value, including null or
        // empty, the key is left out entirely rather than sent.
        if (!TextUtils.isEmpty(defaultPortal) && TextUtils.equals(defaultPortal, "1")) {
            jo.addProperty("defaultPortal", defaultPortal);
        }

        return api.getPortal(jo.toString());
    }

    /**
     * 首页卡片map型获取
     *
     * @param portalguid 门户Guid
     * @param tabguid    切换栏目的Guid
     */
    public static Observable<BaseData<JsonObject>> getCardByProtalGuid(String portalguid, String tabguid) {
        // Unlike the other platform calls, this one goes through HttpHelper.postWithTimeout with
        // the arguments 3L and 3L instead of plain post.
        ISystemApi api = HttpHelper.postWithTimeout(getPlatformRestUrl(), ISystemApi.class, 3L, 3L);
        if (api == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("portalguid", portalguid);
        jo.addProperty("tabguid", tabguid);
        return api.getCardByProtalGuid(jo.toString());
    }

    /**
     * 校验密码是否有效
     */
    public static Observable<BaseData<JsonObject>> checkPassword(String password) {
        ISystemApi api = HttpHelper.post(getPlatformRestUrl(), ISystemApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("password", password);
        return api.checkPassword(jo.toString());
    }

    /**
     * 检查当前操作用户的loginID是否存在
     *
     * @param loginid 登录id
     */
    public static Observable<BaseData<JsonObject>> checkLoginId(String loginid) {
        // Uses HttpHelper.get where most platform calls use post, yet the payload is still a
        // single JSON string.
        ISystemApi api = HttpHelper.get(getPlatformRestUrl(), ISystemApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("deviceinfo", DeviceIdentity.getDeviceInfo());
        jo.addProperty("loginid", loginid);
        // version is a fixed literal, independent of the installed app's version;
        // addReliableBySms, addReliableByFace and getAppStartParams send the same literal.
        jo.addProperty("version", "8.2.0");
        return api.checkLoginId(jo.toString());
    }

    /**
     * 忘记密码发送手机验证码
     *
     * @param loginid  登录id
     * @param phonenum 电话号码
     */
    public static Observable<BaseData<JsonObject>> sendSmsCode(String loginid, String phonenum) {
        // On V8 only one request is made: loginid wins when both values are given, and phonenum is
        // used only when loginid is empty. For example, ("", "123") goes to
        // sendShellSmsVerifyCode. With both empty, null is returned and nothing is sent.
        if (GestureUtil.isV8()) {
            if (!TextUtils.isEmpty(loginid)) {
                return sendShellSmsVerifyId(loginid);
            } else if (!TextUtils.isEmpty(phonenum)) {
                return sendShellSmsVerifyCode(phonenum);
            }
            return null;
        }

        // Outside V8, both fields go together to the platform endpoint, even when one of them is
        // empty.
        ISystemApi api = HttpHelper.get(getPlatformRestUrl(), ISystemApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("loginid", loginid);
        jo.addProperty("phonenum", phonenum);
        return api.sendSmsCode(jo.toString());
    }

    /**
     * 获取手机验证码（v8）
     *
     * @param phonenum 手机号码
     */
    public static Observable<BaseData<JsonObject>> sendShellSmsVerifyCode(String phonenum) {
        // Targets the business-frame base from getBusinessFrameUrl, not the platform base.
        ISystemApi api = HttpHelper.post(getBusinessFrameUrl(), ISystemApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("phonenum", phonenum);
        return api.sendShellSmsVerifyCode(jo.toString());
    }

    /**
     * 根据登陆号发送短信（v8）
     *
     * @param loginId 登录id
     */
    public static Observable<BaseData<JsonObject>> sendShellSmsVerifyId(String loginId) {
        // Same business-frame base as sendShellSmsVerifyCode, keyed by loginid instead of phone
        // number.
        ISystemApi api = HttpHelper.post(getBusinessFrameUrl(), ISystemApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("loginid", loginId);
        return api.sendShellSmsVerifyId(jo.toString());
    }

    /**
     * 忘记密码校验手机验证码
     *
     * @param loginid    登录id
     * @param verifycode 验证码
     */
    public static Observable<BaseData<JsonObject>> verifySms(String loginid, String verifycode) {
        // The base URL and the endpoint are chosen by two separate isV8() tests. They must stay
        // paired so that verifySmsV8 goes to the frame base and verifySms to the platform base.
        String frameUrl = getPlatformRestUrl();
        if (GestureUtil.isV8()) {
            frameUrl = getBusinessFrameUrl();
        }
        ISystemApi api = HttpHelper.get(frameUrl, ISystemApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("loginid", loginid);
        jo.addProperty("verifycode", verifycode);
        if (GestureUtil.isV8()) {
            return api.verifySmsV8(jo.toString());
        }
        return api.verifySms(jo.toString());
    }

    /**
     * 短信登陆
     *
     * @param loginid 用户名
     * @param sms     验证码
     */
    public static Observable<BaseData<JsonObject>> smsLogin(String loginid, String sms) {
        // Only the base URL varies with V8; the smsLogin endpoint and its three fields are the
        // same either way.
        String frameUrl = getPlatformRestUrl();
        if (GestureUtil.isV8()) {
            frameUrl = getBusinessFrameUrl();
        }
        ISystemApi api = HttpHelper.get(frameUrl, ISystemApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("loginid", loginid);
        jo.addProperty("sms", sms);
        jo.addProperty("deviceinfo", DeviceIdentity.getDeviceInfo());
        return api.smsLogin(jo.toString());
    }

    /**
     * 根据人脸特征登录
     */
    public static Observable<BaseData<JsonObject>> faceLogin(String loginid, String facefeature) {
        // Always targets the platform base, whatever isV8() returns; deviceinfo is added so the
        // login carries the current device's details.
        ISystemApi api = HttpHelper.get(getPlatformRestUrl(), ISystemApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("loginid", loginid);
        jo.addProperty("facefeature", facefeature);
        jo.addProperty("deviceinfo", DeviceIdentity.getDeviceInfo());
        return api.faceLogin(jo.toString());
    }

    /**
     * 获取用户自定义栏目下卡片
     *
     * @param portalguid 门户guid
     * @param tabguid    tabguid
     */
    public static Observable<BaseData<JsonObject>> getCanOperateCard(String portalguid, String tabguid) {
        ISystemApi api = HttpHelper.post(getPlatformRestUrl(), ISystemApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("portalguid", portalguid);
        jo.addProperty("tabguid", tabguid);
        return api.getCanOperateCard(jo.toString());
    }

    /**
     * 获取卡片下的应用
     *
     * @param portalguid     门户guid
     * @param cardDetailBean 卡片
     */
    public static Observable<BaseData<JsonObject>> getCardApplications(String portalguid, CardDetailBean cardDetailBean) {
        ISystemApi api = HttpHelper.post(getPlatformRestUrl(), ISystemApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("portalguid", portalguid);
        // portalcardguid is set only when a card with a non-null cardguid is given; with a null
        // bean the key is absent. A cardguid starting with the app_center string marks the local
        // my-apps card and sends an empty value; any other card sends its rowguid, not its
        // cardguid.
        if (cardDetailBean != null && cardDetailBean.getCardguid() != null) {
            // The prefix is read from resources on each call, so it always matches the value
            // R.string.app_center resolves to at that moment.
            String localMyAppTAG = AppContext.getApplication().getBaseContext().getString(R.string.app_center);
            if (cardDetailBean.getCardguid().startsWith(localMyAppTAG)) {
                jo.addProperty("portalcardguid", "");
            } else {
                jo.addProperty("portalcardguid", cardDetailBean.getRowguid());
            }
        }
        return api.getCardApplications(jo.toString());
    }

    /**
     * 我的应用排序接口
     *
     * @param ordercarduuid 排序结果
     * @param portalguid    门户guid
     */
    public static Observable<BaseData<JsonObject>> orderMyCard(String ordercarduuid, String portalguid) {
        ISystemApi api = HttpHelper.post(getPlatformRestUrl(), ISystemApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("portalguid", portalguid);
        // The first argument, ordercarduuid, is sent under the key "orderresult", and the method's
        // parameter order is the reverse of the key order.
        jo.addProperty("orderresult", ordercarduuid);
        return api.orderMyCard(jo.toString());
    }

    /**
     * 获取应用中心
     */
    public static Observable<BaseData<JsonObject>> getAppQuickStart() {
        ISystemApi api = HttpHelper.post(getPlatformRestUrl(), ISystemApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        // Like getTabList, it sends an empty "{}" body.
        return api.getAppQuickStart(jo.toString());
    }

    /**
     * 获取用户授权码
     */
    public static Observable<BaseData<Map<String, Object>>> getUserAuthCode(String clientid) {
        // Whether getOAuthUrl returns an empty string decides both the base and the endpoint. With
        // no configured OAuth URL, the call posts to the business-frame base and uses
        // getUserAuthCodeSoa; otherwise it uses getUserAuthCode on the ".../rest/" base. Both
        // tests read the same local, so the base and endpoint always match.
        String oauthUrl = getOAuthUrl();

        ISystemApi api;
        if (TextUtils.isEmpty(oauthUrl)) {
            api = HttpHelper.post(getBusinessFrameUrl(), ISystemApi.class);
        } else {
            api = HttpHelper.post(oauthUrl, ISystemApi.class);
        }
        if (api == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        // The key is "client_id", with an underscore, unlike the other request keys.
        jo.addProperty("client_id", clientid);
        if (TextUtils.isEmpty(oauthUrl)) {
            return api.getUserAuthCodeSoa(jo.toString());
        }
        return api.getUserAuthCode(jo.toString());
    }

    /**
     * 检查App最新版本
     */
    public static Observable<BaseData<UpdateBean>> update() {
        ISystemApi api = HttpHelper.post(getPlatformRestUrl(), ISystemApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        // platform comes from the shared provider and version is the version name from
        // AppEnvUtil; grayUpdate builds the same body and differs only in the endpoint.
        jo.addProperty("platform", sCommonInfoProvider.getPlatform());
        jo.addProperty("version", AppEnvUtil.getVersionName(AppContext.getApplication()));
        return api.update(jo.toString());
    }

    /**
     * 根据机器码登录
     *
     * @param loginid  登录id
     * @param code     设备绑定的本机码
     * @param password 密码
     */
    public static Observable<BaseData<JsonObject>> addReliableByDeviceCode(String loginid, String password, String code) {
        // The parameter order is loginid, password, code, while the JSON keys are added as
        // loginid, code, password; callers must follow the signature.
        ISystemApi api = HttpHelper.get(getPlatformRestUrl(), ISystemApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("loginid", loginid);
        jo.addProperty("code", code);
        jo.addProperty("password", password);
        jo.addProperty("deviceinfo", DeviceIdentity.getDeviceInfo());

        // 新版本下的SOA兼容处理
        if (GestureUtil.isV8()) {
            // On V8, the configured "mbframe-version-soa" value is copied under the same key, as
            // is, with no check for an unset value.
            String ssSoaVer = ConfigStore.INSTANCE.getString("mbframe-version-soa");
            jo.addProperty("mbframe-version-soa", ssSoaVer);
        }
        return api.addReliableByDeviceCode(jo.toString());
    }

    /**
     * 根据短信登录
     *
     * @param loginid 用户名
     * @param sms     验证码
     */
    public static Observable<BaseData<JsonObject>> addReliableBySms(String loginid, String sms) {
        ISystemApi api = HttpHelper.get(getPlatformRestUrl(), ISystemApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        // Same loginid and sms fields as smsLogin, plus the fixed version, but always sent to the
        // platform base whatever isV8() returns.
        jo.addProperty("loginid", loginid);
        jo.addProperty("sms", sms);
        jo.addProperty("version", "8.2.0");
        jo.addProperty("deviceinfo", DeviceIdentity.getDeviceInfo());
        return api.addReliableBySms(jo.toString());
    }

    /**
     * 根据人脸特征登录
     *
     * @param loginid     用户名
     * @param facefeature 人脸特征
     */
    public static Observable<BaseData<JsonObject>> addReliableByFace(String loginid, String facefeature) {
        ISystemApi api = HttpHelper.get(getPlatformRestUrl(), ISystemApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        // Mirrors faceLogin, adding the fixed version field.
        jo.addProperty("loginid", loginid);
        jo.addProperty("facefeature", facefeature);
        jo.addProperty("version", "8.2.0");
        jo.addProperty("deviceinfo", DeviceIdentity.getDeviceInfo());
        return api.addReliableByFace(jo.toString());
    }

    /**
     * 获取device code
     */
    public static Observable<BaseData<JsonObject>> getDeviceCode() {
        ISystemApi api = HttpHelper.post(getPlatformRestUrl(), ISystemApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        // Like getTabList, an empty "{}" body is sent, so the server identifies the caller without
        // any fields from here.
        return api.getDeviceCode(jo.toString());
    }

    /**
     * 获取应用启动参数
     */
    public static Observable<BaseData<JsonObject>> getAppStartParams() {
        ISystemApi api = HttpHelper.get(getPlatformRestUrl(), ISystemApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        // Both appguid and platform come from the shared provider; only version is a literal.
        jo.addProperty("appguid", sCommonInfoProvider.getAppKey());
        jo.addProperty("platform", sCommonInfoProvider.getPlatform());
        jo.addProperty("version", "8.2.0");

        return api.getAppStartParams(jo.toString());
    }

    /**
     * 根据手机号码修改新密码
     *
     * @param loginid 用户名
     * @param sms     手机验证码
     * @param newpwd  新密码
     */
    public static Observable<BaseData<JsonObject>> changePasswordBySms(String loginid, String sms, String newpwd) {
        // As in verifySms, the V8 test picks both the frame base and changePasswordBySmsV8, and
        // the two choices must stay paired.
        String frameUrl = getPlatformRestUrl();
        if (GestureUtil.isV8()) {
            frameUrl = getBusinessFrameUrl();
        }
        ISystemApi api = HttpHelper.get(frameUrl, ISystemApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("loginid", loginid);
        // The sms argument is sent under the key "code", not "sms".
        jo.addProperty("code", sms);
        jo.addProperty("newpwd", newpwd);

        if (GestureUtil.isV8()) {
            return api.changePasswordBySmsV8(jo.toString());
        }
        return api.changePasswordBySms(jo.toString());
    }

    /**
     * 灰度发布检查App最新版本
     */
    public static Observable<BaseData<UpdateBean>> grayUpdate() {
        ISystemApi api = HttpHelper.post(getPlatformRestUrl(), ISystemApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("platform", sCommonInfoProvider.getPlatform());
        jo.addProperty("version", AppEnvUtil.getVersionName(AppContext.getApplication()));
        return api.grayUpdate(jo.toString());
    }

    /**
     * 上传APP的发布渠道标签
     */
    public static Observable<BaseData<JsonObject>> uploadAppDownloadTag() {
        ISystemApi api = HttpHelper.post(getPlatformRestUrl(), ISystemApi.class);
        // The proxy is obtained before the tag is read, so a null proxy returns null even when a
        // valid tag exists.
        final Object tagValue = AppEnvUtil.getMetaValue("titleName");
        if (api == null) {
            return null;
        }
        // Only a String value of the "titleName" meta entry is uploaded, together with
        // AppEnvUtil.getVersionName(AppContext.getApplication()). Any other result, including null, is logged and returns
        // null, the same result a caller gets when no proxy is available.
        if (tagValue instanceof String) {
            JsonObject jo = new JsonObject();
            jo.addProperty("tag", (String) tagValue);
            jo.addProperty("appversion", AppEnvUtil.getVersionName(AppContext.getApplication()));
            return api.uploadAppDownloadTag(jo.toString());
        } else {
            Logger2.debug(() -> "未获取到正确的发布渠道tag信息");
            return null;
        }
    }

    /**
     * 上传错误日志
     */
    public static Observable<BaseData<String>> uploaderrorlog(Map<String, String> map) {
        ISystemApi api = HttpHelper.post(getPlatformRestUrl(), ISystemApi.class);
        if (api == null) {
            return null;
        }
        // A new formatter is built on each call, so the formatter is never shared between threads.
        // The pattern yields a 17-digit timestamp with millisecond precision, which names the
        // ".crash" file.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date curDate = new Date(System.currentTimeMillis());
        String errLogName = formatter.format(curDate);
        JsonObject jo = new JsonObject();
        jo.addProperty("deviceid", DeviceIdentity.getDeviceId(AppContext.getApplication()));
        jo.addProperty("devicemodel", Build.MODEL);
        jo.addProperty("devicename", Build.DEVICE);
        jo.addProperty("manufacturer", Build.MANUFACTURER);
        jo.addProperty("systemversion", String.valueOf(Build.VERSION.SDK_INT));
        if (DeviceUtils.isHarmonyOs()) {
            jo.addProperty("systemname", "HarmonyOS");
        } else {
            jo.addProperty("systemname", "Android");
        }
        String appVersion;
        try {
            // VERSION_NAME is read by reflection from the app package's BuildConfig class. If the
            // class or field can't be found or read, the fixed fallback string is sent instead.
            Class<?> aClass = Class.forName(AppContext.getApplication().getPackageName() + ".BuildConfig");
            Field version_name = aClass.getDeclaredField("VERSION_NAME");
            appVersion = (String) version_name.get(null);
        } catch (Exception e) {
            e.printStackTrace();
            appVersion = "8.2.1.20";
        }
        jo.addProperty("appversion", appVersion);
        jo.addProperty("platform", sCommonInfoProvider.getPlatform());
        // The map must hold a "log" entry. A missing, null or empty log makes errorLogFilePath
        // return null, and the upload is skipped with a null result.
        File errFile = errorLogFilePath(errLogName, map.get("log"));
        if (errFile == null) {
            return null;
        }
        // The file and the URI-encoded metadata JSON are both built with the "multipart/form-data"
        // media type string. The file part is named "file" and carries the file's own name.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), errFile);
        RequestBody data = RequestBody.create(MediaType.parse("multipart/form-data"), Uri.encode(jo.toString()));
        return api.uploaderrorlog(data, MultipartBody.Part.createFormData("file", errFile.getName(), body));
    }

    /**
     * 将错误日志写入文件
     *
     * @param path 文件名
     * @param content 日志内容
     */
    private static File errorLogFilePath(String path, String content) {
        // The directory is PathUtil.getRootPath() followed by "Crash/". If it can't be created,
        // the write below throws and the method returns null.
        File file = new File(PathUtil.getRootPath() + "Crash/");
        if (!file.exists()) {
            file.mkdirs();
        }
        File logFile;
        try {
            // An empty log returns null before any file is created. A null log throws inside the
            // try block and also yields null.
            byte[] bytes = content.getBytes();
            if (bytes.length == 0) {
                return null;
            }
            String errPath = file.getPath() + "/" + path + ".crash";
            logFile = new File(errPath);
            // An existing file with the same timestamp name is overwritten, because the
            // FileOutputStream opens it without append.
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            try (FileOutputStream outputStream = new FileOutputStream(logFile)) {
                outputStream.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return logFile;
    }

    /**
     * 上传错误日志
     */
    public static Observable<BaseData<String>> uploaderrorlog(File errFile) {
        // Builds the same metadata and multipart layout as the Map overload but uploads a file
        // supplied by the caller instead of writing one. A null file returns null only after the
        // metadata has been built.
        ISystemApi api = HttpHelper.post(getPlatformRestUrl(), ISystemApi.class);
        if (api == null) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date curDate = new Date(System.currentTimeMillis());
        String errLogName = formatter.format(curDate);
        JsonObject jo = new JsonObject();
        jo.addProperty("deviceid", DeviceIdentity.getDeviceId(AppContext.getApplication()));
        jo.addProperty("devicemodel", Build.MODEL);
        jo.addProperty("devicename", Build.DEVICE);
        jo.addProperty("manufacturer", Build.MANUFACTURER);
        jo.addProperty("systemversion", String.valueOf(Build.VERSION.SDK_INT));
        if (DeviceUtils.isHarmonyOs()) {
            jo.addProperty("systemname", "HarmonyOS");
        } else {
            jo.addProperty("systemname", "Android");
        }
        String appVersion;
        try {
            Class<?> aClass = Class.forName(AppContext.getApplication().getPackageName() + ".BuildConfig");
            Field version_name = aClass.getDeclaredField("VERSION_NAME");
            appVersion = (String) version_name.get(null);
        } catch (Exception e) {
            e.printStackTrace();
            appVersion = "8.2.1.20";
        }
        jo.addProperty("appversion", appVersion);
        jo.addProperty("platform", sCommonInfoProvider.getPlatform());
        if (errFile == null) {
            return null;
        }
        // Same part layout as the Map overload: metadata in one part and the file, named "file"
        // with the file's own name, in the other.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), errFile);
        RequestBody data = RequestBody.create(MediaType.parse("multipart/form-data"), Uri.encode(jo.toString()));
        return api.uploaderrorlog(data, MultipartBody.Part.createFormData("file", errFile.getName(), body));
    }

}
