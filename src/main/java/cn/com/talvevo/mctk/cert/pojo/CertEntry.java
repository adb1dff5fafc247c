/*
 * Describes one stored certificate, holding its signature and encryption certs as Base64 text
 * beside details such as issuer, subject, serial and validity dates. Both instance checks reject
 * an empty cert and a null root. They then hand raw bytes to the private static verifyRootCert,
 * which parses both certificates and verifies the cert with the root's public key through a
 * session from getSession. Failures there are logged and rethrown as PNXCertException, while the
 * public String overload lets PKIException through unwrapped.
 */
package cn.com.talvevo.mctk.cert.pojo;

import android.text.TextUtils;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.mctk.cert.exception.PNXCertException;
import cn.com.talvevo.mctk.log.config.MLog;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Date;

/**
 * 证书条目
 */
public class CertEntry implements Serializable {
    private static final long serialVersionUID = 2455972450542462222L;

    /**
     * These fields are filled only through setters. Nothing in this class parses base64Cert to
     * derive issuer, subject, serial or dates, so a caller must keep them consistent.
     */
    private String ailas;
    private String expireFlag;
    private String signalGid;
    private String base64Cert;
    private String base64EncCert;
    private String keyType;
    private String stringSerialNumber;
    private String issuer;
    private String subject;
    private int version;
    private BigInteger serialNumber;
    private Date notBefore;
    private Date notAfter;

    /**
     * Leaves every reference field null and version at 0 until the setters run.
     */
    public CertEntry()
    {
    }

    /**
     * Calls initialize and then openSession with the same library name on every invocation, so
     * each verification repeats both steps; any PKIException from either step goes to the caller.
     */
    private static final Session getSession()
            throws PKIException
    {
        String libName = "JSOFT_LIB";
        JCrypto jCrypto = JCrypto.getInstance();
        jCrypto.initialize(libName, null);
        return jCrypto.openSession(libName);
    }

    /**
     * Converts both strings with getBytes in the platform default charset and passes them on
     * without Base64 decoding. A null argument throws NullPointerException before any parsing.
     */
    public static final boolean verifyRootCert(String rootCert, String cert)
            throws PKIException
    {
        return verifyRootCert(rootCert.getBytes(), cert.getBytes());
    }

    public String getAilas() {
        return this.ailas;
    }

    public String getBase64Cert() {
        return this.base64Cert;
    }

    public String getBase64EncCert() {
        return this.base64EncCert;
    }

    public String getExpireFlag() {
        return this.expireFlag;
    }

    public String getIssuer() {
        return this.issuer;
    }

    public String getKeyType() {
        return this.keyType;
    }

    public Date getNotAfter() {
        return this.notAfter;
    }

    public Date getNotBefore() {
        return this.notBefore;
    }

    public BigInteger getSerialNumber() {
        return this.serialNumber;
    }

    public String getSignalGid() {
        return this.signalGid;
    }

    public String getStringSerialNumber() {
        return this.stringSerialNumber;
    }

    public String getSubject() {
        return this.subject;
    }

    public int getVersion() {
        return this.version;
    }

    public void setAilas(String ailas) {
        this.ailas = ailas;
    }

    public void setBase64Cert(String base64Cert) {
        this.base64Cert = base64Cert;
    }

    public void setBase64EncCert(String base64EncCert) {
        this.base64EncCert = base64EncCert;
    }

    public void setExpireFlag(String expireFlag) {
        this.expireFlag = expireFlag;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public void setNotAfter(Date notAfter) {
        this.notAfter = notAfter;
    }

    public void setNotBefore(Date notBefore) {
        this.notBefore = notBefore;
    }

    public void setSerialNumber(BigInteger serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSignalGid(String signalGid) {
        this.signalGid = signalGid;
    }

    public void setStringSerialNumber(String stringSerialNumber) {
        this.stringSerialNumber = stringSerialNumber;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * 验证加密证书是否和根证书验证通过
     *
     * @param rootCert 根证书
     * @return 是否验证通过
     * @throws PNXCertException
     */
    public final boolean verifyEncRootCert(byte[] rootCert) throws PNXCertException {
        String cert = getBase64EncCert();
        // TextUtils.isEmpty is true for both null and "", so a missing encryption cert fails with
        // C0100704.
        if (TextUtils.isEmpty(cert))
            throw new PNXCertException("C0100704");
        // The cert is checked first, so when both the cert and the root are missing the error is
        // C0100704, not C0100706.
        if (rootCert == null) {
            throw new PNXCertException("C0100706");
        }
        try {
            return verifyRootCert(rootCert, cert.getBytes());
        } catch (Throwable e) {
            MLog.e("CertEntry", "verifySignRootCert", e);
            throw new PNXCertException("C0100705", e.getMessage());
        }
    }

    /**
     * 验证签名证书是否和根证书验证通过
     *
     * @param rootCert 根证书
     * @return 是否验证通过
     * @throws PNXCertException
     */
    public final boolean verifySignRootCert(byte[] rootCert)
            throws PNXCertException
    {
        String cert = getBase64Cert();
        // Same order as the encryption check: an empty signature cert yields C0100704 before a
        // null root can yield C0100706.
        if (TextUtils.isEmpty(cert))
            throw new PNXCertException("C0100704");
        if (rootCert == null) {
            throw new PNXCertException("C0100706");
        }
        try {
            return verifyRootCert(rootCert, cert.getBytes());
        } catch (Throwable e) {
            MLog.e("CertEntry", "verifySignRootCert", e);
            throw new PNXCertException("C0100705", e.getMessage());
        }
    }

    /**
     * The certificate is parsed before the root, so malformed cert bytes fail before the root is
     * touched. The result is whatever verify reports for the root's public key.
     */
    private static final boolean verifyRootCert(byte[] rootCertBytes, byte[] certBytes)
            throws PKIException
    {
        X509Cert cert = new X509Cert(certBytes);
        X509Cert rootCert = new X509Cert(rootCertBytes);
        JKey rootPublicKey = rootCert.getPublicKey();
        Session session = getSession();
        return cert.verify(rootPublicKey, session);
    }
}
