/*
 * Builds and sends the OAuth token requests declared in ISsoApi. Each public method starts from
 * clientParams, adds its own fields, turns the object into a string and posts it to the base URL.
 * Every request carries client_id and scope read from ConfigStore. When HttpHelper yields no api,
 * the method returns an error Observable with code -1 and sends nothing.
 */
package sso.api;

import android.text.TextUtils;

import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import java.util.Map;

import app.core.ConfigStore;
import app.exception.ApiException;
import app.net.api.HttpHelper;
import app.service.ServiceLocator;

import io.reactivex.Observable;

/**
 * 授权请求，基础地址为 oauth-rest-url + "rest/oauth2/"。
 * 每个请求都带上 oauth-client-id 和 oauth-client-scope。
 */
public class SsoApi {

    /**
     * A configured value ending in "app" becomes "app/rest/oauth2/", and one already ending in "/"
     * gets no second slash before the path.
     */
    private static String getBaseUrl() {
        String oauthUrl = ConfigStore.INSTANCE.getString("oauth-rest-url");
        if (!oauthUrl.endsWith("/")) {
            oauthUrl += "/";
        }
        return oauthUrl + "rest/oauth2/";
    }

    private static ISsoApi getApi() {
        return HttpHelper.post(getBaseUrl(), ISsoApi.class);
    }

    private static Observable<BaseData<JsonObject>> invalidUrl() {
        return Observable.error(new ApiException(-1, "授权地址无效"));
    }

    /**
     * client_id and scope are added after the config entries, so a config key of either name is
     * overwritten by the configured value.
     */
    private static JsonObject clientParams(Map<String, String> config) {
        JsonObject jo = new JsonObject();
        if (config != null) {
            for (Map.Entry<String, String> entry : config.entrySet()) {
                jo.addProperty(entry.getKey(), entry.getValue());
            }
        }
        ConfigStore configStore = ConfigStore.INSTANCE;
        jo.addProperty("client_id", configStore.getString("oauth-client-id"));
        jo.addProperty("scope", configStore.getString("oauth-client-scope"));
        return jo;
    }

    /**
     * 当前登录的token中的refresh_token
     */
    private static String getRefreshToken() {
        ICommonInfoProvider provider = ServiceLocator.get(ICommonInfoProvider.class);
        String refreshToken = provider.getToken().optString("refresh_token");
        // Null and empty both become "", so the request always carries a refresh_token property as
        // a string.
        if (TextUtils.isEmpty(refreshToken)) {
            refreshToken = "";
        }
        return refreshToken;
    }

    /**
     * 以当前认证头换取登录用户的token
     */
    public static Observable<BaseData<JsonObject>> getUserToken() {
        ISsoApi api = getApi();
        return api == null ? invalidUrl() : api.getUserToken(clientParams(null).toString());
    }

    /**
     * 用refresh_token刷新token
     */
    public static Observable<BaseData<JsonObject>> refreshToken() {
        JsonObject jo = clientParams(null);
        jo.addProperty("refresh_token", getRefreshToken());
        ISsoApi api = getApi();
        return api == null ? invalidUrl() : api.refreshToken(jo.toString());
    }

    /**
     * 用户名密码登录获取token，config 中的其它登录参数一并提交
     */
    public static Observable<BaseData<JsonObject>> login(String loginId, String pwd, Map<String, String> config) {
        JsonObject jo = clientParams(config);
        // Drops any method entry copied from config before the credentials go in. loginid and
        // password are set last, so they win over config keys of the same names.
        jo.remove("method");
        jo.addProperty("loginid", loginId);
        jo.addProperty("password", pwd);
        ISsoApi api = getApi();
        return api == null ? invalidUrl() : api.getToken(jo.toString());
    }

    /**
     * 重新获取token：用当前token的refresh_token换取，config 中的登录参数一并提交
     */
    public static Observable<BaseData<JsonObject>> getCustomToken(Map<String, String> config) {
        JsonObject jo = clientParams(config);
        // As in login, any method entry taken from config never reaches the request. refresh_token
        // is added after the config entries, so it overrides a config key of that name.
        jo.remove("method");
        jo.addProperty("refresh_token", getRefreshToken());
        ISsoApi api = getApi();
        return api == null ? invalidUrl() : api.getCustomToken(jo.toString());
    }
}
