/*
 * Declares the POST endpoints as a Retrofit interface; for the calls it builds, BztApiCall
 * supplies the base URL through HttpHelper.post. Each path is relative and is appended to that
 * base, so a segment such as "user/" can come from the base or from the path itself. Every method
 * except refreshToken and upLoadLog sends one form-encoded field named "params" holding a JSON
 * string. refreshToken sends each map entry as its own form field, and upLoadLog sends a multipart
 * body. Each method returns an unexecuted Call of the raw ResponseBody, which the caller parses.
 */
package com.quaralia.app.project.restapi;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface IBztApi {

    /**
     * 刷新token
     */
    @FormUrlEncoded
    @POST("refreshtoken")
    Call<ResponseBody> refreshToken(@FieldMap Map<String, String> refreshTokenParams);

    /**
     * Paths have no leading slash; with one, Retrofit would resolve the path from the host root
     * and drop the base's mcert/app/ segment.
     */
    @FormUrlEncoded
    @POST("modifypwd")
    Call<ResponseBody> editPassWord(@Field("params") String params);

    @FormUrlEncoded
    @POST("sendsmsvcode")
    Call<ResponseBody> sendSmsvcode(@Field("params") String params);

    @FormUrlEncoded
    @POST("checkvcode")
    Call<ResponseBody> checkVcode(@Field("params") String params);

    @FormUrlEncoded
    @POST("checkneedvcode")
    Call<ResponseBody> checkNeedVCode(@Field("params") String params);

    @FormUrlEncoded
    @POST("sendsmsvcodewithverifycode")
    Call<ResponseBody> sendSmsVCodeWithVerifyCode(@Field("params") String params);

    @FormUrlEncoded
    @POST("genverifycode")
    Call<ResponseBody> genVerifyCode(@Field("params") String params);

    @FormUrlEncoded
    @POST("getpwdstatus")
    Call<ResponseBody> getPwdStatus(@Field("params") String params);

    /**
     * The user/ segment is part of this path, which is why BztApiCall.getMainpageInfo posts
     * against the bare base.
     */
    @FormUrlEncoded
    @POST("user/mainpage")
    Call<ResponseBody> getMainpageInfo(@Field("params") String params);

    @FormUrlEncoded
    @POST("getadinfo")
    Call<ResponseBody> getTabInfo(@Field("params") String params);


    @FormUrlEncoded
    @POST("gethelpinfo")
    Call<ResponseBody> getHelpInfo(@Field("params") String params);

    @FormUrlEncoded
    @POST("page/certlist")
    Call<ResponseBody> getCertlist(@Field("params") String params);

    @FormUrlEncoded
    @POST("checkagreement")
    Call<ResponseBody> checkAgreement(@Field("params") String params);

    @FormUrlEncoded
    @POST("getuserinfotoemp")
    Call<ResponseBody> getUserInfoToEmp(@Field("params") String params);

    @FormUrlEncoded
    @POST("consentagreement")
    Call<ResponseBody> consentAgreement(@Field("params") String params);

    @Multipart
    @POST("uploadlog")
    Call<ResponseBody> upLoadLog(@Part MultipartBody.Part log);

    @FormUrlEncoded
    @POST("getuserinfo_guid_v7")
    Call<ResponseBody> getUserInfo(@Field("params") String params);

    @FormUrlEncoded
    @POST("cert/getcertcount")
    Call<ResponseBody> getCertCount(@Field("params") String params);

    @FormUrlEncoded
    @POST("platform/getnearestplatforms")
    Call<ResponseBody> getnearestplatforms(@Field("params") String params);

    @FormUrlEncoded
    @POST("platform/getplatform")
    Call<ResponseBody> getplatform(@Field("params") String params);

    @FormUrlEncoded
    @POST("platform/selectplatform")
    Call<ResponseBody> selectplatform(@Field("params") String params);

    @FormUrlEncoded
    @POST("getundealmessagenum")
    Call<ResponseBody> getUndealMessageNum(@Field("params") String params);

    @FormUrlEncoded
    @POST("updateiosdevicenum_v7")
    Call<ResponseBody> updateDeviceNum(@Field("params") String params);

}
