/*
 * Parses a reply text into its code and data strings; the constructor throws JSONException on text
 * that is not a JSON object.
 */
package com.mivevio.mybsdkzl.vo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码服务的应答：{"code": ..., "data": ...}。
 */
public class JsonReply {

    private final String code;
    private final String data;

    public JsonReply(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        // A missing key gives null, and a non-string value comes back as text, so {"code":0} gives
        // "0".
        code = o.optString("code", null);
        data = o.optString("data", null);
    }

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
