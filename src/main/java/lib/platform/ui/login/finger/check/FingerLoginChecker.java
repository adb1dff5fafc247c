/*
 * Reports whether fingerprint unlock is on. Only the exact stored string "1" under
 * lockfinger_enabled counts, so a missing value means off.
 */
package lib.platform.ui.login.finger.check;

import android.text.TextUtils;

import app.core.ConfigStore;

/**
 * 指纹解锁登录是否开启（开启时启动后先进入指纹解锁页）
 */
public class FingerLoginChecker {

    public static final String KEY_ENABLED = "lockfinger_enabled";

    public static boolean isEnabled() {
        return TextUtils.equals(ConfigStore.INSTANCE.getString(KEY_ENABLED), "1");
    }
}
