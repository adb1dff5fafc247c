package app.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 数组与返回体的转换。
 */
public class JsonArrays {

    private static final Gson GSON = new Gson();

    /**
     * The array's items as texts; def when the array is null.
     */
    public static String[] toStringArray(JSONArray array, String[] def) {
        if (array == null) {
            return def;
        }
        String[] result = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            result[i] = array.optString(i);
        }
        return result;
    }

    /**
     * Each item of the array read as the given class.
     */
    public static <T> List<T> toList(JsonArray array, Class<T> type) {
        List<T> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                list.add(GSON.fromJson(element, type));
            }
        }
        return list;
    }

    /**
     * The message of a reply: status.text of the envelope, else a top-level "message"; "" when there is none.
     */
    public static String getMessage(JsonObject reply) {
        if (reply == null) {
            return "";
        }
        JsonElement status = reply.get("status");
        if (status != null && status.isJsonObject()) {
            JsonElement text = status.getAsJsonObject().get("text");
            if (text != null && text.isJsonPrimitive()) {
                return text.getAsString();
            }
        }
        JsonElement message = reply.get("message");
        return message != null && message.isJsonPrimitive() ? message.getAsString() : "";
    }
}
