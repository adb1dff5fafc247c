package com.quaralia.app.restapi;

import com.quaralia.app.bean.UpdateBean;
import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 应用平台接口：路径即方法名，表单参数params为JSON字符串
 */
public interface ISystemApi {

    /**
     * 应用热启动，记录设备信息
     */
    @FormUrlEncoded
    @POST("appHotStart")
    Observable<BaseData<JsonObject>> appHotStart(@Field("params") String params);

    /**
     * 添加个性化应用
     */
    @FormUrlEncoded
    @POST("addMyApplication")
    Observable<BaseData<JsonObject>> addMyApplication(@Field("params") String params);

    /**
     * 删除个性化应用
     */
    @FormUrlEncoded
    @POST("delMyApplication")
    Observable<BaseData<JsonObject>> delMyApplication(@Field("params") String params);

    /**
     * 我可见的所有应用
     */
    @FormUrlEncoded
    @POST("getAllApplication")
    Observable<BaseData<JsonObject>> getAllApplication(@Field("params") String params);

    /**
     * 用户自定义卡片容器列表
     */
    @FormUrlEncoded
    @POST("getTabList")
    Observable<BaseData<JsonObject>> getTabList(@Field("params") String params);

    /**
     * 根据栏目guid获取门户
     */
    @FormUrlEncoded
    @POST("getPortal")
    Observable<BaseData<JsonObject>> getPortal(@Field("params") String params);

    /**
     * 门户下的卡片
     */
    @FormUrlEncoded
    @POST("getCardByProtalGuid")
    Observable<BaseData<JsonObject>> getCardByProtalGuid(@Field("params") String params);

    /**
     * 用户可操作的卡片
     */
    @FormUrlEncoded
    @POST("getCanOperateCard")
    Observable<BaseData<JsonObject>> getCanOperateCard(@Field("params") String params);

    /**
     * 卡片下的应用
     */
    @FormUrlEncoded
    @POST("getCardApplications")
    Observable<BaseData<JsonObject>> getCardApplications(@Field("params") String params);

    /**
     * 我的应用排序
     */
    @FormUrlEncoded
    @POST("orderMyCard")
    Observable<BaseData<JsonObject>> orderMyCard(@Field("params") String params);

    /**
     * 应用中心快捷入口
     */
    @FormUrlEncoded
    @POST("getAppQuickStart")
    Observable<BaseData<JsonObject>> getAppQuickStart(@Field("params") String params);

    /**
     * 校验密码
     */
    @FormUrlEncoded
    @POST("checkPassword")
    Observable<BaseData<JsonObject>> checkPassword(@Field("params") String params);

    /**
     * 检查登录名是否存在
     */
    @FormUrlEncoded
    @POST("checkLoginId")
    Observable<BaseData<JsonObject>> checkLoginId(@Field("params") String params);

    /**
     * 忘记密码发送验证码
     */
    @FormUrlEncoded
    @POST("sendSmsCode")
    Observable<BaseData<JsonObject>> sendSmsCode(@Field("params") String params);

    /**
     * 按手机号发送验证码（v8）
     */
    @FormUrlEncoded
    @POST("sendShellSmsVerifyCode")
    Observable<BaseData<JsonObject>> sendShellSmsVerifyCode(@Field("params") String params);

    /**
     * 按登录名发送验证码（v8）
     */
    @FormUrlEncoded
    @POST("sendShellSmsVerifyId")
    Observable<BaseData<JsonObject>> sendShellSmsVerifyId(@Field("params") String params);

    /**
     * 校验验证码
     */
    @FormUrlEncoded
    @POST("verifySms")
    Observable<BaseData<JsonObject>> verifySms(@Field("params") String params);

    /**
     * 校验验证码（v8）
     */
    @FormUrlEncoded
    @POST("verifySmsV8")
    Observable<BaseData<JsonObject>> verifySmsV8(@Field("params") String params);

    /**
     * 短信登录
     */
    @FormUrlEncoded
    @POST("smsLogin")
    Observable<BaseData<JsonObject>> smsLogin(@Field("params") String params);

    /**
     * 人脸登录
     */
    @FormUrlEncoded
    @POST("faceLogin")
    Observable<BaseData<JsonObject>> faceLogin(@Field("params") String params);

    /**
     * 获取用户授权码
     */
    @FormUrlEncoded
    @POST("getUserAuthCode")
    Observable<BaseData<Map<String, Object>>> getUserAuthCode(@Field("params") String params);

    /**
     * 获取用户授权码（SOA）
     */
    @FormUrlEncoded
    @POST("getUserAuthCodeSoa")
    Observable<BaseData<Map<String, Object>>> getUserAuthCodeSoa(@Field("params") String params);

    /**
     * 检查App最新版本
     */
    @FormUrlEncoded
    @POST("update")
    Observable<BaseData<UpdateBean>> update(@Field("params") String params);

    /**
     * 灰度发布检查App最新版本
     */
    @FormUrlEncoded
    @POST("grayUpdate")
    Observable<BaseData<UpdateBean>> grayUpdate(@Field("params") String params);

    /**
     * 本机码添加可信设备
     */
    @FormUrlEncoded
    @POST("addReliableByDeviceCode")
    Observable<BaseData<JsonObject>> addReliableByDeviceCode(@Field("params") String params);

    /**
     * 短信添加可信设备
     */
    @FormUrlEncoded
    @POST("addReliableBySms")
    Observable<BaseData<JsonObject>> addReliableBySms(@Field("params") String params);

    /**
     * 人脸添加可信设备
     */
    @FormUrlEncoded
    @POST("addReliableByFace")
    Observable<BaseData<JsonObject>> addReliableByFace(@Field("params") String params);

    /**
     * 获取本机码
     */
    @FormUrlEncoded
    @POST("getDeviceCode")
    Observable<BaseData<JsonObject>> getDeviceCode(@Field("params") String params);

    /**
     * 获取应用启动参数
     */
    @FormUrlEncoded
    @POST("getAppStartParams")
    Observable<BaseData<JsonObject>> getAppStartParams(@Field("params") String params);

    /**
     * 短信验证后修改密码
     */
    @FormUrlEncoded
    @POST("changePasswordBySms")
    Observable<BaseData<JsonObject>> changePasswordBySms(@Field("params") String params);

    /**
     * 短信验证后修改密码（v8）
     */
    @FormUrlEncoded
    @POST("changePasswordBySmsV8")
    Observable<BaseData<JsonObject>> changePasswordBySmsV8(@Field("params") String params);

    /**
     * 上传App发布渠道标签
     */
    @FormUrlEncoded
    @POST("uploadAppDownloadTag")
    Observable<BaseData<JsonObject>> uploadAppDownloadTag(@Field("params") String params);

    /**
     * 上传错误日志
     */
    @Multipart
    @POST("uploaderrorlog")
    Observable<BaseData<String>> uploaderrorlog(@Part("params") RequestBody params, @Part MultipartBody.Part file);
}
