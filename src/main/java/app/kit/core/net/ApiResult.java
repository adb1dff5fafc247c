/*
 * Mutable outcome holder. setSuccess and setSuccessCode mark success, setFailure marks failure
 * with a code, message and error data, and setInvalid turns the result back into a failure with
 * the INVALID code.
 */
package app.kit.core.net;

/**
 * 一步处理的结果：成功码与数据，或失败码、信息与错误数据
 */
public class ApiResult<T, E> {
    /**
     * Marks a code that was never set; a new result starts unsuccessful with this code and an
     * empty message.
     */
    public static final int INVALID = Integer.MIN_VALUE;

    public boolean success;
    public int code = INVALID;
    public String message = "";
    public T data;
    public E errorData;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(int code, String message, T data) {
        this.success = true;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    /**
     * Leaves message and data as they were.
     */
    public void setSuccessCode(int code) {
        this.success = true;
        this.code = code;
    }

    public void setFailure(int code, String message, E errorData) {
        this.success = false;
        this.code = code;
        this.message = message;
        this.errorData = errorData;
    }

    /**
     * Leaves message, data and errorData untouched.
     */
    public void setInvalid() {
        this.success = false;
        this.code = INVALID;
    }
}
