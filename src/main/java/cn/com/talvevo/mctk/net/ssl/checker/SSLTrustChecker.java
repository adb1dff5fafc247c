/*
 * Hook that vets a server certificate and signals rejection by throwing CertificateException.
 */
package cn.com.talvevo.mctk.net.ssl.checker;

import java.security.cert.CertificateException;

import cn.com.talvevo.ida.util.pki.cert.X509Cert;

/**
 * 服务器证书的检查，不可信时抛出异常。
 */
public interface SSLTrustChecker {

    void check(X509Cert serverCert) throws CertificateException;
}
