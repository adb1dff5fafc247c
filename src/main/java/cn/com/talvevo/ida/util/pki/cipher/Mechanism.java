/*
 * Names a crypto operation with a type string, plus an optional parameter object and two flags for
 * padding and pre-hashed input. signMech2DigName recognises signature mechanisms from the name
 * alone, and both isSignabled and signMech2DigMech rely on it. Equality and hashing ignore case
 * and look only at the type, so the parameter and flags do not affect them.
 */
package cn.com.talvevo.ida.util.pki.cipher;

/**
 * 密码机制：名称（如 SHA1withRSAEncryption、SM3withSM2Encryption、SM4_ECB、RSA/ECB/PKCS1PADDING、
 * AES/CBC/PKCS7Padding、SHA256、HMac-SHA256、SM2）及其参数。
 */
public class Mechanism implements Cloneable {

    private final String mechanismType;
    private Object param;
    /**
     * Padding starts on and verifyHash starts off, so sign and verify hash their input unless told
     * otherwise.
     */
    private boolean pad = true;
    private boolean verifyHash = false;

    public Mechanism(String mechanismType) {
        this.mechanismType = mechanismType;
    }

    public Mechanism(String mechanismType, Object param) {
        this.mechanismType = mechanismType;
        this.param = param;
    }

    public String getMechanismType() {
        return mechanismType;
    }

    public Object getParam() {
        return param;
    }

    public void setParam(Object param) {
        this.param = param;
    }

    /**
     * 对称运算是否做PKCS#7填充（默认做）。
     */
    public boolean isPad() {
        return pad;
    }

    public void setPad(boolean pad) {
        this.pad = pad;
    }

    /**
     * 为true时签名、验签的输入已是杂凑值，不再计算杂凑。
     */
    public boolean isVerifyHash() {
        return verifyHash;
    }

    public void setVerifyHash(boolean verifyHash) {
        this.verifyHash = verifyHash;
    }

    /**
     * 是否为签名机制。
     */
    public boolean isSignabled() {
        return signMech2DigName(mechanismType) != null;
    }

    /**
     * 由签名机制得到其摘要机制，如 SHA256withRSAEncryption 得到 SHA256；不是签名机制时返回null。
     */
    public static Mechanism signMech2DigMech(Mechanism signMech) {
        String dig = signMech2DigName(signMech.getMechanismType());
        return dig == null ? null : new Mechanism(dig);
    }

    private static String signMech2DigName(String type) {
        if (type == null) {
            return null;
        }
        // The two EdDSA names contain no "with", so they are matched exactly before the split.
        if (type.equalsIgnoreCase("ED25519")) {
            return "SHA512";
        }
        if (type.equalsIgnoreCase("ED448")) {
            return "SHAKE256";
        }
        // The part before the first "with" becomes the digest name in upper case; for example,
        // SM3withSM2Encryption gives SM3. A name that starts with "with", or does not contain it,
        // is not a signature mechanism.
        int i = type.toLowerCase().indexOf("with");
        return i > 0 ? type.substring(0, i).toUpperCase() : null;
    }

    /**
     * Copies the type, the parameter reference and both flags. The parameter object itself is
     * shared between the two copies.
     */
    public Mechanism clone() {
        Mechanism m = new Mechanism(mechanismType, param);
        m.pad = pad;
        m.verifyHash = verifyHash;
        return m;
    }

    public boolean equals(Object o) {
        // A null type never equals anything, itself included.
        return (o instanceof Mechanism) && mechanismType != null
                && mechanismType.equalsIgnoreCase(((Mechanism) o).mechanismType);
    }

    public int hashCode() {
        // Upper-casing before hashing keeps hashCode consistent with the case-insensitive equals.
        return mechanismType == null ? 0 : mechanismType.toUpperCase().hashCode();
    }

    public String toString() {
        return mechanismType;
    }
}
