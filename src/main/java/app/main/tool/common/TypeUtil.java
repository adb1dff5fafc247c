/*
 * Turns a server flag into a boolean: only "1" or "true" in any letter case count as true, and
 * null is false.
 */
package app.main.tool.common;

import android.text.TextUtils;

/**
 * 接口返回的标志位（"1"/"true"）转布尔值
 */
public final class TypeUtil {
    private TypeUtil() {
    }

    public static boolean toBoolean(String value) {
        return TextUtils.equals("1", value) || "true".equalsIgnoreCase(value);
    }
}
