/*
 * Holds the trust certificates and the optional client key store with its password that
 * SSLContextFactory reads to build an SSLContext.
 */
package cn.com.talvevo.mctk.net.ssl;

import java.security.KeyStore;
import java.util.List;

import cn.com.talvevo.ida.util.pki.cert.X509Cert;

/**
 * SSL连接的配置：信任的证书（为空时用系统的信任证书）及客户端证书库。
 */
public class SSLConfig {

    private List<X509Cert> trustCerts;
    private KeyStore keyStore;
    private char[] keyPassword;

    public List<X509Cert> getTrustCerts() {
        return trustCerts;
    }

    public void setTrustCerts(List<X509Cert> trustCerts) {
        this.trustCerts = trustCerts;
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }

    public char[] getKeyPassword() {
        return keyPassword;
    }

    /**
     * Key store and password are set together because KeyManagerFactory.init takes both; the array
     * is kept as passed, not copied.
     */
    public void setKeyStore(KeyStore keyStore, char[] keyPassword) {
        this.keyStore = keyStore;
        this.keyPassword = keyPassword;
    }
}
