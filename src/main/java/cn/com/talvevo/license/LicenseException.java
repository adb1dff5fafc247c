/*
 * Checked exception for license errors that keeps its error code and also puts it in brackets
 * before the message.
 */
package cn.com.talvevo.license;

/**
 * 许可文件（.lce）的异常：错误码与描述。
 */
public class LicenseException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String errorCode;

    public LicenseException(String errorCode, String message) {
        // For example, code "E1" with message "bad" gives the exception message "[E1] bad".
        super("[" + errorCode + "] " + message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
