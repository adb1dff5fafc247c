/*
 * Keeps the certificate cache directory and rebuilds the soft key-store path from it on each call,
 * so a later change to CACHEDIR is picked up.
 */
package cn.com.talvevo.mctk.common.constant;

import java.io.File;

/**
 * 运行时配置：证书缓存目录（初始化时设定一次）及软证书库文件的位置。
 */
public class PNXConfigConstant {

    /** 证书缓存目录，由 PNXClientContext 在首次取实例时设置 */
    public static String CACHEDIR = null;

    /** 软证书库（BKS）文件名 */
    public static final String KEYSTOREFILENAME = "pnxkeystore.bks";

    /**
     * 软证书库文件的完整路径。
     */
    public static String KEYSTOREFILEPATH() {
        // If CACHEDIR is still null, string concatenation gives a path starting with "null", for
        // example "null/pnxkeystore.bks" on Android.
        return CACHEDIR + File.separator + KEYSTOREFILENAME;
    }
}
