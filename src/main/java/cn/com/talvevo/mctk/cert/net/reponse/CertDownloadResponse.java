/*
 * Carries the outcome of a certificate download as plain strings: an error code and message, and
 * the signature certificate with its password. Every field starts null and changes only through
 * its own setter, so a reader must treat null as a value the response never set.
 */
package cn.com.talvevo.mctk.cert.net.reponse;

import java.io.Serializable;

/**
 * 下载证书的回应处理
 **/
public class CertDownloadResponse implements Serializable {
    /**
     * A fixed serialVersionUID lets serialized instances keep deserializing after compatible field
     * changes.
     */
    private static final long serialVersionUID = -1203588973941627670L;
    private String errorcode = null;
    private String errormsg = null;
    /**
     * 签名证书
     */
    private String signatureCert = null;
    /**
     * 签名证书密码
     */
    private String signatureCertPwd = null;

    public String getErrorcode() {
        return errorcode;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public String getSignatureCert() {
        return signatureCert;
    }

    public String getSignatureCertPwd() {
        return signatureCertPwd;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public void setSignatureCert(String signatureCert) {
        this.signatureCert = signatureCert;
    }

    public void setSignatureCertPwd(String signatureCertPwd) {
        this.signatureCertPwd = signatureCertPwd;
    }
}
