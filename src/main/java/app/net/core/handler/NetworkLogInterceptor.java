/*
 * OkHttp interceptor that builds JSON log text for each request and its response. Headers are
 * logged with Authorization masked, and bodies appear as plain text or as a placeholder for
 * encoded or binary content. When a call is judged failed, a record goes to a local logging route
 * through PageRouter2. The data passes through shared instance maps: buildRequestLog and
 * buildResponseLog write into logFields and headers, and saveLog or the connectivity-error branch
 * clears all three maps. A response counts as success when its HTTP code is 200 or 1; a thrown
 * exception always counts as failure.
 */
package app.net.core.handler;

import android.text.TextUtils;

import com.google.gson.Gson;

import app.core.AppContext;
import app.plugin.PageRouter2;
import app.common.util.Logger2;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * HTTP网络拦截处理其，记录网络请求内容
 */
public final class NetworkLogInterceptor implements Interceptor {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * 0失败，1成功
     */
    public int successFlag = 1;
    /**
     * Set when intercept starts; saveLog stores it as the request time and stores the milliseconds
     * elapsed since it as the response time.
     */
    public long startTime;
    /**
     * Holds the JSON produced by buildRequestLog, which includes the headers because both builders
     * write into the same logFields map.
     */
    public String requestBodyLog = "";
    public String responseBodyLog = "";

    /**
     * Collects requestBody, response and header entries. buildResponseLog adds to the map that
     * buildRequestLog already filled, so the response log text also contains the request body.
     */
    public Map<String, Object> logFields;
    public Map<String, String> headers;
    /**
     * Filled only inside saveLog for a failed call, then serialized as the "log" element sent to
     * the router.
     */
    public Map<String, String> logRecord;

    public Gson gson;

    public NetworkLogInterceptor() {
        gson = new Gson();
        logFields = new ConcurrentHashMap<>();
        headers = new ConcurrentHashMap<>();
        logRecord = new ConcurrentHashMap<>();
        Observable.just(1)
                .subscribeOn(Schedulers.trampoline())
                .observeOn(Schedulers.trampoline());
    }

    /**
     * Samples at most the first 64 bytes and checks up to 16 code points in them. Any control
     * character other than whitespace, such as a NUL byte, marks the content as binary. copyTo
     * leaves the source buffer unread, so the caller can still log it afterwards.
     */
    public static boolean isPlainText(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }

                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        startTime = System.currentTimeMillis();
        Request request = chain.request();
        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;

        // 请求内容准备
        String url = request.url().toString();
        String method = request.method();
        if (hasRequestBody) {
            // Request body headers are only present when installed as a network interceptor. Force
            // them to be included (when available) so there values are known.
            if (requestBody.contentType() != null) {
                headers.put("Content-Type", String.valueOf(requestBody.contentType()));
            }
            if (requestBody.contentLength() != -1) {
                headers.put("Content-Length", String.valueOf(requestBody.contentLength()));
            }
        }

        Headers requestHeaders = request.headers();
        for (int i = 0, count = requestHeaders.size(); i < count; i++) {
            String name = requestHeaders.name(i);
            // Skip headers from the request body as they are explicitly logged above.
            if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                // 认证信息不写入日志
                headers.put(name, "Authorization".equalsIgnoreCase(name) ? "******" : requestHeaders.value(i));
            }
        }

        // Branches in order: no body logs an empty string; a Content-Encoding other than identity
        // logs a placeholder without reading the body; otherwise the body is copied out and logged
        // as text if it looks plain.
        if (!hasRequestBody) {
            requestBodyLog = buildRequestLog("");
        } else if (isEncoded(request.headers())) {
            requestBodyLog = buildRequestLog(method + " (encoded body omitted)");
        } else {
            Buffer buffer = new Buffer();
            // writeTo serializes into a local buffer only for logging; the request passed to
            // chain.proceed still carries its own body.
            requestBody.writeTo(buffer);

            Charset charset = UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }

            if (isPlainText(buffer)) {
                requestBodyLog = buildRequestLog(buffer.readString(charset));
            } else {
                // Binary bodies are logged by method and declared length only, e.g. "POST (binary
                // 2048-byte body omitted)"; an unknown length shows as -1.
                requestBodyLog = buildRequestLog(method + " (binary " + requestBody.contentLength() + "-byte body omitted)");
            }
        }

        // 执行请求
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            successFlag = 0;
            responseBodyLog = buildResponseLog("HTTP FAILED: " + e.toString());

            // 特殊处理某些特定错误信息
            if (e instanceof SocketTimeoutException || e instanceof ConnectException ||
                    e instanceof ConnectTimeoutException || e instanceof UnknownHostException) { // 网络连接异常，不记录日志
                logRecord.clear();
                logFields.clear();
                headers.clear();
            } else {
                saveLog(url, requestBodyLog, responseBodyLog, String.valueOf(successFlag));
            }
            // Rethrown on both branches, so the caller still receives the original exception after
            // the logging decision.
            throw e;
        }

        ResponseBody responseBody = response.body();
        // Read before the body is buffered. A value of 0 later produces an empty log entry, while
        // -1 (unknown) still logs the buffered text.
        long contentLength = responseBody.contentLength();
        int code = response.code();
        // code可能有200:success,1:warn
        if (!HttpHeaders.hasBody(response)) {
            // Success is judged from the HTTP code alone; e.g. a 404 sets the flag to 0, and
            // saveLog then writes a failure record.
            successFlag = code == 200 || code == 1 ? 1 : 0;
            responseBodyLog = buildResponseLog("");
        } else if (isEncoded(response.headers())) {
            successFlag = code == 200 || code == 1 ? 1 : 0;
            responseBodyLog = buildResponseLog("HTTP (encoded body omitted)");
        } else {
            BufferedSource source = responseBody.source();
            // Loads the whole response into the source's buffer; the caller still reads the body
            // from this same buffered source.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    successFlag = code == 200 || code == 1 ? 1 : 0;
                    responseBodyLog = buildResponseLog("Couldn't decode the response body; charset is likely malformed.");
                    saveLog(url, requestBodyLog, responseBodyLog, String.valueOf(successFlag));
                    // Returns early because saveLog has already run for this call and cleared the
                    // maps.
                    return response;
                }
            }

            if (!isPlainText(buffer)) {
                successFlag = code == 200 || code == 1 ? 1 : 0;
                responseBodyLog = buildResponseLog("Couldn't decode the response body; charset is likely malformed.");
                saveLog(url, requestBodyLog, responseBodyLog, String.valueOf(successFlag));
                return response;
            }

            successFlag = code == 200 || code == 1 ? 1 : 0;
            if (contentLength != 0) {
                // Reads from a clone so the buffered bytes stay available to whoever consumes the
                // response.
                responseBodyLog = buildResponseLog(buffer.clone().readString(charset));
            } else {
                responseBodyLog = buildResponseLog("");
            }
        }

        saveLog(url, requestBodyLog, responseBodyLog, String.valueOf(successFlag));
        return response;
    }

    /**
     * A missing Content-Encoding header or "identity" counts as not encoded; any other value, such
     * as gzip, counts as encoded.
     */
    public final boolean isEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !"identity".equalsIgnoreCase(contentEncoding);
    }

    public final String buildRequestLog(String requestBody) {
        logFields.put("requestBody", requestBody);
        // The header map is serialized to a JSON string and nested as a string value inside
        // logFields.
        logFields.put("header", gson.toJson(headers));
        return gson.toJson(logFields);
    }

    public final String buildResponseLog(String responseBody) {
        logFields.put("response", responseBody);
        logFields.put("header", gson.toJson(headers));
        return gson.toJson(logFields);
    }

    /**
     * Writes a record only for failures (flag "0") whose URL does not end in "uploadpoint".
     * Successes and excluded URLs still reach the clearing step below. Example: a request answered
     * with 500 is written with successorfail "0".
     */
    public final void saveLog(String url, String request, String response, String successorfail) {
        // 用于接口异常日志保存，只记录失败的日志
        if (TextUtils.equals(successorfail, "0") && !url.endsWith("uploadpoint")) {
            logRecord.put("url", url);
            logRecord.put("requesttime", String.valueOf(startTime));
            logRecord.put("responsetime", String.valueOf(System.currentTimeMillis() - startTime));
            logRecord.put("request", request);
            logRecord.put("response", response);
            String finalUrl = url;
            Logger2.debug(() -> "url:" + finalUrl + "request size:" + request.length());
            logRecord.put("belong", "0");
            logRecord.put("successorfail", successorfail);

            Map<String, String> elements = new HashMap<>();
            elements.put("method", "write");
            elements.put("log", gson.toJson(logRecord));
            elements.put("type", "3");
            // Sent with a null callback, so the outcome of the write is not observed here.
            PageRouter2.getInstance().invoke(AppContext.getApplication(), "dailyrecords.provider.localOperation", elements, null);
        }

        // Clearing after every call stops header and body entries from one request appearing in
        // the next request's log.
        logRecord.clear();
        logFields.clear();
        headers.clear();
    }
}
