/*
 * Declares the Retrofit endpoints called by EmpApiCall, each path relative to the base URL the
 * caller supplies. Most are form posts that carry one JSON string in the "params" field and return
 * an Observable of BaseData, typed UpdateBean for the update check and JsonObject for the rest.
 * The crash upload is multipart, with header JSON in a "params" part and one file part. The avatar
 * call sends no body, only query parameters from a map.
 */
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
import retrofit2.http.QueryMap;

/**
 * 个人App接口
 */

public interface IEmpApi {

    /**
     * 检测更新
     */
    @FormUrlEncoded
    @POST("checksoftwareupdate")
    Observable<BaseData<UpdateBean>> update(@Field("params") String params);

    /**
     * 手机版本信息检测
     */
    @FormUrlEncoded
    @POST("checkmobileversion")
    Observable<BaseData<JsonObject>> checkMobileVersion(@Field("params") String params);

    /**
     * 检测用户
     */
    @FormUrlEncoded
    @POST("checkuser")
    Observable<BaseData<JsonObject>> checkUser(@Field("params") String params);

    /**
     * 可信设备传输服务
     */
    @FormUrlEncoded
    @POST("addreliabledevice")
    Observable<BaseData<JsonObject>> addReliableDevice(@Field("params") String params);


    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("feedback")
    Observable<BaseData<JsonObject>> feedback(@Field("params") String params);

    /**
     * 获取微应用列表
     */
    @FormUrlEncoded
    @POST("getmodulelist")
    Observable<BaseData<JsonObject>> modulelist(@Field("params") String params);

    /**
     * 获取应用参数
     */
    @FormUrlEncoded
    @POST("getappparams")
    Observable<BaseData<JsonObject>> getAppParams(@Field("params") String params);


    @Multipart
    @POST("uploaderrorlog")
    Observable<BaseData<JsonObject>> uploaderrorlog(@Part("params") RequestBody params,
                                             @Part MultipartBody.Part files);


    /**
     * 获取头像或者背景色
     */
    @POST("getUserPictureNew?")
    Observable<BaseData<JsonObject>> getHeadPicOrBackgroundColor(@QueryMap Map<String, String> headers);

}
