package app.network.observer;

import com.google.gson.JsonObject;

import app.net.api.RequestCallback;

public class ListenerCallback<T> extends DataCallback<T> {
    public RequestCallback<T> listener;

    public ListenerCallback(RequestCallback<T> listener) {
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
