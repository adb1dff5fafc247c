/*
 * Immutable code and message pair. isSuccess is true only when the code is exactly the string "0",
 * so a null code counts as failure.
 */
package cn.com.talvevo.mctk.auth.pojo;

/**
 * 扫码授权的结果：错误码（"0"为成功）与信息。
 */
public class AuthorizeResult {

    private final String code;
    private final String message;

    public AuthorizeResult(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return "0".equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
