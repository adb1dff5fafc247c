/*
 * Processes a scanned QR code with a certificate held in the shared MYBConfig list.
 * executeOperation finds the certificate by serial number and checks that it has not expired. If
 * MYBConfig yields no URL for the QR text, it runs a gateway login authorization. Otherwise it
 * fetches operation data from that URL, dispatches on optType to sign, envelope-encrypt,
 * envelope-decrypt or attach certificates, and posts the outcome to the data's callback URL. The
 * signer, envelope helper and auth support are static objects in MYBConfig shared by all calls. A
 * final Result with code "0" triggers an audit log call.
 */
package com.mivevio.mybsdkzl.control;

import cn.com.talvevo.ida.util.pki.encoders.Base64;
import cn.com.talvevo.mctk.cert.pojo.CertEntry;
import cn.com.talvevo.mctk.crypto.exception.PNXCryptoException;

import com.mivevio.mybsdkzl.config.MYBConfig;
import com.mivevio.mybsdkzl.util.ErrorMessages;
import com.mivevio.mybsdkzl.util.HttpUtil;
import com.mivevio.mybsdkzl.vo.OperationData;
import com.mivevio.mybsdkzl.vo.OperationResult;
import com.mivevio.mybsdkzl.vo.Result;
import com.mivevio.mybsdkzl.vo.ServerResponse;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.HttpException;
import org.json.JSONException;

/**
 * 数字签名操作，进行如下操作： 1、扫码登录：扫码二维码并授权 2、扫码签名，向二维码包含URL发送数据，并返回结果
 * 3、扫码加密/解密，向二维码包含URL发送数据，并返回结果 4、扫码获取证书公钥加密证书，向二维码包含URL发送数据，并返回结果
 * 
 */

public class QrCertOperator {

    public QrCertOperator() {

    }

    /**
     * 根据证书物理序列号寻找证书
     * 
     * @param certBtNo
     *            证书物理序列号
     * @return CertEntry证书对象
     */
    public CertEntry findCertBySerial(String certBtNo) {
        // Stays null when the list is null or empty, or when no entry's serial matches;
        // executeOperation turns null into "获取证书失败".
        CertEntry cert = null;
        try {
            if (MYBConfig.certEntryList != null
                    && MYBConfig.certEntryList.size() > 0) {
                // The loop has no break, so if several entries share the same serial number, the
                // last matching one is returned.
                for (CertEntry certitem : MYBConfig.certEntryList) {
                    // 根据证书设备序列号查找证书
                    if (certitem.getStringSerialNumber().equals(certBtNo)) {
                        cert = certitem;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the search early and returns whatever match was found before it,
            // possibly null.
            e.printStackTrace();
        }
        return cert;
    }

    /**
     * 处理扫码操作
     * 
     * @param qrCodeString
     *            二维码包含内容
     * @param certBtNo
     *            证书序列号
     * @param certPwd
     *            证书密码
     * @return Result 返回结果
     */
    public Result executeOperation(String qrCodeString, String certBtNo,
            String certPwd) {
        // keyType, businessOptType and remark are only used by the log call at the end, which runs
        // only when the final result code is "0".
        String keyType = null;
        String businessOptType = null;
        String remark = null;
        Result qrResult = null;
        CertEntry certItem = findCertBySerial(certBtNo);
        if (null != certItem) {
        	Date now=new Date();
        	// Only the end of validity is checked: the certificate is usable while the current
        	// time is strictly before notAfter.
        	if(now.before(certItem.getNotAfter())){
            // A null URL marks the QR text as a login code; a non-null URL points at the server
            // that holds the operation data for a sign, encrypt, decrypt or certificate request.
            String url = MYBConfig.getUrl(qrCodeString);
            if (null == url) {
                // 扫码登录，使用登录认证的方式
                OperationResult authResult = scanAndAuthorize(qrCodeString,
                        certItem, certPwd);

                if ("0".equals(authResult.getCode())) {
                    // 此时认为扫码登录业务执行完毕，无须再调用业务操作，然后调用日志接口
                    keyType = authResult.getData().keyType;
                    // 以下用于调用日志接口中的备注字段
                    remark = authResult.getData().appName;
                    qrResult = new Result("0", "认证成功");
                    businessOptType = "身份认证";
                } else {
                    qrResult = new Result("1", authResult.getMessage());
                }
            } else {
                // 获取移动端所需要的操作数据
                OperationResult afterFetchResult = fetchOperationData(url);
                if ("0".equals(afterFetchResult.getCode())) {
                    OperationData operationData = afterFetchResult.getData();
                    /**
                     * 1 扫码签名 2 扫码加密 3 扫码解密 4 扫码获取证书公钥加密证书
                     */
                    // 扫码签名
                    if (operationData.optType.equals("1")) {
                        keyType = operationData.keyType;
                        remark = operationData.appName;
                        OperationResult signResult = signDetached(operationData,
                                certItem, certPwd);
                        HashMap<String, String> resultMap = new HashMap<String, String>();
                        // 签名成功
                        if ("0".equals(signResult.getCode())) {
                            resultMap.put("resultCode", "0");
                            // On success the OperationData now carries resultData plus both
                            // certificates, and its string form is what the callback receives.
                            resultMap.put("data", signResult.getData().toString());
                            // qrResult is whatever the callback post returns, so a signature that
                            // succeeded but could not be delivered still reports "1" and skips the
                            // log.
                            qrResult = sendScanResult(
                                    signResult.getData().callbackUrl,
                                    resultMap);
                        } else {
                            // On failure the server is still told, with resultCode "1" and the
                            // unmodified operation data. The callback's outcome is then replaced
                            // by the signing error message, so the caller sees why signing failed.
                            resultMap.put("resultCode", "1");
                            resultMap.put("data", operationData.toString());
                            qrResult = sendScanResult(operationData.callbackUrl,
                                    resultMap);
                            qrResult = new Result("1", signResult.getMessage());
                        }
                        // Set on both success and failure paths; it only reaches the log when
                        // qrResult ends as "0".
                        businessOptType = "扫码签名";
                    }
                    // 扫码加密
                    else if (operationData.optType.equals("2")) {
                        keyType = operationData.keyType;
                        remark = operationData.appName;
                        // envelopeEncrypt returns code "1" for any non-SM2 certificate, so those
                        // certificates always take the failure branch here.
                        OperationResult encryptResult = envelopeEncrypt(
                                operationData, certItem, certPwd);
                        HashMap<String, String> resultMap = new HashMap<String, String>();
                        if ("0".equals(encryptResult.getCode())) {
                            resultMap.put("resultCode", "0");
                            resultMap.put("data", encryptResult.getData().toString());
                            qrResult = sendScanResult(
                                    encryptResult.getData().callbackUrl, resultMap);
                        } else {
                            resultMap.put("resultCode", "1");
                            resultMap.put("data", operationData.toString());
                            qrResult = sendScanResult(
                                    operationData.callbackUrl, resultMap);
                            qrResult = new Result("1", encryptResult.getMessage());
                        }
                        businessOptType = "扫码加密";
                    }
                    // 扫码解密
                    else if (operationData.optType.equals("3")) {
                        keyType = operationData.keyType;
                        remark = operationData.appName;
                        // Decryption uses this certificate's alias and password to open the
                        // envelope in originalData.
                        OperationResult decryptResult = envelopeDecrypt(
                                operationData, certItem, certPwd);
                        HashMap<String, String> resultMap = new HashMap<String, String>();
                        if ("0".equals(decryptResult.getCode())) {
                            resultMap.put("resultCode", "0");
                            resultMap.put("data", decryptResult.getData().toString());
                            qrResult = sendScanResult(
                                    decryptResult.getData().callbackUrl, resultMap);
                        } else {
                            resultMap.put("resultCode", "1");
                            resultMap.put("data", operationData.toString());
                            qrResult = sendScanResult(
                                    operationData.callbackUrl, resultMap);
                            qrResult = new Result("1", decryptResult.getMessage());
                        }
                        businessOptType = "扫码解密";
                    }
                    // 扫码获取证书公钥加密证书
                    else if (operationData.optType.equals("4")) {
                        keyType = operationData.keyType;
                        remark = operationData.appName;
                        // fillCertificates only attaches the signing and encryption certificates;
                        // no key operation is done.
                        OperationResult certResult = fillCertificates(
                                operationData, certItem, certPwd);
                        HashMap<String, String> resultMap = new HashMap<String, String>();
                        if ("0".equals(certResult.getCode())) {
                            resultMap.put("resultCode", "0");
                            resultMap.put("data", certResult.getData().toString());
                            qrResult = sendScanResult(
                                    certResult.getData().callbackUrl, resultMap);
                        } else {
                            resultMap.put("resultCode", "1");
                            resultMap.put("data", operationData.toString());
                            qrResult = sendScanResult(
                                    certResult.getData().callbackUrl, resultMap);
                            qrResult = new Result("1", certResult.getMessage());
                        }
                        businessOptType = "扫码获取加密证书公钥证书";
                    }
                    // 操作类型错误
                    else {
                        // An unknown optType still notifies the callback with resultCode "1"
                        // before the caller gets "操作类型错误".
                        HashMap<String, String> resultMap = new HashMap<String, String>();
                        resultMap.put("resultCode", "1");
                        resultMap.put("data", operationData.toString());
                        qrResult = sendScanResult(
                                afterFetchResult.getData().callbackUrl, resultMap);
                        qrResult = new Result("1", "操作类型错误");
                    }
                } else {
                    // When fetching fails there is no callback URL yet, so nothing is posted back.
                    qrResult = new Result("1", afterFetchResult.getMessage());
                }
            }
        	}else{
        		qrResult=new Result("1","证书已过期");
        	}
        } else {
            qrResult = new Result("1", "获取证书失败");
        }
        // Only successful login or operation results are logged. Both the local operation label
        // and MYBConfig.businessOptType are passed.
        if ("0".equals(qrResult.getResultCode())) {
            MYBConfig.sendCertAppLog(certBtNo, remark, businessOptType, keyType,
                    MYBConfig.businessOptType);
        }
        return qrResult;
    }

    /**
     * 将操作结果发送给后台
     * 
     * @param url
     *            后台返回Url
     * @param operationResultMap
     *            操作结果数据
     * @return Result
     */
    public Result sendScanResult(String url, Map operationResultMap) {
        Result retult = null;
        try {
            HttpUtil httpClient = new HttpUtil();
            // post returns the response body, or null; null is reported as "发送扫码结果失败".
            String httpReturn = httpClient.post(url, operationResultMap);
            if (httpReturn != null) {
                // The body is parsed as a server response whose code "0" means accepted; otherwise
                // its content becomes the failure message.
                ServerResponse response = new ServerResponse(httpReturn);
                if (response.getCode().equals("0")) {
                    retult = new Result("0", "操作成功");
                } else {
                    retult = new Result("1", response.getContent());
                }
            } else {
                retult = new Result("1", "发送扫码结果失败");
            }
        } catch (HttpException httpError) {
            retult = new Result("1", "发送扫码结果" + ErrorMessages.httpError);
        } catch (IOException ioError) {
            retult = new Result("1", "发送扫码结果" + ErrorMessages.ioError);
        } catch (JSONException jsonError) {
            retult = new Result("1", "发送扫码结果" + ErrorMessages.jsonError);
        }
        return retult;
    }

    /**
     * 产生不含原文的数字签名(DETACH)，SM2证书使用SM3摘要，其它证书使用SHA256摘要
     * 
     * @param operationData
     *            包含要签名原文的操作数据对象
     * @param cert
     *            证书对象
     * @param certPwd
     *            证书密码
     * @return OperationResult 操作结果对象
     */
    public OperationResult signDetached(OperationData operationData,
            CertEntry cert, String certPwd) {
        // A key type containing "SM2" selects SM2 with SM3; every other key type, for example
        // "RSA2048", selects RSA with SHA256.
        if (cert.getKeyType().indexOf("SM2") != -1) {
            // These fields are written onto operationData, so the chosen algorithms travel back to
            // the server with the result.
            operationData.keyAlg = "SM2";
            operationData.digestAlg = "SM3";
        } else {
            operationData.keyAlg = "RSA";
            operationData.digestAlg = "SHA256";
        }
        return signData(operationData, "DETACH", cert, certPwd);
    }

    /**
     * 生成数字签名
     * 
     * @param operationData
     *            操作数据对象
     * @param sigType
     *            需要生成的签名类型，如DETACH
     * @param cert
     *            证书对象
     * @param certPwd
     *            证书密码
     * @return OperationResult 操作结果对象
     */
    public OperationResult signData(OperationData operationData, String sigType,
            CertEntry cert, String certPwd) {
        OperationResult result = null;
        try {
            // The signer is a shared static object, so sign type, digest and password are set on
            // every call right before sign, replacing whatever the previous call left.
            MYBConfig.pKCS7Signer.setSignType(sigType);
            MYBConfig.pKCS7Signer.setDigestAlg(operationData.digestAlg);
            MYBConfig.pKCS7Signer.setCertPwd(certPwd);
            // getBytes uses the platform default charset, so the signed bytes depend on that
            // charset. The certificate alias selects which key signs.
            byte[] p7sign = MYBConfig.pKCS7Signer.sign(
                    operationData.originalData.getBytes(), cert.getAilas());
            // 签名结果进行Base64编码
            operationData.resultData = new String(Base64.encode(p7sign));
            // Both the signing and the encryption certificate are attached so the receiver has the
            // signer's certificate alongside the detached signature.
            operationData.signCert = cert.getBase64Cert();
            operationData.encCert = cert.getBase64EncCert();
            result = new OperationResult("0", operationData);
        } catch (PNXCryptoException ce) {
            // Only PNXCryptoException is mapped here, and its detail is replaced by the fixed
            // signError text.
            result = new OperationResult("1", ErrorMessages.signError);
        }
        return result;
    }

    /**
     * 扫码并自动授权，此方式兼容SM2证书
     * 
     * @param qrCodeString
     *            扫码二维码包含内容
     * @param cert
     *            证书对象
     * @param certPwd
     *            证书密码
     * @return OperationResult 操作结果对象
     */
    public OperationResult scanAndAuthorize(String qrCodeString,
            CertEntry cert, String certPwd) {
        OperationResult optResult = null;
        // 如果是RSA证书，则扫码登录使用QRAuth方式登录
        if (cert.getKeyType().contains("RSA")) {
            try {
                MYBConfig.authAskSupport
                        .ScanedQRcode(qrCodeString);
                MYBConfig.authAskSupport.QRAuth(qrCodeString,
                        cert.getAilas(), certPwd, "");
                OperationData authData = new OperationData();
                authData.keyType = "网关登录";
                authData.appName = MYBConfig.authAskSupport
                        .GetAppNameFromQRStr(qrCodeString);
                optResult = new OperationResult("0", authData);
            } catch (Exception e) {
                optResult = new OperationResult("1", e.getLocalizedMessage());
            }
        } else {
            // 其它证书先使用authLogin登录二维码中的地址，再扫码授权
            try {
                // The login address is the text before the first comma, e.g. "host,token" gives
                // "host". With no comma, indexOf returns -1 and substring throws, which the catch
                // turns into code "1".
                String qrurl = qrCodeString.substring(0,
                        qrCodeString.indexOf(","));
                // For non-RSA certificates the login with alias and password runs first. The QR is
                // then marked scanned and authorized with qrAuthorize, which receives no
                // credentials.
                MYBConfig.authAskSupport.authLogin(qrurl, 443,
                        cert.getAilas(), certPwd);
                MYBConfig.authAskSupport
                        .ScanedQRcode(qrCodeString);
                MYBConfig.authAskSupport.qrAuthorize(qrCodeString,
                        "");
                OperationData authData = new OperationData();
                authData.keyType = "网关登录";
                authData.appName = MYBConfig.authAskSupport
                        .GetAppNameFromQRStr(qrCodeString);
                optResult = new OperationResult("0", authData);
            } catch (Exception e) {
                optResult = new OperationResult("1", e.getLocalizedMessage());
            }
        }
        return optResult;
    }

    /**
     * 扫码加密
     * 
     * @param operationData
     *            操作数据对象
     * @param cert
     *            证书对象
     * @param certPwd
     *            证书密码
     * @return OperationResult 操作结果对象
     */
    public OperationResult envelopeEncrypt(OperationData operationData,
            CertEntry cert, String certPwd) {
        OperationResult result = null;
        // 仅支持SM2证书，使用SM4算法
        if (cert.getKeyType().indexOf("SM2") != -1) {
            try {
                // originalData is Base64-encoded before enveloping, and the envelope bytes are
                // Base64-encoded again, e.g. "abc" is enveloped as the text "YWJj".
                String base64String = new String(Base64.encode(operationData.originalData.getBytes()));
                String[] recipients = new String[1];
                recipients[0] = cert.getAilas();

                // The envelope uses the "sm4" symmetric algorithm.
                byte[] encBytes = MYBConfig.enevlope.encrypt(base64String, recipients,
                        "sm4");
                byte[] encBasee64Bytes = Base64.encode(encBytes);
                operationData.resultData = new String(encBasee64Bytes);
                operationData.signCert = cert.getBase64Cert();
                operationData.encCert = cert.getBase64EncCert();
                result = new OperationResult("0", operationData);
            } catch (Throwable e) {
                result = new OperationResult("1", e.getMessage());
            }
        } else {
             result = new OperationResult("1", "请选择SM2证书加密");

        }
        return result;
    }

    /**
     * 获取移动端的操作数据
     * 
     * @param url
     *            URL
     * @return OperationResult 操作结果对象
     */
    public OperationResult fetchOperationData(String url) {
        OperationResult result = null;
        try {
            HttpUtil client = new HttpUtil();
            // The fetch posts no parameters. The server's content field is parsed into the
            // OperationData used by every later step.
            String httpResult = client.post(url, null);
            if (httpResult != null) {
                ServerResponse response = new ServerResponse(httpResult);
                if (response.getCode().equals("0")) {
                    // Either parse step can throw JSONException, which is reported below with the
                    // "移动端获取操作数据" prefix.
                    OperationData operationData = new OperationData(
                            response.getContent());
                    result = new OperationResult("0", operationData);
                } else {
                    result = new OperationResult("1", response.getContent());
                }
            } else {
                result = new OperationResult("1", "移动端获取操作数据失败");
            }
        } catch (HttpException httpError) {
            result = new OperationResult("1", "移动端获取操作数据"
                    + ErrorMessages.httpError);
        } catch (IOException ioError) {
            result = new OperationResult("1", "移动端获取操作数据"
                    + ErrorMessages.ioError);
        } catch (JSONException jsonError) {
            result = new OperationResult("1", "移动端获取操作数据"
                    + ErrorMessages.jsonError);
        }
        return result;
    }

    /**
     * 扫码解密
     * 
     * @param operationData
     *            操作数据对象
     * @param cert
     *            证书对象
     * @param certPwd
     *            证书密码
     * @return OperationResult 操作结果对象
     */
    public OperationResult envelopeDecrypt(OperationData operationData,
            CertEntry cert, String certPwd) {
        OperationResult result = null;
        try {
            // originalData is passed as its raw default-charset bytes, with no Base64 decoding in
            // this method; the alias and password select the decrypting key.
            byte[] decBytes = MYBConfig.enevlope.decrypt(operationData.originalData.getBytes(), cert.getAilas(),
                    certPwd);
            // 解密后的数据写入结果字段
            operationData.resultData = new String(decBytes);
            operationData.signCert = cert.getBase64Cert();
            operationData.encCert = cert.getBase64EncCert();
            result = new OperationResult("0", operationData);
        } catch (Throwable e) {
            result = new OperationResult("1", e.getMessage());
        }
        return result;
    }

    /**
     * 给操作数据对象填入证书
     * 
     * @param operationData
     *            操作数据对象
     * @param cert
     *            证书对象
     * @param certPwd
     *            证书密码
     * @return OperationResult 操作结果对象
     */
    public OperationResult fillCertificates(OperationData operationData,
            CertEntry cert, String certPwd) {
        OperationResult result = null;
        try {
            // Success depends only on the two certificate getters; any Throwable from them becomes
            // code "1".
            operationData.signCert = cert.getBase64Cert();
            operationData.encCert = cert.getBase64EncCert();
            result = new OperationResult("0", operationData);
        } catch (Throwable e) {
            result = new OperationResult("1", e.getMessage());
        }
        return result;
    }

}
