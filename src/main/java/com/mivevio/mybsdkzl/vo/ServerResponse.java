/*
 * Parses a service reply into its code and content strings; throws JSONException on text that is
 * not a JSON object.
 */
package com.mivevio.mybsdkzl.vo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码服务的应答：{"code": ..., "content": ...}。
 */
public class ServerResponse {

    private final String code;
    private final String content;

    public ServerResponse(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        // A missing key gives null instead of an empty string.
        code = o.optString("code", null);
        content = o.optString("content", null);
    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }
}
