/*
 * String and date conversions plus a relative label: formatRelativeDate compares the day part of a
 * timestamp with today, yesterday and the day before, deriving those days from now() and
 * previousDay.
 */
package app.common.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * 完整布局时间
     */
    public static String dateTimePattern = "yyyy-MM-dd HH:mm:ss";

    public static String format2(Date date, String pattern) {
        String s = "";
        if (date != null) {
            // The English locale keeps month and day names fixed whatever the device language; a
            // null date gives an empty string.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern,
                    Locale.ENGLISH);
            s = sdf.format(date);
        }
        return s;
    }

    public static Date parse(String source, String pattern) {
        Date rtnDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern,
                Locale.CHINA);
        try {
            // A parse failure is only printed, so the caller gets null.
            rtnDate = sdf.parse(source);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return rtnDate;
    }

    public static String now() {
        return format2(new Date(), dateTimePattern);
    }

    public static String formatRelativeDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }

        String datePart = date;
        String timePart = "";
        String[] tmp = date.split(" ");
        datePart = tmp[0];

        if (tmp.length > 1) {
            timePart = tmp[1];
        }

        // Seconds are cut at the last colon: 14:05:33 becomes 14:05, while 14:05 (length 5) is
        // kept as is.
        if (timePart.length() > 5) {
            timePart = timePart.substring(0,
                    timePart.lastIndexOf(":"));
        }

        String now = now().split(" ")[0];
        String yesterday = previousDay(now);
        String yesterday2 = previousDay(yesterday);

        String result = datePart;

        // Exact string match, so the day part must be written yyyy-MM-dd like now(); a value for
        // today with no time part returns an empty string.
        if (datePart.equals(now)) {
            result = timePart;
        } else if (yesterday.equals(datePart)) {
            result = "昨天";
        } else if (yesterday2.equals(datePart)) {
            result = "前天";
        }

        return result;
    }

    public static String previousDay(String dateString) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        // Calendar is lenient by default, so day 1 minus one rolls back to the last day of the
        // previous month.
        calendar.set(Calendar.DATE,
                calendar.get(Calendar.DATE) - 1);
        return sdf.format(calendar.getTime());
    }
}
