/*
 * Declares what a certificate store must offer: reading entries and certificates, password and PIN
 * handling, generating certificate requests (P10), and saving issued certificates in single or
 * double, RSA or SM2 form. Because it extends ILoadEnv, a context sets the store type, bind mode,
 * Android context and StorageManager before use. CertManager drives it in two steps. requestP10
 * calls genP10RequestWithSubject. importCertWithP7b then calls getPubCertFileWithP7b to find the
 * pending request file and passes that file's alias, name or path into one of the save...WithP7b
 * methods.
 */
package cn.com.talvevo.mctk.cert.handler;

import java.security.cert.X509Certificate;
import java.util.List;

import cn.com.talvevo.android.ida.util.pki.keystore.P10RequestData;
import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.JKeyPair;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.keystore.KeyEntry;
import cn.com.talvevo.mctk.cert.exception.PNXCertException;
import cn.com.talvevo.mctk.cert.pojo.CertResponse;
import cn.com.talvevo.mctk.cert.pojo.PubFileVo;
import cn.com.talvevo.mctk.common.exception.PNXClientException;
import cn.com.talvevo.mctk.common.handler.HandlerTypeEnum;
import cn.com.talvevo.mctk.common.handler.ILoadEnv;

/**
 * 证书处理器：证书请求、导入、读取、删除与口令，硬件（HardHandler）与软件（SoftHandler）各一种。
 * 同名参数在两种实现中含义不同的地方见各实现。
 */
public interface ICertHandler extends ILoadEnv {

    /**
     * CertManager compares this with HandlerTypeEnum.HADR to pick the hard-store argument layout
     * for the save calls.
     */
    Enum<HandlerTypeEnum> getHandlerType();

    Session getSession() throws PKIException;

    KeyEntry getKeyEntry(String alias, String password) throws Exception;

    List<KeyEntry> getKeyEntryList() throws Exception;

    /**
     * CertManager.getCertList calls this for each listed alias and handles both a null result and
     * an exception as "no encryption certificate".
     */
    KeyEntry getPublicEncKeyEntry(String alias) throws Exception;

    /**
     * CertManager.verifyPwd treats a normal return as a correct password and takes the error code
     * and description from the PNXClientException.
     */
    void setPrivateKeyPassWord(String password) throws PNXClientException;

    /**
     * CertManager.changePin passes an empty alias, so only the old and new PIN carry meaning
     * there.
     */
    boolean changePassword(String alias, String oldPassword, String newPassword) throws Exception;

    boolean delKeyEntry(String alias) throws Exception;

    boolean delKeyEntry(String alias, String password) throws Exception;

    KeyEntry getSm2KeyEntry(String alias, String password) throws Exception;

    X509Certificate getCert() throws Exception;

    P10RequestData genP10Request(String subject, String alg, int keyLen) throws Exception;

    /**
     * CertManager uses only getP10Request of the result and treats a null result or an empty
     * request as failure.
     */
    P10RequestData genP10RequestWithSubject(String subject, String alg, int keyLen, String password) throws Exception;

    P10RequestData genUpdatedP10Request(String subject, String alg, KeyEntry keyEntry) throws Exception;

    P10RequestData genSM2P10Request(String subject, String alg, int keyLen) throws Exception;

    /**
     * CertManager passes the parsed signing certificate chain and reads the returned certificate,
     * path, alias, replacement alias and file name to drive the save step.
     */
    PubFileVo getPubCertFileWithP7b(X509Cert[] certs, String password) throws PNXCertException;

    void saveCert(String alias, X509Cert cert) throws Exception;

    void saveDoubleCert(String alias, X509Cert signCert, X509Cert encCert, String arg3, String arg4, String arg5,
            boolean flag, JKeyPair keyPair) throws Exception;

    void saveKeyCert(KeyEntry keyEntry) throws Exception;

    void saveKeyCertWithAlias(KeyEntry keyEntry, String alias) throws Exception;

    /**
     * CertManager passes the pub-file alias for both trailing strings on hard stores, and the
     * password and the .softpri path on soft stores.
     */
    void saveRsaDoubleWithP7b(X509Cert signCert, X509Cert encCert, CertResponse response, String arg3, String arg4)
            throws Exception;

    /**
     * CertManager passes the pub-file alias as the first argument on hard stores and the .softpri
     * path on soft stores.
     */
    void saveRsaSignleWithP7b(String arg0, X509Cert cert, String password) throws Exception;

    void saveSM2Cert(String alias, X509Cert cert, String arg2, String arg3, boolean flag) throws Exception;

    void saveSM2DoubleCert(String alias, X509Cert signCert, X509Cert encCert, byte[] encPrivateKey, String arg4,
            String arg5, boolean flag) throws Exception;

    /**
     * On hard stores CertManager passes the alias and pub file name first and the password last.
     * On soft stores it passes the replacement alias and password first and the .softpri path
     * last.
     */
    void saveSm2DoubleWithP7b(String alias, String arg1, X509Cert signCert, X509Cert encCert, CertResponse response,
            String arg5) throws Exception;

    /**
     * CertManager passes the alias and file name on hard stores, and the replacement alias and
     * .softpri path on soft stores.
     */
    void saveSm2SignleWithP7b(String alias, String arg1, X509Cert cert, String arg3) throws Exception;

    boolean updateSM2Pwd(KeyEntry keyEntry, String arg1, String newPassword) throws Exception;

    /**
     * CertManager passes the admin PIN taken from PKIConstant.getJAdminPassword.
     */
    boolean unblockpincode(String adminPin, String newPin) throws Exception;
}
