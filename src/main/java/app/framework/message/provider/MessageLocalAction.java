/*
 * Plugin action that dispatches on the method parameter. disconnectDb stops the MQTT message
 * service and answers with an empty JSON object, and any other method fails with code -1.
 */
package app.framework.message.provider;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.Map;

import app.frame.plugin.BaseAction;
import com.quaralia.message.service.MessageMqttService;
import app.net.api.ResponseCallback;

/**
 * 消息本地操作
 * <p>
 * disconnectDb：断开当前账号的本地消息库。本插件不另建本地库（消息列表的缓存按登录名存于 MessageCache），
 * 故没有要关闭的库，只停掉该账号的 MQTT 实时消息服务，然后回调成功。
 */
public class MessageLocalAction extends BaseAction {

    @Override
    public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        // checkNotNull reports a null params map to the callback before any lookup.
        if (!checkNotNull(params, callback)) {
            return;
        }
        String method = params.get("method");
        if ("disconnectDb".equals(method)) {
            // The account's live-message connection ends with it.
            MessageMqttService.stopMqttService(context);
            if (callback != null) {
                callback.onResponse(new JsonObject());
            }
        } else if (callback != null) {
            // A missing method also ends up here, so the message reads "method not found: null".
            callback.onFailure(-1, "method not found: " + method, null);
        }
    }
}
