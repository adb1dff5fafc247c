/*
 * Forwards a plugin call to the message server. The method parameter picks the endpoint path, and
 * every other parameter is packed as a string property into one JSON object sent as the params
 * form field. baseUrl picks the server root and the Retrofit API is built against it. The response
 * passes through the shared request transformer before its data or error reaches the callback.
 * Each failure before sending is reported as code -1.
 */
package app.framework.message.provider;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import java.util.Map;

import app.core.ConfigStore;
import app.frame.plugin.BaseAction;
import app.net.api.HttpHelper;
import app.net.api.ResponseCallback;
import app.net.core.handler.RequestTransformer;
import app.network.observer.DataCallback;
import app.service.ServiceLocator;

/**
 * 消息服务端操作：参数 method 为接口名，其余参数以JSON提交到 消息服务地址/&lt;method&gt;，成功时回调返回的 custom。
 * 消息服务地址为启动参数 message-rest-url，未下发时为 平台地址/message/。
 * <p>
 * 方法：getLastMsg（各消息类型的最新一条，infolist）、getMsgTypeList、getMsgListByType（typeid, status, pageindex, pagesize）、
 * setMsgTop（typeid, istop）、setMsgNoDisturb（typeid, isnodisturb）、deleteMsgByTypeId（typeid）、
 * setStatusByMessageguid（messageguid, status）、setStatusByTypeId（typeid, status）。
 */
public class MessageServerAction extends BaseAction {

    @Override
    public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        if (!checkNotNull(params, callback)) {
            return;
        }
        String method = params.get("method");
        if (TextUtils.isEmpty(method)) {
            fail(callback, "method is empty");
            return;
        }
        JsonObject body = new JsonObject();
        // Values are added as JSON strings, so numbers arrive quoted. For example,
        // method=getMsgListByType, typeid=3 and pageindex=1 post params with "typeid":"3" and
        // "pageindex":"1" to base/getMsgListByType.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!"method".equals(entry.getKey())) {
                body.addProperty(entry.getKey(), entry.getValue());
            }
        }
        // A null api is treated as an unusable base URL and ends the call with -1.
        IMessageApi api = HttpHelper.post(baseUrl(), IMessageApi.class);
        if (api == null) {
            fail(callback, "非法的请求地址");
            return;
        }
        // The method name becomes the relative path; baseUrl always ends with a slash, so the
        // method is appended after its last segment.
        api.serverOperation(method, body.toString())
                .compose(RequestTransformer.defaultTransformer())
                .subscribe(new DataCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        if (callback != null) {
                            callback.onResponse(data);
                        }
                    }

                    @Override
                    public void onError(int code, String msg, JsonObject data) {
                        if (callback != null) {
                            callback.onFailure(code, msg, data);
                        }
                    }
                });
    }

    static String baseUrl() {
        // A non-empty message-rest-url from the config store takes priority; the platform address
        // is used only when that value is empty.
        String url = ConfigStore.INSTANCE.getString("message-rest-url");
        if (TextUtils.isEmpty(url)) {
            // Requires an ICommonInfoProvider to be registered with the service locator.
            url = ServiceLocator.get(ICommonInfoProvider.class).getPlatformUrl();
            if (url == null) {
                url = "";
            }
            if (!url.endsWith("/")) {
                url += "/";
            }
            // For example, platform host/app becomes host/app/message/, and a null platform URL
            // gives just /message/.
            url += "message/";
        }
        // Also adds the trailing slash to a configured URL, so host/msg becomes host/msg/.
        return url.endsWith("/") ? url : url + "/";
    }

    private static void fail(ResponseCallback<JsonObject> callback, String msg) {
        if (callback != null) {
            callback.onFailure(-1, msg, null);
        }
    }
}
