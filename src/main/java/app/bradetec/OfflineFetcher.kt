/*
 * Keeps a small persisted FIFO of JSON-described HTTP requests that failed with status 4001 and
 * replays them one at a time on a background task. handleAuthRetry stores a request through
 * enqueue, which writes the whole queue to ConfigStore under "ejs_offline_fetchs", and starts
 * scheduleSync when no sync is running. runSync wraps flush, which reloads that stored queue and
 * sends its head through sendRequest. OfflineCallback decides whether the head is dropped or
 * resent, then clears idle so flush can go on. The queue methods lock this object because
 * callbacks arrive on OkHttp threads while flush runs on the task thread.
 */
package app.bradetec

import android.text.TextUtils
import app.common.util.NumberUtil
import app.core.ConfigStore
import app.exception.ApiException
import app.log.LogFormatter
import app.log.LogTag
import app.net.api.HttpHelper
import app.net.api.ResponseCallback
import app.service.ServiceLocator
import app.task.AsyncTask
import com.quaralia.platform.service.providers.INetworkProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionPool
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.io.IOException
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.HashMap
import java.util.Queue
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

object OfflineFetcher {

    /**
     * Nullable; when absent, init leaves the client with OkHttp's default socket factory and
     * hostname verifier.
     */
    val networkProvider: INetworkProvider? = ServiceLocator.get(
        INetworkProvider::class.java
    )
    private val taskRunner: AsyncTask =
        AsyncTask()
    /**
     * True while runSync is inside flush; handleAuthRetry reads it so a second sync is not
     * started.
     */
    @Volatile
    private var syncing = false
    /**
     * Set true by flush right before a send and back to false by OfflineCallback; flush only sends
     * while it is false, so at most one queued request is in flight.
     */
    @Volatile
    var idle = true
    /**
     * Seconds to wait after a 4001 failure before the head is resent; 300 unless
     * setOfflineInterval lowers it.
     */
    @Volatile
    var retryInterval = 5 * 60

    // 待同步的请求队列
    var pendingQueue: Queue<JSONObject>? = ArrayBlockingQueue(5)
    private var gson: Gson = Gson()

    private val okHttpClient: OkHttpClient

    init {
        val builder: OkHttpClient.Builder = OkHttpClient().newBuilder()

        builder.connectTimeout(20, TimeUnit.SECONDS)
        builder.readTimeout(30, TimeUnit.SECONDS)
        builder.writeTimeout(30, TimeUnit.SECONDS)

        // Keeps at most 5 idle connections, each evicted after 1 second without use.
        builder.connectionPool(ConnectionPool(5, 1, TimeUnit.SECONDS))

        // ============== trust ssl ==============
        if (networkProvider != null) {
            val trustManager =
                networkProvider.provideTrustManager()
            if (trustManager != null) {
                try {
                    // Builds a socket factory that checks server certificates with the provider's
                    // trust manager; any failure is printed and the default factory stays in
                    // place.
                    val sslContext =
                        SSLContext.getInstance("SSL")
                    // 用于构建采用TrustManager验证安全通道的SSLSocketFactory
                    sslContext.init(
                        null, arrayOf<X509TrustManager>(trustManager),
                        SecureRandom()
                    )
                    builder.sslSocketFactory(sslContext.socketFactory)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        if (networkProvider != null) {
            val hostnameVerifier =
                networkProvider.provideHostnameVerifier()
            if (hostnameVerifier != null) {
                builder.hostnameVerifier(hostnameVerifier)
            }
        }
        okHttpClient = builder.build()
    }

    @JvmStatic
    fun resolveMediaType(headers: JSONObject?, defaultMediaType: MediaType): MediaType {
        // A missing Content-Type gives an empty string from optString, which MediaType.parse turns
        // into null, so the default is used; "application/json" would be returned as parsed.
        if (headers == null) return defaultMediaType
        return MediaType.parse(headers.optString("Content-Type")) ?: defaultMediaType
    }

    /**
     * 登陆失效（4001）的请求会存入队列，以fifo的方式自动重试
     * 成功的请求不存储
     */
    fun scheduleSync() {
        // Runs runSync on taskRunner so the blocking flush loop stays off the caller's thread.
        taskRunner.execute(Callable {
            OfflineFetcher.runSync()
        }, null)
    }

    private fun runSync() {
        // The finally resets syncing even if flush throws, so a later 4001 can start a new sync.
        syncing = true
        try {
            flush()
        } finally {
            syncing = false
        }
    }


    @JvmStatic
    fun handleAuthRetry(status: Int, reject: Boolean, param: JSONObject): Boolean {
        // Queues only when status is 4001, reject is true and the request is not already queued;
        // returns true only then, telling the caller the request was taken over.
        if (status == 4001) {
            if (reject && !isQueued(param)) {
                try {
                    // Writes the current bearer token into the request's stored "headers" object;
                    // a request without that object is queued unchanged.
                    val accessToken: String? = app.net.api.HttpHelper.getBearerToken()
                    if (!TextUtils.isEmpty(accessToken)) {
                        val headersLog: JSONObject? = param.optJSONObject("headers")
                        headersLog?.put("Authorization", accessToken)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // enqueue persists before the sync starts, which matters because flush reloads the
                // queue from ConfigStore.
                enqueue(param)
                if (!syncing) {
                    scheduleSync()
                }

                return true
            }
        }
        return false
    }

    @JvmStatic
    fun sendRequest(headers: JSONObject?, builder: Request.Builder, callback: ResponseCallback<Map<String, Any>>?) {

        val headerBuilder = Headers.Builder()

        val accessToken: String?  = app.net.api.HttpHelper.getBearerToken()

        // The token is set first and caller headers after it, and set replaces earlier values, so
        // an "Authorization" entry in headers wins over the token.
        if (!TextUtils.isEmpty(accessToken)) {
            headerBuilder.set("Authorization", accessToken)
        }

        if (headers != null) {
            for (key in headers.keys()) {
                headerBuilder.set(key, headers.optString(key))
            }
        }
        builder.headers(headerBuilder.build())
        val request = builder.build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // The IOException is mapped by the provider into an ApiException; its code is what
                // OfflineCallback compares with 4001.
                val exception: ApiException =
                    ServiceLocator.get(INetworkProvider::class.java)
                        .handleException(e)
                callback?.onFailure(exception.code, e.toString(), null)
                if (!call.isCanceled()) {
                    call.cancel()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // Every HTTP response, whatever its status, reaches callback.onResponse; with no
                // body all three entries are empty strings, otherwise they hold body text, HTTP
                // code and headers.
                val resultMap: MutableMap<String, Any> = HashMap()
                val responseBody = response.body()
                resultMap["data"] = if (responseBody == null) "" else responseBody.string()
                resultMap["statusCode"] = if (responseBody == null) "" else response.code()
                resultMap["header"] = if (responseBody == null) "" else response.headers()
                callback?.onResponse(resultMap)
            }
        })
    }

    // 从本地 Storage 读取队列，并逐个发送其中的请求
    fun flush() {

        // Cleared so the loop's first pass sends instead of waiting.
        idle = false

        try {
            synchronized(this) {
                // The stored copy replaces the in-memory queue; if parsing throws, the error is
                // printed and the previous queue stays.
                pendingQueue = gson.fromJson(ConfigStore.getString("ejs_offline_fetchs"), QueueTypeToken().type)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        synchronized(this) {
            // Gson returns null when nothing is stored, so an empty queue with 5 slots is created.
            if (pendingQueue == null) {
                pendingQueue = ArrayBlockingQueue(5)
            }
        }
        // 上一个请求的回调结束后才发送下一个
        while (hasPending()) {

            // A request is still in flight; keep looping until its callback sets idle back to
            // false.
            if (idle) continue

            idle = true

            // peek leaves the head in place and only OfflineCallback removes it, so after a 4001
            // failure the next pass resends the same request.
            val request: JSONObject = peekPending()!!
            val url = request.optString("url")

            val methodMode = request.optString("method")

            val headers: JSONObject? = request.optJSONObject("headers")
            // The token is refreshed on every send, since it may have changed while the request
            // waited.
            val currentToken: String? = app.net.api.HttpHelper.getBearerToken()
            if (!TextUtils.isEmpty(currentToken)) {
                headers?.put("Authorization", currentToken)
            }
            val body = request.optString("body")

            val requestBuilder = Request.Builder()

            requestBuilder.url(url)

            // Only "GET" is sent as GET; any other method, including an empty one, goes out as
            // POST with the URL-decoded body, typed by the stored Content-Type or form encoding.
            if (methodMode == "GET") {
                requestBuilder.get()
            } else {
                requestBuilder.post(
                    RequestBody.create(
                        resolveMediaType(headers, HttpHelper.MEDIA_TYPE_FORM), URLDecoder.decode(body)
                    )
                )
            }
            sendRequest(
                headers,
                requestBuilder,
                OfflineCallback(request)
            )

        }
    }

    /**
     * Carries the generic Queue<JSONObject> type that Gson needs to parse the stored queue.
     */
    class QueueTypeToken : TypeToken<Queue<JSONObject>>()

    // 成功或非 4001 失败时移出队列；4001 时等待 retryInterval 秒后再重试
    class OfflineCallback(val request: JSONObject) : ResponseCallback<Map<String, Any>> {
        /**
         * Any HTTP response, error codes included, drops the request and persists the shorter
         * queue.
         */
        override fun onResponse(any: Map<String, Any>?) {
            Timber.tag(LogTag.tag()).d(LogFormatter.format("count: ${pendingQueue?.size}"))
            Timber.tag(LogTag.tag()).d(LogFormatter.format(any))

            removeFromQueue(request)
            // Releases flush to send the next head.
            idle = false
        }

        override fun onFailure(reitCode: Int, msg: String?, errors: JsonObject?) {
            // Blocks this OkHttp thread for retryInterval seconds, by default 300 * 1000 = 300000
            // ms, and keeps the request queued for resending; any other code drops it.
            if (reitCode == 4001) {
                try {
                    Thread.sleep((retryInterval * 1000).toLong())
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            } else {
                removeFromQueue(request)
            }
            idle = false
        }
    }

    @Synchronized
    fun enqueue(params: JSONObject) {
        // offer returns false on a full 5-slot queue, so a sixth request is not added, and the
        // queue is persisted as it stands.
        pendingQueue?.offer(params)

        ConfigStore.putString("ejs_offline_fetchs", gson.toJson(pendingQueue))
    }

    @Synchronized
    fun isQueued(request: JSONObject?): Boolean {
        return pendingQueue?.contains(request) == true
    }

    @Synchronized
    fun hasPending(): Boolean {
        return pendingQueue?.isNotEmpty() == true
    }

    @Synchronized
    fun peekPending(): JSONObject? {
        return pendingQueue?.peek()
    }

    @Synchronized
    fun removeFromQueue(request: JSONObject?) {
        // Persists after removal so the stored copy that flush reloads matches memory.
        pendingQueue?.remove(request)

        ConfigStore.putString("ejs_offline_fetchs", gson.toJson(pendingQueue))
    }

    @JvmStatic
    fun setOfflineInterval(interval: Int) {
        // Compares the stored interval, or the fallback 300, with the requested one; the new value
        // is saved and used only when it is not larger. Stored 300, set 60: 60 is saved; later set
        // 120: 60 stays.
        val localInterval = NumberUtil.parseInt(ConfigStore.getString("ejs_fetch_offlineInterval"), 300)
        if (localInterval >= interval) {
            ConfigStore.putString("ejs_fetch_offlineInterval", "" + interval)
            retryInterval = interval
        } else {
            retryInterval = localInterval
        }
    }

}
