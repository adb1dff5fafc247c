/*
 * Extends CertManager with email-keyed calls. A password change maps onto changePin, and deletion
 * uses the one-argument delKeyEntry without a password. Each certificate-application and SMS-code
 * method throws C0100122 at once.
 */
package cn.com.talvevo.mctk.cert.manager;

import cn.com.talvevo.mctk.cert.exception.PNXCertException;
import cn.com.talvevo.mctk.cert.pojo.ApplyResult;
import cn.com.talvevo.mctk.net.exception.NetException;

/**
 * 经统一身份认证（UIAS）申请证书的管理。证书列表、删除与改口令在本地密钥库上完成；申请证书与短信验证码要用
 * UIAS的证书服务，本SDK的配置里没有这项服务，调用时报 C0100122。
 */
public class UIASCertManager extends CertManager {

    public boolean changeCertPwd(String email, String oldPwd, String newPwd) throws PNXCertException {
        return changePin(oldPwd, newPwd);
    }

    public boolean deleteCert(String email) throws PNXCertException {
        try {
            // Passes the email as the alias. A coded PNXCertException passes through; any other
            // failure becomes C0100704.
            return handler().delKeyEntry(email);
        } catch (PNXCertException e) {
            throw e;
        } catch (Exception e) {
            throw new PNXCertException("C0100704", e);
        }
    }

    public boolean genRSACert(String email, String type, String alias, int period, int setupPNXType)
            throws PNXCertException, NetException {
        // Always throws, so this method never returns true or false.
        throw noService();
    }

    public boolean genCerts(String email, String type, String alias, int period, int setupPNXType, String accessPWD)
            throws PNXCertException, NetException {
        throw noService();
    }

    public boolean genSM2Cert(String email, String type, String alias, int setupPNXType)
            throws PNXCertException, NetException {
        throw noService();
    }

    public ApplyResult sendSmsWithIdentifyCode(String email, String code, int setupPNXType)
            throws PNXCertException, NetException {
        throw noService();
    }

    /**
     * Creates a new exception per call, so each throw carries the stack trace of the method that
     * threw it.
     */
    private static PNXCertException noService() {
        return new PNXCertException("C0100122", "未配置UIAS证书服务");
    }
}
