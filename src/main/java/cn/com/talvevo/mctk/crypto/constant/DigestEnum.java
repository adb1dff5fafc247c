/*
 * Names the four digest algorithms, each paired with its mechanism name.
 */
package cn.com.talvevo.mctk.crypto.constant;

/**
 * 摘要算法。
 */
public enum DigestEnum {
    SHA1("SHA1"), SHA256("SHA256"), MD5("MD5"), SM3("SM3");

    /**
     * The mechanism name, identical to the constant's own name in all four cases.
     */
    private final String digest;

    DigestEnum(String digest) {
        this.digest = digest;
    }

    /**
     * 摘要机制名。
     */
    public String getDigest() {
        return digest;
    }
}
