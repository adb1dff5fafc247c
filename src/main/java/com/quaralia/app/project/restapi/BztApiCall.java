/*
 * Builds Retrofit calls for the endpoints declared in IBztApi without running them; the caller
 * executes or enqueues the returned Call. Each method gets an IBztApi proxy from HttpHelper.post
 * for the base URL from getDefalutBaseUrl, sometimes followed by a "user/", "common/" or
 * "message/" prefix. Request data goes into a Gson JsonObject, which is serialized to one string
 * for the "params" form field; upLoadLog alone sends a multipart file. Values that are not passed
 * in come from the static provider, from ConfigStore keys such as ejs_areacode, or from the device
 * identity.
 */
package com.quaralia.app.project.restapi;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.platform.main.storage.cache.LocalCache;
import app.net.api.HttpHelper;
import app.core.AppContext;
import app.core.ConfigStore;
import app.core.device.DeviceIdentity;
import app.filing.AppUtils;
import app.service.ServiceLocator;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class BztApiCall {
    /**
     * Resolved once when the class loads; the base URL and the user info fields in the bodies are
     * read through it on each call.
     */
    private static final ICommonInfoProvider mCommonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);

    public static Call<ResponseBody> editPassWord(String settype, String prePass, String newPass) {
        // With the base from getDefalutBaseUrl, the relative path "modifypwd" resolves to
        // <rest>/mcert/app/user/modifypwd.
        IBztApi api = (IBztApi) HttpHelper.post(getDefalutBaseUrl() + "user/", IBztApi.class);
        // Every method here returns null in this case, so a caller must test the result before it
        // executes or enqueues it.
        if (api == null) {
            return null;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("settype", settype);
        // loginid is taken from the provider's stored user info rather than passed in; encrypttype
        // is a fixed string.
        jsonObject.addProperty("loginid", mCommonInfoProvider.getUserInfo().optString("loginid"));
        jsonObject.addProperty("prepwd", prePass);
        jsonObject.addProperty("newpwd", newPass);
        jsonObject.addProperty("encrypttype", "1");

        return api.editPassWord(jsonObject.toString());
    }

    /**
     * Posts to <rest>/mcert/app/common/sendsmsvcode, with the type and number taken from the
     * arguments.
     */
    public static Call<ResponseBody> sendsmsvcode(String vcodetype, String mobile) {
        IBztApi api = (IBztApi) HttpHelper.post(getDefalutBaseUrl() + "common/", IBztApi.class);
        if (api == null) {
            return null;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("vcodetype", vcodetype);
        jsonObject.addProperty("mobile", mobile);
        ConfigStore entity = ConfigStore.INSTANCE;
        // The area code and the autotest flag are read from ConfigStore at call time, so changing
        // those keys changes the next request.
        jsonObject.addProperty("areacode", entity.getString("ejs_areacode"));
        jsonObject.addProperty("autotest", entity.getString("ejs_autotest"));

        return api.sendSmsvcode(jsonObject.toString());
    }

    public static Call<ResponseBody> checkVcode(String vcodetype, String vcode) {
        IBztApi api = (IBztApi) HttpHelper.post(getDefalutBaseUrl() + "common/", IBztApi.class);
        if (api == null) {
            return null;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("vcodetype", vcodetype);
        jsonObject.addProperty("vcode", vcode);
        // Unlike sendsmsvcode, this sends no mobile number or area code; the server gets only the
        // type and the code.
        return api.checkVcode(jsonObject.toString());
    }

    /**
     * Only the operation type and the phone are sent; no ConfigStore values are added.
     */
    public static Call<ResponseBody> checkNeedVCode(String operatetype, String phone) {
        IBztApi api = (IBztApi) HttpHelper.post(getDefalutBaseUrl() + "common/", IBztApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("operatetype", operatetype);
        jsonObject.addProperty("phone", phone);
        return api.checkNeedVCode(jsonObject.toString());
    }

    public static Call<ResponseBody> sendSmsVCodeWithVerifyCode(String vcodeid, String verifyCode, String operatetype, String vcodetype, String mobile) {
        IBztApi api = (IBztApi) HttpHelper.post(getDefalutBaseUrl() + "common/", IBztApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("vcodeid", vcodeid);
        jsonObject.addProperty("verifyCode", verifyCode);
        jsonObject.addProperty("operatetype", operatetype);
        jsonObject.addProperty("mobile", mobile);
        // The same number is sent under both "mobile" and "phone".
        jsonObject.addProperty("phone", mobile);
        ConfigStore entity = ConfigStore.INSTANCE;
        jsonObject.addProperty("areacode", entity.getString("ejs_areacode"));
        jsonObject.addProperty("autotest", entity.getString("ejs_autotest"));
        jsonObject.addProperty("vcodetype", vcodetype);
        return api.sendSmsVCodeWithVerifyCode(jsonObject.toString());
    }

    public static Call<ResponseBody> genVerifyCode() {
        IBztApi api = (IBztApi) HttpHelper.post(getDefalutBaseUrl() + "common/", IBztApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        // An empty object serializes to "{}", so the params field is still present.
        return api.genVerifyCode(jsonObject.toString());
    }

    public static Call<ResponseBody> getMainpageInfo() {
        // No prefix is added here because the IBztApi path "user/mainpage" carries it, which gives
        // <rest>/mcert/app/user/mainpage.
        IBztApi api = (IBztApi) HttpHelper.post(getDefalutBaseUrl(), IBztApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        ConfigStore entity = ConfigStore.INSTANCE;
        jsonObject.addProperty("platformcode", entity.getString("ejs_platformcode"));
        jsonObject.addProperty("areacode", entity.getString("ejs_areacode"));
        return api.getMainpageInfo(jsonObject.toString());
    }

    public static Call<ResponseBody> getTabInfo(String areacode){
        IBztApi api = (IBztApi) HttpHelper.post(getDefalutBaseUrl() + "common/", IBztApi.class);
        if (api == null) {
            return null;
        }
        // The single area code is wrapped in an array, so an argument of "A" yields
        // {"adcode":["A"]}.
        JsonArray jsonarray = new JsonArray();
        jsonarray.add(areacode);
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("adcode", jsonarray);


        return api.getTabInfo(jsonObject.toString());
    }

    public static Call<ResponseBody> getHelpInfo(String type, String tag) {
        IBztApi api = (IBztApi) HttpHelper.post(getDefalutBaseUrl() + "common/", IBztApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", type);
        jsonObject.addProperty("tag", tag);
        jsonObject.addProperty("areacode", ConfigStore.INSTANCE.getString("ejs_areacode"));
        return api.getHelpInfo(jsonObject.toString());
    }

    public static Call<ResponseBody> getCertlist() {
        // The path "page/certlist" resolves under the bare base; certstatus is always the fixed
        // string "1".
        IBztApi api = (IBztApi) HttpHelper.post(getDefalutBaseUrl(), IBztApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("certstatus", "1");
        jsonObject.addProperty("areacode", ConfigStore.INSTANCE.getString("ejs_areacode"));
        return api.getCertlist(jsonObject.toString());
    }

    public static Call<ResponseBody> checkAgreement(String infotag) {
        IBztApi api = (IBztApi) HttpHelper.post(getDefalutBaseUrl() + "user/", IBztApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("areacode", ConfigStore.INSTANCE.getString("ejs_areacode"));
        jsonObject.addProperty("infotag", infotag);
        return api.checkAgreement(jsonObject.toString());
    }

    public static Call<ResponseBody> upLoadLog(File file) {
        IBztApi api = (IBztApi) HttpHelper.post(getDefalutBaseUrl() + "common/", IBztApi.class);
        if (api == null) {
            return null;
        }
        // The file is sent as a zip part named "log", with the file's own name as the filename.
        // OkHttp reads the file from disk only when the request body is written, so the file must
        // still exist then.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/zip"), file);
        return api.upLoadLog(MultipartBody.Part.createFormData("log", file.getName(), requestBody));
    }

    public static Call<ResponseBody> getUserInfo() {
        IBztApi api = (IBztApi) HttpHelper.post(getDefalutBaseUrl(), IBztApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        // The device id comes from DeviceIdentity with the application Context, not from an
        // argument.
        jsonObject.addProperty("devicenumber", DeviceIdentity.getDeviceId(AppContext.getApplication()));
        return api.getUserInfo(jsonObject.toString());
    }

    public static Call<ResponseBody> getPwdStatus() {
        IBztApi api = (IBztApi) HttpHelper.post(getDefalutBaseUrl() + "user/", IBztApi.class);
        if (api == null){
            return null;
        }
        // Sends the same empty "{}" params as genVerifyCode.
        return api.getPwdStatus(new JsonObject().toString());
    }

    public static Call<ResponseBody> getUserInfoToEmp(String token) {
        IBztApi api = (IBztApi) HttpHelper.post(getDefalutBaseUrl() + "user/", IBztApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        JsonObject emptoken = new JsonObject();
        jsonObject.addProperty("loginid", "");
        jsonObject.addProperty("token", "");
        emptoken.addProperty("cmcclogintoken", token);
        // extvalue holds the inner object as a JSON string, so the token is encoded twice: a token
        // t gives "extvalue":"{\"cmcclogintoken\":\"t\"}".
        jsonObject.addProperty("extvalue", String.valueOf(emptoken));
        return api.getUserInfoToEmp(jsonObject.toString());
    }

    public static Call<ResponseBody> consentAgreement(String infotag, String infoversion) {
        IBztApi api = (IBztApi) HttpHelper.post(getDefalutBaseUrl() + "common/", IBztApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        // Posts to common/, while checkAgreement uses user/; both send the area code from
        // ConfigStore along with the tag.
        jsonObject.addProperty("areacode", ConfigStore.INSTANCE.getString("ejs_areacode"));
        jsonObject.addProperty("infotag", infotag);
        jsonObject.addProperty("infoversion", infoversion);
        return api.consentAgreement(jsonObject.toString());
    }

    /**
     * For example, a getBaseUrl() of "<base>" or "<base>/" gives "<base>/mcert/app/". Every API
     * prefix in this class starts from here.
     */
    private static String getDefalutBaseUrl() {
        // getBusinessRestUrl must return a non-null string, because endsWith is called on it
        // directly.
        String baseUrlTemp = mCommonInfoProvider.getBusinessRestUrl();
        if (!baseUrlTemp.endsWith("/")) {
            baseUrlTemp += "/";
        }
        baseUrlTemp += "mcert/app/";
        return baseUrlTemp;
    }

    private static String getOAuthUrl() {
        String oauthUrl = mCommonInfoProvider.getWebBaseUrl();
        if (!oauthUrl.endsWith("/")) {
            oauthUrl += "/";
        }
        oauthUrl += "mobilelogin/";
        return oauthUrl;
    }

    public static Call<ResponseBody> getCertCount(String pcode) {
        // The platform code comes from the argument here, while getMainpageInfo reads
        // ejs_platformcode from ConfigStore.
        IBztApi api = (IBztApi) HttpHelper.post(getDefalutBaseUrl(), IBztApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("platformcode", pcode);

        return api.getCertCount(jsonObject.toString());
    }

    public static Call<ResponseBody> getnearestplatforms(double longitude, double latitude, int limit) {
        IBztApi api = (IBztApi) HttpHelper.post(getDefalutBaseUrl(), IBztApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        // addProperty with numbers writes JSON numbers, so a longitude of 120.5 and a limit of 5
        // appear as 120.5 and 5, not as strings.
        jsonObject.addProperty("longitude", longitude);
        jsonObject.addProperty("latitude", latitude);
        jsonObject.addProperty("limit", limit);
        return api.getnearestplatforms(jsonObject.toString());
    }

    public static Call<ResponseBody> getplatform(double longitude, double latitude) {
        IBztApi api = (IBztApi) HttpHelper.post(getDefalutBaseUrl(), IBztApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        // The area code here is read through LocalCache (the same ConfigStore keys); the other calls read ConfigStore directly.
        jsonObject.addProperty("areacode", LocalCache.getString("ejs_areacode"));
        jsonObject.addProperty("longitude", longitude);
        jsonObject.addProperty("latitude", latitude);
        return api.getplatform(jsonObject.toString());
    }

    public static Call<ResponseBody> selectplatform(String platformcode) {
        IBztApi api = (IBztApi) HttpHelper.post(getDefalutBaseUrl(), IBztApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("platformcode", platformcode);
        // Sends only the chosen code; nothing in this method stores the selection locally.
        return api.selectplatform(jsonObject.toString());
    }

    public static Call<ResponseBody> getUndealMessageNum() {
        // The message/ prefix gives <rest>/mcert/app/message/getundealmessagenum.
        IBztApi api = (IBztApi) HttpHelper.post(getDefalutBaseUrl() + "message/", IBztApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("devicenumber", DeviceIdentity.getDeviceId(AppContext.getApplication()));
        return api.getUndealMessageNum(jsonObject.toString());
    }

    public static Call<ResponseBody> updateDeviceNum(String devicenumber) {
        IBztApi api = (IBztApi) HttpHelper.post(getDefalutBaseUrl(), IBztApi.class);
        if (api == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        // username is the user info's displayname and channelid comes from AppUtils.getUserKey.
        // The device number is the caller's value rather than DeviceIdentity's.
        jsonObject.addProperty("username", mCommonInfoProvider.getUserInfo().optString("displayname"));
        jsonObject.addProperty("channelid", AppUtils.getUserKey());
        jsonObject.addProperty("devicenumber", devicenumber);
        return api.updateDeviceNum(jsonObject.toString());
    }

}
