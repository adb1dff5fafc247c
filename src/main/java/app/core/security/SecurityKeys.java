package app.core.security;

import com.quaralia.core.util.security.SecurityParam;

import app.common.util.UserSession;

/**
 * The two keys of the key-pair security mode (type 1), as UserSession loads them from the server
 * configuration; "" when that mode is not configured.
 */
public class SecurityKeys {

    public static String getPrimaryKey() {
        return getKey(0);
    }

    public static String getSecondaryKey() {
        return getKey(1);
    }

    private static String getKey(int index) {
        SecurityParam param = UserSession.getInstance().getSecurityParam();
        if (param == null || param.getType() != 1 || param.getParams() == null || param.getParams().length <= index) {
            return "";
        }
        return param.getParams()[index];
    }
}
