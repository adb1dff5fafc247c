/*
 * Checked exception that carries a network error code and its text. The message reads "[code]
 * text", and the text comes either from the caller or from the NetExceptionDec table.
 */
package cn.com.talvevo.mctk.net.exception;

/**
 * 网络异常：错误码与描述。
 */
public class NetException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String errorCode;
    private final String errorMsg;

    /**
     * The text is looked up, so new NetException("NE004") has the message "[NE004] 连接超时"; a code
     * not in the table leaves the text empty, giving "[X] ".
     */
    public NetException(String errorCode) {
        this(errorCode, NetExceptionDec.getDec(errorCode));
    }

    public NetException(String errorCode, String errorMsg) {
        super("[" + errorCode + "] " + errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * Uses the same lookup as the one-argument form and keeps the cause for getCause().
     */
    public NetException(String errorCode, Throwable cause) {
        super("[" + errorCode + "] " + NetExceptionDec.getDec(errorCode), cause);
        this.errorCode = errorCode;
        this.errorMsg = NetExceptionDec.getDec(errorCode);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
