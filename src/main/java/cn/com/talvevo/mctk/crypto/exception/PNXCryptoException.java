/*
 * Checked exception carrying an error code and description, with the message of every constructor
 * built as "[code] description". Constructors given only a code look the description up in
 * CryptoExceptionCodeDec; the others take it as passed, and the copying constructor takes code and
 * description from another PNXCryptoException and keeps it as the cause.
 */
package cn.com.talvevo.mctk.crypto.exception;

import android.text.TextUtils;

import cn.com.talvevo.mctk.crypto.constant.CryptoExceptionCodeDec;

public class PNXCryptoException extends Exception {

    private String errorCode;

    private String errorDesc;

    /**
     * 构造函数
     *
     * @param errorCode 错误码
     */
    public PNXCryptoException(String errorCode) {
        super("[" + errorCode + "] "
                + CryptoExceptionCodeDec.getDec(errorCode));
        this.errorCode = errorCode;
        this.errorDesc = CryptoExceptionCodeDec.getDec(errorCode);

    }

    /**
     * 构造函数
     *
     * @param errorCode 错误码
     * @param cause     引发该异常的异常
     */
    public PNXCryptoException(String errorCode, Throwable cause) {
        super("[" + errorCode + "] "
                + CryptoExceptionCodeDec.getDec(errorCode), cause);
        this.errorCode = errorCode;
        this.errorDesc = CryptoExceptionCodeDec.getDec(errorCode);
    }

    /**
     * 构造函数
     *
     * @param errorCode 错误码
     * @param errorDesc 错误描述
     */
    public PNXCryptoException(String errorCode, String errorDesc) {
        super("[" + errorCode + "] " + errorDesc);
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;

    }

    /**
     * 构造函数
     *
     * @param errorCode 错误码
     * @param errorDesc 错误描述
     * @param cause     引发该异常的异常
     */
    public PNXCryptoException(String errorCode, String errorDesc, Throwable cause) {
        super("[" + errorCode + "] " + errorDesc, cause);
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;

    }

    /**
     * 构造函数
     *
     * @param exception 被包装的异常
     */
    public PNXCryptoException(PNXCryptoException exception) {
        // Uses getErrorDesc, so an empty description in the wrapped exception is replaced here by
        // the table text for its code.
        super("[" + exception.getErrorCode() + "] "
                + exception.getErrorDesc(), exception);
        this.errorCode = exception.getErrorCode();
        this.errorDesc = exception.getErrorDesc();
    }

    /**
     * 获取错误码
     *
     * @return 错误码
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Falls back to the table only when the stored description is empty and a code exists; e.g. a
     * code with description "" returns the looked-up text, while a null code returns errorDesc as
     * stored.
     */
    public String getErrorDesc() {
        if (TextUtils.isEmpty(errorDesc) && !TextUtils.isEmpty(errorCode)) {
            return CryptoExceptionCodeDec.getDec(errorCode);
        }
        return errorDesc;
    }

    /**
     * The setters change only the fields; the message fixed at construction stays the same.
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

}
