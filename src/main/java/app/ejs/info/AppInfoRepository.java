/*
 * Static pass-throughs to AppletApi that return RxJava Observables of BaseData wrappers, with no
 * state of their own.
 */
package app.ejs.info;

import com.google.gson.JsonObject;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.ejs.midevik.bean.Epth5DetailBean;
import com.quaralia.ejs.midevik.bean.Epth5UriBean;

import app.kit.hybrid.api.AppletApi;

import io.reactivex.Observable;

/**
 * 小程序详情与应用信息
 */
public class AppInfoRepository {

    public static Observable<BaseData<Epth5DetailBean>> fetchDetail(Epth5UriBean uriBean) {
        // Debug URIs use the preview-detail request and all others the regular detail request;
        // uriBean must be non-null.
        return uriBean.isDebug() ? AppletApi.requestPreviewDetail(uriBean) : AppletApi.requestDetail(uriBean);
    }

    public static Observable<BaseData<JsonObject>> requestAppInfo(String appguid) {
        return AppletApi.requestAppInfo(appguid);
    }
}
