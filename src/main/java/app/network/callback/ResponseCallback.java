package app.network.callback;

import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

public interface ResponseCallback<T> {

        void doOnSubscribe(Disposable d);

        void doOnNext(T data);

        void doOnCompleted();

        /**
         * @param jsonObject 具体错误
         * @param code       网络错误码
         * @param error      错误信息
         */
        void doOnError(int code, String error, JsonObject jsonObject);

    }
