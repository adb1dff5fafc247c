/*
 * Static facade over one shared HttpClient2. The plain and secure GET/POST entry points all
 * delegate to that client, and the short forms supply a default connect timeout of 20 and read
 * timeout of 30. The class also holds a form-encoded media type and builds an Authorization header
 * value from the stored access token.
 */
package app.net.api;

import android.text.TextUtils;

import com.quaralia.core.util.security.SecurityParam;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.net.api.client.DefaultHttpClient2;
import app.net.api.client.HttpClient2;
import app.service.ServiceLocator;

import okhttp3.MediaType;

public class HttpHelper {
    /**
     * Every helper call goes through this single client, so reassigning the public static field
     * redirects all later requests made through this class.
     */
    public static HttpClient2 client = new DefaultHttpClient2();

    /**
     * @param <T> 限定类型，一般为实体类
     */
    static public <T> T get(String url, Class clazz) {
        // Passes 20 as the connect timeout and 30 as the read timeout; the other three short-form
        // methods use the same pair.
        return getWithTimeout(url, clazz, 20, 30);
    }

    static public <T> T getWithTimeout(String url, Class clazz, long connectTimeout, long readTimeout) {
        return client.getWithTimeout(url, clazz, connectTimeout, readTimeout);
    }

    /**
     * 加密请求
     */
    static public <T> T getSecure(String url, Class clazz, SecurityParam param) {
        return getSecureWithTimeout(url, clazz, param, 20, 30);
    }

    static public <T> T getSecureWithTimeout(String url, Class clazz, SecurityParam param, long connectTimeout, long readTimeout) {
        return client.getSecureWithTimeout(url, clazz, param, connectTimeout, readTimeout);
    }

    /**
     * @param <T> 限定类型，一般为实体类
     */
    static public <T> T post(String url, Class clazz) {
        return postWithTimeout(url, clazz, 20, 30);
    }

    static public <T> T postWithTimeout(String url, Class clazz, long connectTimeout, long readTimeout) {
        return client.postWithTimeout(url, clazz, connectTimeout, readTimeout);
    }

    /**
     * 加密请求
     */
    static public <T> T postSecure(String url, Class clazz, SecurityParam param) {
        return postSecureWithTimeout(url, clazz, param, 20, 30);
    }

    static public <T> T postSecureWithTimeout(String url, Class clazz, SecurityParam param, long connectTimeout, long readTimeout) {
        return client.postSecureWithTimeout(url, clazz, param, connectTimeout, readTimeout);
    }

    /**
     * Assigned once, in the static block below, when the class loads.
     */
    public static final MediaType MEDIA_TYPE_FORM;

    static {
        MediaType.parse("text/plain");
        MediaType.parse("application/octet-stream");
        MediaType.parse("application/json");
        MEDIA_TYPE_FORM = MediaType.parse("application/x-www-form-urlencoded");
    }

    /**
     * 获取认证Token<br/>
     * 参数写到Header里面，key=Authorization，value=token类型 + TOKEN<br/>
     * 标准的Token类型只有英文的”Bearer” <br/>
     * 如上例的key=Authorization，则value=Bearer TOKEN <br/>
     */
    public static String getBearerToken() {
        // The token JSON comes from the common-info provider, and optString gives an empty string
        // when "access_token" is absent. In that case the method returns "" rather than "Bearer ".
        // Example: access_token "abc" gives "Bearer abc".
        ICommonInfoProvider provider = ServiceLocator.get(ICommonInfoProvider.class);
        String token = provider.getToken().optString("access_token");
        if (!TextUtils.isEmpty(token)) {
            return "Bearer " + token;
        } else {
            return "";
        }
    }

}
