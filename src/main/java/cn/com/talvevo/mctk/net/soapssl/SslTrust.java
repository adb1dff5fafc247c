/*
 * Before a WebService call, installs the SSL socket factory from JitSSLSocketFactory as the
 * default for HttpsURLConnection.
 */
package cn.com.talvevo.mctk.net.soapssl;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import cn.com.talvevo.mctk.log.config.MLog;
import cn.com.talvevo.mctk.net.ssl.JitSSLSocketFactory;

/**
 * WebService（HTTPS）调用前设置HttpsURLConnection所用的SSL套接字工厂（信任规则见 JitSSLSocketFactory）。
 */
public class SslTrust {

    public static void allowSSL(String url) {
        SSLSocketFactory f = JitSSLSocketFactory.getSocketFactory();
        // getSocketFactory returns null when it fails, and the previous default then stays; the
        // url is only logged.
        if (f != null) {
            // This default is process-wide, so every HttpsURLConnection created afterwards uses
            // it.
            HttpsURLConnection.setDefaultSSLSocketFactory(f);
        }
        MLog.i("SslTrust", "allowSSL:" + url);
    }
}
