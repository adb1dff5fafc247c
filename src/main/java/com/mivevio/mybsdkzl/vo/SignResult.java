/*
 * Holds one signature with its algorithms, signature type and Base64 certificate, and renders them
 * as JSON text.
 */
package com.mivevio.mybsdkzl.vo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签名结果。文本形式为JSON，签名值在键 sign 下。
 */
public class SignResult {

    public String signature;
    public String digestAlg;
    public String keyAlg;
    public String signType;
    public String base64Cert;

    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // The signature goes under the key sign, not signature; any null field is left out of
            // the text.
            json.put("sign", signature);
            json.put("digestAlg", digestAlg);
            json.put("keyAlg", keyAlg);
            json.put("signType", signType);
            json.put("base64Cert", base64Cert);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
