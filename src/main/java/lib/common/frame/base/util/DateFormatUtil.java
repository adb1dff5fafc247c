/*
 * Formats a date with any SimpleDateFormat pattern in the default locale, creating a new formatter
 * on every call.
 */
package lib.common.frame.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {

    public static String format2(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
