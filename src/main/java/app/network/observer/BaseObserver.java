/*
 * Base Rx observer that adapts Observer events to the ResponseCallback hooks: onSubscribe records
 * the Disposable and registers it under setTag(), onNext forwards each item to doOnNext and then
 * onSuccess, and every error is reduced to a code, a message and optional JSON before reaching the
 * abstract onError. The toast on error stays off unless a subclass overrides isHideToast.
 */
package app.network.observer;

import android.text.TextUtils;

import com.quaralia.platform.service.providers.INetworkProvider;
import com.google.gson.JsonObject;

import app.common.util.ToastUtil;
import app.exception.ApiException;
import app.network.callback.ResponseCallback;
import app.network.config.DisposableManager;
import app.service.ServiceLocator;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T>, ResponseCallback<T> {
    private Disposable mDisposable;

    /**
     * Note the swap: msg becomes the error field of the JSON, while error is the text passed on
     * and shown.
     */
    private void setError(int code, String error, String msg) {
        JsonObject errorInfo = new JsonObject();
        errorInfo.addProperty("code", code);
        errorInfo.addProperty("error", msg);
        doOnError(code, error, errorInfo);
    }

    @Override
    public void doOnSubscribe(Disposable d) {
    }

    @Override
    public void doOnNext(T data) {

    }

    @Override
    public void doOnCompleted() {

    }

    @Override
    public void doOnError(int code, String error, JsonObject errorData) {
        if (!isHideToast() && !TextUtils.isEmpty(error)) ToastUtil.show( error);
        onError(code, error, errorData);
    }

    @Override
    public void onError(Throwable e) {
        // An ApiException keeps its own code and message; its data is passed on only when it is a
        // Gson JsonObject.
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            JsonObject jsonObj = null;
            Object data = apiException.getData();
            if (data instanceof JsonObject){
                jsonObj = (JsonObject) data;
            }
            doOnError(apiException.getCode(), apiException.getMessage(), jsonObj);
        } else {
            // Other throwables are turned into an ApiException by the network provider, and its
            // toString fills the JSON error field.
            INetworkProvider netService = ServiceLocator.get(INetworkProvider.class);
            ApiException apiException = netService.handleException(e);
            String msg = apiException.getMessage();
            setError(apiException.getCode(), msg, apiException.toString());
        }
    }

    @Override
    public void onComplete() {
        // Under the Rx contract onSubscribe runs first, so mDisposable is set; events after
        // disposal are dropped.
        if (mDisposable.isDisposed()) return;
        doOnCompleted();
    }

    @Override
    public void onNext(T data) {
        if (mDisposable.isDisposed()) return;
        doOnNext(data);
        onSuccess(data);
    }


    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
        DisposableManager.getInstance().addDisposable(setTag(), d);
        doOnSubscribe(d);
    }

    public abstract void onError(int code, String error, JsonObject errorData);

    public abstract void onSuccess(T data);

    /**
     * 设置当前请求的标记
     */
    public String setTag() {
        return null;
    }

    public boolean isHideToast() {
        return true;
    }
}
