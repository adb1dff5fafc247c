/*
 * Retrofit description of a multipart POST to point/uploadpoint, relative to the base URL it is
 * built with. It sends two parts and returns an Observable of the server's BaseData wrapper.
 */
package com.quaralia.dailyrecords.restapi;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface IUploadApi {
    @Multipart
    @POST("point/uploadpoint")
    Observable<BaseData<JsonObject>> uploadLog(@Part MultipartBody.Part reqsing, @Part MultipartBody.Part log);

}
