/*
 * Hooks a network client takes from the registered provider. NetworkServiceImpl is the default,
 * with an empty interceptor list and SslUtils for both TLS checks.
 */
package com.quaralia.platform.service.providers;

import com.quaralia.core.util.security.SecurityParam;

import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.X509TrustManager;

import app.exception.ApiException;
import lib.core.component.router.service.provider.BaseProvider;
import okhttp3.Interceptor;

/**
 * 网络服务：网络请求的附加拦截器、https证书配置和异常转换。
 */
public interface INetworkProvider extends BaseProvider {

    /**
     * 附加到每个请求客户端上的拦截器
     *
     * @param securityParam 加密参数，非加密请求为null
     * @param https         请求地址是否为https
     */
    List<Interceptor> provideExtraInterceptors(SecurityParam securityParam, boolean https);

    /**
     * May return null, since the default implementation declares a nullable return.
     */
    X509TrustManager provideTrustManager();

    HostnameVerifier provideHostnameVerifier();

    /**
     * 把请求中的异常转换为带错误码和错误信息的ApiException
     */
    ApiException handleException(Throwable throwable);
}
