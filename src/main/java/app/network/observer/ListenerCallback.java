/*
 * Adapts DataCallback to a listener: success goes to onResponse and failure to onFailure, and a
 * null listener drops both without notice.
 */
package app.network.observer;

import com.google.gson.JsonObject;

import app.net.api.ResponseCallback;

public class ListenerCallback<T> extends DataCallback<T> {
    public ResponseCallback<T> listener;

    public ListenerCallback(ResponseCallback<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int code, String msg, JsonObject errorData) {
        if (listener != null) listener.onFailure(code, msg, errorData);
    }

    @Override
    public void onSuccess(T data) {
        if (listener != null) listener.onResponse(data);
    }
}
