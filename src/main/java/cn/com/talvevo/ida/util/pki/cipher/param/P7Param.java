/*
 * Holds the inputs and outputs of PKCS#7 operations as plain mutable fields in three groups:
 * signer settings, envelope settings and parsed results. SetSignParam and SetEnvParam each fill a
 * whole group at once, while the single setters replace one field. So calling SetSignParam after
 * SetSignCerts, SetCerts or setAuthData overwrites what those set. Getters return the stored
 * references, not copies, so changes to a returned array show through this object.
 */
package cn.com.talvevo.ida.util.pki.cipher.param;

import cn.com.talvevo.ida.util.pki.asn1.DERObject;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;

/**
 * PKCS#7的参数与解析结果：签名者（私钥、签名机制、证书、属性）、数字信封（对称密钥、机制、接收者证书），
 * 以及解析出的原文、证书和签名者信息。
 */
public class P7Param {

    /**
     * Signer group, filled together by SetSignParam; any of these may be left null if the caller
     * passes null.
     */
    private JKey prvKey;
    private Mechanism signMech;
    private X509Cert[] signCerts;
    private X509Cert[] certs;
    private DERObject[] authData;
    private DERObject[] unAuthData;

    /**
     * Envelope group, set together only by SetEnvParam; no single setter exists for these fields.
     */
    private JKey envKey;
    private Mechanism envMech;
    private X509Cert[] envCerts;
    private Mechanism[] keyMechs;

    /**
     * Parse results: the recovered content and the signer entries, set through SetSource and
     * SetSignInfos.
     */
    private byte[] source;
    private p7signInfo[] signInfos;

    /**
     * 设置签名参数。
     *
     * @param prvKey     签名私钥
     * @param signMech   签名机制
     * @param signCerts  签名证书（第一张为签名者证书）
     * @param certs      另外放入证书集的证书，可为null
     * @param authData   签名属性，为null时用内容类型、签名时间和消息摘要
     * @param unAuthData 非签名属性，可为null
     */
    public void SetSignParam(JKey prvKey, Mechanism signMech, X509Cert[] signCerts, X509Cert[] certs,
            DERObject[] authData, DERObject[] unAuthData) {
        // Every argument is stored as given, nulls included, replacing whatever an earlier call or
        // single setter left there.
        this.prvKey = prvKey;
        this.signMech = signMech;
        this.signCerts = signCerts;
        this.certs = certs;
        this.authData = authData;
        this.unAuthData = unAuthData;
    }

    /**
     * 设置数字信封参数。
     *
     * @param key      对称密钥
     * @param mech     对称加密机制（CBC模式时参数为CBCParam）
     * @param certs    接收者证书
     * @param keyMechs 每个接收者加密对称密钥用的非对称机制
     */
    public void SetEnvParam(JKey key, Mechanism mech, X509Cert[] certs, Mechanism[] keyMechs) {
        // All four envelope fields are replaced together; arrays are kept by reference, not
        // copied.
        this.envKey = key;
        this.envMech = mech;
        this.envCerts = certs;
        this.keyMechs = keyMechs;
    }

    public void SetSignCerts(X509Cert[] signCerts) {
        this.signCerts = signCerts;
    }

    public void SetCerts(X509Cert[] certs) {
        this.certs = certs;
    }

    public void SetSource(byte[] source) {
        this.source = source;
    }

    public void SetSignInfos(p7signInfo[] signInfos) {
        this.signInfos = signInfos;
    }

    /**
     * Replaces only the signed attributes and leaves the other signer fields as they are.
     */
    public void setAuthData(DERObject[] authData) {
        this.authData = authData;
    }

    public JKey GetPrvKey() {
        return prvKey;
    }

    public Mechanism GetSignMech() {
        return signMech;
    }

    public X509Cert[] GetSignCerts() {
        return signCerts;
    }

    public X509Cert[] GetCerts() {
        return certs;
    }

    public DERObject[] GetAuthData() {
        return authData;
    }

    public DERObject[] GetUnAuthData() {
        return unAuthData;
    }

    public JKey GetEnvKey() {
        return envKey;
    }

    public Mechanism GetEnvMech() {
        return envMech;
    }

    public X509Cert[] GetEnvCerts() {
        return envCerts;
    }

    public Mechanism[] GetKeyMechs() {
        return keyMechs;
    }

    public byte[] GetSource() {
        return source;
    }

    public p7signInfo[] GetSignInfos() {
        return signInfos;
    }
}
