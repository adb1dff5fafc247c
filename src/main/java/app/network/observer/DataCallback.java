/*
 * Observer for BaseData envelopes that decides success from the status block itself rather than
 * from the stream.
 */
package app.network.observer;

import android.text.TextUtils;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import app.common.util.ToastUtil;
import app.net.core.observer.BaseObserver;

import io.reactivex.disposables.Disposable;

public abstract class DataCallback<T> extends BaseObserver<BaseData<T>> {
    @Override
    public void doOnNext(BaseData<T> tBaseData) {
        // Status codes 1 and 200 count as success; a missing status is reported as code 200 with a
        // parse-failure message. Failures go straight to onError, not doOnError, so no toast is
        // shown.
        if (tBaseData.getStatus() == null) {
            onError(200, "服务器响应数据格式错误或者数据解析失败", null);
            return;
        }
        if (tBaseData.getStatus().getCode() == 1 || tBaseData.getStatus().getCode() == 200) {
            onSuccess(tBaseData.getCustom());
        } else {
            // The whole envelope is passed as JSON so handlers can read its extra fields.
            onError(tBaseData.getStatus().getCode(),
                    tBaseData.getStatus().getText(),
                    tBaseData.toJsonObject());
        }
    }


    @Override
    public void doOnError(int i, String s, JsonObject jsonObject) {
        if (!isHideToast() && !TextUtils.isEmpty(s)) ToastUtil.show( s);
        onError(i, s, jsonObject);
    }

    @Override
    public void doOnCompleted() {
    }

    @Override
    public void doOnSubscribe(Disposable d) {
    }

    public abstract void onSuccess(T data);

    public abstract void onError(int code, String msg, JsonObject data);
}
