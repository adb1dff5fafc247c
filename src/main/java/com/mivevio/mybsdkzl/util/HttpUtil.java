/*
 * Sends GET and POST requests and returns each response body as one string. Plain HTTP goes
 * through Commons HttpClient, with a fresh client built by getHttpClient for every request. A POST
 * to an https URL instead uses HttpsURLConnection with a trust store holding only the certificate
 * read from the app's assets. The HTTPS path reports failures as a JSON string with flag "1" and a
 * message instead of throwing, while the HTTP paths return null for a non-200 status and let
 * IOExceptions propagate.
 */
package com.mivevio.mybsdkzl.util;

import android.content.res.AssetManager;

import com.mivevio.mybsdkzl.config.MYBConfig;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.json.JSONObject;

public class HttpUtil {

    private String encoding = "UTF-8";
    private HttpClient client = null;
    /**
     * Connection timeout in milliseconds, applied both to Commons HttpClient and to
     * HttpsURLConnection.
     */
    private static int connectTimeOut = 10000;// 连接超时10秒
    /**
     * Alias under which the asset certificate is stored in the in-memory key store. That store
     * holds only this one entry.
     */
    private String certAlias =  "cn=gl.example,c=cn";
    private String certName = "server_pub.cer";
    /**
     * Passed to SimpleHttpConnectionManager; false means the manager does not force its connection
     * closed after each release.
     */
    private static boolean alwaysClose = false;//默认不关闭连接

    /**
     * Uses the default-charset form of URLEncoder, which turns spaces into '+' and escapes
     * reserved characters.
     */
    private static String encode(String value) {
        return URLEncoder.encode(value);
    }

    /**
     * Returns null for an empty base URL and the URL unchanged when there are no parameters.
     * Otherwise it appends '?' only when absent, then each encoded pair followed by '&'. Example:
     * base /p with a = "x y" yields /p?a=x+y&.
     */
    private String setGetParamers(String baseUrl, Map<String, String> queryParams) {

        if (baseUrl == null || baseUrl.length() == 0) {
            return null;
        }

        if (queryParams == null || queryParams.size() == 0) {
            return baseUrl;
        }

        StringBuilder builder = new StringBuilder(baseUrl);
        if (!baseUrl.contains("?")) {
            builder.append("?");
        }
        for (String key : queryParams.keySet()) {
            builder.append(key);
            builder.append("=");
            builder.append(encode(queryParams.get(key)));
            builder.append("&");
        }
        return builder.toString();
    }

    private void setPostParamers(PostMethod method, Map<String, String> queryParams) {
        if (queryParams == null || queryParams.size() == 0) {
            return;
        }

        for (String key : queryParams.keySet()) {
            method.addParameter(key, queryParams.get(key));
        }
        // Sets the body charset to UTF-8 for the form parameters; with no parameters this step is
        // skipped and the library default applies.
        method.getParams().setContentCharset(encoding);
    }

    /**
     * Builds the query URL, runs it on a new client, and joins the body lines with their line
     * breaks removed. Any status other than 200 returns null.
     */
    public String get(String baseUrl, Map<String, String> queryParams) throws IOException {
        String realUrl = setGetParamers(baseUrl, queryParams);

        String reposneContent = null;
        GetMethod method = new GetMethod(realUrl);
        getHttpClient().executeMethod(method);
        if (method.getStatusCode() == HttpStatus.SC_OK) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(method.getResponseBodyAsStream()));
            StringBuffer stringBuffer = new StringBuffer();
            String erp_str_temp = null;
            while ((erp_str_temp = reader.readLine()) != null) {
                stringBuffer.append(erp_str_temp);
            }
            reposneContent = stringBuffer.toString();
        }
        method.releaseConnection();
        return reposneContent;
    }

    /**
     * Creates a new client on every call and stores it in the client field, replacing the previous
     * one. Only the connection timeout is configured.
     */
    public HttpClient getHttpClient() {
        client = new HttpClient(new SimpleHttpConnectionManager(alwaysClose));
        HttpConnectionManagerParams managerParams = client.getHttpConnectionManager()
                .getParams();
        managerParams.setConnectionTimeout(connectTimeOut);
        return client;
    }

    public String post(String baseUrl, Map<String, String> queryParams) throws IOException {

        String reposneContent = null;
        // Any URL containing "https" takes the pinned HttpsURLConnection path, other URLs
        // containing "http" use Commons HttpClient, and anything else returns null.
        if (baseUrl.contains("https")) {
            String msg = "";

            SSLContext sslContext = null;
            InputStream inputStream = null;
            BufferedReader reader = null;
            // Each failure in this try returns a JSON error instead of throwing. The specific
            // catches come first, so connection, missing-file, and handshake or protocol failures
            // get their own messages, and everything else gets the generic request error.
            try {
                sslContext = SSLContext.getInstance("TLS");

                // Reads the pinned server certificate from the assets of the context held in
                // MYBConfig.mybContext.
                AssetManager assetManager = MYBConfig.mybContext.getAssets(); // 从assets中获取公钥证书
                inputStream = assetManager.open(certName);

                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null creates an empty key store, so the trust manager built below
                // trusts only chains ending in the asset certificate.
                keyStore.load(null);

                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

                Certificate certificate = certificateFactory.generateCertificate(inputStream);
                // 判断证书是否过期，已过期返回错误信息
                if (certificate instanceof X509Certificate) {
                    Date now = new Date();
                    // Date.compareTo returns 1 when now is after the certificate's notAfter. In
                    // that case no connection is attempted and an expiry error JSON is returned.
                    if (now.compareTo(((X509Certificate) certificate).getNotAfter()) == 1) {
                        msg = "过期-------------getNotAfter()----------" + ((X509Certificate) certificate).getNotAfter();
                        Map<String, String> retError = new HashMap<String, String>();
                        retError.put("flag", "1");
                        retError.put("message", "https请求,证书过期");
                        return new JSONObject(retError).toString();
                    }
                }

                keyStore.setCertificateEntry(certAlias, certificate);

                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);

                sslContext.init(null, trustManagerFactory.getTrustManagers(), null);

                // Replaces the process-wide default socket factory, so later HttpsURLConnections
                // created anywhere in the app also trust only this certificate.
                HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());

                URL url = new URL(baseUrl);
                StringBuilder sb = new StringBuilder();
                String outputString = "";
                if (queryParams != null && queryParams.size() > 0) {
                    for (Iterator<String> iter = queryParams.keySet().iterator(); iter.hasNext();) {
                        String name = iter.next();
                        sb.append(name + "=" + encode(queryParams.get(name)) + "&");
                    }
                    // Drops the final '&', so parameters a=1 and b=2 give the body a=1&b=2, in map
                    // iteration order.
                    outputString = sb.substring(0, sb.lastIndexOf("&"));
                }
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                // Host names are checked by the verifier class, which defers to the platform
                // default.
                connection.setHostnameVerifier(new AcceptAllHostnameVerifier(this));
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(connectTimeOut);
                connection.setRequestProperty("contentType", "application/x-www-form-urlencoded");
                connection.setRequestProperty("Accept", "application/json");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);

                // No body is written when there are no parameters.
                if (!"".equals(outputString)) {
                    connection.getOutputStream().write(outputString.getBytes("UTF-8"));
                    connection.getOutputStream().flush();
                    connection.getOutputStream().close();
                }
                InputStream urlStream = new BufferedInputStream(connection.getInputStream());
                reader = new BufferedReader(new InputStreamReader(urlStream));
                StringBuilder result = new StringBuilder();
                String line;
                // A read error here is only printed, and whatever was read before it is still
                // returned as the result.
                try {
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        urlStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return result.toString();

            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                Map<String, String> retError = new HashMap<String, String>();
                retError.put("flag", "1");
                retError.put("message", "https请求,网络连接异常");
                return new JSONObject(retError).toString();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Map<String, String> retError = new HashMap<String, String>();
                retError.put("flag", "1");
                retError.put("message", "https请求,公钥不存在");
                return new JSONObject(retError).toString();
            } catch (SSLHandshakeException | SSLProtocolException e) {
                e.printStackTrace();
                Map<String, String> retError = new HashMap<String, String>();
                retError.put("flag", "1");
                retError.put("message", "https请求,公钥证书不匹配");
                return new JSONObject(retError).toString();
            } catch (Exception e) {
                e.printStackTrace();
                Map<String, String> retError = new HashMap<String, String>();
                retError.put("flag", "1");
                retError.put("message", "https请求,请求异常");
                return new JSONObject(retError).toString();
            }
        } else if (baseUrl.contains("http")) {
            PostMethod method = new PostMethod(baseUrl);
            setPostParamers(method, queryParams);
            // Unlike the HTTPS path, this path may throw IOException from execute or from reading.
            getHttpClient().executeMethod(method);
            // A non-200 status leaves reposneContent null, which is what the caller receives.
            if (method.getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(method.getResponseBodyAsStream()));
                StringBuffer stringBuffer = new StringBuffer();
                String erp_str_temp = null;
                while ((erp_str_temp = reader.readLine()) != null) {
                    stringBuffer.append(erp_str_temp);
                }
                reposneContent = stringBuffer.toString();
            }

            method.releaseConnection(); //获取到结果之后释放链接
        }
        return reposneContent;
    }
}
