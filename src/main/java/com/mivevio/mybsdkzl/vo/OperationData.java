/*
 * Mutable holder of one scan operation's fields that converts to and from JSON text, each key
 * named like its field.
 */
package com.mivevio.mybsdkzl.vo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码操作的数据：密钥类型、应用名、操作类型、回调地址、原文与结果、证书及算法。文本形式为JSON。
 */
public class OperationData {

    public String keyType;
    public String appName;
    public String optType;
    public String callbackUrl;
    public String originalData;
    public String resultData;
    public String signCert;
    public String encCert;
    public String keyAlg;
    public String digestAlg;

    public OperationData() {
    }

    /**
     * Throws JSONException unless the text is a JSON object; any absent key leaves its field null.
     */
    public OperationData(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        keyType = o.optString("keyType", null);
        appName = o.optString("appName", null);
        optType = o.optString("optType", null);
        callbackUrl = o.optString("callbackUrl", null);
        originalData = o.optString("originalData", null);
        resultData = o.optString("resultData", null);
        signCert = o.optString("signCert", null);
        encCert = o.optString("encCert", null);
        keyAlg = o.optString("keyAlg", null);
        digestAlg = o.optString("digestAlg", null);
    }

    /**
     * JSONObject.put with a null value removes the key, so null fields are left out of the text,
     * and parsing that text back gives null again.
     */
    public String toString() {
        JSONObject o = new JSONObject();
        try {
            o.put("keyType", keyType);
            o.put("appName", appName);
            o.put("optType", optType);
            o.put("callbackUrl", callbackUrl);
            o.put("originalData", originalData);
            o.put("resultData", resultData);
            o.put("signCert", signCert);
            o.put("encCert", encCert);
            o.put("keyAlg", keyAlg);
            o.put("digestAlg", digestAlg);
        } catch (JSONException e) {
            // put declares the checked JSONException, so it is rethrown unchecked and toString
            // keeps the signature of Object.toString.
            throw new IllegalStateException(e);
        }
        return o.toString();
    }
}
