/*
 * Provides symmetric and public-key encryption and decryption, plus key and random-byte
 * generation, on top of the PKI library's sessions. The public-key encrypt methods each initialise
 * and open a software JSOFT_LIB session on every call. Private-key decryption and the symmetric
 * buffer and stream methods take their session from the injected cryptoHandler, so setHandler or
 * setCertHandler must run before them. Each symmetric entry point maps a SysAlgEnum to a JKey type
 * and a Mechanism, checking the IV length for CBC modes, then hands both to the session. Several
 * entry points rewrap library failures as PNXCryptoException with a code string; the symmetric
 * buffer and stream methods let exceptions propagate.
 */
package cn.com.talvevo.mctk.crypto.manager;

import android.text.TextUtils;

import cn.com.talvevo.android.ida.util.pki.cipher.lib.JExtCardLib;
import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.cipher.lib.JSoftLib;
import cn.com.talvevo.ida.util.pki.cipher.param.CBCParam;
import cn.com.talvevo.ida.util.pki.encoders.Base64;
import cn.com.talvevo.ida.util.pki.keystore.KeyEntry;
import cn.com.talvevo.mctk.common.manager.BaseManager;
import cn.com.talvevo.mctk.crypto.exception.PNXCryptoException;
import cn.com.talvevo.mctk.crypto.handler.ICryptoHandler;
import cn.com.talvevo.mctk.crypto.pojo.Mechanism2Key;
import cn.com.talvevo.mctk.crypto.util.SysAlgEnum;
import cn.com.talvevo.mctk.log.config.MLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;

import static cn.com.talvevo.mctk.crypto.util.SysAlgEnum.*;

public class SysCryptoManager extends BaseManager {

    /**
     * Log tag taken from the runtime class name, so a subclass logs under its own name.
     */
    private String TAG = this.getClass().getSimpleName();
    /**
     * Supplies the session and key store for the handler-based methods; it stays null until one of
     * the two setters assigns it.
     */
    public ICryptoHandler cryptoHandler = null;

    /**
     * Picks the public-key cipher from the key type string: RSA_Public gives PKCS#1 v1.5 padded
     * RSA and SM2_Public gives SM2_RAW. Any other type leaves the result null.
     */
    private Mechanism getAsyMechanism(JKey jKey) {
        Mechanism mechanism = null;
        if (jKey.getKeyType().equals("RSA_Public")) {
            mechanism = new Mechanism("RSA/ECB/PKCS1PADDING");
        }
        if (jKey.getKeyType().equals("SM2_Public")) {
            mechanism = new Mechanism("SM2_RAW");
        }

        return mechanism;
    }

    /**
     * Wraps the given bytes as the IV of a CBCParam on a new mechanism. Callers check the length
     * first: 16 bytes for SM4 and AES, 8 for DESede.
     */
    private Mechanism getMech(String mechanismAlg, byte[] param) {
        Mechanism mechanism = new Mechanism(mechanismAlg);
        CBCParam cbcParam = new CBCParam();
        cbcParam.setIv(param);
        mechanism.setParam(cbcParam);

        return mechanism;
    }

    /**
     * Builds a mechanism named by cipher. For the three AES CBC names or DES3-CBC, matched
     * ignoring case, it attaches a fresh random IV: 16 bytes for AES and 24 for DES3-CBC. Any
     * other name returns the mechanism with no parameter.
     */
    private Mechanism handleSymmetricsAlgorithm(String algorithm, String cipher) {
        Mechanism mechanism = new Mechanism(cipher);

        if (algorithm.equalsIgnoreCase("AES-128-CBC")
                || algorithm.equalsIgnoreCase("AES-192-CBC")
                || algorithm.equalsIgnoreCase("AES-256-CBC")) {

            SecureRandom secureRandom = new SecureRandom();
            byte[] iv = new byte[16];
            secureRandom.nextBytes(iv);
            CBCParam cbcParam = new CBCParam();
            cbcParam.setIv(iv);
            mechanism.setParam(cbcParam);

        } else if (algorithm.equalsIgnoreCase("DES3-CBC")) {

            SecureRandom secureRandom = new SecureRandom();
            byte[] iv = new byte[24];
            secureRandom.nextBytes(iv);
            CBCParam cbcParam = new CBCParam();
            cbcParam.setIv(iv);
            mechanism.setParam(cbcParam);

        }
        return mechanism;
    }

    /**
     * 不同的对称算法密钥类型要区分，控件和本地库
     */
    private String sysKeyType(Session session, SysAlgEnum sysAlgEnum)
            throws PNXCryptoException {

        String sysKeyType = "";
        // A JSoftLib session needs the algorithm name AES or DESede. SM4 and any other enum are
        // rejected with C0200034. Every other session type gets the generic SYMMETRY type,
        // whatever the algorithm.
        if (session instanceof JSoftLib) {
            if (sysAlgEnum == AES128ECB
                    || sysAlgEnum == AES192ECB
                    || sysAlgEnum == AES256ECB
                    || sysAlgEnum == AES128CBC
                    || sysAlgEnum == AES192CBC
                    || sysAlgEnum == AES256CBC) {
                sysKeyType = "AES";
            } else if (sysAlgEnum == DES3_ECB
                    || sysAlgEnum == DES3_CBC) {
                sysKeyType = "DESede";
            } else {
                throw new PNXCryptoException("C0200034");
            }
        } else {
            sysKeyType = "SYMMETRY";
        }

        return sysKeyType;
    }

    /**
     * Decrypts Base64 input with a private key reached through the handler, then optionally
     * re-encrypts the plaintext to another certificate. The password is set on the handler before
     * the key entry is looked up from keyBlob. The cipher is chosen from the type of the entry
     * certificate's public key. Any exception, including a ClassCastException for a
     * non-JExtCardLib session or a PNXCryptoException from the re-encryption, surfaces as
     * C0200030.
     */
    public byte[] asyDecrypt(String input, String keyBlob, String keyPassWord, String rptCertStr) throws PNXCryptoException {

        try {

            MLog.i("asyDecrypt", "cert:" + rptCertStr);
            cryptoHandler.setPrivateKeyPassWord(keyPassWord);
            KeyEntry keyEntry = cryptoHandler.getKeyEntry(keyBlob, keyPassWord);
            JKey jKey = keyEntry.getKey();
            Mechanism mechanism = getAsyMechanism(keyEntry.getCert().getPublicKey());

            // The handler's session is cast to JExtCardLib, and the extra SM4_ECB mechanism is
            // passed alongside the asymmetric one to that library call.
            byte[] data = ((JExtCardLib) cryptoHandler.getSession()).asyDecrypt(mechanism, jKey, Base64.decode(input), new Mechanism("SM4_ECB"));

            // With a receiver certificate, the caller gets the plaintext encrypted to that
            // certificate's public key. A null or empty rptCertStr returns the plaintext itself.
            if (!TextUtils.isEmpty(rptCertStr)) {

                return asyEncrypt(data, rptCertStr);

            } else {

                return data;

            }

        } catch (Exception e) {

            MLog.e(TAG, "asyDecrypt", e);
            throw new PNXCryptoException("C0200030", e.getMessage());

        }
    }

    /**
     * Encrypts data to the public key of a Base64-encoded certificate, using a software JSOFT_LIB
     * session initialised on each call. Only PKIException is caught, and it is rethrown as
     * C0200029. For a key type other than RSA_Public or SM2_Public, the null mechanism from
     * getAsyMechanism is what reaches the session.
     */
    public byte[] asyEncrypt(byte[] data, String certStr) throws PNXCryptoException {

        JCrypto crypto = JCrypto.getInstance();
        try {
            byte[] certByte = Base64.decode(certStr);
            X509Cert cert = new X509Cert(certByte);
            JKey jKey = cert.getPublicKey();

            //非对称加密，按公钥类型选择 RSA 或 SM2
            Mechanism mechanism = getAsyMechanism(jKey);

            crypto.initialize("JSOFT_LIB", null);
            Session session = crypto.openSession("JSOFT_LIB");
            return session.encrypt(mechanism, jKey, data);

        } catch (PKIException e) {

            MLog.e(TAG, "asyEncrypt", e);
            throw new PNXCryptoException("C0200029", e.getMessage());

        }
    }

    /**
     * Encrypts with a raw public key given as bytes, typed RSA_Public and PKCS#1 padded, in a
     * software session. Null data gives C0200013, a null key gives C0200035, and library failures
     * give C0200029. The key bytes go into the JKey unchanged.
     */
    public byte[] asyRSAEncrypt(byte[] data, byte[] pubKey) throws PNXCryptoException {

        if (data == null) {

            throw new PNXCryptoException("C0200013");

        }

        if (pubKey == null) {

            throw new PNXCryptoException("C0200035");

        }

        try {

            JCrypto crypto = JCrypto.getInstance();

            JKey jKey = new JKey();
            jKey.setKeyType("RSA_Public");
            jKey.setKey(pubKey);

            Mechanism mechanism = new Mechanism("RSA/ECB/PKCS1PADDING");

            crypto.initialize("JSOFT_LIB", null);
            Session session = crypto.openSession("JSOFT_LIB");
            return session.encrypt(mechanism, jKey, data);

        } catch (PKIException e) {

            MLog.e(TAG, "asyRSAEncrypt", e);
            throw new PNXCryptoException("C0200029", e.getMessage());

        }

    }

    /**
     * Same flow and error codes as asyRSAEncrypt, but with an SM2_Public key and the SM2_RAW
     * mechanism.
     */
    public byte[] asySMEncrypt(byte[] data, byte[] pubKey) throws PNXCryptoException {

        if (data == null) {

            throw new PNXCryptoException("C0200013");

        }

        if (pubKey == null) {

            throw new PNXCryptoException("C0200035");

        }

        try {

            JCrypto crypto = JCrypto.getInstance();

            JKey jKey = new JKey();
            jKey.setKeyType("SM2_Public");
            jKey.setKey(pubKey);

            Mechanism mechanism = new Mechanism("SM2_RAW");

            crypto.initialize("JSOFT_LIB", null);
            Session session = crypto.openSession("JSOFT_LIB");
            return session.encrypt(mechanism, jKey, data);

        } catch (PKIException e) {

            MLog.e(TAG, "asySMEncrypt", e);
            throw new PNXCryptoException("C0200029", e.getMessage());

        }

    }

    /**
     * Generates a fresh symmetric key and its matching mechanism in a JSOFT_LIB session, choosing
     * the branch by the enum's getAlg string. SM4 names are compared exactly and AES names
     * ignoring case. A string matching no branch returns a Mechanism2Key whose key and mechanism
     * are both null. Any Throwable becomes C0200031 with the cause kept.
     */
    public Mechanism2Key createMechanism2Key(SysAlgEnum algorithm) throws PNXCryptoException {
        Mechanism2Key mechanism2Key;
        Mechanism mechanism = null;
        String algStr = algorithm.getAlg();

        try {

            JCrypto crypto = JCrypto.getInstance();
            Session session = crypto.openSession("JSOFT_LIB", null);

            JKey jKey = null;
            if (algStr.equals("SM4_ECB") || algStr.equals("SM4_CBC")) {
                //生成key
                jKey = session.generateKey(new Mechanism("SM4"), 16);
                // The SM4 key is requested with length 16, while the AES branches below pass 128,
                // 192 or 256. SM4 CBC gets a 16-byte random IV, and ECB needs no parameter.
                if (algStr.equals("SM4_CBC")) {
                    byte[] iv = new byte[16];
                    new SecureRandom().nextBytes(iv);
                    mechanism = getMech("SM4_CBC", iv);
                } else {
                    mechanism = new Mechanism("SM4_ECB");
                }

            } else if (algStr.equalsIgnoreCase("AES-128-ECB")) {

                jKey = session.generateKey(new Mechanism("AES"), 128);
                MLog.i(TAG, "AES-128-ECB keytype:" + jKey.getKeyType());
                mechanism = new Mechanism("AES/ECB/PKCS7Padding");

            } else if (algStr.equalsIgnoreCase("AES-192-ECB")) {

                jKey = session.generateKey(new Mechanism("AES"), 192);
                mechanism = new Mechanism("AES/ECB/PKCS7Padding");
                MLog.i(TAG, "AES-192-ECB keytype:" + jKey.getKeyType());

            } else if (algStr.equalsIgnoreCase("AES-256-ECB")) {

                jKey = session.generateKey(new Mechanism("AES"), 256);
                mechanism = new Mechanism("AES/ECB/PKCS7Padding");
                MLog.i(TAG, "AES-256-ECB keytype:" + jKey.getKeyType());

            } else if (algStr.equalsIgnoreCase("AES-128-CBC")) {

                // CBC variants get their random 16-byte IV from handleSymmetricsAlgorithm. That IV
                // exists only inside the returned mechanism, so the caller has to keep it for
                // decryption.
                jKey = session.generateKey(new Mechanism("AES"), 128);
                mechanism = handleSymmetricsAlgorithm(algStr, "AES/CBC/PKCS7Padding");
                MLog.i(TAG, "AES-128-CBC keytype:" + jKey.getKeyType());

            } else if (algStr.equalsIgnoreCase("AES-192-CBC")) {

                jKey = session.generateKey(new Mechanism("AES"), 192);
                mechanism = handleSymmetricsAlgorithm(algStr, "AES/CBC/PKCS7Padding");
                MLog.i(TAG, "AES-192-CBC keytype:" + jKey.getKeyType());

            } else if (algStr.equalsIgnoreCase("AES-256-CBC")) {

                jKey = session.generateKey(new Mechanism("AES"), 256);
                mechanism = handleSymmetricsAlgorithm(algStr, "AES/CBC/PKCS7Padding");
                MLog.i(TAG, "AES-256-CBC keytype:" + jKey.getKeyType());
            }

            mechanism2Key = new Mechanism2Key();
            mechanism2Key.setjKey(jKey);
            mechanism2Key.setMech(mechanism);

            return mechanism2Key;

        } catch (Throwable e) {

            MLog.e(TAG, "createMechanism2Key", e);
            throw new PNXCryptoException("C0200031", e.getMessage(), e);

        }

    }

    /**
     * Base64-decodes input and delegates to the byte-array decrypt, so the same key, algorithm and
     * IV rules apply.
     */
    public byte[] decrypt(String input, byte[] key, SysAlgEnum algorithm, byte[] param) throws Exception {

        byte[] decodeInput = Base64.decode(input);

        return decrypt(decodeInput, key, algorithm, param);

    }

    /**
     * The string input is Base64-decoded too, so text to encrypt must be Base64-encoded before the
     * call rather than passed as raw characters.
     */
    public byte[] encrypt(String input, byte[] key, SysAlgEnum algorithm, byte[] param) throws Exception {
        return encrypt(Base64.decode(input), key, algorithm, param);

    }

    /**
     * Streams inputStream through the handler's session into outputStream and returns the
     * session's long result. Keys are typed SM4 for SM4 and SYMMETRY for AES, whatever the session
     * type. CBC modes need a 16-byte IV: null gives C0200027 and any other length C0200028.
     */
    public long flowDecrypt(InputStream inputStream, byte[] key, SysAlgEnum algorithm,
                            byte[] param,
                            OutputStream outputStream) throws Exception {

        JKey jKey = null;
        Mechanism mechanism = null;

        Session session = cryptoHandler.getSession();

        if (algorithm == SM4_ECB) {

            jKey = new JKey("SM4", key);
            mechanism = new Mechanism("SM4_ECB");

        } else if (algorithm == SM4_CBC) {

            if (param == null) {
                throw new PNXCryptoException("C0200027");
            }

            if (param.length != 16) {

                throw new PNXCryptoException("C0200028");
            }

            jKey = new JKey("SM4", key);
            mechanism = getMech("SM4_CBC", param);

        } else if (algorithm == AES128ECB
                || algorithm == AES192ECB
                || algorithm == AES256ECB) {

            jKey = new JKey("SYMMETRY", key);
            mechanism = new Mechanism("AES/ECB/PKCS7Padding");

        } else if (algorithm == AES128CBC
                || algorithm == AES192CBC
                || algorithm == AES256CBC) {

            if (param == null) {
                throw new PNXCryptoException("C0200027");
            }

            if (param.length != 16) {

                throw new PNXCryptoException("C0200028");
            }

            jKey = new JKey("SYMMETRY", key);
            mechanism = getMech("AES/CBC/PKCS7Padding", param);

        }

        return session.decrypt(mechanism, jKey, inputStream, outputStream);
    }

    /**
     * Encrypting mirror of flowDecrypt, with the same key types and IV checks. Like flowDecrypt,
     * it keeps the handler's session even when that session is a JExtCardLib.
     */
    public long flowEncrypt(InputStream inputStream, byte[] key, SysAlgEnum algorithm,
                            byte[] param,
                            OutputStream outputStream) throws Exception {

        JKey jKey = null;
        Mechanism mechanism = null;

        Session session = cryptoHandler.getSession();

        if (algorithm == SM4_ECB) {

            jKey = new JKey("SM4", key);
            mechanism = new Mechanism("SM4_ECB");

        } else if (algorithm == SM4_CBC) {

            if (param == null) {

                throw new PNXCryptoException("C0200027");

            }

            if (param.length != 16) {

                throw new PNXCryptoException("C0200028");

            }

            jKey = new JKey("SM4", key);
            mechanism = getMech("SM4_CBC", param);

        } else if (algorithm == AES128ECB
                || algorithm == AES192ECB
                || algorithm == AES256ECB) {

            jKey = new JKey("SYMMETRY", key);
            mechanism = new Mechanism("AES/ECB/PKCS7Padding");

        } else if (algorithm == AES128CBC
                || algorithm == AES192CBC
                || algorithm == AES256CBC) {

            if (param == null) {

                throw new PNXCryptoException("C0200027");

            }

            if (param.length != 16) {

                throw new PNXCryptoException("C0200028");

            }

            jKey = new JKey("SYMMETRY", key);
            mechanism = getMech("AES/CBC/PKCS7Padding", param);

        }
        return session.encrypt(mechanism, jKey, inputStream, outputStream);
    }

    /**
     * Returns random bytes from a software session's Random mechanism rather than a typed key.
     * bitLen is passed through unchanged, and any Throwable becomes C0200029.
     */
    public byte[] genSysKey(int bitLen) throws PNXCryptoException {

        try {

            JCrypto crypto = JCrypto.getInstance();
            crypto.initialize("JSOFT_LIB", null);
            Session session = crypto.openSession("JSOFT_LIB");

            byte[] sysKeyByte = session.generateRandom(new Mechanism("Random"), bitLen);

            return sysKeyByte;

        } catch (Throwable e) {

            MLog.e("genSysKey", "genSysKey", e);
            throw new PNXCryptoException("C0200029", e.getMessage());

        }
    }

    /**
     * Both setters assign the same field, so whichever runs last decides the handler used by every
     * session-based method.
     */
    public void setCertHandler(ICryptoHandler handler) {
        cryptoHandler = handler;

    }

    public void setHandler(ICryptoHandler handler) {
        cryptoHandler = handler;

    }

    /**
     * Decrypts a whole buffer in one call. A JExtCardLib session from the handler is swapped for a
     * software JSOFT_LIB session, so symmetric work here never goes to that library. The key type
     * then comes from sysKeyType: AES or DESede for a JSoftLib session, SYMMETRY otherwise.
     * Library exceptions and the PNXCryptoException codes propagate unwrapped.
     */
    public byte[] decrypt(byte[] input, byte[] key, SysAlgEnum algorithm, byte[] param) throws Exception {

        Session session = cryptoHandler.getSession();

        if (session instanceof JExtCardLib) {

            session = JCrypto.getInstance().openSession("JSOFT_LIB", null);
        }

        JKey jKey = null;
        Mechanism mechanism = null;

        // SM4 keys are always typed SM4 without calling sysKeyType, which would reject SM4 on a
        // JSoftLib session.
        if (algorithm == SM4_ECB) {

            jKey = new JKey("SM4", key);
            mechanism = new Mechanism("SM4_ECB");

        } else if (algorithm == SM4_CBC) {

            if (param == null) {

                throw new PNXCryptoException("C0200027");

            }

            if (param.length != 16) {

                throw new PNXCryptoException("C0200028");

            }

            jKey = new JKey("SM4", key);
            mechanism = getMech("SM4_CBC", param);

        } else if (algorithm == AES128ECB
                || algorithm == AES192ECB
                || algorithm == AES256ECB) {

            jKey = new JKey(sysKeyType(session, algorithm), key);
            mechanism = new Mechanism("AES/ECB/PKCS7Padding");

        } else if (algorithm == AES128CBC
                || algorithm == AES192CBC
                || algorithm == AES256CBC) {

            if (param == null) {

                throw new PNXCryptoException("C0200027");

            }

            if (param.length != 16) {

                throw new PNXCryptoException("C0200028");

            }

            jKey = new JKey(sysKeyType(session, algorithm), key);
            mechanism = getMech("AES/CBC/PKCS7Padding", param);

        } else if (algorithm == DES3_ECB) {

            jKey = new JKey(sysKeyType(session, algorithm), key);
            mechanism = new Mechanism("DESede/ECB/PKCS7Padding");

        } else if (algorithm == DES3_CBC) {

            if (param == null) {

                throw new PNXCryptoException("C0200027");

            }

            // DESede CBC takes an 8-byte IV, half the 16 bytes required for SM4 and AES.
            if (param.length != 8) {

                throw new PNXCryptoException("C0200028");

            }

            jKey = new JKey(sysKeyType(session, algorithm), key);
            mechanism = getMech("DESede/CBC/PKCS7Padding", param);

        }
        return session.decrypt(mechanism, jKey, input);
    }

    /**
     * Encryption counterpart of the byte-array decrypt, with the same session swap, key typing and
     * IV checks. For example, AES128CBC with a 16-byte param on a JSoftLib session yields a JKey
     * of type AES and an AES/CBC/PKCS7Padding mechanism carrying that IV.
     */
    public byte[] encrypt(byte[] input, byte[] key, SysAlgEnum algorithm, byte[] param) throws Exception {

        Session session = cryptoHandler.getSession();

        if (session instanceof JExtCardLib) {
            session = JCrypto.getInstance().openSession("JSOFT_LIB", null);
        }

        JKey jKey = null;
        Mechanism mechanism = null;

        if (algorithm == SM4_ECB) {

            jKey = new JKey("SM4", key);
            mechanism = new Mechanism("SM4_ECB");

        } else if (algorithm == SM4_CBC) {

            if (param == null) {

                throw new PNXCryptoException("C0200027");

            }

            if (param.length != 16) {

                throw new PNXCryptoException("C0200028");

            }

            jKey = new JKey("SM4", key);
            mechanism = getMech("SM4_CBC", param);

        } else if (algorithm == AES128ECB
                || algorithm == AES192ECB
                || algorithm == AES256ECB) {

            jKey = new JKey(sysKeyType(session, algorithm), key);
            mechanism = new Mechanism("AES/ECB/PKCS7Padding");

        } else if (algorithm == AES128CBC
                || algorithm == AES192CBC
                || algorithm == AES256CBC) {

            if (param == null) {

                throw new PNXCryptoException("C0200027");

            }

            if (param.length != 16) {
                throw new PNXCryptoException("C0200028");
            }

            jKey = new JKey(sysKeyType(session, algorithm), key);
            mechanism = getMech("AES/CBC/PKCS7Padding", param);

        } else if (algorithm == DES3_ECB) {

            jKey = new JKey(sysKeyType(session, algorithm), key);
            mechanism = new Mechanism("DESede/ECB/PKCS7Padding");

        } else if (algorithm == DES3_CBC) {

            if (param == null) {
                throw new PNXCryptoException("C0200027");
            }

            // An 8-byte IV is required for DES3 CBC, as in decrypt; null gives C0200027 and any
            // other length C0200028.
            if (param.length != 8) {
                throw new PNXCryptoException("C0200028");
            }

            jKey = new JKey(sysKeyType(session, algorithm), key);
            mechanism = getMech("DESede/CBC/PKCS7Padding", param);

        }

        return session.encrypt(mechanism, jKey, input);
    }

    /**
     * Derives the key type from the mechanism name, compared exactly, instead of from an enum.
     * SM4_ECB and SM4_CBC give SM4, the two AES PKCS7 names give SYMMETRY, and any other name
     * passes a null key. The mechanism and any IV it carries are used as given, so it can be the
     * one returned in a Mechanism2Key.
     */
    public long flowDecrypt(InputStream inputStream, byte[] key, Mechanism mechanism, OutputStream outputStream) throws PKIException {
        return cryptoHandler.getSession().decrypt(mechanism, TextUtils.equals("SM4_ECB", mechanism.getMechanismType()) ? new JKey("SM4", key) : TextUtils.equals("SM4_CBC", mechanism.getMechanismType()) ? new JKey("SM4", key) : TextUtils.equals("AES/ECB/PKCS7Padding", mechanism.getMechanismType()) ? new JKey("SYMMETRY", key) : TextUtils.equals("AES/CBC/PKCS7Padding", mechanism.getMechanismType()) ? new JKey("SYMMETRY", key) : null, inputStream, outputStream);
    }

    /**
     * Takes a ready key and mechanism, for example from createMechanism2Key, and streams through
     * the handler's session with no checks of its own.
     */
    public long flowEncrypt(InputStream inputStream, Mechanism mechanism, JKey jKey, OutputStream outputStream) throws PKIException {
        return cryptoHandler.getSession().encrypt(mechanism, jKey, inputStream, outputStream);
    }
}
