/*
 * Holds the reply after a certificate change, with two separate error pairs: errorcode with
 * errormsg, and errCode with message.
 */
package cn.com.talvevo.mctk.cert.pojo;

import java.io.Serializable;

/**
 * 证书变更后的返回包
 */
public class CertChangeReponse implements Serializable {
    private static final long serialVersionUID = 7689437148789187331L;

    private String errorcode = null;

    private String errormsg = null;

    /**
     * Set and read independently of errorcode; neither pair is derived from the other.
     */
    private String errCode = null;

    private String message = null;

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

    /**
     * Prints only errorcode and errormsg, so an error carried in errCode or message does not
     * appear in the output.
     */
    @Override
    public String toString() {
        return "CertChangeReponse [errorcode=" + errorcode + ", errormsg=" + errormsg + "]";
    }
}
