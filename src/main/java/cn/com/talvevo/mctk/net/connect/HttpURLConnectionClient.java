/*
 * Sends a UTF-8 POST request through HttpURLConnection and reads back the whole response as UTF-8
 * text. Failures are mapped to NetException codes: unknown host, timeout, a non-200 status, and a
 * generic code for everything else. The connection is always disconnected.
 */
package cn.com.talvevo.mctk.net.connect;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import cn.com.talvevo.mctk.net.exception.NetException;
import cn.com.talvevo.mctk.net.exception.NetExceptionDec;
import cn.com.talvevo.mctk.net.ssl.JitSSLSocketFactory;

/**
 * 经HttpURLConnection的POST请求（HTTPS的信任规则见 JitSSLSocketFactory）。
 */
public class HttpURLConnectionClient {

    private static final HttpURLConnectionClient INSTANCE = new HttpURLConnectionClient();

    public static HttpURLConnectionClient getInstance() {
        return INSTANCE;
    }

    /**
     * POST body（UTF-8），返回响应文本；状态码不是200时抛出 NE013。
     */
    public String httpsPost(String url, Map<String, String> headers, String body) throws NetException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn instanceof HttpsURLConnection) {
                // For HTTPS the custom socket factory is installed when available; when it returns
                // null, the platform default is kept.
                SSLSocketFactory f = JitSSLSocketFactory.getSocketFactory();
                if (f != null) {
                    ((HttpsURLConnection) conn).setSSLSocketFactory(f);
                }
            }
            // The constants are multiplied by 1000 because these setters take milliseconds, so a
            // value of 30 means 30 seconds.
            conn.setConnectTimeout(HttpConnect.DEF_CONNECTTIMEOUT * 1000);
            conn.setReadTimeout(HttpConnect.DEF_REQUESTTIMEOUT * 1000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            OutputStream out = conn.getOutputStream();
            // The body must be written and the stream closed before getResponseCode, which sends
            // the request. A null body is sent as an empty one.
            out.write((body == null ? "" : body).getBytes("UTF-8"));
            out.close();
            // Any status other than 200, including other 2xx codes, is reported as NE013 and the
            // body is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new NetException(NetExceptionDec.NE013);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int r;
            // Reads until read reports no more data; the response is decoded only after every
            // chunk is collected.
            while ((r = in.read(buf)) > 0) {
                bo.write(buf, 0, r);
            }
            in.close();
            return new String(bo.toByteArray(), "UTF-8");
        } catch (NetException e) {
            throw e;
        } catch (UnknownHostException e) {
            throw new NetException(NetExceptionDec.NE001);
        } catch (SocketTimeoutException e) {
            throw new NetException(NetExceptionDec.NE005);
        } catch (Exception e) {
            throw new NetException(NetExceptionDec.NE000, e);
        } finally {
            if (conn != null) {
                // Runs on every path, success or failure.
                conn.disconnect();
            }
        }
    }
}
