/*
 * Holds certificate-module settings: a mutable static slot for the last recorded certificate
 * alias, and the soft key-store path, which it reads from PNXConfigConstant on every call.
 */
package cn.com.talvevo.mctk.cert.constant;

import cn.com.talvevo.mctk.common.constant.PNXConfigConstant;

/**
 * 证书模块的配置。
 */
public class CertConfigConstant {

    /** 最近一次记录的证书别名（CertFileUtil.recordCertAlias） */
    public static String CERT_ALIAS = null;

    /**
     * 软证书库文件的完整路径（与 PNXConfigConstant.KEYSTOREFILEPATH 相同）。
     */
    public static String KEYSTOREFILEPATH() {
        return PNXConfigConstant.KEYSTOREFILEPATH();
    }
}
