/*
 * Turns a JSON reply from the license server into a PNXLicException, since a normal reply is not
 * JSON.
 */
package cn.com.talvevo.mctk.lincense.util;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.talvevo.mctk.lincense.exception.PNXLicException;

/**
 * 许可服务器以JSON回复错误（而不是XML报文）时，把错误转为异常。
 */
public class JsonUtil {

    /**
     * 回复不是JSON时不做处理；是JSON时一律视为拒绝，错误信息取 message 或 errorMessage。
     */
    public static void parseJson(byte[] data) throws PNXLicException {
        if (data == null) {
            return;
        }
        // The bytes are decoded with the platform's default charset, and the text is trimmed
        // before checking for a leading brace.
        String text = new String(data).trim();
        if (!text.startsWith("{")) {
            return;
        }
        try {
            JSONObject json = new JSONObject(text);
            // The fallbacks are nested: message first, then errorMessage, then the whole reply
            // text.
            String msg = json.optString("message", json.optString("errorMessage", text));
            // Any JSON object counts as a rejection. This exception is not a JSONException, so it
            // passes through the catch below.
            throw new PNXLicException("C0400004", msg);
        } catch (JSONException e) {
            throw new PNXLicException("C0400003", "JSON format error.", e);
        }
    }
}
