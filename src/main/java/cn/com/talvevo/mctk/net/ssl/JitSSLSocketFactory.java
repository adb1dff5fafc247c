/*
 * Builds SSL socket factories for both the Apache HTTP client and HttpsURLConnection from two
 * shared static settings, checked and trustCerts, so both stacks follow one trust rule. Each
 * factory method catches any failure, logs it and returns null.
 */
package cn.com.talvevo.mctk.net.ssl;

import java.util.List;

import org.apache.http.conn.ssl.SSLSocketFactory;

import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.mctk.log.config.MLog;

/**
 * HTTP客户端的SSL套接字工厂：checked 为true时只信任 trustCerts 中的证书，否则用系统的信任证书。
 */
public class JitSSLSocketFactory {

    /**
     * Read on every factory call, so a change affects only factories built afterwards.
     */
    public static boolean checked = false;

    public static List<X509Cert> trustCerts;

    /**
     * 建立失败时返回null。
     */
    public static SSLSocketFactory getHttpSSLSocketFactory() {
        try {
            // When checked is false, or trustCerts is null or empty, trustStore yields null and
            // the Apache factory gets no custom trust store.
            return new SSLSocketFactory(checked ? SSLContextFactory.trustStore(trustCerts) : null);
        } catch (Exception e) {
            MLog.e("httpclient", "getHttpSSLSocketFactory", e);
            return null;
        }
    }

    /**
     * HttpsURLConnection等用的SSL套接字工厂，信任规则同上；建立失败时返回null。
     */
    public static javax.net.ssl.SSLSocketFactory getSocketFactory() {
        try {
            SSLConfig config = new SSLConfig();
            config.setTrustCerts(checked ? trustCerts : null);
            return SSLContextFactory.getSSLContextInstance(false, config).getSocketFactory();
        } catch (Exception e) {
            MLog.e("httpclient", "getSocketFactory", e);
            return null;
        }
    }
}
