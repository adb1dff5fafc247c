/*
 * Immutable record of one parsed PKCS#7 signer: certificate serial number and issuer, mechanism
 * name, attribute arrays and signature bytes, all fixed by the constructor.
 */
package cn.com.talvevo.ida.util.pki.cipher.param;

import cn.com.talvevo.ida.util.pki.asn1.DERObject;

/**
 * PKCS#7签名者信息的解析结果。
 */
public class p7signInfo {

    private final String sn;
    private final String issuer;
    private final String signMech;
    /**
     * Final fixes only the references. The arrays are stored and returned exactly as passed, so
     * their contents can still change through the caller's or a getter's reference; null stands
     * for absent attributes.
     */
    private final DERObject[] auths;
    private final DERObject[] unauths;
    private final byte[] signature;

    /**
     * @param sn       签名证书序列号（小写十六进制，无前导0）
     * @param issuer   签名证书颁发者
     * @param signMech 签名机制名，如 SHA1withRSAEncryption
     * @param auths    签名属性，无则为null
     * @param unauths  非签名属性，无则为null
     * @param signature 签名值
     */
    public p7signInfo(String sn, String issuer, String signMech, DERObject[] auths, DERObject[] unauths, byte[] signature) {
        this.sn = sn;
        this.issuer = issuer;
        this.signMech = signMech;
        this.auths = auths;
        this.unauths = unauths;
        this.signature = signature;
    }

    public String getSn() {
        return sn;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getSignMech() {
        return signMech;
    }

    public DERObject[] getAuths() {
        return auths;
    }

    public DERObject[] getUnauths() {
        return unauths;
    }

    public byte[] getSignature() {
        return signature;
    }
}
