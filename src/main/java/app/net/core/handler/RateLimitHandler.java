/*
 * Error handler with the retryWhen shape, reacting to HTTP 429. Each upstream error is mapped on
 * its own. For a 429 HttpException it calls the "validateOperationRateLimit" operation through
 * PageRouter2, passing the server's customverification text. If that operation succeeds, one item
 * is emitted, which under retryWhen resubscribes to the original request; if it fails, the stream
 * ends with an error. Any other throwable is passed through as an error. getInstance supplies one
 * lazily created shared instance.
 */
package app.net.core.handler;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.net.api.ResponseCallback;
import app.core.AppContext;
import app.plugin.PageRouter2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

/**
 * 接口限流(429)时的处理
 */
public class RateLimitHandler implements Function<Observable<Throwable>, ObservableSource<?>> {

    public static RateLimitHandler instance;

    /**
     * Synchronized, so concurrent first calls still end up with a single instance.
     */
    public synchronized static RateLimitHandler getInstance() {
        if (instance == null) {
            instance = new RateLimitHandler();
        }
        return instance;
    }
    @Override
    public ObservableSource<?> apply(Observable<Throwable> observable) throws Exception {
            return observable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Throwable throwable) throws Exception {
                        // Non-HTTP errors and HTTP codes other than 429 fall through to
                        // Observable.error, which ends the retry sequence with the original
                        // throwable.
                        if(throwable instanceof HttpException){
                            HttpException error = (HttpException) throwable;
                            if (error.code() == 429) {
                                ResponseBody responseBody = error.response().errorBody();
                                String errorinfo = "";
                                if (responseBody != null) {
                                    // string() consumes the error body, so nothing downstream can
                                    // read it again.
                                    errorinfo = responseBody.string();

                                    // If the body is not a JSON object or has no
                                    // customverification field, the exception is caught and
                                    // errorinfo keeps the raw body text; with no body at all it
                                    // stays empty. Example: {"customverification":"x"} gives "x".
                                    try {
                                        errorinfo = new JsonParser().parse(errorinfo)
                                                .getAsJsonObject()
                                                .get("customverification")
                                                .getAsString();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                Map<String, String> params = new HashMap<>(2);
                                params.put("method", "validateOperationRateLimit");
                                params.put("errorinfo", errorinfo);
                                // Deferred: the router call runs only when retryWhen subscribes,
                                // and subscribeOn moves it to the main thread.
                                return Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                        PageRouter2.getInstance().invoke(AppContext.getApplication(),
                                                "workplatform.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
                                            @Override
                                            public void onResponse(JsonObject data) {
                                                // The emitted value carries no meaning; the emission
                                                // itself is the signal to resubscribe.
                                                emitter.onNext(1);
                                            }

                                            @Override
                                            public void onFailure(int code, String msg, JsonObject failedData) {
                                                // The router's message becomes a plain Exception, so
                                                // the stream ends with it instead of the original
                                                // 429 error.
                                                emitter.onError(new Exception(msg));
                                            }
                                        });
                                    }
                                }).subscribeOn(AndroidSchedulers.mainThread());
                            }
                        }
                        return Observable.error(throwable);
                    }
        });

    }
}
