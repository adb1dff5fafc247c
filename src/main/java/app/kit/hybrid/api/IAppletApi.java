package app.kit.hybrid.api;

import com.google.gson.JsonObject;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.ejs.midevik.bean.Epth5DetailBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 小程序接口，相对 AppletLauncher.getHostUrl()
 */
public interface IAppletApi {
    /**
     * 小程序详情：{appid, ispreview}
     */
    @FormUrlEncoded
    @POST("minih5/getdetail")
    Observable<BaseData<Epth5DetailBean>> getDetail(@Field("params") String params);

    /**
     * 小程序应用信息（关于面板）：{appguid}
     */
    @FormUrlEncoded
    @POST("minih5/getappinfo")
    Observable<BaseData<JsonObject>> getAppInfo(@Field("params") String params);
}
