/*
 * Reports the license module's version as a fixed string.
 */
package cn.com.talvevo.license;

/**
 * 许可模块的版本。
 */
public class Version {

    public static String getVersion() {
        return "1.0";
    }
}
