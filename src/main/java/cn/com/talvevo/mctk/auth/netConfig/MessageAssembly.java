/*
 * Builds the authentication credential XML as a string. The shorter overloads default the version
 * to 1.0 and withPin to false, then delegate to the five-argument form, which writes the elements
 * in a fixed order.
 */
package cn.com.talvevo.mctk.auth.netConfig;

/**
 * 认证凭据报文：带原文的PKCS#7签名（Base64）、应用标识、报文版本，可带PIN。
 * <pre>
 * &lt;authreq&gt;&lt;version/&gt;&lt;appid/&gt;&lt;authmode&gt;attach&lt;/authmode&gt;&lt;attach/&gt;[&lt;pin/&gt;]&lt;/authreq&gt;
 * </pre>
 * 版本1.1表示签名原文由调用者给出，1.0表示由本SDK生成。
 */
public class MessageAssembly {

    public static String createAttachRequest(String signData, String appId) {
        return createAttachRequest(signData, appId, "1.0", false, null);
    }

    public static String createAttachRequest(String signData, String appId, String version) {
        return createAttachRequest(signData, appId, version, false, null);
    }

    public static String createAttachRequest(String signData, String appId, boolean withPin, String pin) {
        return createAttachRequest(signData, appId, "1.0", withPin, pin);
    }

    public static String createAttachRequest(String signData, String appId, String version, boolean withPin, String pin) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><authreq>");
        append(sb, "version", version);
        append(sb, "appid", appId);
        append(sb, "authmode", "attach");
        append(sb, "attach", signData);
        // The pin element is written only when withPin is true; a null pin then gives an empty pin
        // element.
        if (withPin) {
            append(sb, "pin", pin);
        }
        return sb.append("</authreq>").toString();
    }

    private static void append(StringBuilder sb, String tag, String value) {
        sb.append('<').append(tag).append('>');
        // A null value gives an empty element. Ampersands are replaced first so that the entities
        // added for < and > are not escaped a second time.
        if (value != null) {
            sb.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        }
        sb.append("</").append(tag).append('>');
    }
}
