/*
 * Unchecked exception that carries an integer code and an optional payload next to the message;
 * the two-argument constructor leaves the payload null.
 */
package app.exception;

/**
 * 接口异常：错误码、错误信息和失败时的数据。
 * 不受检，以便Gson转换器把token异常抛进请求链，交给TokenRefreshHandler处理。
 */
public class ApiException extends RuntimeException {

    private final int code;
    private final Object data;

    public ApiException(int code, String msg) {
        this(code, msg, null);
    }

    public ApiException(int code, String msg, Object data) {
        super(msg);
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
