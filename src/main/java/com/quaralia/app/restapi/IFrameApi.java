package com.quaralia.app.restapi;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;
import retrofit2.Call;

/**
 * Relative paths resolve against the output of FrameApiCall.getDefalutBaseUrl, which ends in "/".
 * getTips and getModuleTips return Call<ResponseBody> rather than a BaseData wrapper. getModuleTips has no
 * fixed path and receives the module string as given. In tooManyRequestValidate, the "clientid"
 * header carries the app guid.
 */
public interface IFrameApi {
    /**
     * 获取角标数量
     *
     * @param typestr 角标类型
     */
    @FormUrlEncoded
    @POST("getcornercountlist_v7")
    Call<ResponseBody> getTips(@Field("params") String typestr);

    /**
     * 保存新应用
     *
     * @param applicationguid 包含应用guid的json参数
     */
    @FormUrlEncoded
    @POST("addmyapplication")
    Observable<BaseData<JsonObject>> addMyApplication(@Field("params") String applicationguid);

    /**
     * 获取小角标
     *
     * @param module 请求地址
     */
    @POST
    Call<ResponseBody> getModuleTips(@Url String module);

    /**
     * 删除我的应用
     *
     * @param applicationguid 包含应用guid的json参数
     */
    @FormUrlEncoded
    @POST("delmyapplication")
    Observable<BaseData<JsonObject>> delMyApplication(@Field("params") String applicationguid);

    /**
     * 上传手势密码
     *
     * @param gesturepassword 手势密码
     */
    @POST("uploadgesturepassword")
    @FormUrlEncoded
    Observable<BaseData<JsonObject>> uploadGesturePassword(@Field("params") String gesturepassword);

    /**
     * 检查手势密码是否正确
     *
     * @param gesturepassword 手势密码
     */
    @POST("checkgesturepassword")
    @FormUrlEncoded
    Observable<BaseData<JsonObject>> checkGesturePassword(@Field("params") String gesturepassword);

    /**
     * 判断是否启用手势密码
     *
     * @param json 包含appguid的json参数
     */
    @POST("enablegesturepassword")
    @FormUrlEncoded
    Observable<BaseData<JsonObject>> checkEnableGesturePassword(@Field("params") String json);

    /**
     * 删除手势密码
     */
    @POST("deletegesturepassword")
    @FormUrlEncoded
    Observable<BaseData<JsonObject>> deleteGesturePassword(@Field("params") String json);

    /**
     * 发送短信验证码
     */
    @POST("personal_sendshellsmsverifycode_mobile_v8")
    @FormUrlEncoded
    Observable<BaseData<JsonObject>> sendShellSmsVerifyCode(@Field("params") String phoneNum);

    /**
     * 验证是否允许请求
     */
    @POST("operationratelimit/validate")
    @FormUrlEncoded
    Observable<BaseData<Object>> tooManyRequestValidate(@Header("clientid") String header, @Field("params") String params);

    /**
     * 修改手机
     */
    @POST("personal_updatephonenum_v8")
    @FormUrlEncoded
    Observable<BaseData<JsonObject>> updatePhoneNum(@Field("params") String params);
}
