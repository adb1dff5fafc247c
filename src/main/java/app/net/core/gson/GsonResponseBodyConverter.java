/*
 * Converts a response body into the target type, checking the JSON's status.code first. A code of
 * 403 raises TokenExpiredException and 417 raises TokenKickedException; any other code sends the
 * whole text to the TypeAdapter. The body is closed whether conversion returns or throws.
 */
package app.net.core.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;

import app.net.core.error.TokenExpiredException;
import app.net.core.error.TokenKickedException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

import org.json.JSONObject;

/**
 * Gson data conversion
 */

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // Reads the whole body once into a string, because it is inspected for the status code and
        // then parsed a second time.
        String responseString = value.string();
        try {

            // Stays 0 when the body is not a JSON object or has no "status" object. In the second
            // case optJSONObject returns null and the resulting exception is caught. Such bodies
            // skip the token checks and go straight to the adapter.
            int code = 0;
            try {
                JSONObject jb = new JSONObject(responseString);
                code = jb.optJSONObject("status").optInt("code");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Body codes 403 and 417 are thrown on to the request chain, where TokenRefreshHandler
            // refreshes the token or reports the kick.
            if (code == HttpURLConnection.HTTP_FORBIDDEN) {
                throw new TokenExpiredException("token已失效");
            } else if (code == 417) {
                throw new TokenKickedException("token已被踢");
            }

            MediaType contentType = value.contentType();
            // The string is re-encoded with the declared charset, or UTF-8 when there is no
            // content type, so the reader below decodes it back to the same text.
            Charset charset = contentType != null ? contentType.charset(UTF_8) : UTF_8;
            InputStream inputStream = new ByteArrayInputStream(responseString.getBytes(charset));
            Reader reader = new InputStreamReader(inputStream, charset);
            JsonReader jsonReader = gson.newJsonReader(reader);
            return adapter.read(jsonReader);
        } finally {
            // Also runs when a token exception is thrown, so the body is released on every path.
            value.close();
        }
    }
}
