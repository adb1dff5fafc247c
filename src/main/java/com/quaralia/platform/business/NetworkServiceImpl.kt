/*
 * Default network provider: it adds no interceptors, takes both TLS checks from SslUtils and maps
 * request failures to ApiException codes. The class is open, so a subclass can replace any of
 * these steps.
 */
package com.quaralia.platform.business

import app.exception.ApiException
import app.net.api.SslUtils
import com.google.gson.JsonParseException
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.service.providers.INetworkProvider
import okhttp3.Interceptor
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLException
import javax.net.ssl.X509TrustManager

/**
 * 网络服务的默认实现
 */
open class NetworkServiceImpl : INetworkProvider {

    override fun provideExtraInterceptors(
        securityParam: SecurityParam?,
        https: Boolean
    ): MutableList<Interceptor> {
        // A new empty list on every call, so callers may add to it freely.
        return mutableListOf()
    }

    override fun provideTrustManager(): X509TrustManager? {
        return SslUtils.getTrustManager()
    }

    override fun provideHostnameVerifier(): HostnameVerifier? {
        return SslUtils.getHostnameVerifier()
    }

    override fun handleException(throwable: Throwable): ApiException {
        // An ApiException passes through unchanged, and an HTTP error keeps its status, message
        // and error body text. Other types get fixed codes: a timeout gives 1003, and anything
        // unmatched gives 1000 with its own message or a default.
        return when (throwable) {
            is ApiException -> throwable
            // HTTP错误保留状态码，如403、417、429
            is HttpException -> ApiException(throwable.code(), throwable.message(), throwable.response()?.errorBody()?.string())
            is JsonParseException, is JSONException -> ApiException(1001, "数据解析错误")
            is SocketTimeoutException -> ApiException(1003, "网络连接超时")
            is ConnectException, is UnknownHostException -> ApiException(1002, "网络连接失败")
            is SSLException -> ApiException(1005, "证书验证失败")
            else -> ApiException(1000, throwable.message ?: "未知错误")
        }
    }
}
