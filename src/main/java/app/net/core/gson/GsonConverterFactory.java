/*
 * Retrofit converter factory built around one Gson instance. For each request or response type it
 * asks Gson for a TypeAdapter and passes Gson and the adapter to the matching body converter.
 * Every call made through this factory therefore goes through the response converter's status-code
 * checks.
 */
package app.net.core.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson data conversion
 */
public class GsonConverterFactory extends Converter.Factory {

    public final Gson gson;

    /**
     * 使用方法GsonConverterFactory.createDefault()
     */
    public static GsonConverterFactory createDefault() {
        return create(new Gson());
    }

    /**
     * 使用方法GsonConverterFactory.create(gson)
     */
    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    public GsonConverterFactory(Gson gson) {
        // A null Gson is rejected here, so neither converter needs its own null check.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is looked up with the full generic Type, so a List<Foo> parameter gets a
        // list-of-Foo adapter rather than a raw one.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }
}
