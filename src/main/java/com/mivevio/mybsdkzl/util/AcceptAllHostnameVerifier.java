/*
 * Hostname verifier that keeps a reference to the HttpUtil creating it and decides each host by
 * delegating to the platform's default HTTPS hostname verifier, returning its answer unchanged.
 */
package com.mivevio.mybsdkzl.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class AcceptAllHostnameVerifier implements HostnameVerifier {
    public final HttpUtil httpUtil;

    public AcceptAllHostnameVerifier(HttpUtil httpUtil) {

        this.httpUtil = httpUtil;
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }
}
