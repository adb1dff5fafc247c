/*
 * Uploads a log file as a multipart request whose "params" part carries a signed JSON header. The
 * chain is lazy: on subscription a new random key is made and stored in the static randomKey. Then
 * the key, the timestamp and the file length are hashed through the "encryptSM3" router action,
 * and only after that is the upload sent with the resulting sign. The static key and time fields
 * are shared by all callers without locking, and updateRandomKey clears the key.
 */
package com.quaralia.dailyrecords.restapi;

import android.text.TextUtils;

import app.net.api.HttpHelper;
import app.net.api.ResponseCallback;
import app.core.AppContext;
import app.exception.ApiException;
import app.plugin.PageRouter2;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadApiCall {

    private static final int RANDOM_NUM_LENGTH = 10;
    private static long lastRandomCodeUploadTime = 0;
    private static String randomKey;

    /**
     * Turns the router's callback into an Observable that emits the "result" string. A failure
     * callback becomes an ApiException with the same code, and a null response or one without
     * "result" becomes error 4002.
     */
    private static Observable<String> encryptSign(String plaintext) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                Map<String, String> params = new HashMap<>();
                params.put("method", "encryptSM3");
                params.put("plaintext", plaintext);
                PageRouter2.getInstance().invoke(AppContext.getApplication(), "sm.provider.operation", params, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject data) {
                        if (data != null && data.has("result")) {
                            String result = data.get("result").getAsString();
                            emitter.onNext(result);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new ApiException(4002, "empty result got", null));
                        }
                    }

                    @Override
                    public void onFailure(int code, String message, JsonObject errorInfo) {
                        emitter.onError(new ApiException(code, message, errorInfo));
                    }
                });
            }
        });
    }

    /**
     * Returns null instead of an Observable when HttpHelper gives no API object or file is null,
     * so callers must check the result before subscribing.
     */
    public static Observable<BaseData<JsonObject>> uploaderrorlog(String baseUrl, final File file) {
        IUploadApi uploadApi = (IUploadApi) HttpHelper.post(baseUrl, IUploadApi.class);
        if (uploadApi != null && file != null) {
            // Taken once when the Observable is built, not when it is subscribed, and the same
            // value goes into both the sign text and reqtime.
            final long time = System.currentTimeMillis();
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            final MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            final JsonObject reqconfig = new JsonObject();

            return Observable.just(0).flatMap(new Function<Integer, ObservableSource<String>>() {
                @Override
                public ObservableSource<String> apply(Integer i) {
                    // Runs on each subscription and overwrites the shared randomKey. The text to
                    // hash joins key, time and length with semicolons, e.g. a time of 1000 and a
                    // 2048-byte file give "key;1000;2048".
                    reqconfig.addProperty("replaynoticeid", randomKey = generateRandomKey());
                    return encryptSign(randomKey + ";" + time + ";" + file.length());
                }
            }).flatMap(new Function<String, ObservableSource<BaseData<JsonObject>>>() {
                @Override
                public ObservableSource<BaseData<JsonObject>> apply(String sign) {
                    reqconfig.addProperty("reqsign", sign);
                    reqconfig.addProperty("reqtime", String.valueOf(time));
                    // reqconfig is one object shared by every subscription to this Observable, so
                    // a second subscription overwrites its properties instead of starting from an
                    // empty object.
                    return uploadApi.uploadLog(MultipartBody.Part.createFormData("params", new Gson().toJson(reqconfig)), body);
                }
            });

        }
        return null;
    }

    /**
     * Appends ten integers from 65 to 90 as decimal text, two digits each, so 20 digits, then a
     * dash and the current milliseconds. Because the seed is the clock, two calls in the same
     * millisecond produce the same digits.
     */
    private static String generateRandomKey() {
        StringBuilder code = new StringBuilder();
        Random random = new Random(System.currentTimeMillis());
        for (int i = 0; i < RANDOM_NUM_LENGTH; i++) {
            code.append(65 + random.nextInt(26));
        }
        code.append("-").append(System.currentTimeMillis());
        return code.toString();
    }

    //重新生成密钥的间隔：15分钟
    private static boolean isNeedUpdateRandomKey(long currTime) {
        if (TextUtils.isEmpty(randomKey))
            return true;
        if (currTime - lastRandomCodeUploadTime > 15 * 60 * 1000) {
            return true;
        }
        return false;
    }

    //重置当前密钥
    public static void updateRandomKey() {
        randomKey = null;
        lastRandomCodeUploadTime = System.currentTimeMillis();
    }
}
