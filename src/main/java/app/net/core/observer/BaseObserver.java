package app.net.core.observer;

import com.quaralia.platform.service.providers.INetworkProvider;
import com.google.gson.JsonObject;

import app.exception.ApiException;
import app.network.callback.ResponseCallback;
import app.network.config.DisposableManager;
import app.service.ServiceLocator;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T>, ResponseCallback<T> {

    /**
     * Set in onSubscribe. onNext and onComplete dereference it, so they rely on onSubscribe
     * running first, as the Observer contract requires.
     */
    private Disposable mDisposable;

    /**
     * @return true 设置无网和服务器异常时是否弹出toast默认true
     */
    public boolean isHideToast() {
        return true;
    }

    /**
     * Packs the code and the exception text into a JsonObject and passes it, with the message, to
     * doOnError.
     */
    private void setError(int code, String msg, String errorBody) {

        JsonObject obj = new JsonObject();
        obj.addProperty("code", code);
        obj.addProperty("error", errorBody);
        doOnError(code, msg, obj);
    }

    /**
     * 设置tag
     *
     * @return 设置tag
     */
    public String setTag() {
        return null;
    }

    @Override
    public void onComplete() {
        // After disposal, completion is dropped and doOnCompleted does not run.
        boolean disposed = mDisposable.isDisposed();
        if (!disposed) {
            doOnCompleted();
        }
    }

    @Override
    public void onError(Throwable error) {

        // The network provider turns any Throwable into an ApiException; its code, message and
        // toString text become the error passed to setError.
        ApiException exception = ServiceLocator.get(INetworkProvider.class).handleException(error);
        String msg = exception.getMessage();
        setError(exception.getCode(), msg, exception.toString());
    }

    @Override
    public void onNext(T t) {

        boolean disposed = mDisposable.isDisposed();
        if (!disposed) doOnNext(t);
    }

    @Override
    public void onSubscribe(Disposable d) {

        mDisposable = d;
        // Registered under setTag's value, null by default; a subclass can override setTag to file
        // its subscriptions under its own tag.
        DisposableManager.getInstance().addDisposable(setTag(), d);
        doOnSubscribe(d);
    }
}
