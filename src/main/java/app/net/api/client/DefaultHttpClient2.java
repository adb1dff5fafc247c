/*
 * All four methods go through create. The GET and POST variants build the same thing, and the
 * secure variants differ only by passing a SecurityParam on to the client's extra interceptors.
 * create asks NetworkConfig for a client with the given timeouts, wraps it in Retrofit for the
 * base URL, and returns the service proxy.
 */
package app.net.api.client;

import com.quaralia.core.util.security.SecurityParam;

import app.net.core.config.NetworkConfig;

import okhttp3.OkHttpClient;

/**
 * 默认客户端：OkHttp + Retrofit（Gson转换、RxJava2适配），请求方式由接口注解决定。
 */
public class DefaultHttpClient2 implements HttpClient2 {

    @Override
    public <T> T getWithTimeout(String url, Class clazz, long connectTimeout, long readTimeout) {
        return create(url, clazz, null, connectTimeout, readTimeout);
    }

    @Override
    public <T> T getSecureWithTimeout(String url, Class clazz, SecurityParam param, long connectTimeout, long readTimeout) {
        return create(url, clazz, param, connectTimeout, readTimeout);
    }

    @Override
    public <T> T postWithTimeout(String url, Class clazz, long connectTimeout, long readTimeout) {
        return create(url, clazz, null, connectTimeout, readTimeout);
    }

    @Override
    public <T> T postSecureWithTimeout(String url, Class clazz, SecurityParam param, long connectTimeout, long readTimeout) {
        return create(url, clazz, param, connectTimeout, readTimeout);
    }

    @SuppressWarnings("unchecked")
    private <T> T create(String url, Class clazz, SecurityParam param, long connectTimeout, long readTimeout) {
        NetworkConfig config = NetworkConfig.getInstance();
        try {
            OkHttpClient client = config.buildClient(url, connectTimeout, readTimeout, param);
            return (T) config.buildRetrofit(url, client).create(clazz);
        } catch (IllegalArgumentException | NullPointerException e) {
            // 基础地址为空、不是http(s)地址或不以"/"结尾
            e.printStackTrace();
            // Callers get null instead of an exception when the base URL is rejected, so they must
            // check the result before use.
            return null;
        }
    }
}
