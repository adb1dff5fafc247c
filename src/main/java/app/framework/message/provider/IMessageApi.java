/*
 * Retrofit service with one form-encoded POST. Its relative path is the method name, its single
 * field params carries the request body text, and it returns an Observable of the wrapped JSON.
 */
package app.framework.message.provider;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 消息接口：路径为方法名，表单参数params为其余参数的JSON
 */
public interface IMessageApi {

    @FormUrlEncoded
    @POST("{method}")
    Observable<BaseData<JsonObject>> serverOperation(@Path("method") String method, @Field("params") String params);
}
