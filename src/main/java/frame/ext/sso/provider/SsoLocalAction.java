/*
 * Stores a token obtained outside the password login: invoke accepts only the saveToken method,
 * parses smslogintoken into a JSON object, hands it to SsoTokenManager and echoes the same object
 * back through the callback.
 */
package frame.ext.sso.provider;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import app.frame.plugin.BaseAction;
import app.net.api.ResponseCallback;
import sso.token.SsoTokenManager;

/**
 * 授权本地操作
 * <p>
 * saveToken：保存其它方式（短信、可信设备）登录得到的token，参数 smslogintoken 为token的JSON。
 */
public class SsoLocalAction extends BaseAction {

    @Override
    public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        if (!checkNotNull(params, callback)) {
            return;
        }
        String method = params.get("method");
        if ("saveToken".equalsIgnoreCase(method)) {
            try {
                // A missing value, invalid JSON, a non-object such as an array, or a failure
                // inside saveToken all land in the catch and give the same format-error failure.
                JsonObject token = new JsonParser().parse(params.get("smslogintoken")).getAsJsonObject();
                SsoTokenManager.getInstance().saveToken(token);
                if (callback != null) {
                    callback.onResponse(token);
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onFailure(-1, "token格式错误", null);
                }
            }
        } else if (callback != null) {
            callback.onFailure(-1, "method not found: " + method, null);
        }
    }
}
