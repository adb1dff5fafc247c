/*
 * A lazily created singleton holds one Gson and one base OkHttpClient. buildClient derives a
 * client per call with newBuilder, which shares the base client's connection pool and dispatcher
 * while setting per-call timeouts and interceptors. buildRetrofit pairs that client with a base
 * URL, the shared Gson converter and the RxJava2 adapter. Interceptors run in the order they are
 * added: authorization, then provider extras, then logging.
 */
package app.net.core.config;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quaralia.core.util.security.SecurityParam;
import com.quaralia.platform.service.providers.INetworkProvider;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import app.net.api.HttpHelper;
import app.net.core.gson.GsonConverterFactory;
import app.net.core.handler.NetworkLogInterceptor;
import app.service.ServiceLocator;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 网络配置：共用的OkHttp客户端（连接池、线程）、Gson，以及按请求生成客户端和Retrofit。
 */
public class NetworkConfig {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile NetworkConfig instance;

    private final Gson gson = new Gson();
    private final OkHttpClient baseClient = new OkHttpClient();

    public static NetworkConfig getInstance() {
        if (instance == null) {
            synchronized (NetworkConfig.class) {
                if (instance == null) {
                    instance = new NetworkConfig();
                }
            }
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * 认证头在发出请求时读取，token刷新后的重试带上新的token。
     */
    public OkHttpClient buildClient(String baseUrl, long connectTimeout, long readTimeout, SecurityParam param) {
        boolean https = baseUrl.startsWith("https");
        // Timeouts are in seconds, and the write timeout reuses readTimeout.
        OkHttpClient.Builder builder = baseClient.newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(readTimeout, TimeUnit.SECONDS);

        builder.addInterceptor(chain -> {
            Request request = chain.request();
            String token = HttpHelper.getBearerToken();
            // An Authorization header the request already carries is kept; the bearer token is
            // added only when no header is set and the token is not empty.
            if (request.header("Authorization") == null && !TextUtils.isEmpty(token)) {
                request = request.newBuilder().header("Authorization", token).build();
            }
            return chain.proceed(request);
        });

        INetworkProvider provider = ServiceLocator.get(INetworkProvider.class);
        // Without a network provider there are no extra interceptors, trust manager or hostname
        // verifier, and OkHttp's defaults stay in place.
        if (provider != null) {
            for (Interceptor interceptor : provider.provideExtraInterceptors(param, https)) {
                builder.addInterceptor(interceptor);
            }
            if (https) {
                X509TrustManager trustManager = provider.provideTrustManager();
                if (trustManager != null) {
                    try {
                        SSLContext sslContext = SSLContext.getInstance("TLS");
                        sslContext.init(null, new X509TrustManager[]{trustManager}, new SecureRandom());
                        builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
                    } catch (Exception e) {
                        // If building the SSL context fails, the error is printed and the default
                        // socket factory remains.
                        e.printStackTrace();
                    }
                }
                HostnameVerifier hostnameVerifier = provider.provideHostnameVerifier();
                if (hostnameVerifier != null) {
                    builder.hostnameVerifier(hostnameVerifier);
                }
            }
        }

        // A fresh NetworkLogInterceptor per request: its fields hold one request's log.
        builder.addInterceptor(chain -> new NetworkLogInterceptor().intercept(chain));
        return builder.build();
    }

    public Retrofit buildRetrofit(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                // Call.enqueue answers on the main thread, as Retrofit does on Android (on a plain JVM
                // it would answer on OkHttp's thread)
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
    }
}
