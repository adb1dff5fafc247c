package app.framework.core.utils.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Text encodings.
 */
public final class CodecUtil {

    private CodecUtil() {
    }

    /** The text's UTF-8 bytes as Base64, without line breaks ("" for null). */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
