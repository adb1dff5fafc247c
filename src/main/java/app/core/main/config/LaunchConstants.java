package app.core.main.config;

/**
 * 门户请求类型
 */
public final class LaunchConstants {
    /**
     * 只取默认门户（getPortal 的 defaultPortal 为 "1"）
     */
    public static final String PORTAL = "1";

    private LaunchConstants() {
    }
}
