/*
 * Builds request bodies for the app's personal-account endpoints and returns the Retrofit
 * observables declared in IEmpApi, without subscribing to them. Each method gets a client from
 * HttpHelper for a base URL, returns null if none comes back, puts its fields into a JSON object
 * and sends that object as one string. Base URLs come from the platform URL of a provider looked
 * up once in the static initializer: getBaseUrl ensures a trailing "/", and getBaseUrlToken
 * replaces the last path segment with "frame/". The crash upload also writes the log to a local
 * file and sends it as a multipart part.
 */
package com.quaralia.app.restapi;

import android.os.Build;

import com.quaralia.app.bean.UpdateBean;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;


import framework.core.app.web.url.UrlParser;
import app.core.AppContext;
import app.core.device.DeviceIdentity;
import app.common.util.AppEnvUtil;
import app.common.util.PathUtil;
import app.net.api.HttpHelper;
import app.service.ServiceLocator;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 个人APP相关接口
 */

public class EmpApiCall {

    /**
     * 检测更新
     */
    public static Observable<BaseData<UpdateBean>> update() {
        String baseUrl = getBaseUrl();
        IEmpApi iEmpApi = HttpHelper.get(baseUrl, IEmpApi.class);
        // Every public method returns null when HttpHelper gives no client, so callers must check
        // before subscribing.
        if (iEmpApi == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appguid", sCommonInfoProvider.getAppKey());
        jsonObject.addProperty("platform", sCommonInfoProvider.getPlatform());
        return iEmpApi.update(jsonObject.toString());

    }

    /**
     * 手机版本信息检测
     */
    public static Observable<BaseData<JsonObject>> checkMobileVersion(String mobileversion) {
        String baseUrl = getBaseUrl();
        IEmpApi iEmpApi = HttpHelper.get(baseUrl, IEmpApi.class);
        if (iEmpApi == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobileversion", mobileversion);
        return iEmpApi.checkMobileVersion(jsonObject.toString());
    }

    /**
     * 检测用户
     */
    public static Observable<BaseData<JsonObject>> checkUser(String accountName) {
        // User checks go to the frame path derived by getBaseUrlToken rather than to the platform
        // URL itself.
        String baseUrl = getBaseUrlToken();
        IEmpApi iEmpApi = HttpHelper.post(baseUrl, IEmpApi.class);
        if (iEmpApi == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        // Manufacturer, model and Android release joined with single spaces, e.g. "Maker M1 13";
        // the same string is sent as both devicedetailinfo and deviceinfo.
        String deviceInfo = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
        jsonObject.addProperty("devicedetailinfo", deviceInfo);
        jsonObject.addProperty("displayname", accountName);
        jsonObject.addProperty("deviceid", DeviceIdentity.getDeviceId(AppContext.getApplication()));
        jsonObject.addProperty("appguid", sCommonInfoProvider.getAppKey());
        jsonObject.addProperty("appversion", AppEnvUtil.getVersionName(AppContext.getApplication()));
        jsonObject.addProperty("deviceinfo", deviceInfo);
        return iEmpApi.checkUser(jsonObject.toString());
    }

    /**
     * 可信设备传输接口
     */
    public static Observable<BaseData<JsonObject>> addReliableDevice(String code) {
        String baseUrl = getBaseUrlToken();
        IEmpApi iEmpApi = HttpHelper.post(baseUrl, IEmpApi.class);
        if (iEmpApi == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("code", code);
        jsonObject.addProperty("appversion", AppEnvUtil.getVersionName(AppContext.getApplication()));
        // Unlike checkUser, this device string leaves out the Android release, and the id key is
        // spelled "deviceId" with a capital I.
        String deviceInfo = Build.MANUFACTURER + " " + Build.MODEL;
        jsonObject.addProperty("devicedetailinfo", deviceInfo);
        jsonObject.addProperty("appguid", sCommonInfoProvider.getAppKey());
        jsonObject.addProperty("deviceId", DeviceIdentity.getDeviceId(AppContext.getApplication()));
        jsonObject.addProperty("deviceInfo", deviceInfo);
        return iEmpApi.addReliableDevice(jsonObject.toString());
    }

    /**
     * 意见反馈
     *
     * @param content 反馈内容
     */
    public static Observable<BaseData<JsonObject>> feedback(String content) {
        IEmpApi iHomeApi = HttpHelper.post(getBaseUrl(), IEmpApi.class);
        if (iHomeApi == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        // optString returns an empty string for a missing key, so absent user fields are sent as
        // "".
        jsonObject.addProperty("userid", sCommonInfoProvider.getUserInfo().optString("userguid"));
        jsonObject.addProperty("content", content);
        jsonObject.addProperty("appguid", sCommonInfoProvider.getAppKey());
        jsonObject.addProperty("deviceinfo", DeviceIdentity.getDeviceInfo());
        jsonObject.addProperty("displayname", sCommonInfoProvider.getUserInfo().optString("displayname"));
        return iHomeApi.feedback(jsonObject.toString());
    }

    public static Observable<BaseData<JsonObject>> getModuleList() {
        String baseUrl = getBaseUrlToken();
        IEmpApi iEmpApi = HttpHelper.post(baseUrl, IEmpApi.class);
        if (iEmpApi == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appguid", sCommonInfoProvider.getAppKey());
        jsonObject.addProperty("platform", sCommonInfoProvider.getPlatform());
        return iEmpApi.modulelist(jsonObject.toString());
    }

    //获取应用参数
    public static Observable<BaseData<JsonObject>> getAppConfig() {
        IEmpApi iHomeApi = HttpHelper.post(getBaseUrl(), IEmpApi.class);
        if (iHomeApi == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appguid", sCommonInfoProvider.getAppKey());
        return iHomeApi.getAppParams(jsonObject.toString());
    }

    public static Observable<BaseData<JsonObject>> uploaderrorlog(Map<String, String> crashInfo) {
        IEmpApi iEmpApi = HttpHelper.post(getBaseUrl(), IEmpApi.class);
        if (iEmpApi == null) {
            return null;
        }
        // This millisecond timestamp names both the local crash file and the uploaded filename, so
        // two crashes in the same millisecond share one file.
        String headerExt = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new java.util.Date());
        String crashlog;
        JSONObject jsonObject = sCommonInfoProvider.getUserInfo();
        JsonObject header = new JsonObject();
        header.addProperty("appguid", sCommonInfoProvider.getAppKey());
        header.addProperty("appversion", AppEnvUtil.getVersionName(AppContext.getApplication()));
        header.addProperty("systemversion", android.os.Build.VERSION.RELEASE);
        header.addProperty("devicemodel", Build.MODEL);
        header.addProperty("manufacturer", android.os.Build.MANUFACTURER);
        header.addProperty("userguid",jsonObject.optString("userguid"));
        header.addProperty("loginid",jsonObject.optString("loginid"));
        header.addProperty("displayname",jsonObject.optString("displayname"));
        header.addProperty("filename", headerExt + ".crash");
        header.addProperty("contenttype", ".crash");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // crashInfo is read for "time" in "yyyy-MM-dd HH:mm:ss" form and for "log"; the parsed
        // time is sent in createdate as epoch milliseconds.
        Date date = sdf.parse(crashInfo.get("time"), new ParsePosition(0));
        crashlog = crashInfo.get("log");
        header.addProperty("createdate", date.getTime());
        // The file is written before the request is built; an empty log or a failed write gives
        // null, and the method then returns null just as it does when there is no client.
        File file = errorLogFilePath(headerExt, crashlog);
        if (file==null)
            return null;
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/otcet-stream"),file);
        RequestBody headerdata = RequestBody.create(MediaType.parse("text/plain"),header.toString());
        // The file part uses the file's name, "<timestamp>.crash", as both its form field name and
        // its filename, alongside the header JSON in the "params" part.
        return iEmpApi.uploaderrorlog(headerdata,MultipartBody.Part.createFormData(file.getName(), file.getName(), fileBody));
    }

    /**
     * 日志文件
     */
    private static File errorLogFilePath(String name,String log) {
        // Crash files go in a "Crash/" folder under the app root path; if the folder cannot be
        // created, the write below throws and the catch returns null.
        File folder = new File(PathUtil.getRootPath() + "Crash/");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        try {
            // getBytes uses the platform default charset; an empty log produces no file.
            byte[] logByte = log.getBytes();
            if (logByte.length == 0)
                return null;
            File filePath = new File(folder.getPath() + "/" + name + ".crash");
            if (!filePath.exists()) {
                filePath.createNewFile();
            }
            // FileOutputStream replaces any earlier content of a file with the same name, and
            // try-with-resources closes the stream even when write throws.
            try (FileOutputStream outputStream = new FileOutputStream(filePath)) {
                outputStream.write(logByte);
            }
            return filePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Ensures one trailing slash so relative endpoint paths resolve under the platform URL, e.g.
     * "a/b" becomes "a/b/" while "a/b/" stays unchanged.
     */
    private static String getBaseUrl() {
        String baseUrl = sCommonInfoProvider.getPlatformUrl();
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        return baseUrl;
    }

    /**
     * 获取头像或者背景色
     */
    public static Observable<BaseData<JsonObject>> getHeadPicOrBackgroundColor(String url) {
        // UrlParser splits the full URL into a base for the client and query parameters passed as
        // the query map.
        IEmpApi iEmpApi = HttpHelper.post(UrlParser.getBaseUrl(url), IEmpApi.class);
        if (iEmpApi == null) {
            return null;
        }

        return iEmpApi.getHeadPicOrBackgroundColor(UrlParser.getParams(url));
    }


    /**
     * 获取上一级路径下的frame接口地址
     */
    private static String getBaseUrlToken() {
        // Example: "x/y/rest/" first becomes "x/y/rest", then everything after its last slash is
        // replaced, giving "x/y/frame/".
        String baseUrl = sCommonInfoProvider.getPlatformUrl();
        // 路径处理
        // 先移除URL结尾的"/"，再处理地址，方便处理
        if (baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.lastIndexOf("/"));
        }
        baseUrl = baseUrl.substring(0, baseUrl.lastIndexOf("/")) + "/frame/";
        return baseUrl;
    }

    /**
     * Resolved once when the class loads and read by every method, so the provider must be
     * registered before this class is first used.
     */
    private static ICommonInfoProvider sCommonInfoProvider;

    static {
        sCommonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);
    }
}
