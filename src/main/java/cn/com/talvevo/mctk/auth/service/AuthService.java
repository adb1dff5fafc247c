/*
 * Sends requests to the authentication gateway through the "httpclient" connection from
 * ConnectFactory, and keeps the latest certificate or OAuth result as state shared by later calls.
 * Every request goes through send, which checks the address, builds a ConnectParam from address,
 * port, service name and the configured SSL mode, and rejects a null reply; GwReponseParse then
 * reads the reply. An authentication call must come before getSelectedAppInfo, getAppAttribute or
 * logout can use its token or apps. The proxy methods only throw.
 */
package cn.com.talvevo.mctk.auth.service;

import java.util.List;

import cn.com.talvevo.ida.util.pki.encoders.Base64;
import cn.com.talvevo.mctk.auth.exception.PNXAuthClientException;
import cn.com.talvevo.mctk.auth.netConfig.GwReponseParse;
import cn.com.talvevo.mctk.auth.pojo.AppInfo;
import cn.com.talvevo.mctk.auth.pojo.AuthRequest;
import cn.com.talvevo.mctk.auth.pojo.AuthResult;
import cn.com.talvevo.mctk.auth.pojo.AuthorizeRequest;
import cn.com.talvevo.mctk.auth.pojo.AuthorizeResult;
import cn.com.talvevo.mctk.common.util.porperties.PropertiesUtils;
import cn.com.talvevo.mctk.log.config.MLog;
import cn.com.talvevo.mctk.net.ConnectFactory;
import cn.com.talvevo.mctk.net.ConnectParam;
import cn.com.talvevo.mctk.net.exception.NetException;

/**
 * 认证网关的客户端。请求经 https（mctk.properties 的 sslmode 为0时用http）发往 网关地址:端口 上的服务：
 * <ul>
 * <li>jit_gw_original：取认证原文；</li>
 * <li>jit_gw_auth、jit_gw_oauth、jit_gw_oauth_code：证书认证、OAuth认证、换取授权码（POST AuthRequest报文）；</li>
 * <li>jit_qrcode_authorize：扫码授权（POST AuthorizeRequest报文）；</li>
 * <li>jit_gw_app_attribute、jit_gw_logout：取应用属性、退出。</li>
 * </ul>
 * 应答格式见 GwReponseParse。
 */
public class AuthService {

    private static final String TAG = "AuthService";

    private String strGWIP;
    /**
     * Defaults to 443 until setGwPort or askGWServer changes it; every later request reuses this
     * value.
     */
    private int gwPort = 443;
    /**
     * Set only by authGWServer and authGWServerForOAuth, and cleared by logout once a reply
     * parses.
     */
    private AuthResult authResult;

    public void setStrGWIP(String strGWIP) {
        this.strGWIP = strGWIP;
    }

    public void setGwPort(int gwPort) {
        this.gwPort = gwPort;
    }

    /**
     * 向网关取认证原文（Base64）。
     */
    public String askGWServer(String host, int port) throws NetException, PNXAuthClientException {
        // Overwrites the stored address and port, so later calls on this instance go to the same
        // gateway.
        setStrGWIP(host);
        setGwPort(port);
        byte[] reply = send("jit_gw_original", null);
        AuthResult r = GwReponseParse.parseAuthXml(reply);
        // The code is checked before original is read, so the reply is parsed twice: once for the
        // code and once for the value.
        if (!"0".equals(r.getErrorcode())) {
            throw new PNXAuthClientException("C0200501", r.getErrormsg());
        }
        return GwReponseParse.parseValue(reply, "original");
    }

    public AuthResult authGWServer(AuthRequest request) throws NetException, PNXAuthClientException {
        authResult = GwReponseParse.parseAuthXml(send("jit_gw_auth", request.generateXML()));
        return authResult;
    }

    public AuthResult authGWServerForOAuth(AuthRequest request) throws NetException, PNXAuthClientException {
        authResult = GwReponseParse.parseAuthXml(send("jit_gw_oauth", request.generateXML()));
        return authResult;
    }

    public AuthResult oauthForCode(AuthRequest request) throws NetException, PNXAuthClientException {
        // Unlike the two calls above, this result is returned but not stored, so later calls do
        // not use its token or apps.
        return GwReponseParse.parseAuthXml(send("jit_gw_oauth_code", request.generateXML()));
    }

    public AuthorizeResult qrAuthorize(AuthorizeRequest request) throws NetException, PNXAuthClientException {
        AuthResult r = GwReponseParse.parseAuthXml(send("jit_qrcode_authorize", request.generateXML()));
        // parseAuthXml has already required an errorcode, so a non-zero code becomes a failed
        // AuthorizeResult rather than an exception.
        return new AuthorizeResult(r.getErrorcode(), r.getErrormsg());
    }

    public AuthResult getAuthResult() {
        return authResult;
    }

    /**
     * 认证结果中的第一个应用；没有时为null。
     */
    public AppInfo getSelectedAppInfo() {
        if (authResult == null) {
            return null;
        }
        List<AppInfo> apps = authResult.getApps();
        return apps.isEmpty() ? null : apps.get(0);
    }

    /**
     * 取应用属性，属性值在应答的 attribute 元素中（Base64）。
     */
    public byte[] getAppAttribute(String appId, int attributeId, String ip) throws PNXAuthClientException {
        // Uses whatever token the stored result holds; before authentication, token() supplies its
        // fallback instead.
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><attrreq><token>" + token() + "</token><appid>" + appId
                + "</appid><attributeid>" + attributeId + "</attributeid><clientip>" + ip + "</clientip></attrreq>";
        try {
            String value = GwReponseParse.parseValue(send("jit_gw_app_attribute", body), "attribute");
            // A missing attribute element gives null, not an empty array. Network errors are
            // rewrapped as C0200502, while parse errors pass through as C0200005.
            return value == null ? null : Base64.decode(value);
        } catch (NetException e) {
            throw new PNXAuthClientException("C0200502", e);
        }
    }

    public boolean logout() throws PNXAuthClientException {
        // With no stored result, nothing is sent and true is returned.
        if (authResult == null) {
            return true;
        }
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><logoutreq><token>" + token() + "</token></logoutreq>";
        try {
            AuthResult r = GwReponseParse.parseAuthXml(send("jit_gw_logout", body));
            // Cleared as soon as a reply parses, even when the gateway reports failure and false
            // is returned; it stays set after a network error.
            authResult = null;
            return "0".equals(r.getErrorcode());
        } catch (NetException e) {
            MLog.e(TAG, "logout", e);
            throw new PNXAuthClientException("C0200502", e);
        }
    }

    /**
     * 网关的应用代理（SSL VPN）要用厂商的代理模块，本SDK没有，报 C0200603。
     */
    public String createAppProxyService(String appId, int port) throws PNXAuthClientException {
        throw new PNXAuthClientException("C0200603");
    }

    public String createGMProxyService(String gmUrl, int port) throws PNXAuthClientException {
        throw new PNXAuthClientException("C0200603");
    }

    /**
     * 没有开启过代理，报 C0200601。
     */
    public int closeAppProxyService(String appId) throws PNXAuthClientException {
        throw new PNXAuthClientException("C0200601");
    }

    public int closeGMSSLProxyServer(String proxyId) throws PNXAuthClientException {
        throw new PNXAuthClientException("C0200601");
    }

    private String token() {
        // Falls back to an empty string when there is no result or no token, so a request body
        // never contains the text null.
        return authResult == null || authResult.getToken() == null ? "" : authResult.getToken();
    }

    private byte[] send(String service, String body) throws NetException, PNXAuthClientException {
        if (strGWIP == null || strGWIP.length() == 0) {
            throw new PNXAuthClientException("C0200501", "网关地址为空");
        }
        ConnectParam param = new ConnectParam(strGWIP, gwPort, service, PropertiesUtils.getSSLMode());
        param.setBodyParams(body);
        // Content-Type is added only for requests that have a body; askGWServer sends none.
        if (body != null) {
            param.addHeader("Content-Type", "text/xml;charset=UTF-8");
        }
        byte[] reply = ConnectFactory.getConnect("httpclient").connServer(param);
        if (reply == null) {
            throw new PNXAuthClientException("C0200501", "网关没有应答");
        }
        return reply;
    }
}
