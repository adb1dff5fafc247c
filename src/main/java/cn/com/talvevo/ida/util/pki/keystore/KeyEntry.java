/*
 * Plain holder for one key-store entry: an alias, a certificate and a private key. The fields
 * start null and change only through the setters, which check nothing about whether they match.
 */
package cn.com.talvevo.ida.util.pki.keystore;

import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.JKey;

/**
 * 密钥库中的一项：别名、证书及私钥。
 */
public class KeyEntry {

    private String ailas;
    private X509Cert cert;
    private JKey key;

    public String getAilas() {
        return ailas;
    }

    public void setAilas(String ailas) {
        this.ailas = ailas;
    }

    public X509Cert getCert() {
        return cert;
    }

    public void setCert(X509Cert cert) {
        this.cert = cert;
    }

    public JKey getKey() {
        return key;
    }

    public void setKey(JKey key) {
        this.key = key;
    }
}
