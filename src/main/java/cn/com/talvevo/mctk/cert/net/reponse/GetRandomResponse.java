/*
 * Holds a random value returned by the signing server, together with error information.
 */
package cn.com.talvevo.mctk.cert.net.reponse;

import java.io.Serializable;

/**
 * 从签名服务器返回的随机数
 **/
public class GetRandomResponse implements Serializable {
    private static final long serialVersionUID = 1435358647355980594L;
    /**
     * Two independent error pairs exist, errorcode with errormsg and errCode with message. A
     * setter fills only its own field, so code that checks one pair sees nothing reported through
     * the other.
     */
    private String errorcode = null;
    private String errormsg = null;
    /**
     * 随机数
     */
    private String random = null;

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

    /**
     * Returns null until setRandom runs; nothing here ties it to either error pair being empty.
     */
    public String getRandom() {
        return random;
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

    public void setRandom(String random) {
        this.random = random;
    }
}
