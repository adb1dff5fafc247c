package cn.com.talvevo.mctk.crypto.constant;

/**
 * 密码模块的运行时信息。
 */
public class CryptoConfigConstant {

    /** 最近一次验证通过的PKCS#7签名证书的序列号 */
    public static String CERT_SERIALNUM_P7 = null;
}
