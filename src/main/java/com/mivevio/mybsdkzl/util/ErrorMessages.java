/*
 * Collects the Chinese user-facing error texts as public static strings, grouped by area: key and
 * certificate generation, HTTP and JSON failures, certificate application, revocation, and QR-code
 * scanning with gateway, signing and verification. The fields are not final, so any code can
 * reassign a message for the whole process.
 */
package com.mivevio.mybsdkzl.util;

/**
 * 错误消息
 *
 */
public class ErrorMessages {
    // 密钥证书异常
    public static String p10GenerateFailed = "产生P10申请书失败";
    public static String keyTypeFailed = "获取密钥类型失败，服务端异常！";
    public static String pendingCertFailed = "获取待申请证书失败";
    // HTTP异常
    public static String httpError = "HttpException 网络连接失败。";
    public static String ioError = "IOException 网络连接失败。";
    public static String jsonError = "JSONException JSON解析失败。";
    // 证书申请异常
    public static String p7bFailed = "获取p7b失败，服务端异常";
    public static String certApplyCallbackFailed = "证书申请回调失败";
    public static String certImportFailed = "证书导入失败";
    // 证书管理异常
    public static String certRevokeFailed = "证书注销失败";
    // 扫码异常
    public static String gatewayAuthError = "网关认证异常";
    public static String gatewayReportError = "网关获取报文异常";
    public static String signError = "签名异常";
    public static String verifyError = "验签异常";
    public static String qrTimeout = "二维码超时";

}
