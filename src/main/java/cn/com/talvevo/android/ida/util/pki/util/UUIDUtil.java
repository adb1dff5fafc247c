/*
 * Builds a random identifier with java.util.UUID and strips the hyphens; each call gives a new
 * value.
 */
package cn.com.talvevo.android.ida.util.pki.util;

import java.util.UUID;

/**
 * 随机标识。
 */
public class UUIDUtil {

    /**
     * 去掉连字符的随机UUID（32个十六进制字符）。
     */
    public static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
