/*
 * Collects request fields under their lowercase XML tag names and writes them out under an authreq
 * root. Every setter stores into the same map, so calling a setter twice keeps only the latest
 * value. generateXML emits the fields in the order their keys were first set.
 */
package cn.com.talvevo.mctk.auth.pojo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网关认证请求：认证方式、证书、签名值、算法、原文及客户端信息。
 */
public class AuthRequest {

    /**
     * A LinkedHashMap keeps first-insertion order, and putting a key again does not move it.
     */
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    public void setAuthmode(String v) {
        fields.put("authmode", v);
    }

    public void setCERTB64(String v) {
        fields.put("certb64", v);
    }

    public void setSINGDATA(String v) {
        fields.put("signdata", v);
    }

    public void setSIGNALGID(String v) {
        fields.put("signalgid", v);
    }

    public void setALGID(String v) {
        fields.put("algid", v);
    }

    public void setORIGINAL(String v) {
        fields.put("original", v);
    }

    public void setCustomAttributes(String v) {
        fields.put("customattributes", v);
    }

    public void setClientip(String v) {
        fields.put("clientip", v);
    }

    public void setHardwarefinger(String v) {
        fields.put("hardwarefinger", v);
    }

    public void setClient_id(String v) {
        fields.put("client_id", v);
    }

    public void setRedirect_uri(String v) {
        fields.put("redirect_uri", v);
    }

    public void setServer_token(String v) {
        fields.put("server_token", v);
    }

    /**
     * 请求报文：&lt;authreq&gt; 下每个已设置的字段一个元素。
     */
    public String generateXML() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><authreq>");
        for (Map.Entry<String, String> e : fields.entrySet()) {
            // Fields set to null are left out entirely rather than written as empty elements.
            if (e.getValue() != null) {
                sb.append('<').append(e.getKey()).append('>').append(escape(e.getValue())).append("</").append(e.getKey()).append('>');
            }
        }
        return sb.append("</authreq>").toString();
    }

    /**
     * Package-private so that AuthorizeRequest can reuse it. Ampersand is replaced first so the
     * later entities stay intact; quotes are left unchanged.
     */
    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
