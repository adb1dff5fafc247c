/*
 * Mutable holder that GwReponseParse fills from a gateway reply. Every string field starts as
 * null. The app list starts empty and is handed out directly, so callers add to it in place.
 */
package cn.com.talvevo.mctk.auth.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * 网关认证的结果：错误码（"0"为成功）、错误信息、会话令牌、二维码加密密钥、授权码及可访问的应用。
 */
public class AuthResult {

    private String errorcode;
    private String errormsg;
    private String token;
    private String enckey;
    private String authorizationCode;
    /**
     * Final and never replaced; the parser appends AppInfo entries through getApps, because there
     * is no setter for the list.
     */
    private final List<AppInfo> apps = new ArrayList<AppInfo>();

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEnckey() {
        return enckey;
    }

    public void setEnckey(String enckey) {
        this.enckey = enckey;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public List<AppInfo> getApps() {
        return apps;
    }
}
