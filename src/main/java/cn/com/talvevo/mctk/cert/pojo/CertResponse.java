/*
 * Holds one certificate application reply. It carries the certificate data as p7b and doubleP7b
 * strings, a double encrypted session key and private key with the session key algorithm, a
 * certificate password, an algorithm name, the old certificate's serial number and the RA result.
 * Error information arrives through two independent pairs, errCode with message and errorcode with
 * errormsg. All fields except type start null and change only through setters.
 */
package cn.com.talvevo.mctk.cert.pojo;

import java.io.Serializable;

/**
 * 证书申请的返回包
 **/
public class CertResponse implements Serializable {
    private static final long serialVersionUID = -7303267745998262114L;

    /**
     * These two have no initializer while the errorcode pair does; both pairs still start null,
     * since an unset reference field defaults to null.
     */
    private String errCode;
    private String message;

    private String errorcode = null;
    private String errormsg = null;
    private String p7b = null;
    private String doubleP7b = null;
    /**
     * The doubleEncrypted fields and sessionKeyAlg are separate strings; nothing here decrypts
     * them or checks that they arrive together.
     */
    private String doubleEncryptedSessionKey = null;
    private String sessionKeyAlg = null;
    private String doubleEncryptedPrivateKey = null;
    /**
     * Unlike the encrypted key fields beside it, certPasswd is absent from toString.
     */
    private String certPasswd = null;

    private String algo = null;

    /**
     * 旧证书的SN
     */
    private String oldCertSn = null;
    /**
     * RA申请的结果返回参数
     */
    private String raReturnResult = null;

    /**
     * Starts as the empty string rather than null, and the class defines no setter for it, so
     * getType returns "" unless something outside these accessors sets it.
     */
    private String type = "";

    public String getAlgo() {
        return algo;
    }

    public String getCertPasswd() {
        return certPasswd;
    }

    public String getDoubleEncryptedPrivateKey() {
        return doubleEncryptedPrivateKey;
    }

    public String getDoubleEncryptedSessionKey() {
        return doubleEncryptedSessionKey;
    }

    public String getDoubleP7b() {
        return doubleP7b;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public String getMessage() {
        return message;
    }

    public String getOldCertSn() {
        return oldCertSn;
    }

    public String getP7b() {
        return p7b;
    }

    public String getRaReturnResult() {
        return raReturnResult;
    }

    public String getSessionKeyAlg() {
        return sessionKeyAlg;
    }

    public String getType() {
        return type;
    }

    public void setAlgo(String algo) {
        this.algo = algo;
    }

    public void setCertPasswd(String certPasswd) {
        this.certPasswd = certPasswd;
    }

    public void setDoubleEncryptedPrivateKey(String doubleEncryptedPrivateKey) {
        this.doubleEncryptedPrivateKey = doubleEncryptedPrivateKey;
    }

    public void setDoubleEncryptedSessionKey(String doubleEncryptedSessionKey) {
        this.doubleEncryptedSessionKey = doubleEncryptedSessionKey;
    }

    public void setDoubleP7b(String doubleP7b) {
        this.doubleP7b = doubleP7b;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOldCertSn(String oldCertSn) {
        this.oldCertSn = oldCertSn;
    }

    public void setP7b(String p7b) {
        this.p7b = p7b;
    }

    public void setRaReturnResult(String raReturnResult) {
        this.raReturnResult = raReturnResult;
    }

    public void setSessionKeyAlg(String sessionKeyAlg) {
        this.sessionKeyAlg = sessionKeyAlg;
    }

    /**
     * Prints the errorcode and errormsg pair plus the certificate and key fields, and leaves out
     * errCode, message, certPasswd, algo, oldCertSn and type.
     */
    @Override
    public String toString() {
        return new StringBuilder().append("CertResponse [errorcode=").append(this.errorcode)
                .append(", errormsg=").append(this.errormsg)
                .append(", p7b=").append(this.p7b)
                .append(", doubleP7b=").append(this.doubleP7b)
                .append(", doubleEncryptedSessionKey=").append(this.doubleEncryptedSessionKey)
                .append(", sessionKeyAlg=").append(this.sessionKeyAlg)
                .append(", doubleEncryptedPrivateKey=").append(this.doubleEncryptedPrivateKey)
                .append(", raReturnResult=").append(this.raReturnResult)
                .append(" ]")
                .toString();
    }
}
