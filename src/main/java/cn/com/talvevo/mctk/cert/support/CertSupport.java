/*
 * Public certificate facade. It creates a CertManager for the superclass, forwards each call to it
 * unchanged, and resolves error codes through CertExceptionCodeDec. setCertHandler must come
 * before other operations, because the manager rejects calls without a handler with C0100122.
 */
package cn.com.talvevo.mctk.cert.support;

import java.util.List;

import cn.com.talvevo.mctk.cert.constant.CertExceptionCodeDec;
import cn.com.talvevo.mctk.cert.exception.PNXCertException;
import cn.com.talvevo.mctk.cert.handler.ICertHandler;
import cn.com.talvevo.mctk.cert.manager.CertManager;
import cn.com.talvevo.mctk.cert.pojo.CertEntry;
import cn.com.talvevo.mctk.common.support.PNXClientSupport;

/**
 * 证书功能的对外接口：由 PNXCertContext.createCertSupport 得到。
 */
public class CertSupport extends PNXClientSupport<CertManager> {

    public CertSupport() {
        super(new CertManager());
    }

    public void setCertHandler(ICertHandler handler) {
        this.pnxManager.setCertHandler(handler);
    }

    public List<CertEntry> getCertList() throws PNXCertException {
        return this.pnxManager.getCertList();
    }

    public boolean deleteCert(String alias, String password) throws PNXCertException {
        return this.pnxManager.deleteCert(alias, password);
    }

    /**
     * 校验口令（密码卡为用户PIN），错误时抛出异常。
     */
    public boolean verifyPwd(String alias, String password) throws PNXCertException {
        return this.pnxManager.verifyPwd(alias, password);
    }

    /**
     * Forwards to changePin on whichever handler is set, hard or soft.
     */
    public boolean changeJHardPin(String oldPin, String newPin) throws PNXCertException {
        return this.pnxManager.changePin(oldPin, newPin);
    }

    /**
     * 用管理员PIN解锁，设置新的用户PIN。
     */
    public boolean unLockUserPin(String newPin) throws PNXCertException {
        return this.pnxManager.unLockUserPin(newPin);
    }

    /**
     * 生成密钥对及证书请求，返回Base64编码的请求。
     */
    public String requestP10WitchCredential(String subject, String password, int keyLen, String alg)
            throws PNXCertException {
        // An empty alg means SM2, and a non-positive keyLen picks the default length, as decided
        // in CertManager.requestP10.
        return this.pnxManager.requestP10(subject, password, keyLen, alg);
    }

    /**
     * 导入CA签发的证书（单证书或双证书）。
     */
    public boolean importCertWithP7b(String password, String alg, String signP7b, String encP7b, String encPrivateKey,
            String sessionKeyAlg, String sessionKey) throws PNXCertException {
        // Arguments keep their order; an empty encP7b means single-certificate import.
        return this.pnxManager.importCertWithP7b(password, alg, signP7b, encP7b, encPrivateKey, sessionKeyAlg,
                sessionKey);
    }

    @Override
    public String getErrorInfo(String errorCode) {
        // Looks up certificate codes first, then the common table, and returns an empty string
        // when neither table knows the code.
        return CertExceptionCodeDec.getDec(errorCode);
    }
}
