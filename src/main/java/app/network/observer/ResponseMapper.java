/*
 * Transformer that unwraps BaseData envelopes: a bad status becomes an ApiException error,
 * otherwise the custom payload is mapped by the subclass's handleCustomData.
 */
package app.network.observer;

import com.quaralia.core.rxjava.bean.BaseData;

import app.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public abstract class ResponseMapper<IN, OUT> implements ObservableTransformer<BaseData<IN>, OUT> {
    @Override
    public ObservableSource<OUT> apply(Observable<BaseData<IN>> upstream) {
        return getDataSource(upstream);
    }

    public ObservableSource<OUT> getDataSource(Observable<BaseData<IN>> upstream) {
        // subscribeOn moves subscription onto io, and observeOn delivers results and errors on the
        // main thread.
        return upstream
                .map(new Function<BaseData<IN>, OUT>() {
                    @Override
                    public OUT apply(BaseData<IN> inInResponse) throws Exception {
                        //服务器响应码
                        if (inInResponse.getStatus() == null) {
                            // A missing status is reported as code 200; the ApiException branch of
                            // BaseObserver keeps this code and message.
                            throw new ApiException(200,
                                    "服务器响应数据格式错误或者数据解析失败", null);
                        }
                        // Only codes 1 and 200 pass; for example status 500 with text x throws
                        // ApiException(500, x, envelope JSON).
                        if (inInResponse.getStatus().getCode() != 1 && inInResponse.getStatus().getCode() != 200) {
                            throw new ApiException(
                                    inInResponse.getStatus().getCode(),
                                    inInResponse.getStatus().getText(),
                                    inInResponse.toJsonObject());
                        }
                        // Exceptions thrown here also end the stream through onError.
                        OUT result = handleCustomData(inInResponse.getCustom());
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public abstract OUT handleCustomData(IN in) throws Exception;
}
