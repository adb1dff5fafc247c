/*
 * Immutable pairing of a public and a private JKey, as returned by key pair generation.
 */
package cn.com.talvevo.ida.util.pki.cipher;

/**
 * 非对称密钥对。
 */
public class JKeyPair {

    private final JKey publicKey;
    private final JKey privateKey;

    public JKeyPair(JKey publicKey, JKey privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    public JKey getPublicKey() {
        return publicKey;
    }

    public JKey getPrivateKey() {
        return privateKey;
    }
}
