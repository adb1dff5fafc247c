package app.common.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入格式校验与脱敏显示。
 */
public class InputChecker {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern TELEPHONE = Pattern.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}(-\\d{1,6})?$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");
    private static final Pattern NUMERIC = Pattern.compile("^\\d+$");
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    private static final Pattern BANK_CARD = Pattern.compile("^\\d{16,19}$");

    /**
     * Mainland mobile number: 11 digits starting with 13–19.
     */
    public static boolean isMobile(String text) {
        return matches(MOBILE, text);
    }

    /**
     * Fixed-line number, optionally with area code and extension, e.g. 0791-86221234 or 86221234.
     */
    public static boolean isTelephone(String text) {
        return matches(TELEPHONE, text);
    }

    public static boolean isEmail(String text) {
        return matches(EMAIL, text);
    }

    /**
     * Digits only (at least one).
     */
    public static boolean isNumeric(String text) {
        return matches(NUMERIC, text);
    }

    /**
     * Identity card number: 15 digits, or 17 digits and a digit or X.
     */
    public static boolean isIdCardNo(String text) {
        return matches(ID_CARD, text);
    }

    /**
     * Bank card number: 16 to 19 digits passing the Luhn check.
     */
    public static boolean isBankCardNo(String text) {
        if (!matches(BANK_CARD, text)) {
            return false;
        }
        text = text.trim();
        int sum = 0;
        boolean twice = false;
        for (int i = text.length() - 1; i >= 0; i--) {
            int d = text.charAt(i) - '0';
            if (twice) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    /**
     * 13812345678 gives 138****5678.
     */
    public static String maskPhoneNumber(String text) {
        return mask(text, 3, 4);
    }

    /**
     * Keeps the first 6 and the last 4 characters: 360102199001011234 gives 360102********1234.
     */
    public static String maskIdCardNo(String text) {
        return mask(text, 6, 4);
    }

    /**
     * Keeps the first 4 and the last 4 digits.
     */
    public static String maskBankCardNo(String text) {
        return mask(text, 4, 4);
    }

    /**
     * Keeps the first character of the name and the domain: abcd@example.com gives a***@example.com.
     */
    public static String encryptEmail(String text) {
        int at = text == null ? -1 : text.indexOf('@');
        if (at <= 0) {
            return text;
        }
        return text.charAt(0) + "***" + text.substring(at);
    }

    /**
     * Hides the last 4 digits of the number: 0791-86221234 gives 0791-8622****.
     */
    public static String encryptTelephone(String text) {
        if (text == null || text.length() <= 4) {
            return text;
        }
        return text.substring(0, text.length() - 4) + "****";
    }

    private static String mask(String text, int head, int tail) {
        if (text == null || text.length() <= head + tail) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, head));
        for (int i = head; i < text.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - tail)).toString();
    }

    private static boolean matches(Pattern pattern, String text) {
        return !TextUtils.isEmpty(text) && pattern.matcher(text.trim()).matches();
    }
}
