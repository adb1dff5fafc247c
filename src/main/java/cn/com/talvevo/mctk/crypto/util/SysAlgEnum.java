/*
 * Lists the symmetric algorithms offered to callers, each with a display name. EnevlopeManager
 * switches on the constants themselves to pick a cipher mechanism and key length.
 */
package cn.com.talvevo.mctk.crypto.util;

/**
 * 对称算法。
 */
public enum SysAlgEnum {
    AES128ECB("AES-128-ECB"), AES192ECB("AES-192-ECB"), AES256ECB("AES-256-ECB"),
    AES128CBC("AES-128-CBC"), AES192CBC("AES-192-CBC"), AES256CBC("AES-256-CBC"),
    DES3_ECB("DES3-ECB"), DES3_CBC("DES3-CBC"),
    SM4_ECB("SM4_ECB"), SM4_CBC("SM4_CBC");

    /**
     * The display name; EnevlopeManager never reads it, so renaming it does not change any
     * encryption.
     */
    private final String alg;

    SysAlgEnum(String alg) {
        this.alg = alg;
    }

    /**
     * 算法名，如 AES-128-CBC、DES3-ECB、SM4_CBC。
     */
    public String getAlg() {
        return alg;
    }
}
