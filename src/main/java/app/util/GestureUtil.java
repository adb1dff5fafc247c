/*
 * Static switches read from ConfigStore values, a string resource and the logged-in user info,
 * plus a dotted numeric version comparison that backs the platform-version gate. Each check reads
 * its source again on every call, so nothing is cached, and the two password-check methods just
 * delegate to the SMS switch and the version gate.
 */
package app.util;

import android.text.TextUtils;

import com.quaralia.app.R;

import app.core.AppContext;
import app.core.ConfigStore;
import app.core.device.DeviceUtils;
import app.common.util.NumberUtil;
import app.service.ServiceLocator;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

public class GestureUtil {

    /**
     * 涉密版手势：本地手势校验（mbframe-check-gesture-local = "1"）之外都走 security 手势页面，
     * 与 GestureLoginActivity.getRoutePath 一致
     */
    public static boolean isSecureGesture() {
        // Anything other than exactly "1", including a missing or empty value, makes this return
        // true.
        return !TextUtils.equals(ConfigStore.INSTANCE.getString("mbframe-check-gesture-local"), "1");
    }

    /**
     * 是否向服务端查询手势密码开关（R.string.enable_gesture_net = "1"）
     */
    public static boolean isSupported() {
        // Read from resources on each call, so it follows the value built into the app, not
        // ConfigStore.
        return TextUtils.equals(AppContext.getApplication().getString(R.string.enable_gesture_net), "1");
    }

    /**
     * 动态短信口令开关（启动参数 hassms = "1"）：短信登录与找回密码入口
     */
    public static boolean isEnabled() {
        return TextUtils.equals(ConfigStore.INSTANCE.getString("hassms"), "1");
    }

    /**
     * 平台版本 8 及以上（登录时保存的 key_PlatformVersion）
     */
    public static boolean isV8() {
        // A missing or empty stored version compares as 0 against 8 and gives false; "8.0.1" or
        // "10" give true.
        return compareVersion(ConfigStore.INSTANCE.getString("key_PlatformVersion"), "8") >= 0;
    }

    /**
     * 校验密码页面需要短信口令（hassms）
     */
    public static boolean isPasswordCheckOpen() {
        return isEnabled();
    }

    /**
     * 校验密码页面是 8 版平台的功能
     */
    public static boolean isPasswordCheckSupported() {
        return isV8();
    }

    /**
     * 添加可信设备后重新登录（启动参数 device-add-relogin = "1"），不直接保存令牌
     */
    public static boolean isAddDeviceMode() {
        return TextUtils.equals(ConfigStore.INSTANCE.getString("device-add-relogin"), "1");
    }

    /**
     * 灰度更新按登录账号判断，需有已登录的账号
     */
    public static boolean isGrayUser() {
        ICommonInfoProvider provider = ServiceLocator.get(ICommonInfoProvider.class);
        // The order of the checks matters: user info is read only after a provider exists and
        // reports a login, and an empty loginid counts as no account.
        return provider != null && provider.isLogin() && !TextUtils.isEmpty(provider.getUserInfo().optString("loginid"));
    }

    /**
     * 按点分段逐段比较数字版本号，"8.2.10" 大于 "8.2.9"；缺少的段按 0 计，非数字段按 0 计
     */
    public static int compareVersion(String version1, String version2) {
        // A null version becomes no segments, so null compares equal to "0" or "0.0"; trim drops
        // surrounding spaces before the split.
        String[] a = version1 == null ? new String[0] : version1.trim().split("\\.");
        String[] b = version2 == null ? new String[0] : version2.trim().split("\\.");
        // Stops at the first differing segment: "8.1" against "8.0.5" returns 1 at the second
        // segment, and "8" against "8.0.0" returns 0 because missing segments count as 0.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? NumberUtil.parseInt(a[i], 0) : 0;
            int y = i < b.length ? NumberUtil.parseInt(b[i], 0) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * Returns the same reference it was given; parse and validate below only delegate here.
     */
    public static Object requireNonNull(Object value) {
        if (value == null) {
            throw new NullPointerException("value is null");
        }
        return value;
    }

    public static Object parse(Object value) {
        return requireNonNull(value);
    }

    public static Object validate(Object value) {
        return requireNonNull(value);
    }
}
