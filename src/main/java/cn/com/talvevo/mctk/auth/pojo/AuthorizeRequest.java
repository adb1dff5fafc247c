/*
 * Holds the three constructor values and an optional token set later, and writes them as an
 * authorizereq document in the fixed order info, configindex, credential, token.
 */
package cn.com.talvevo.mctk.auth.pojo;

/**
 * 扫码授权请求：网关ID、配置索引、用户凭据与授权令牌。
 */
public class AuthorizeRequest {

    private final String info;
    private final String configIndex;
    private final String credential;
    private String token;

    /**
     * @param info        二维码中的网关ID
     * @param configIndex 二维码中的配置索引
     * @param credential  用户凭据（令牌或口令）
     */
    public AuthorizeRequest(String info, String configIndex, String credential) {
        this.info = info;
        this.configIndex = configIndex;
        this.credential = credential;
    }

    /**
     * May be called at any time before generateXML; if it is never called, the token element is
     * left out.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String generateXML() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><authorizereq>");
        append(sb, "info", info);
        append(sb, "configindex", configIndex);
        append(sb, "credential", credential);
        append(sb, "token", token);
        return sb.append("</authorizereq>").toString();
    }

    private static void append(StringBuilder sb, String tag, String value) {
        // Null values are skipped entirely, unlike MessageAssembly, which writes an empty element.
        if (value != null) {
            sb.append('<').append(tag).append('>').append(AuthRequest.escape(value)).append("</").append(tag).append('>');
        }
    }
}
