package framework.core.app.web.url;

import android.net.Uri;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 拆分地址：目录部分与查询参数。
 */
public class UrlParser {

    /**
     * The address up to and including the last "/" of its path, without query or fragment:
     * "http://h/a/b/getX?x=1" gives "http://h/a/b/".
     */
    public static String getBaseUrl(String url) {
        if (url == null) {
            return null;
        }
        String base = url;
        int cut = indexOfAny(base, '?', '#');
        if (cut >= 0) {
            base = base.substring(0, cut);
        }
        int schemeEnd = base.indexOf("://");
        int slash = base.lastIndexOf('/');
        if (slash < 0 || (schemeEnd >= 0 && slash < schemeEnd + 3)) {
            return base + "/";
        }
        return base.substring(0, slash + 1);
    }

    /**
     * The query parameters of the address, decoded, in their order; the last value wins for a repeated name.
     */
    public static Map<String, String> getParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        if (url == null) {
            return params;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    /**
     * The query parameters as a map of objects; null when the address has no query.
     */
    public static Map<String, Object> parse(String url) {
        Map<String, String> params = getParams(url);
        return params.isEmpty() ? null : new HashMap<>(params);
    }

    private static int indexOfAny(String text, char a, char b) {
        int i = text.indexOf(a);
        int j = text.indexOf(b);
        if (i < 0) {
            return j;
        }
        return j < 0 ? i : Math.min(i, j);
    }
}
