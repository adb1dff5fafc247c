/*
 * Builds and opens PKCS#7 digital envelopes. Every public entry point resolves recipient
 * certificates and then calls makeEnvelope, which encrypts the symmetric key for each recipient in
 * a software session. Opening works in reverse: openKey finds the matching RecipientInfo, unwraps
 * the key through the handler's session, and the content is decrypted in software. The handler
 * must be set before any alias-based call. The streaming pair relies on flowEncrypt writing one
 * DER object followed directly by raw ciphertext, which flowDecrypt reads back in that order.
 */
package cn.com.talvevo.mctk.crypto.manager;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.Parser;
import cn.com.talvevo.ida.util.pki.asn1.ASN1InputStream;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Set;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7.ContentInfo;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7.EnvelopedData;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7.IssuerAndSerialNumber;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7.RecipientInfo;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.cipher.param.CBCParam;
import cn.com.talvevo.ida.util.pki.cipher.param.P7Param;
import cn.com.talvevo.ida.util.pki.encoders.Base64;
import cn.com.talvevo.ida.util.pki.keystore.KeyEntry;
import cn.com.talvevo.ida.util.pki.pkcs.PKCS7;
import cn.com.talvevo.mctk.common.exception.PNXClientException;
import cn.com.talvevo.mctk.common.manager.BaseManager;
import cn.com.talvevo.mctk.crypto.exception.PNXCryptoException;
import cn.com.talvevo.mctk.crypto.handler.ICryptoHandler;
import cn.com.talvevo.mctk.crypto.pojo.Mechanism2Key;
import cn.com.talvevo.mctk.crypto.util.SysAlgEnum;
import cn.com.talvevo.mctk.log.config.MLog;

/**
 * 数字信封：用随机对称密钥加密数据，对称密钥用每个接收者证书的公钥加密（SM2证书用SM2，RSA证书用
 * RSA/PKCS#1）。信封为PKCS#7（接收者全为SM2证书时为GM/T 0010）的 EnvelopedData。
 * <p>
 * 流式信封先写出不含密文的 EnvelopedData，后面紧跟密文流。
 */
public class EnevlopeManager extends BaseManager {

    /**
     * Log tag used only by the two streaming methods.
     */
    private String TAG = getClass().getSimpleName();
    private ICryptoHandler handler;
    /**
     * One generator supplies both symmetric keys and CBC initialisation vectors.
     */
    private final SecureRandom random = new SecureRandom();

    public void setHandler(ICryptoHandler handler) {
        this.handler = handler;
    }

    /**
     * 给密钥库中别名对应的证书（有加密证书时用加密证书）制作信封。
     *
     * @param data      Base64编码的原文
     * @param aliases   接收者的证书别名
     * @param algorithm 对称算法：sm4、3des 或 aes
     */
    public byte[] encrypt(String data, String[] aliases, String algorithm) throws Exception {
        // Every alias is resolved before anything is encrypted, so one unknown alias aborts the
        // whole call with C0200004. An empty array fails later, in envelope, with the same code.
        List<X509Cert> certs = new ArrayList<X509Cert>();
        for (String alias : aliases) {
            certs.add(recipientCert(alias));
        }
        return envelope(Base64.decode(data), certs, algorithm);
    }

    /**
     * 给证书制作信封。
     *
     * @param data  Base64编码的原文
     * @param certs 接收者证书（Base64）
     */
    public byte[] encryptByCert(String data, String[] certs, String algorithm) throws Exception {
        List<X509Cert> list = new ArrayList<X509Cert>();
        for (String c : certs) {
            // The string's bytes are handed to X509Cert as they are; the Base64 text is not
            // decoded here.
            list.add(new X509Cert(c.getBytes()));
        }
        return envelope(Base64.decode(data), list, algorithm);
    }

    /**
     * 给证书制作信封。
     *
     * @param data  原文
     * @param certs 接收者证书（DER、Base64或PEM）
     */
    public byte[] encryptByPubkey(byte[] data, List<byte[]> certs, String algorithm) throws Exception {
        List<X509Cert> list = new ArrayList<X509Cert>();
        for (byte[] c : certs) {
            list.add(new X509Cert(c));
        }
        return envelope(data, list, algorithm);
    }

    /**
     * 给时间戳服务器证书制作信封：SM2证书用SM4，RSA证书用3DES。
     */
    public byte[] encryptByTSP(byte[] data, byte[] tspCert) throws Exception {
        X509Cert cert = new X509Cert(tspCert);
        List<X509Cert> list = new ArrayList<X509Cert>();
        list.add(cert);
        // The symmetric algorithm follows the certificate's key type. An SM2 certificate gives
        // SM4_ECB; an RSA certificate gives DESede/CBC with a fresh 8-byte IV.
        return envelope(data, list, isSM2(cert) ? "sm4" : "3des");
    }

    /**
     * 用别名对应的私钥打开信封。
     *
     * @param envelope 信封（DER或Base64）
     * @param padding  对称密文是否带PKCS#7填充
     */
    public byte[] open_enevlope(byte[] envelope, String alias, String password, boolean padding) throws Exception {
        EnvelopedData env = parse(envelope);
        // The mechanism, including any CBC parameters, is rebuilt from the envelope's own
        // algorithm identifier, so the caller never names the algorithm.
        Mechanism mech = PKCS7.symmetricMechanism(env.getEncryptedContentInfo().getContentEncryptionAlgorithm());
        // The caller's flag overrides whatever padding the parsed mechanism carries.
        mech.setPad(padding);
        // The key is unwrapped with the private key first. Its type must agree with keyType, or
        // the software session would not accept it for this mechanism.
        JKey key = new JKey(keyType(mech), openKey(env, alias, password));
        return softSession().decrypt(mech, key, env.getEncryptedContentInfo().getEncryptedContent().getOctets());
    }

    public byte[] decryptWithPrivKey(byte[] envelope, String password, String alias) throws Exception {
        // Note the argument order: the password comes before the alias here, the reverse of
        // open_enevlope. Padding is always on.
        return open_enevlope(envelope, alias, password, true);
    }

    /**
     * 流式制作信封：先写出不含密文的信封，再写出数据流的密文，返回写出的密文字节数。
     */
    public long flowEncrypt(InputStream data, List<byte[]> certs, SysAlgEnum algorithm, OutputStream out)
            throws PNXCryptoException {
        try {
            // Passing a null key makes inEnvlope generate a random one. For CBC algorithms the IV
            // is also created there and travels inside the returned mechanism.
            Mechanism2Key m2k = inEnvlope(null, certs, algorithm);
            // The key-only envelope must come first, because flowDecrypt parses exactly one DER
            // object before it treats the rest of the stream as ciphertext.
            out.write(m2k.getEnevlopeData());
            return softSession().encrypt(m2k.getMech(), m2k.getjKey(), data, out);
        } catch (PNXCryptoException e) {
            throw e;
        } catch (Exception e) {
            MLog.e(TAG, "flowEncrypt", e);
            throw new PNXCryptoException("C0200032", e);
        }
    }

    /**
     * 流式打开信封：先读出信封，再解密其后的密文流，返回写出的明文字节数。
     */
    public long flowDecrypt(InputStream in, OutputStream out, String alias, String password) throws PNXCryptoException {
        try {
            // Reads exactly one ASN.1 object and leaves the stream positioned at the first
            // ciphertext byte written by flowEncrypt.
            DERObject obj = new ASN1InputStream(in).readObject();
            // Re-encodes the object to bytes only because openEnevlope2Mechan accepts byte arrays.
            Mechanism2Key m2k = openEnevlope2Mechan(Parser.writeDERObj2Bytes(obj), alias, password);
            // The envelope-data field of the result carries the raw symmetric key. Padding is left
            // as the parsed mechanism sets it, unlike open_enevlope.
            return softSession().decrypt(m2k.getMech(), new JKey(keyType(m2k.getMech()), m2k.getEnevlopeData()), in, out);
        } catch (PNXCryptoException e) {
            throw e;
        } catch (Exception e) {
            MLog.e(TAG, "flowDecrypt", e);
            throw new PNXCryptoException("C0200033", e);
        }
    }

    /**
     * 只含对称密钥的信封（不含密文）。key为null时生成随机密钥。
     *
     * @return 机制（CBC模式带初始向量）、对称密钥及信封
     */
    public Mechanism2Key inEnvlope(byte[] key, List<byte[]> certs, SysAlgEnum algorithm) throws Exception {
        // The mechanism is built first, so a CBC mode gets its random IV here; that IV goes into
        // the envelope and into the returned mechanism.
        Mechanism mech = mechanism(algorithm);
        if (key == null) {
            // The key length follows the enum. For example, AES256CBC gives 32 bytes, AES192 or
            // any DES3 value gives 24, and SM4 or AES128 gives 16. A caller-supplied key is used
            // without a length check.
            key = new byte[keyLength(algorithm)];
            random.nextBytes(key);
        }
        List<X509Cert> list = new ArrayList<X509Cert>();
        for (byte[] c : certs) {
            list.add(new X509Cert(c));
        }
        JKey jKey = new JKey(keyType(mech), key);
        // A null data argument makes makeEnvelope return an EnvelopedData with no encrypted
        // content.
        byte[] env = makeEnvelope(null, list, mech, jKey);
        Mechanism2Key m2k = new Mechanism2Key();
        m2k.setMech(mech);
        m2k.setjKey(jKey);
        m2k.setEnevlopeData(env);
        return m2k;
    }

    /**
     * 打开只含对称密钥的信封。
     *
     * @return 机制（CBC模式带初始向量），对称密钥放在信封数据字段中
     */
    public Mechanism2Key openEnevlope2Mechan(byte[] envelope, String alias, String password) throws Exception {
        EnvelopedData env = parse(envelope);
        Mechanism2Key m2k = new Mechanism2Key();
        m2k.setMech(PKCS7.symmetricMechanism(env.getEncryptedContentInfo().getContentEncryptionAlgorithm()));
        // The unwrapped symmetric key is stored in the envelope-data field, not a true envelope.
        m2k.setEnevlopeData(openKey(env, alias, password));
        return m2k;
    }

    /**
     * 先签名（带原文的PKCS#7签名数据），再把签名数据做成信封。
     *
     * @param symAlg    对称算法
     * @param digestAlg 摘要算法：SHA1、SHA256 或 SM3
     * @param asymAlg   未用：签名算法由签名证书的密钥类型决定
     */
    public byte[] signAndEncP7(String signAlias, String signPwd, List<byte[]> encCerts, String symAlg, String digestAlg,
            String asymAlg, byte[] src) throws Exception {
        // The signing key comes from the handler, so signing uses the handler's session while the
        // envelope is built in software.
        KeyEntry ke = handler().getKeyEntry(signAlias, signPwd);
        if (ke == null) {
            throw new PNXCryptoException("C0200004");
        }
        boolean sm2 = isSM2(ke.getCert());
        // An empty digest gives SM3 for SM2 and SHA1 for RSA; otherwise the name is upper-cased,
        // so "sha256" becomes SHA256withRSAEncryption.
        String d = digestAlg == null || digestAlg.length() == 0 ? (sm2 ? "SM3" : "SHA1") : digestAlg.toUpperCase();
        // An SM2 signer always uses SM3withSM2Encryption, whatever digestAlg says.
        Mechanism signMech = new Mechanism(sm2 ? "SM3withSM2Encryption" : d + "withRSAEncryption");
        PKCS7 p7 = new PKCS7(handler().getSession());
        p7.setIsSMP7(sm2);
        P7Param p = new P7Param();
        p.SetSignParam(ke.getKey(), signMech, new X509Cert[] { ke.getCert() }, null, null, null);
        byte[] signed = p7.genP7_Sign(src, new P7Param[] { p }, true);
        return encryptByPubkey(signed, encCerts, symAlg);
    }

    /**
     * 别名对应的加密证书（没有时为签名证书）的编码。
     */
    public byte[] getEncCertByte(String[] aliases) throws Exception {
        // Only the first alias is used; an empty array throws ArrayIndexOutOfBoundsException.
        return recipientCert(aliases[0]).getEncoded();
    }

    // ---- 内部 ----

    private ICryptoHandler handler() throws PNXCryptoException {
        // A missing handler is reported as C0200005 before any key-store call.
        if (handler == null) {
            throw new PNXCryptoException("C0200005");
        }
        return handler;
    }

    private static Session softSession() throws PKIException {
        return JCrypto.getInstance().openSession("JSOFT_LIB");
    }

    private X509Cert recipientCert(String alias) throws Exception {
        // An encryption certificate wins over the signing certificate whenever one exists for the
        // alias.
        KeyEntry enc = handler().getPublicEncKeyEntry(alias);
        if (enc != null && enc.getCert() != null) {
            return enc.getCert();
        }
        KeyEntry ke = handler().getPublicKeyEntry(alias);
        if (ke == null || ke.getCert() == null) {
            throw new PNXCryptoException("C0200004");
        }
        return ke.getCert();
    }

    private byte[] envelope(byte[] data, List<X509Cert> certs, String algorithm) throws Exception {
        if (data == null) {
            throw new PNXCryptoException("C0200013");
        }
        // An empty recipient list is rejected here; inEnvlope does not make this check.
        if (certs.isEmpty()) {
            throw new PNXCryptoException("C0200004");
        }
        Mechanism mech = mechanism(algorithm);
        // keyLength(Mechanism) gives 24 bytes for DESede and 16 for everything else, so the string
        // path "aes" always yields a 16-byte key.
        byte[] key = new byte[keyLength(mech)];
        random.nextBytes(key);
        return makeEnvelope(data, certs, mech, new JKey(keyType(mech), key));
    }

    /**
     * data为null时生成不含密文的信封。
     */
    private byte[] makeEnvelope(byte[] data, List<X509Cert> certs, Mechanism mech, JKey key) throws Exception {
        boolean allSM2 = true;
        Mechanism[] keyMechs = new Mechanism[certs.size()];
        for (int i = 0; i < keyMechs.length; i++) {
            boolean sm2 = isSM2(certs.get(i));
            // One RSA recipient clears allSM2 and turns the whole envelope into standard PKCS#7
            // rather than the SM2 form.
            allSM2 &= sm2;
            keyMechs[i] = new Mechanism(sm2 ? "SM2_RAW" : "RSA/ECB/PKCS1PADDING");
        }
        PKCS7 p7 = new PKCS7(softSession());
        p7.setIsSMP7(allSM2);
        P7Param p = new P7Param();
        p.SetEnvParam(key, mech, certs.toArray(new X509Cert[0]), keyMechs);
        // The generator is given an empty array for a key-only envelope; its content part is then
        // dropped below.
        byte[] env = p7.genP7_Env(data == null ? new byte[0] : data, p);
        if (data != null) {
            return env;
        }
        // The generated envelope is parsed back, and its EncryptedContentInfo is rebuilt with null
        // content. The content type, algorithm identifier (with IV) and recipient list are kept.
        EnvelopedData full = EnvelopedData.getInstance(ContentInfo.getInstance(Parser.writeBytes2DERObj(env)).getContent());
        EnvelopedData noContent = new EnvelopedData(full.getVersion(), full.getRecipientInfos(),
                new cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7.EncryptedContentInfo(
                        full.getEncryptedContentInfo().getContentType(),
                        full.getEncryptedContentInfo().getContentEncryptionAlgorithm(), null));
        return Parser.writeDERObj2Bytes(new ContentInfo(p7.GetTypeOid(3), noContent));
    }

    private static EnvelopedData parse(byte[] envelope) throws PKIException {
        // Base64 input is detected and decoded; anything else is taken as DER.
        if (Parser.isBase64Encode(envelope)) {
            envelope = Base64.decode(Parser.convertBase64(envelope));
        }
        ContentInfo ci = ContentInfo.getInstance(Parser.writeBytes2DERObj(envelope));
        return EnvelopedData.getInstance(ci.getContent());
    }

    /**
     * 找到与别名的证书（加密证书或签名证书）对应的接收者，用其私钥解出对称密钥。
     */
    private byte[] openKey(EnvelopedData env, String alias, String password) throws Exception {
        ICryptoHandler h = handler();
        KeyEntry ke;
        try {
            // Asking for the private key also checks the password. Client errors are re-thrown as
            // crypto errors with the same code and description.
            ke = h.getKeyEntry(alias, password);
        } catch (PNXClientException e) {
            throw new PNXCryptoException(e.getErrorCode(), e.getErrorDesc());
        }
        if (ke == null) {
            throw new PNXCryptoException("C0200004");
        }
        // The candidate list holds the encryption certificate first, if present, then the signing
        // certificate. The one private key from getKeyEntry is used whichever of them matches.
        List<X509Cert> mine = new ArrayList<X509Cert>();
        KeyEntry enc = h.getPublicEncKeyEntry(alias);
        if (enc != null && enc.getCert() != null) {
            mine.add(enc.getCert());
        }
        mine.add(ke.getCert());
        ASN1Set recipients = env.getRecipientInfos();
        for (int i = 0; i < recipients.size(); i++) {
            RecipientInfo ri = RecipientInfo.getInstance(recipients.getObjectAt(i));
            IssuerAndSerialNumber isn = ri.getIssuerAndSerialNumber();
            for (X509Cert c : mine) {
                // A recipient matches on serial number plus the issuer's string form, trimmed. The
                // first match across recipients ends the search.
                if (c.getSerialNumber().equals(isn.getCertificateSerialNumber().getValue())
                        && c.getIssuer().equals(isn.getName().toString().trim())) {
                    Mechanism keyMech = new Mechanism(isSM2(c) ? "SM2_RAW" : "RSA/ECB/PKCS1PADDING");
                    return h.getSession().decrypt(keyMech, ke.getKey(), ri.getEncryptedKey().getOctets());
                }
            }
        }
        // No RecipientInfo named either of the alias's certificates.
        throw new PNXCryptoException("C0200033", "信封的接收者中没有证书" + alias);
    }

    private static boolean isSM2(X509Cert cert) throws PKIException {
        // Any key type whose name starts with SM2 counts as SM2.
        return cert.getPublicKey().getKeyType().startsWith("SM2");
    }

    private Mechanism mechanism(String algorithm) throws PNXCryptoException {
        // Matching ignores case, and null becomes the empty string, so a null or unknown name
        // raises C0200017.
        String a = algorithm == null ? "" : algorithm.toLowerCase();
        if (a.equals("sm4")) {
            // SM4 here is ECB, which takes no IV.
            return new Mechanism("SM4_ECB");
        } else if (a.equals("3des") || a.equals("des3")) {
            return cbc("DESede/CBC/PKCS7Padding", 8);
        } else if (a.equals("aes")) {
            return cbc("AES/CBC/PKCS7Padding", 16);
        }
        throw new PNXCryptoException("C0200017");
    }

    private Mechanism mechanism(SysAlgEnum algorithm) throws PNXCryptoException {
        switch (algorithm) {
        case SM4_ECB:
            return new Mechanism("SM4_ECB");
        case SM4_CBC:
            return cbc("SM4_CBC", 16);
        case AES128ECB:
        case AES192ECB:
        case AES256ECB:
            // All AES key sizes share one mechanism name; only keyLength(SysAlgEnum) tells them
            // apart.
            return new Mechanism("AES/ECB/PKCS7Padding");
        case AES128CBC:
        case AES192CBC:
        case AES256CBC:
            return cbc("AES/CBC/PKCS7Padding", 16);
        case DES3_CBC:
            return cbc("DESede/CBC/PKCS7Padding", 8);
        case DES3_ECB:
            return new Mechanism("DESede/ECB/PKCS7Padding");
        default:
            throw new PNXCryptoException("C0200017");
        }
    }

    private Mechanism cbc(String type, int ivLen) {
        // A fresh random IV for every call: 8 bytes for DESede and 16 for AES and SM4, matching
        // each cipher's block size.
        byte[] iv = new byte[ivLen];
        random.nextBytes(iv);
        CBCParam p = new CBCParam();
        p.setIv(iv);
        return new Mechanism(type, p);
    }

    private static int keyLength(Mechanism mech) {
        return mech.getMechanismType().startsWith("DESede") ? 24 : 16;
    }

    private static int keyLength(SysAlgEnum algorithm) {
        switch (algorithm) {
        case AES192ECB:
        case AES192CBC:
        case DES3_ECB:
        case DES3_CBC:
            return 24;
        case AES256ECB:
        case AES256CBC:
            return 32;
        default:
            return 16;
        }
    }

    /**
     * 与 SysCryptoManager.flowDecrypt 一致的密钥类型：SM4 或 SYMMETRY。
     */
    private static String keyType(Mechanism mech) {
        // Any mechanism whose name starts with SM4 gets key type SM4; AES and DESede both get
        // SYMMETRY.
        return mech.getMechanismType().startsWith("SM4") ? "SM4" : "SYMMETRY";
    }
}
