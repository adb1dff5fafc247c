/*
 * Builds per-account storage keys by appending a fixed suffix to the login id; for example, u1
 * becomes u1_notification, and a null id yields null_notification.
 */
package common.base.frame.user;

/**
 * 按账号区分的设置项的存储键（登录名加后缀）。
 */
public class UserKeyUtil {

    /**
     * 来电信息显示开关
     */
    public static String getCallKey(String loginId) {
        return loginId + "_coming_call";
    }

    /**
     * 来电悬浮窗开关
     */
    public static String getFloatingKey(String loginId) {
        return loginId + "_coming_call_floating";
    }

    /**
     * 新消息提醒设置
     */
    public static String userKey(String loginId) {
        return loginId + "_notification";
    }
}
