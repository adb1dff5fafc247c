/*
 * Mutable holder for the data of one scan signing or encryption step. It is turned to and from
 * JSON text with keys named exactly like its fields, so the output of toString parses back into
 * the same values.
 */
package com.mivevio.mybsdkzl.vo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码签名/加解密的数据：操作类型、应用名、密文与明文、流水号、结果地址、签名与摘要算法、编码标志、
 * 原文、签名值及证书。文本形式为JSON。
 */
public class SignData {

    public String operationType;
    public String appName;
    public String cipherText;
    public String plainText;
    public String uniqueId;
    public String resultUrl;
    public String sm2SignType;
    public String rsaSignType;
    public String digestAlg;
    public String keyAlg;
    public String encodeFlag;
    public String originalData;
    public String signature;
    public String certificate;

    /**
     * Leaves every field null for the caller to fill.
     */
    public SignData() {
    }

    /**
     * Throws JSONException unless the text is a JSON object; absent keys leave fields null, and
     * non-string values arrive as their text, so a number 1 becomes "1".
     */
    public SignData(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        operationType = o.optString("operationType", null);
        appName = o.optString("appName", null);
        cipherText = o.optString("cipherText", null);
        plainText = o.optString("plainText", null);
        uniqueId = o.optString("uniqueId", null);
        resultUrl = o.optString("resultUrl", null);
        sm2SignType = o.optString("sm2SignType", null);
        rsaSignType = o.optString("rsaSignType", null);
        digestAlg = o.optString("digestAlg", null);
        keyAlg = o.optString("keyAlg", null);
        encodeFlag = o.optString("encodeFlag", null);
        originalData = o.optString("originalData", null);
        signature = o.optString("signature", null);
        certificate = o.optString("certificate", null);
    }

    /**
     * Fields left null are omitted, since JSONObject.put with null removes the key, while a field
     * set to "" is kept.
     */
    public String toString() {
        JSONObject o = new JSONObject();
        try {
            o.put("operationType", operationType);
            o.put("appName", appName);
            o.put("cipherText", cipherText);
            o.put("plainText", plainText);
            o.put("uniqueId", uniqueId);
            o.put("resultUrl", resultUrl);
            o.put("sm2SignType", sm2SignType);
            o.put("rsaSignType", rsaSignType);
            o.put("digestAlg", digestAlg);
            o.put("keyAlg", keyAlg);
            o.put("encodeFlag", encodeFlag);
            o.put("originalData", originalData);
            o.put("signature", signature);
            o.put("certificate", certificate);
        } catch (JSONException e) {
            // put declares JSONException, so it is wrapped unchecked and toString keeps its
            // inherited signature.
            throw new IllegalStateException(e);
        }
        return o.toString();
    }
}
