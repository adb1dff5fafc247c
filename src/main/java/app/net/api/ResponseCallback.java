package app.net.api;

import com.google.gson.JsonObject;

/**
 * failedData may be null; the token refresh handler checks for that before using it.
 */
public interface ResponseCallback<T> {

    /**
     * 成功的请求，如果服务端有自定义的响应码，请在这进行处理
     *
     * @param data 成功时返回的内容
     */
    void onResponse(T data);

    /**
     * 失败的请求时
     *
     * @param code       错误码
     * @param msg        错误消息
     * @param failedData 失败时的数据，数据结构要与services对应
     */
    void onFailure(int code, String msg, JsonObject failedData);
}
