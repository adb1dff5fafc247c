/*
 * Retrofit declaration of four form-encoded POST token endpoints; each sends one field named
 * params and returns an Observable of BaseData wrapping a JsonObject, while SsoApi supplies the
 * base URL and builds the params text.
 */
package sso.api;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 授权接口，表单参数params为JSON字符串
 */
public interface ISsoApi {

    @FormUrlEncoded
    @POST("gettoken")
    Observable<BaseData<JsonObject>> getToken(@Field("params") String params);

    @FormUrlEncoded
    @POST("refreshtoken")
    Observable<BaseData<JsonObject>> refreshToken(@Field("params") String params);

    @FormUrlEncoded
    @POST("getusertoken")
    Observable<BaseData<JsonObject>> getUserToken(@Field("params") String params);

    @FormUrlEncoded
    @POST("getcustomtoken")
    Observable<BaseData<JsonObject>> getCustomToken(@Field("params") String params);
}
