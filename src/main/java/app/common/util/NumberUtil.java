package app.common.util;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * 数字与文本转换工具。
 */
public class NumberUtil {

    /**
     * The value's text as an int (surrounding blanks ignored; "12.0" gives 12); 0 when it is null or no number.
     */
    public static int parseInt(Object value) {
        return parseInt(value, 0);
    }

    /**
     * The value's text as an int (surrounding blanks ignored; "12.0" gives 12); def when it is null or no number.
     */
    public static int parseInt(Object value, int def) {
        if (value == null) {
            return def;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        String text = value.toString().trim();
        if (text.isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            try {
                double d = Double.parseDouble(text);
                if (d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE) {
                    return (int) d;
                }
            } catch (NumberFormatException ignored) {
            }
            return def;
        }
    }

    /**
     * Two digits at least: 5 gives "05", 12 gives "12", 125 gives "125".
     */
    public static String toTwoDigits(long value) {
        return value >= 0 && value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * Upper-case form used for index letters; "#" when the text is null or empty.
     */
    public static String normalize(String text) {
        if (text == null || text.trim().isEmpty()) {
            return "#";
        }
        return text.trim().toUpperCase(Locale.ROOT);
    }

    /**
     * The text between the first open and the last close marker, e.g. ("List&lt;a.B&gt;", "&lt;", "&gt;") gives "a.B";
     * null when either marker is missing.
     */
    public static String substringBetween(String text, String open, String close) {
        if (text == null || open == null || close == null) {
            return null;
        }
        int start = text.indexOf(open);
        int end = text.lastIndexOf(close);
        if (start < 0 || end < 0 || end < start + open.length()) {
            return null;
        }
        return text.substring(start + open.length(), end);
    }

    /**
     * Trims the address and percent-encodes (UTF-8) the characters a URL may not carry as they are
     * (spaces, non-ASCII and control characters); existing escapes stay as they are.
     */
    public static String formatUrl(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        StringBuilder sb = new StringBuilder(trimmed.length());
        for (int i = 0; i < trimmed.length(); ) {
            int cp = trimmed.codePointAt(i);
            int len = Character.charCount(cp);
            if (cp > 0x20 && cp < 0x7f && cp != '"' && cp != '<' && cp != '>' && cp != '\\' && cp != '`') {
                sb.append((char) cp);
            } else {
                for (byte b : trimmed.substring(i, i + len).getBytes(StandardCharsets.UTF_8)) {
                    sb.append('%').append(String.format(Locale.ROOT, "%02X", b & 0xff));
                }
            }
            i += len;
        }
        return sb.toString();
    }
}
