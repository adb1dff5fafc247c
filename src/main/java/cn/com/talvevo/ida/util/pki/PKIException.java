/*
 * Checked exception that carries an optional error code and a description. With a code, the
 * message is "code:desc": ("8230", "read pfx failed") gives "8230:read pfx failed". Without a
 * code, getErrCode returns null and the message is the description alone.
 */
package cn.com.talvevo.ida.util.pki;

/**
 * PKI工具包的异常：错误码与错误描述。
 */
public class PKIException extends Exception {

    private static final long serialVersionUID = 1L;

    private String errCode;
    private String errDesc;

    public PKIException(String errDesc) {
        super(errDesc);
        this.errDesc = errDesc;
    }

    public PKIException(String errCode, String errDesc) {
        super(errCode + ":" + errDesc);
        this.errCode = errCode;
        this.errDesc = errDesc;
    }

    public PKIException(String errDesc, Throwable cause) {
        super(errDesc, cause);
        this.errDesc = errDesc;
    }

    public PKIException(String errCode, String errDesc, Throwable cause) {
        super(errCode + ":" + errDesc, cause);
        this.errCode = errCode;
        this.errDesc = errDesc;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }
}
