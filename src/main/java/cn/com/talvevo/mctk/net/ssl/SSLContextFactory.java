/*
 * Builds a TLS SSLContext whose trust managers always come from trustStore over the configured
 * certificates. Key managers are added only when client authentication is asked for and a key
 * store is set.
 */
package cn.com.talvevo.mctk.net.ssl;

import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import java.io.ByteArrayInputStream;
import java.util.List;

import cn.com.talvevo.ida.util.pki.cert.X509Cert;

/**
 * 按配置建立SSLContext。
 */
public class SSLContextFactory {

    /**
     * @param clientAuth 为true时带上配置中的客户端证书库
     */
    public static SSLContext getSSLContextInstance(boolean clientAuth, SSLConfig config) throws Exception {
        KeyManager[] kms = null;
        // With clientAuth false, a null config or no key store, kms stays null and SSLContext.init
        // gets no client keys.
        if (clientAuth && config != null && config.getKeyStore() != null) {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(config.getKeyStore(), config.getKeyPassword());
            kms = kmf.getKeyManagers();
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // TrustManagerFactory.init(null) falls back to the platform's default trust store, which
        // is what a null config or an empty certificate list leads to.
        tmf.init(config == null ? null : trustStore(config.getTrustCerts()));
        SSLContext ctx = SSLContext.getInstance("TLS");
        // A null SecureRandom makes the context use the default source of randomness.
        ctx.init(kms, tmf.getTrustManagers(), null);
        return ctx;
    }

    /**
     * 由信任证书建立证书库；没有证书时返回null（用系统的信任证书）。
     */
    static KeyStore trustStore(List<X509Cert> certs) throws Exception {
        if (certs == null || certs.isEmpty()) {
            return null;
        }
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) initialises an empty store; setCertificateEntry throws on a store that
        // was never loaded.
        ks.load(null, null);
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        int i = 0;
        for (X509Cert c : certs) {
            // Each certificate is re-parsed from its encoded bytes under the aliases trust0,
            // trust1 and so on; one unparsable entry throws and fails the whole store.
            ks.setCertificateEntry("trust" + i++, cf.generateCertificate(new ByteArrayInputStream(c.getEncoded())));
        }
        return ks;
    }
}
