/*
 * Supplies TLS pieces for an HTTP client: a socket factory, an X509 trust manager and the
 * platform's default hostname verifier. The socket factory's context trusts only what the trust
 * manager returns. getSslSocketFactory reaches the trust manager through createTrustManagers,
 * which reads the lazily cached field, so the factory and direct callers of getTrustManager see
 * the same cached manager.
 */
package app.net.api;

import android.os.Build;

import java.net.Socket;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * https的证书配置
 *
 */
public class SslUtils {
    /**
     * Null until the first getTrustManager call fills it; after that the cached value is returned
     * without creating another.
     */
    public static X509TrustManager trustManager;

    public static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    public static SSLSocketFactory getSslSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("SSL");
            // Null key managers mean the context presents no client certificate; any failure while
            // building it is rethrown as an unchecked RuntimeException.
            context.init(null, createTrustManagers(), new SecureRandom());
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static TrustManager[] createTrustManagers() {
        return new TrustManager[]{getTrustManager()};
    }

    public static X509TrustManager getTrustManager() {
        if (trustManager == null) {
            trustManager = createDefaultTrustManager();
        }
        return trustManager;
    }

    private static X509TrustManager createDefaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with a null KeyStore makes the factory use the system's default trusted
            // certificate authorities.
            factory.init((KeyStore) null);
            // Returns the first X509 manager the factory offers. If none exists, the
            // IllegalStateException below is caught by the same try and rethrown wrapped in a
            // RuntimeException.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
            throw new IllegalStateException("No X509TrustManager available");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
