package app.net.api.client;

import com.quaralia.core.util.security.SecurityParam;

/**
 * 网络请求客户端：按基础地址生成Retrofit接口实例。
 * 超时时间的单位为秒；基础地址不可用时返回null。
 */
public interface HttpClient2 {

    <T> T getWithTimeout(String url, Class clazz, long connectTimeout, long readTimeout);

    <T> T getSecureWithTimeout(String url, Class clazz, SecurityParam param, long connectTimeout, long readTimeout);

    <T> T postWithTimeout(String url, Class clazz, long connectTimeout, long readTimeout);

    <T> T postSecureWithTimeout(String url, Class clazz, SecurityParam param, long connectTimeout, long readTimeout);
}
