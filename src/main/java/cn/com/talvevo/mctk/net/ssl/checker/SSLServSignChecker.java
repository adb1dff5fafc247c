/*
 * Accepts a server certificate only if its signature verifies under the public key of one of the
 * CA certificates given to the constructor, and stops at the first CA that matches. Each check
 * opens a new session on the software crypto device and verifies through it. An error thrown while
 * verifying against any one CA ends the check with a CertificateException, and the remaining CAs
 * are not tried.
 */
package cn.com.talvevo.mctk.net.ssl.checker;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.mctk.log.config.MLog;

import java.security.cert.CertificateException;
import java.util.List;

public class SSLServSignChecker implements SSLTrustChecker{

    /**
     * Static, so constructing another checker replaces this list; each instance checks against its own list.
     */
    public static List<X509Cert> trustCertList;

    private final List<X509Cert> caList;

    public SSLServSignChecker(List<X509Cert> ca_List){
        trustCertList = ca_List;
        caList = ca_List;
    }

    /**
     * Returns null when initializing or opening the device fails; the error is only logged, and
     * check passes that null on to verify.
     */
    private Session getSession(){
        // 取JCrypto实例
        JCrypto jcrypto = JCrypto.getInstance();
        // 初始化JCrypto并登入加密服务设备
        try {
            jcrypto.initialize("JSOFT_LIB", null);

            // 打开软件设备
            return jcrypto.openSession("JSOFT_LIB");
        } catch (PKIException e) {
            MLog.e("httpclient", "PKIException", e);
        }
        return null;
    }

    @Override
    public void check(X509Cert serverCert) throws CertificateException {
        Session session = getSession();
        boolean isVerifySign = false;
        for (X509Cert cert : caList) {
            try {
                isVerifySign = serverCert.verify(cert.getPublicKey(), session);
                MLog.i("httpclient", "isVerifySign =>" + isVerifySign+" ,ca cert=>"+cert.getSubject()+", serverCert=>"+serverCert.getSubject());
            } catch (Throwable e1) {
                MLog.e("httpclient", "checkServerTrusted cert ="+serverCert.getSubject(), e1);
                // The original Throwable is logged above but is not attached as the cause.
                throw new CertificateException("JIT CA sign serverCert error");
            }
            if(isVerifySign){
                return;
            }
        }

        // This is also reached when caList is empty, so an empty CA list rejects every server
        // certificate.
        if(!isVerifySign){
            throw new CertificateException("no JIT CA sign serverCert");
        }
    }
}
