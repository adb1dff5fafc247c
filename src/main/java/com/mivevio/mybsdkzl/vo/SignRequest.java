/*
 * Mutable request read from a service reply, with six of its fields taken from JSON keys of the
 * same name.
 */
package com.mivevio.mybsdkzl.vo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码签名服务（getInitMessage）下发的操作：调用结果码、业务类型（1签名 2加密 3解密 4登录 5证书信息）、
 * 内容或失败信息；处理后填入结果值与扩展信息，连同服务地址与流水号回送。
 */
public class SignRequest {

    public String baseUrl;
    public String guid;
    public String value;
    public String extMessage;
    public String invokeCode;
    public String businessCode;
    public String failMessage;
    public String content;

    /**
     * baseUrl and guid are never read from the text and stay null until the caller sets them;
     * absent keys also yield null.
     */
    public SignRequest(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        invokeCode = o.optString("invokeCode", null);
        businessCode = o.optString("businessCode", null);
        content = o.optString("content", null);
        failMessage = o.optString("failMessage", null);
        value = o.optString("value", null);
        extMessage = o.optString("extMessage", null);
    }
}
