/*
 * Reports whether the device has a fingerprint sensor and enrolled fingerprints, and reads and
 * writes the fingerprint-unlock switch. The switch is stored as the string "1" or "0" in
 * ConfigStore under FingerLoginChecker's enabled key, so this class and the startup check read one
 * setting.
 */
package app.base.ui.component.lockfinger.state;

import android.hardware.fingerprint.FingerprintManager;
import android.text.TextUtils;

import app.core.AppContext;
import app.core.ConfigStore;
import lib.platform.ui.login.finger.check.FingerLoginChecker;

/**
 * 指纹解锁状态：设备是否支持、是否已录入指纹、是否开启指纹解锁（开启状态与启动时的 FingerLoginChecker 同一个键）
 */
public final class LockfingerState {

    private LockfingerState() {
    }

    /**
     * getSystemService can return null where the fingerprint feature is absent, so each caller
     * checks.
     */
    private static FingerprintManager manager() {
        return AppContext.getApplication().getSystemService(FingerprintManager.class);
    }

    /**
     * 设备有指纹传感器
     */
    public static boolean isLockfingerAvailable() {
        FingerprintManager fm = manager();
        return fm != null && fm.isHardwareDetected();
    }

    /**
     * 设备支持且已录入指纹
     */
    public static boolean hasLockfinger() {
        FingerprintManager fm = manager();
        // Enrollment is asked only after hardware is found.
        return fm != null && fm.isHardwareDetected() && fm.hasEnrolledFingerprints();
    }

    public static boolean isLockfingerOn() {
        // Only "1" counts as on; "0" or no stored value is off, and TextUtils.equals tolerates a
        // null value.
        return TextUtils.equals(ConfigStore.INSTANCE.getString(FingerLoginChecker.KEY_ENABLED), "1");
    }

    public static void enableLockfinger() {
        ConfigStore.INSTANCE.putString(FingerLoginChecker.KEY_ENABLED, "1");
    }

    public static void disableLockfinger() {
        ConfigStore.INSTANCE.putString(FingerLoginChecker.KEY_ENABLED, "0");
    }
}
