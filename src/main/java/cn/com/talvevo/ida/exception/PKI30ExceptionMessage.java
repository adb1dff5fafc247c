package cn.com.talvevo.ida.exception;

/**
 * PKI 3.0 的错误码。
 */
public class PKI30ExceptionMessage {

    /** 密钥数据格式错误 */
    public static final String PK30E0001 = "PK30E0001";
    /** 密钥结构元素个数不对 */
    public static final String PK30E0002 = "PK30E0002";
    /** 不支持的算法标识 */
    public static final String PK30E0003 = "PK30E0003";
    /** 会话为空 */
    public static final String PK30E0100 = "PK30E0100";
    /** 签名参数为空 */
    public static final String PK30E0101 = "PK30E0101";
    /** 不支持的签名机制 */
    public static final String PK30E0102 = "PK30E0102";
    /** 没有签名证书 */
    public static final String PK30E0103 = "PK30E0103";
    /** 原文为空 */
    public static final String PK30E0104 = "PK30E0104";
    /** 没有签名数据 */
    public static final String PK30E0105 = "PK30E0105";
}
