/*
 * Builds the applet service calls. Each request creates a POST API for the host URL from
 * AppletLauncher, packs its arguments into one JSON object and sends that object as a string in
 * the params form field. When no API can be made, the methods return null instead of an
 * Observable, so callers must check before subscribing.
 */
package app.kit.hybrid.api;

import com.google.gson.JsonObject;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.ejs.midevik.bean.Epth5DetailBean;
import com.quaralia.ejs.midevik.bean.Epth5UriBean;

import app.net.api.HttpHelper;
import applet.stack.AppletLauncher;

import io.reactivex.Observable;

/**
 * 小程序接口调用；地址不可用时返回null
 */
public class AppletApi {

    /**
     * A new API object is requested on every call; the callers treat a null result as no usable
     * host.
     */
    private static IAppletApi api() {
        return HttpHelper.post(AppletLauncher.getHostUrl(), IAppletApi.class);
    }

    public static Observable<BaseData<Epth5DetailBean>> requestDetail(Epth5UriBean uriBean) {
        return detail(uriBean, false);
    }

    public static Observable<BaseData<Epth5DetailBean>> requestPreviewDetail(Epth5UriBean uriBean) {
        return detail(uriBean, true);
    }

    private static Observable<BaseData<Epth5DetailBean>> detail(Epth5UriBean uriBean, boolean preview) {
        IAppletApi api = api();
        // A null uriBean also returns null before any request is built.
        if (api == null || uriBean == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("appid", uriBean.getAppid());
        // The flags are sent as the strings "1" and "0", not as JSON booleans.
        params.addProperty("ispreview", preview ? "1" : "0");
        params.addProperty("isdebug", uriBean.isDebug() ? "1" : "0");
        return api.getDetail(params.toString());
    }

    public static Observable<BaseData<JsonObject>> requestAppInfo(String appguid) {
        IAppletApi api = api();
        if (api == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("appguid", appguid);
        return api.getAppInfo(params.toString());
    }
}
