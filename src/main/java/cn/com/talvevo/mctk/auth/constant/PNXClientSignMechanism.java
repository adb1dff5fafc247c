/*
 * Lists the two signing suites. Each one pairs a signature mechanism name with its digest
 * algorithm name and its asymmetric algorithm name, and these are read back through getters.
 */
package cn.com.talvevo.mctk.auth.constant;

/**
 * 认证签名所用的算法：签名机制、摘要算法与非对称算法。
 */
public enum PNXClientSignMechanism {
    SHA256_RSA("SHA256withRSAEncryption", "SHA256", "RSA"),
    SM3_SM2("SM3withSM2Encryption", "SM3", "SM2");

    private final String signMechanism;
    private final String digestMechanism;
    /**
     * Holds the asymmetric algorithm name, RSA or SM2; the field and its getter both keep this
     * spelling.
     */
    private final String encrptyMechanism;

    PNXClientSignMechanism(String signMechanism, String digestMechanism, String encrptyMechanism) {
        this.signMechanism = signMechanism;
        this.digestMechanism = digestMechanism;
        this.encrptyMechanism = encrptyMechanism;
    }

    public String getSignMechanism() {
        return signMechanism;
    }

    public String getDigestMechanism() {
        return digestMechanism;
    }

    public String getEncrptyMechanism() {
        return encrptyMechanism;
    }
}
