/*
 * Signs data and verifies raw signatures through a pluggable ICryptoHandler, turning the
 * configured digest name into a signature mechanism. Signing finds a KeyEntry for an alias in this
 * order: a .p12 file for the alias, then SM2 split files, then the handler's own store. It passes
 * that entry to one of two signResult overloads, which sign in the handler's main session.
 * Verification finds a certificate the same way, or parses certificate bytes passed in, and checks
 * the signature in the soft session when the handler is a HardHandler; each successful check
 * records the certificate details in certEntry for getCertEntry. setHandler must be called before
 * any sign, verify or digest call, because every one of them reaches cryptoHandler, which starts
 * null.
 */
package cn.com.talvevo.mctk.crypto.manager;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.keystore.KeyEntry;
import cn.com.talvevo.ida.util.pki.util.SMFileTool;
import cn.com.talvevo.mctk.cert.pojo.CertEntry;
import cn.com.talvevo.mctk.cert.util.CertFileUtil;
import cn.com.talvevo.mctk.common.exception.PNXClientException;
import cn.com.talvevo.mctk.common.manager.BaseManager;
import cn.com.talvevo.mctk.crypto.constant.DigestEnum;
import cn.com.talvevo.mctk.crypto.exception.PNXCryptoException;
import cn.com.talvevo.mctk.crypto.handler.HardHandler;
import cn.com.talvevo.mctk.crypto.handler.ICryptoHandler;
import cn.com.talvevo.mctk.log.config.MLog;

import java.util.List;

public class PKCS1SignerManager extends BaseManager {

    private static final long serialVersionUID = 2789722242009262725L;

    private String TAG = getClass().getSimpleName();

    /**
     * Read fresh on every sign and verify call and mapped by convertAlg; SHA1, SHA256, MD5 and SM3
     * are accepted in any letter case. The verify paths trim it first, but the sign paths do not,
     * so a value with surrounding spaces only works for verification.
     */
    public String digestAlg;

    /**
     * Password used to open .p12 and split key files and to fetch handler key entries. When it is
     * null or empty, each public sign or verify method replaces it with a fixed default, and that
     * default stays in the field for later calls.
     */
    public String certPwd;

    /**
     * Details of the certificate from the most recent successful verification. It stays null until
     * a verification succeeds, and a later failed check leaves the previous value in place,
     * because failures throw before it is assigned.
     */
    private CertEntry certEntry = null;

    /**
     * Source of sessions and key entries for every operation; null until setHandler is called.
     */
    private ICryptoHandler cryptoHandler = null;

    /**
     * 构造函数，默认摘要算法为SHA1
     */
    public PKCS1SignerManager() {
        // Only the digest is set here; certPwd stays null until a sign or verify call gives it the
        // default.
        this.digestAlg = "SHA1";
    }

    /**
     * 将摘要算法名称转换为签名算法名称
     */
    private String convertAlg(String digestAlg) throws PNXCryptoException {
        // Maps a digest name to a mechanism name by case-insensitive match, e.g. "sha256" gives
        // "SHA256withRSAEncryption". SM3 is the only name that selects SM2; the other three select
        // RSA. Any other name, including one with spaces around it, throws, and callers rule out
        // null or empty names before calling.
        String retAlg;

        if(digestAlg.equalsIgnoreCase("SHA1")){
            retAlg = "SHA1withRSAEncryption";
        }else if(digestAlg.equalsIgnoreCase("SHA256")){
            retAlg = "SHA256withRSAEncryption";
        }else if(digestAlg.equalsIgnoreCase("MD5")){
            retAlg = "MD5withRSAEncryption";
        }else if(digestAlg.equalsIgnoreCase("SM3")){
            retAlg = "SM3withSM2Encryption";
        }else{
            //异常处理-算法不支持
            throw new PNXCryptoException("C0200017");
        }
        return retAlg;
    }

    /**
     * 加载SM2证书条目
     */
    private KeyEntry loadSM2CertEntry(String alias, String chdirPath) throws PNXCryptoException {
        // Builds an entry that carries only the certificate returned by SMFileTool.getCert; no
        // private key is set on it.
        KeyEntry keyEntry = new KeyEntry();

        X509Cert cert = SMFileTool.getCert();
        keyEntry.setCert(cert);

        return keyEntry;
    }

    /**
     * 计算签名
     */
    private byte[] signResult(KeyEntry keyEntry, byte[] inData) throws PNXCryptoException {
        // Checks the entry before opening a session, so a missing key fails without touching the
        // handler.
        if (keyEntry == null || keyEntry.equals("")) {
            //异常处理-密钥条目为空
            throw new PNXCryptoException("C0200019");
        }
        // 进行签名方法
        Session session;
        try {
            // Signing uses the handler's main session even for a HardHandler, unlike digest and
            // verify, which switch to its soft session.
            session = cryptoHandler.getSession();
        } catch (PKIException e) {
            MLog.e( "signResult", "PKIException", e);
            //异常处理-打开会话失败
            throw new PNXCryptoException("C0200005");
        }

        // The algorithm is checked only after the session is open, so an empty digestAlg still
        // opens a session before it throws.
        if (TextUtils.isEmpty(this.digestAlg)) {
            //异常处理-算法名称不能为空
            throw new PNXCryptoException("C0200014");
        } else {
            //签名功能
            String signatryAlg = convertAlg(digestAlg);
            // No verifyHash flag is set here, so the Mechanism's own default decides whether the
            // data is digested before signing.
            Mechanism alg = new Mechanism(signatryAlg);
            byte[] sig;
            try {
                sig = session.sign(alg, keyEntry.getKey(), inData);
            } catch (PKIException e) {
                MLog.e( "signResult", "PKIException", e);
                //异常处理-签名失败
                throw new PNXCryptoException("C0200012", e);
            }

            return sig;
        }
    }

    /**
     * 计算摘要
     * 硬件方式下使用软会话计算
     */
    public byte[] digest(DigestEnum digestEnum, byte[] inData) throws PNXCryptoException {
        // The algorithm comes from the enum argument, not from the digestAlg field, so
        // setDigestAlg has no effect here.
        Mechanism alg = new Mechanism(digestEnum.getDigest());
        Session session;
        // A HardHandler computes digests in its soft session; any other handler uses its normal
        // session.
        if (cryptoHandler instanceof  HardHandler) {
            HardHandler handler = (HardHandler) cryptoHandler;
            try {
                session = handler.getSoftSession();
            } catch (PKIException e) {
                MLog.e( "digest", "PKIException", e);
                //异常处理-打开会话失败
                throw new PNXCryptoException("C0200005", e);
            }
        } else {
            try {
                session = cryptoHandler.getSession();
            } catch (PKIException e) {
                MLog.e( "digest", "PKIException", e);
                //异常处理-打开会话失败
                throw new PNXCryptoException("C0200005", e);
            }
        }
        try {
            return session.digest(alg, inData);
        } catch (PKIException e) {
            MLog.e( "digest", "PKIException", e);
            throw new PNXCryptoException("C0200017", e);
        }
    }

    /**
     * 带参签名
     * @param inData 待签名数据
     * @param alias 证书别名
     */
    public byte[] sign(byte[] inData, String alias) throws PNXCryptoException {
        // Only inData is checked here; a null alias is passed on to CertFileUtil as it is.
        if(inData == null) {
            //异常处理-待签名数据不能为空
            throw new PNXCryptoException("C0200013");
        }

        if(this.certPwd==null || this.certPwd.equals("")){
            this.certPwd = "jitbks";
        }
        KeyEntry keyEntry;
        try {
            // Key lookup order is a .p12 file built for the alias, then SM2 split files for the
            // alias, then the handler's store. The first source found wins, so a .p12 file hides a
            // handler key with the same alias.
            String filePath = CertFileUtil.buildFilePathByChdir(alias, ".p12");
            if(CertFileUtil.isFileExist(filePath)){
                keyEntry = CertFileUtil.loadSM2KeyEntry(this.certPwd, filePath,
                        context, bind);
            }
            else{
                if(CertFileUtil.isSm2SplitFileExists(alias)){
                    keyEntry = CertFileUtil.loadSM2SplitFile(alias, certPwd,
                            context, bind);
                }
                else{
                    keyEntry = cryptoHandler.getKeyEntry(alias, this.certPwd);
                }
            }
        } catch (PNXClientException e) {
            MLog.e( "sign", "PNXClientException", e);
            throw new PNXCryptoException(e.getErrorCode(),e.getErrorDesc());
        }catch(Exception e){
            MLog.e( "sign", "Exception", e);
            throw new PNXCryptoException("C0200019");
        }

        // A lookup can return null without throwing, for example from the handler, so this catches
        // an absent key before signing.
        if (keyEntry == null || keyEntry.equals("")) {
            MLog.e( "sign", "keyEntry is null");
            //异常处理-证书为空
            throw new PNXCryptoException("C0200004");
        }

        // Signs with the mechanism default for hashing; use the three-argument overload to choose
        // it.
        return signResult(keyEntry, inData);
    }

    /**
     * @param inData 待签名的源数据
     * @param alias 证书别名
     * @param verifyHash 是否做摘要，false: 原文签名， true: 做摘要
     */
    public byte[] sign(byte[] inData, String alias, boolean verifyHash)
            throws PNXCryptoException {
        if(inData == null) {
            //异常处理-待签名数据不能为空
            throw new PNXCryptoException("C0200013");
        }

        // Same key lookup and defaulting as the two-argument sign; only the final call differs.
        if(this.certPwd==null || this.certPwd.equals("")){
            this.certPwd = "jitbks";
        }
        KeyEntry keyEntry;
        try {
            String filePath = CertFileUtil.buildFilePathByChdir(alias, ".p12");
            if(CertFileUtil.isFileExist(filePath)){
                keyEntry = CertFileUtil.loadSM2KeyEntry(this.certPwd, filePath,
                        context, bind);
            }
            else{
                if(CertFileUtil.isSm2SplitFileExists(alias)){
                    keyEntry = CertFileUtil.loadSM2SplitFile(alias, certPwd,
                            context, bind);
                }
                else{
                    keyEntry = cryptoHandler.getKeyEntry(alias, this.certPwd);
                }
            }
        } catch (PNXClientException e) {
            MLog.e( "sign", "PNXClientException", e);
            throw new PNXCryptoException(e.getErrorCode(),e.getErrorDesc());
        } catch (Exception e) {
            MLog.e( "sign", "Exception", e);
            throw new PNXCryptoException("C0200019");
        }

        if (keyEntry == null || keyEntry.equals("")) {
            MLog.e( "sign", "keyEntry is null");
            //异常处理-证书为空
            throw new PNXCryptoException("C0200004");
        }
        // Passes verifyHash through to the mechanism. As the javadoc states, false signs the data
        // as given and true digests it first.
        return signResult(keyEntry, inData, verifyHash);
    }

    /**
     * 内置证书签名，使用第一个证书
     */
    public byte[] sign(byte[] inData) throws PNXCryptoException {
        if(inData == null) {
            //异常处理-待签名数据不能为空
            throw new PNXCryptoException("C0200013");
        }
        if(this.certPwd==null || this.certPwd.equals("")){
            this.certPwd = "jitbks";
        }
        // Only the handler's store is searched; .p12 and split files are never consulted here.
        KeyEntry keyEntry;
        try {
            // The first entry in the handler's list is taken, and its alias is used to fetch the
            // key again with certPwd; that fetched entry is the one that gets signed. A null
            // result from the fetch is rejected later inside signResult.
            List<KeyEntry> keyEntryList = cryptoHandler.getKeyEntryList();
            if (keyEntryList.isEmpty()) {
                //异常处理-证书为空
                throw new PNXCryptoException("C0200004");
            }
            String alias = keyEntryList.get(0).getAilas();
            keyEntry = cryptoHandler.getKeyEntry(alias, this.certPwd);
        } catch (PNXCryptoException e) {
            MLog.e( "sign", "PNXCryptoException", e);
            throw e;
        } catch (Exception e) {
            MLog.e( "sign", "Exception", e);
            throw new PNXCryptoException("C0200019");
        }

        return signResult(keyEntry, inData);
    }

    /**
     * 计算签名，可指定是否做摘要
     */
    private byte[] signResult(KeyEntry keyEntry, byte[] inDlg, boolean verifyHash)
            throws PNXCryptoException {
        // 进行签名方法
        if (keyEntry == null || keyEntry.equals("")) {
            //异常处理-密钥条目为空
            throw new PNXCryptoException("C0200019");
        }
        Session session;
        try {
            session = cryptoHandler.getSession();
        } catch (PKIException e) {
            MLog.e( "signResult", "PKIException", e);
            //异常处理-打开会话失败
            throw new PNXCryptoException("C0200005");
        }

        if (TextUtils.isEmpty(this.digestAlg)) {
            //异常处理-算法名称不能为空
            throw new PNXCryptoException("C0200014");
        } else {
            //签名功能
            String signatryAlg = convertAlg(digestAlg);
            Mechanism alg = new Mechanism(signatryAlg);
            // Sets verifyHash on the mechanism, which is the only difference from the two-argument
            // signResult.
            alg.setVerifyHash(verifyHash);
            byte[] sig;
            try {
                sig = session.sign(alg, keyEntry.getKey(), inDlg);
            } catch (PKIException e) {
                MLog.e( "signResult", "PKIException", e);
                //异常处理-签名失败
                throw new PNXCryptoException("C0200012",e);
            }

            return sig;
        }
    }

    /**
     * 验证签名
     * @param src 原文
     * @param sig 签名值
     * @param alias 证书别名
     */
    public boolean verify(byte[] src, byte[] sig, String alias) throws PNXCryptoException {
        // Only src is checked; sig and alias go on unchecked.
        if(src == null) {
            //异常处理-待验签数据不能为空
            throw new PNXCryptoException("C0200013");
        }
        if(this.certPwd==null || this.certPwd.equals("")){
            this.certPwd = "jitbks";
        }
        KeyEntry ke = null;
        try {
            // For a .p12 or split-file alias, only the certificate is needed, so getSm2CertEntry
            // is called with the alias alone and no password. Only the handler branch uses
            // certPwd.
            String filePath = CertFileUtil.buildFilePathByChdir(alias, ".p12");
            if(CertFileUtil.isFileExist(filePath)){
                ke = CertFileUtil.getSm2CertEntry(alias);
            }
            else{
                if(CertFileUtil.isSm2SplitFileExists(alias)){
                    ke = CertFileUtil.getSm2CertEntry(alias);
                }
                else{
                    ke = cryptoHandler.getKeyEntry(alias, this.certPwd);
                }
            }
        } catch (Exception e) {
            MLog.e( "verify", "Exception", e);
            throw new PNXCryptoException("C0200019");
        }
        if (ke == null || ke.equals("")) {
            MLog.e( "verify", "keyEntry is null");
            //异常处理-证书为空
            throw new PNXCryptoException("C0200004");
        }

        Session session = null;
        // Verification is done in software: a HardHandler provides its soft session instead of the
        // device session.
        if (cryptoHandler instanceof  HardHandler) {
            HardHandler handler = (HardHandler) cryptoHandler;
            try {
                session = handler.getSoftSession();
            } catch (PKIException e) {
                MLog.e( "verify", "PKIException", e);
                //异常处理-打开会话失败
                throw new PNXCryptoException("C0200005", e);
            }
        } else {
            try {
                session = cryptoHandler.getSession();
            } catch (PKIException e) {
                MLog.e( "verify", "PKIException", e);
                //异常处理-打开会话失败
                throw new PNXCryptoException("C0200005", e);
            }
        }

        if (this.digestAlg == null || this.digestAlg.equals("")) {
            //异常处理-算法名称不能为空
            throw new PNXCryptoException("C0200014");
        } else {
            //验证签名功能
            String signatryAlg = convertAlg(this.digestAlg.trim());
            boolean ret = false;
            X509Cert cert = ke.getCert();

            // 验证签名
            try {
                Mechanism alg = new Mechanism(signatryAlg);
                // Only the certificate's public key is used; the certificate's validity dates and
                // chain are not checked here.
                ret = session.verifySign(alg, cert.getPublicKey(), src, sig);
                // Records the certificate's issuer, serial number, subject and validity dates for
                // getCertEntry, but only on success.
                if (ret) {
                    this.certEntry = new CertEntry();
                    certEntry.setIssuer(cert.getIssuer());
                    certEntry.setStringSerialNumber(cert.getStringSerialNumber());
                    certEntry.setSubject(cert.getSubject());
                    certEntry.setNotBefore(cert.getNotBefore());
                    certEntry.setNotAfter(cert.getNotAfter());
                }
            } catch (PKIException e) {
                MLog.e( "verify", "PKIException", e);
                //异常处理-验证签名失败
                throw new PNXCryptoException("C0200016", e);
            }
            // A false result is turned into an exception, so this method either returns true or
            // throws; callers never receive false.
            if(!ret) {
                //异常处理-验证签名失败
                throw new PNXCryptoException("C0200016");
            }

            return ret;
        }
    }

    /**
     * @param src 原文
     * @param sig 签名值
     * @param alias 证书别名
     * @param verifyHash 验签是否需要摘要
     */
    public boolean verify(byte[] src, byte[] sig, String alias, boolean verifyHash)
            throws PNXCryptoException {
        // Same steps as the three-argument verify, plus the verifyHash flag on the mechanism.
        if(src == null) {
            //异常处理-待验签数据不能为空
            throw new PNXCryptoException("C0200013");
        }
        if(this.certPwd==null || this.certPwd.equals("")){
            this.certPwd = "jitbks";
        }
        KeyEntry ke = null;
        try {
            String filePath = CertFileUtil.buildFilePathByChdir(alias, ".p12");
            if(CertFileUtil.isFileExist(filePath)){
                ke = CertFileUtil.getSm2CertEntry(alias);
            }
            else{
                if(CertFileUtil.isSm2SplitFileExists(alias)){
                    ke = CertFileUtil.getSm2CertEntry(alias);
                }
                else{
                    ke = cryptoHandler.getKeyEntry(alias, this.certPwd);
                }
            }
        } catch (Exception e) {
            MLog.e( "verify", "Exception", e);
            throw new PNXCryptoException("C0200019");
        }
        if (ke == null || ke.equals("")) {
            MLog.e( "verify", "keyEntry is null");
            //异常处理-证书为空
            throw new PNXCryptoException("C0200004");
        }

        Session session = null;
        if (cryptoHandler instanceof  HardHandler) {
            HardHandler handler = (HardHandler) cryptoHandler;
            try {
                session = handler.getSoftSession();
            } catch (PKIException e) {
                MLog.e( "verify", "PKIException", e);
                //异常处理-打开会话失败
                throw new PNXCryptoException("C0200005", e);
            }
        } else {
            try {
                session = cryptoHandler.getSession();
            } catch (PKIException e) {
                MLog.e( "verify", "PKIException", e);
                //异常处理-打开会话失败
                throw new PNXCryptoException("C0200005", e);
            }
        }

        if (this.digestAlg == null || this.digestAlg.equals("")) {
            //异常处理-算法名称不能为空
            throw new PNXCryptoException("C0200014");
        } else {
            //验证签名功能
            String signatryAlg = convertAlg(this.digestAlg.trim());
            boolean ret = false;
            X509Cert cert = ke.getCert();

            // 验证签名
            try {
                Mechanism alg = new Mechanism(signatryAlg);
                // true means the mechanism digests src before checking; false means src is checked
                // as given.
                alg.setVerifyHash(verifyHash);
                ret = session.verifySign(alg, cert.getPublicKey(), src, sig);
                if (ret) {
                    this.certEntry = new CertEntry();
                    certEntry.setIssuer(cert.getIssuer());
                    certEntry.setStringSerialNumber(cert.getStringSerialNumber());
                    certEntry.setSubject(cert.getSubject());
                    certEntry.setNotBefore(cert.getNotBefore());
                    certEntry.setNotAfter(cert.getNotAfter());
                }
            } catch (PKIException e) {
                MLog.e( "verify", "PKIException", e);
                //异常处理-验证签名失败
                throw new PNXCryptoException("C0200016", e);
            }
            if(!ret) {
                //异常处理-验证签名失败
                throw new PNXCryptoException("C0200016");
            }

            return ret;
        }
    }

    /**
     * @param src 原文
     * @param sig 签名值
     * @param cert 证书对应的二进制串， 非base64
     */
    public boolean verifyByCert(byte[] src, byte[] sig, byte[] cert)
            throws PNXCryptoException {
        // 验证签名
        if(src == null) {
            //异常处理-待验签数据不能为空
            throw new PNXCryptoException("C0200013");
        }
        // certPwd is defaulted here as in the other methods, but the certificate comes from the
        // cert argument.
        if(this.certPwd==null || this.certPwd.equals("")){
            this.certPwd = "jitbks";
        }
        Session session = null;
        if (cryptoHandler instanceof  HardHandler) {
            HardHandler handler = (HardHandler) cryptoHandler;
            try {
                session = handler.getSoftSession();
            } catch (PKIException e) {
                MLog.e( "verifyByCert", "PKIException", e);
                //异常处理-打开会话失败
                throw new PNXCryptoException("C0200005", e);
            }
        } else {
            try {
                session = cryptoHandler.getSession();
            } catch (PKIException e) {
                MLog.e( "verifyByCert", "PKIException", e);
                //异常处理-打开会话失败
                throw new PNXCryptoException("C0200005", e);
            }
        }

        if (this.digestAlg == null || this.digestAlg.equals("")) {
            //异常处理-算法名称不能为空
            throw new PNXCryptoException("C0200014");
        } else {
            String signatryAlg = convertAlg(this.digestAlg.trim());
            X509Cert x509cert;
            boolean ret;
            try {
                // cert must be raw certificate bytes, not base64. Parsing happens inside the try,
                // so a malformed certificate maps to the verification-failure code.
                x509cert = new X509Cert(cert);
                Mechanism alg = new Mechanism(signatryAlg);
                ret = session.verifySign(alg, x509cert.getPublicKey(), src, sig);
                if (ret) {
                    this.certEntry = new CertEntry();
                    certEntry.setIssuer(x509cert.getIssuer());
                    certEntry.setStringSerialNumber(x509cert.getStringSerialNumber());
                    certEntry.setSubject(x509cert.getSubject());
                    certEntry.setNotBefore(x509cert.getNotBefore());
                    certEntry.setNotAfter(x509cert.getNotAfter());
                }
            } catch (PKIException e) {
                MLog.e( "verifyByCert", "PKIException", e);
                //异常处理-验证签名失败
                throw new PNXCryptoException("C0200016", e);
            }
            if(!ret) {
                //异常处理-验证签名失败
                throw new PNXCryptoException("C0200016");
            }
            return ret;
        }
    }

    /**
     * @param src 原文
     * @param sig 签名值
     * @param cert 证书对应的二进制串， 非base64
     * @param verifyHash 验签时是否需摘要: true: 验签需要做摘要; false: 验签不需要做摘要
     */
    public boolean verifyByCert(byte[] src, byte[] sig, byte[] cert,
                                boolean verifyHash) throws PNXCryptoException {
        // 验证签名
        if(src == null) {
            //异常处理-待验签数据不能为空
            throw new PNXCryptoException("C0200013");
        }
        // Same as the three-argument verifyByCert, with verifyHash applied to the mechanism.
        if(this.certPwd==null || this.certPwd.equals("")){
            this.certPwd = "jitbks";
        }
        Session session = null;
        if (cryptoHandler instanceof  HardHandler) {
            HardHandler handler = (HardHandler) cryptoHandler;
            try {
                session = handler.getSoftSession();
            } catch (PKIException e) {
                MLog.e( "verifyByCert", "PKIException", e);
                //异常处理-打开会话失败
                throw new PNXCryptoException("C0200005", e);
            }
        } else {
            try {
                session = cryptoHandler.getSession();
            } catch (PKIException e) {
                MLog.e( "verifyByCert", "PKIException", e);
                //异常处理-打开会话失败
                throw new PNXCryptoException("C0200005", e);
            }
        }

        if (this.digestAlg == null || this.digestAlg.equals("")) {
            //异常处理-算法名称不能为空
            throw new PNXCryptoException("C0200014");
        } else {
            String signatryAlg = convertAlg(this.digestAlg.trim());
            X509Cert x509cert;
            boolean ret;
            try {
                x509cert = new X509Cert(cert);
                Mechanism alg = new Mechanism(signatryAlg);
                // Controls whether src is digested by the mechanism before the signature is
                // checked.
                alg.setVerifyHash(verifyHash);
                ret = session.verifySign(alg, x509cert.getPublicKey(), src, sig);
                if (ret) {
                    this.certEntry = new CertEntry();
                    certEntry.setIssuer(x509cert.getIssuer());
                    certEntry.setStringSerialNumber(x509cert.getStringSerialNumber());
                    certEntry.setSubject(x509cert.getSubject());
                    certEntry.setNotBefore(x509cert.getNotBefore());
                    certEntry.setNotAfter(x509cert.getNotAfter());
                }
            } catch (PKIException e) {
                MLog.e( "verifyByCert", "PKIException", e);
                throw new PNXCryptoException("C0200016", e);
            }
            if(!ret) {
                //异常处理-验证签名失败
                throw new PNXCryptoException("C0200016");
            }
            return ret;
        }
    }

    /**
     * @param src 原文
     * @param sig 签名值
     * @param cert 证书对应的二进制串， 非base64
     */
    public boolean verifyByPubkey(byte[] src, byte[] sig, byte[] cert)
            throws PNXCryptoException, PKIException {
        // 验证签名
        if(src == null) {
            //异常处理-待验签数据不能为空
            throw new PNXCryptoException("C0200013");
        }
        // Takes the same certificate bytes as verifyByCert, not a bare public key; the public key
        // is taken from the parsed certificate.
        if(this.certPwd==null || this.certPwd.equals("")){
            this.certPwd = "jitbks";
        }
        Session session = null;
        if (cryptoHandler instanceof  HardHandler) {
            HardHandler handler = (HardHandler) cryptoHandler;
            try {
                session = handler.getSoftSession();
            } catch (PKIException e) {
                MLog.e( "verifyByPubkey", "PKIException", e);
                //异常处理-打开会话失败
                throw new PNXCryptoException("C0200005", e);
            }
        } else {
            try {
                session = cryptoHandler.getSession();
            } catch (PKIException e) {
                MLog.e( "verifyByPubkey", "PKIException", e);
                //异常处理-打开会话失败
                throw new PNXCryptoException("C0200005", e);
            }
        }

        if (this.digestAlg == null || this.digestAlg.equals("")) {
            //异常处理-算法名称不能为空
            throw new PNXCryptoException("C0200014");
        } else {
            String signatryAlg = convertAlg(this.digestAlg.trim());
            // Unlike verifyByCert, the certificate is parsed outside the try. A parse failure
            // therefore escapes as the declared PKIException and is not wrapped in
            // PNXCryptoException.
            X509Cert x509cert = new X509Cert(cert);

            boolean ret;
            try {
                Mechanism alg = new Mechanism(signatryAlg);
                ret = session.verifySign(alg, x509cert.getPublicKey(), src, sig);
                if (ret) {
                    this.certEntry = new CertEntry();
                    certEntry.setIssuer(x509cert.getIssuer());
                    certEntry.setStringSerialNumber(x509cert.getStringSerialNumber());
                    certEntry.setSubject(x509cert.getSubject());
                    certEntry.setNotBefore(x509cert.getNotBefore());
                    certEntry.setNotAfter(x509cert.getNotAfter());
                }
            } catch (PKIException e) {
                MLog.e( "verifyByPubkey", "PKIException", e);
                throw new PNXCryptoException("C0200016", e);
            }
            // As in the other verify methods, a false result is thrown, so only true is ever
            // returned.
            if(!ret) {
                //异常处理-验证签名失败
                throw new PNXCryptoException("C0200016");
            }
            return ret;
        }
    }

    /**
     * Returns null until a verification succeeds, then the details of the latest successful one.
     */
    public CertEntry getCertEntry() {
        return this.certEntry;
    }

    /**
     * The value is not checked here; an unsupported or empty name fails on the next sign or verify
     * call.
     */
    public void setDigestAlg(String digest) {
        this.digestAlg = digest;
    }

    /**
     * Must be called before any sign, verify or digest call; the type of the handler decides which
     * session verification and digest use.
     */
    public void setHandler(ICryptoHandler handler) {
        this.cryptoHandler = handler;
    }

    /**
     * 构造函数，设置上下文、证书口令和摘要算法
     */
    public PKCS1SignerManager(Context context, String certPwd, String digestAlg) {
        // A null digestAlg is rejected as empty by sign and verify, and a null certPwd is replaced
        // with the default on first use.
        this.context = context;
        this.certPwd = certPwd;
        this.digestAlg = digestAlg;
    }

}
