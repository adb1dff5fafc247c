/*
 * Implements the certificate operations behind CertSupport on top of one ICertHandler. That
 * handler must be set before any call, or each operation fails with C0100122. The class builds
 * CertEntry views of the key store, forwards delete, PIN and password calls, generates certificate
 * requests, and imports issued certificates. Import pairs with request generation: the handler
 * finds the pub file left by the request, the certificate is saved by algorithm and store type,
 * and the pending .softpub and .softpri files are then deleted. Most failures become
 * PNXCertException through toCertException, which keeps any code the cause already carries.
 */
package cn.com.talvevo.mctk.cert.manager;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.com.talvevo.android.ida.util.ini.PKIConstant;
import cn.com.talvevo.android.ida.util.pki.keystore.P10RequestData;
import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.encoders.Base64;
import cn.com.talvevo.ida.util.pki.keystore.KeyEntry;
import cn.com.talvevo.ida.util.pki.pkcs.P7B;
import cn.com.talvevo.mctk.cert.exception.PNXCertException;
import cn.com.talvevo.mctk.cert.handler.ICertHandler;
import cn.com.talvevo.mctk.cert.pojo.CertEntry;
import cn.com.talvevo.mctk.cert.pojo.CertResponse;
import cn.com.talvevo.mctk.cert.pojo.PubFileVo;
import cn.com.talvevo.mctk.cert.util.CertFileUtil;
import cn.com.talvevo.mctk.common.exception.PNXClientException;
import cn.com.talvevo.mctk.common.handler.HandlerTypeEnum;
import cn.com.talvevo.mctk.common.manager.BaseManager;
import cn.com.talvevo.mctk.log.config.MLog;

/**
 * 证书管理：列出、删除证书，校验与修改PIN，生成证书请求，导入签发的证书。
 */
public class CertManager extends BaseManager {

    private String TAG = getClass().getSimpleName();
    /**
     * Injected through setCertHandler; every use goes through handler(), which guards against it
     * being unset.
     */
    private ICertHandler certHandler;

    public void setCertHandler(ICertHandler certHandler) {
        this.certHandler = certHandler;
    }

    /**
     * Single access point to the handler, so an unset handler surfaces as coded exception C0100122
     * rather than a NullPointerException.
     */
    protected ICertHandler handler() throws PNXCertException {
        if (certHandler == null) {
            throw new PNXCertException("C0100122", "证书处理器未初始化");
        }
        return certHandler;
    }

    /**
     * True only for the hard-card store; importCertWithP7b uses it to choose which alias or path
     * arguments reach the save methods.
     */
    private boolean isHard() throws PNXCertException {
        return handler().getHandlerType() == HandlerTypeEnum.HADR;
    }

    /**
     * 密钥库中的证书（含加密证书）。
     */
    public List<CertEntry> getCertList() throws PNXCertException {
        List<CertEntry> list = new ArrayList<CertEntry>();
        try {
            List<KeyEntry> entries = handler().getKeyEntryList();
            // A null entry list yields an empty result rather than an error.
            if (entries == null) {
                return list;
            }
            for (KeyEntry ke : entries) {
                X509Cert cert = ke.getCert();
                // Entries without a certificate are left out of the list.
                if (cert == null) {
                    continue;
                }
                CertEntry ce = new CertEntry();
                ce.setAilas(ke.getAilas());
                ce.setSubject(cert.getSubject());
                ce.setIssuer(cert.getIssuer());
                ce.setSerialNumber(cert.getSerialNumber());
                ce.setStringSerialNumber(cert.getStringSerialNumber());
                ce.setNotBefore(cert.getNotBefore());
                ce.setNotAfter(cert.getNotAfter());
                ce.setVersion(cert.getVersion());
                ce.setKeyType(cert.getPublicKey().getKeyType());
                // The flag is "1" once the current time is after notAfter and "0" otherwise; for
                // example, a certificate that ended yesterday gives "1".
                ce.setExpireFlag(new Date().after(cert.getNotAfter()) ? "1" : "0");
                ce.setBase64Cert(new String(Base64.encode(cert.getEncoded())));
                KeyEntry enc = null;
                // A failing encryption-entry lookup is only logged, so one alias cannot stop the
                // listing; that entry is then returned without an encryption certificate.
                try {
                    enc = handler().getPublicEncKeyEntry(ke.getAilas());
                } catch (Exception e) {
                    MLog.e(TAG, "getPublicEncKeyEntry", e);
                }
                if (enc != null && enc.getCert() != null) {
                    ce.setBase64EncCert(new String(Base64.encode(enc.getCert().getEncoded())));
                }
                list.add(ce);
            }
            return list;
        } catch (PNXCertException e) {
            throw e;
        } catch (Exception e) {
            MLog.e(TAG, "getCertList", e);
            throw new PNXCertException("C0100704", e);
        }
    }

    /**
     * 删除证书及其密钥（先用口令校验）。
     */
    public boolean deleteCert(String alias, String password) throws PNXCertException {
        try {
            // Failures are mapped by toCertException, with C0100704 as the fallback code.
            return handler().delKeyEntry(alias, password);
        } catch (Exception e) {
            throw toCertException("deleteCert", e, "C0100704");
        }
    }

    /**
     * 校验口令（密码卡为用户PIN），口令错误时抛出异常。
     */
    public boolean verifyPwd(String alias, String password) throws PNXCertException {
        try {
            // Success means setPrivateKeyPassWord returned normally; its PNXClientException is
            // rethrown with the same code and description.
            handler().setPrivateKeyPassWord(password);
            return true;
        } catch (PNXClientException e) {
            throw new PNXCertException(e.getErrorCode(), e.getErrorDesc());
        }
    }

    public boolean changePin(String oldPin, String newPin) throws PNXCertException {
        try {
            // Failures are mapped by toCertException, with C0100703 as the fallback code.
            return handler().changePassword("", oldPin, newPin);
        } catch (Exception e) {
            throw toCertException("changePin", e, "C0100703");
        }
    }

    /**
     * 用管理员PIN（PKIConstant.getJAdminPassword）解锁，设置新的用户PIN。
     */
    public boolean unLockUserPin(String newPin) throws PNXCertException {
        try {
            // Failures are mapped by toCertException, with C0100204 as the fallback code.
            return handler().unblockpincode(PKIConstant.getJAdminPassword(), newPin);
        } catch (Exception e) {
            throw toCertException("unLockUserPin", e, "C0100204");
        }
    }

    /**
     * 生成密钥对和证书请求，返回Base64编码的请求。
     *
     * @param alg RSA 或 SM2（为空时为SM2）
     */
    public String requestP10(String subject, String password, int keyLen, String alg) throws PNXCertException {
        // An empty alg defaults to SM2; anything else is upper-cased, so "rsa" becomes "RSA".
        String algName = TextUtils.isEmpty(alg) ? "SM2" : alg.toUpperCase();
        try {
            // A non-positive key length falls back to 2048 for RSA and to 256 otherwise; for
            // example, alg "sm2" with keyLen 0 requests 256.
            P10RequestData p10 = handler().genP10RequestWithSubject(subject, algName,
                    keyLen > 0 ? keyLen : ("RSA".equals(algName) ? 2048 : 256), password);
            // An empty request counts as failure; the PNXCertException thrown here passes
            // unchanged through toCertException.
            if (p10 == null || TextUtils.isEmpty(p10.getP10Request())) {
                throw new PNXCertException("C0100122", "生成证书请求失败");
            }
            return p10.getP10Request();
        } catch (Exception e) {
            throw toCertException("requestP10", e, "C0100122");
        }
    }

    /**
     * 导入签发的证书：按公钥找到生成请求时留下的文件，把签名证书（及加密证书与加密私钥）存入密钥库。
     *
     * @param signP7b       签名证书（P7B或证书，Base64）
     * @param encP7b        加密证书（P7B或证书，Base64），单证书时为空
     * @param encPrivateKey 双重加密的加密私钥（Base64）
     * @param sessionKeyAlg 加密私钥所用的对称算法
     * @param sessionKey    双重加密的会话密钥（Base64）
     */
    public boolean importCertWithP7b(String password, String alg, String signP7b, String encP7b, String encPrivateKey,
            String sessionKeyAlg, String sessionKey) throws PNXCertException {
        // An empty signing certificate is rejected before the handler is touched.
        if (TextUtils.isEmpty(signP7b)) {
            throw new PNXCertException("C0100111", "签名证书为空");
        }
        ICertHandler h = handler();
        boolean hard = isHard();
        // Parses the signing data and asks the handler for the pending request file. This sits
        // outside the try, so errors here propagate as thrown and get no C0100103 fallback.
        PubFileVo pub = h.getPubCertFileWithP7b(parseCerts(signP7b), password);
        X509Cert signCert = pub.getCert();
        // The private-key file sits beside the pub file, with .softpub replaced by .softpri; for
        // example, a.softpub gives a.softpri. It is null when the handler returned no path.
        String priPath = pub.getPath() == null ? null : pub.getPath().replace(".softpub", ".softpri");
        try {
            // A key type starting with RSA selects the RSA save methods; every other key type goes
            // to the SM2 ones.
            boolean rsa = signCert.getPublicKey().getKeyType().startsWith("RSA");
            // A non-empty encryption certificate selects double-certificate import. The encrypted
            // private key, session key and session-key algorithm travel together in one
            // CertResponse.
            if (!TextUtils.isEmpty(encP7b)) {
                // Only the first certificate parsed from the encryption data is used.
                X509Cert encCert = parseCerts(encP7b)[0];
                CertResponse resp = new CertResponse();
                resp.setDoubleEncryptedPrivateKey(encPrivateKey);
                resp.setDoubleEncryptedSessionKey(sessionKey);
                resp.setSessionKeyAlg(sessionKeyAlg);
                if (rsa) {
                    // Hard stores get the pub alias for both strings; soft stores get the password
                    // and the private-file path.
                    h.saveRsaDoubleWithP7b(signCert, encCert, resp, hard ? pub.getAlias() : password,
                            hard ? pub.getAlias() : priPath);
                } else if (hard) {
                    // For hard SM2 the alias and pub file name come first and the password comes
                    // last.
                    h.saveSm2DoubleWithP7b(pub.getAlias(), pub.getFileName(), signCert, encCert, resp, password);
                } else {
                    // For soft SM2 the replacement alias and password come first and the
                    // private-file path comes last.
                    h.saveSm2DoubleWithP7b(pub.getRepacleAlias(), password, signCert, encCert, resp, priPath);
                }
            } else if (rsa) {
                // Single RSA: the first argument is the pub alias on hard stores and the
                // private-file path on soft stores.
                h.saveRsaSignleWithP7b(hard ? pub.getAlias() : priPath, signCert, password);
            } else if (hard) {
                // Single SM2 on a hard store: the alias and pub file name identify the key.
                h.saveSm2SignleWithP7b(pub.getAlias(), pub.getFileName(), signCert, password);
            } else {
                // Single SM2 on a soft store: the replacement alias and private-file path identify
                // the key.
                h.saveSm2SignleWithP7b(pub.getRepacleAlias(), priPath, signCert, password);
            }
        } catch (Exception e) {
            throw toCertException("importCertWithP7b", e, "C0100103");
        }
        // Pending request files are deleted only after a successful save; a failure above throws
        // first and leaves them in place. The private file is deleted only if it exists.
        if (pub.getPath() != null) {
            CertFileUtil.deleteFile(pub.getPath());
            if (priPath != null && CertFileUtil.isFileExist(priPath)) {
                CertFileUtil.deleteFile(priPath);
            }
        }
        MLog.i(TAG, "importCertWithP7b alias:" + pub.getAlias() + ",alg:" + alg);
        return true;
    }

    /**
     * P7B证书链或单张证书（DER、Base64或PEM）。
     */
    private static X509Cert[] parseCerts(String data) throws PNXCertException {
        // Converts the text with the platform default charset. It tries P7B first and falls back
        // to a single certificate when P7B parsing fails or yields an empty chain.
        byte[] bytes = data.getBytes();
        try {
            X509Cert[] certs = new P7B().parseP7b(bytes);
            if (certs.length > 0) {
                return certs;
            }
        } catch (PKIException e) {
            // 不是P7B时按单张证书解析
        }
        try {
            return new X509Cert[] { new X509Cert(bytes) };
        } catch (PKIException e) {
            throw new PNXCertException("C0100111", "证书格式错误", e);
        }
    }

    /**
     * Logs once and then keeps the most specific code. An existing PNXCertException is returned as
     * is. A PNXClientException, or a PKIException that has a code, is copied by code and
     * description. Anything else uses the fallback; for example, a PKIException without a code
     * from delKeyEntry becomes C0100704.
     */
    private PNXCertException toCertException(String where, Exception e, String code) {
        MLog.e(TAG, where, e);
        if (e instanceof PNXCertException) {
            return (PNXCertException) e;
        }
        if (e instanceof PNXClientException) {
            PNXClientException ce = (PNXClientException) e;
            return new PNXCertException(ce.getErrorCode(), ce.getErrorDesc());
        }
        if (e instanceof PKIException && ((PKIException) e).getErrCode() != null) {
            PKIException pe = (PKIException) e;
            return new PNXCertException(pe.getErrCode(), pe.getErrDesc());
        }
        return new PNXCertException(code, e);
    }
}
