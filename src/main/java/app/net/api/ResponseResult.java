package app.net.api;

import com.google.gson.JsonObject;

/**
 * The outcome of one callback-style call, kept for a caller that waits on it: the data on success,
 * or the error code, message and body on failure.
 */
public class ResponseResult<T> {
    private T data;
    private boolean success = true;
    private int errorCode;
    private String errorMessage;
    private JsonObject error;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setError(int errorCode, String errorMessage, JsonObject error) {
        this.success = false;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public JsonObject getError() {
        return error;
    }
}
