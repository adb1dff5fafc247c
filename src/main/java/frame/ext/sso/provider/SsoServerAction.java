/*
 * Forwards token requests to the shared SsoTokenManager: getToken records the call's extra
 * parameters and logs in, refreshToken asks for a new token either unconditionally or through
 * refreshIfExpired, and any other method fails with code -1.
 */
package frame.ext.sso.provider;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import app.frame.plugin.BaseAction;
import app.net.api.ResponseCallback;
import sso.token.SsoTokenManager;

/**
 * 授权服务端操作
 * <p>
 * getToken：用 loginid、password、encrypttype（0 明文，1 本地加密，其它 SM2）登录获取token，其余参数一并提交；
 * refreshToken：isforce 为 1 时重新获取token，否则只在token过期时获取。
 */
public class SsoServerAction extends BaseAction {

    @Override
    public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        if (!checkNotNull(params, callback)) {
            return;
        }
        String method = params.get("method");
        SsoTokenManager manager = SsoTokenManager.getInstance();
        if ("getToken".equalsIgnoreCase(method)) {
            // The copy keeps loginid, encrypttype and any other keys but drops method and
            // password, and setConfig runs before login so the manager already holds it.
            Map<String, String> config = new HashMap<>(params);
            config.remove("method");
            config.remove("password");
            manager.setConfig(config);
            manager.login(context, params.get("loginid"), params.get("password"), params.get("encrypttype"), callback);
        } else if ("refreshToken".equalsIgnoreCase(method)) {
            // Only the exact string "1" forces; an absent value, "0" or "true" take the
            // refreshIfExpired path.
            if (TextUtils.equals("1", params.get("isforce"))) {
                manager.requestToken(true, callback);
            } else {
                manager.refreshIfExpired(true, callback);
            }
        } else if (callback != null) {
            callback.onFailure(-1, "method not found: " + method, null);
        }
    }
}
