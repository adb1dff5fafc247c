package app.base.ui.component.security.finger.constant;

/**
 * 指纹解锁请求码
 */
public final class LockfingerCodes {
    /**
     * Request code of the fingerprint check started from the security settings.
     */
    public static final int REQUEST_CODE = 4011;

    private LockfingerCodes() {
    }
}
