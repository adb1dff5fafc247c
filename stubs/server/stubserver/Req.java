/*
 * Part of the stand-in for the app's backend (see StubServer): one parsed request — the form field
 * or multipart part "params" as JSON, the uploaded files, the headers and the bearer token.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {
    /** Request path, e.g. /mobile/rest/getTabList. */
    final String path;
    /** Endpoint name: the last path segment in lower case (the method name for contact calls). */
    final String name;
    final Map<String, List<String>> headers;
    /** The "params" JSON; an empty object when absent. */
    final JsonObject params;
    /** Other form fields or text parts. */
    final Map<String, String> fields = new LinkedHashMap<>();
    /** Uploaded files: part name → file name and bytes. */
    final Map<String, Upload> files = new LinkedHashMap<>();
    /** The signed-in user, set for the calls that need one. */
    JsonObject user;
    String method;
    String query;
    byte[] body;

    Req(String path, String name, Map<String, List<String>> headers, JsonObject params) {
        this.path = path;
        this.name = name;
        this.headers = headers;
        this.params = params;
    }

    String header(String key) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(key) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    /** The bearer token of the Authorization header, or null. */
    String bearer() {
        String auth = header("Authorization");
        if (auth == null) {
            return null;
        }
        auth = auth.trim();
        return auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : null;
    }

    /** A params value as text ("" when absent or null). */
    String str(String key) {
        JsonElement e = params.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    int intValue(String key, int def) {
        try {
            return Integer.parseInt(str(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    double doubleValue(String key, double def) {
        try {
            return Double.parseDouble(str(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static final class Upload {
        final String fileName;
        final byte[] data;

        Upload(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }
}
