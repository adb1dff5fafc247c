/*
 * Splits at the first underscore only and builds a Locale, so "en_US" gives "en-US" and a bare
 * "fr" stays "fr"; null or empty input returns an empty string.
 */
package common.modules.frame.util;

import android.text.TextUtils;

import java.util.Locale;

/**
 * 语言代码（"zh_CN"、"en"）转成 BCP 47 标记（"zh-CN"、"en"）
 */
public final class LocaleFormatter {

    private LocaleFormatter() {
    }

    public static String format(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        String[] parts = code.split("_", 2);
        Locale locale = parts.length == 2 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        return locale.toLanguageTag();
    }
}
