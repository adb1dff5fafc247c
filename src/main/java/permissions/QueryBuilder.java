/*
 * Turns a string map into a URL query of key=value pairs joined by "&", with only the values
 * URL-encoded.
 */
package permissions;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QueryBuilder {

    public static String buildParam(String key, String value, boolean encode) {
        StringBuilder param = new StringBuilder();
        param.append(key).append("=");
        // If encoding is off or UTF-8 encoding fails, the value is appended raw. The key is never
        // encoded.
        if (encode) {
            try {
                param.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                param.append(value);
            }
        } else {
            param.append(value);
        }
        return param.toString();
    }

    /**
     * The pair order follows the map's key iteration. An empty map gives "". Example: {q:"a b"}
     * gives "q=a+b".
     */
    public static String buildQuery(Map<String, String> params) {
        List<String> keys = new ArrayList<>();
        keys.addAll(params.keySet());
        if (keys.isEmpty()) {
            return "";
        }
        String key;
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < keys.size() - 1; i++) {
            key = keys.get(i);
            query.append(buildParam(key, params.get(key), true)).append("&");
        }
        // The last pair is appended outside the loop so that no "&" trails the query.
        key = keys.get(keys.size() - 1);
        query.append(buildParam(key, params.get(key), true));
        return query.toString();
    }
}
