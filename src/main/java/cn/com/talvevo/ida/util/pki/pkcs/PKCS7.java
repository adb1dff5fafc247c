/*
 * Creates and reads PKCS#7 content in two families of type OIDs, standard and GM/T 0010, with
 * isSMP7 choosing between them in GetTypeOid. load parses a ContentInfo, records its type number
 * and, for signed data, fills a P7Param with the embedded data, certificates and signer infos that
 * verifyP7Sign later uses. Signing and verifying go through the session set on the object;
 * genP7_Sign signs the DER SET of authenticated attributes, which include a digest of the data.
 * genP7_Env encrypts with a software session. load must precede GetP7Cnt and the verify methods,
 * and a session must be set before signing, verifying or enveloping.
 */
package cn.com.talvevo.ida.util.pki.pkcs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import cn.com.talvevo.ida.util.pki.PKIConstant;
import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.Parser;
import cn.com.talvevo.ida.util.pki.asn1.ASN1EncodableVector;
import cn.com.talvevo.ida.util.pki.asn1.ASN1OctetString;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Set;
import cn.com.talvevo.ida.util.pki.asn1.DEREncodable;
import cn.com.talvevo.ida.util.pki.asn1.DERInteger;
import cn.com.talvevo.ida.util.pki.asn1.DERNull;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;
import cn.com.talvevo.ida.util.pki.asn1.DERObjectIdentifier;
import cn.com.talvevo.ida.util.pki.asn1.DEROctetString;
import cn.com.talvevo.ida.util.pki.asn1.DERSet;
import cn.com.talvevo.ida.util.pki.asn1.DERUTCTime;
import cn.com.talvevo.ida.util.pki.asn1.ec.X9ObjectIdentifiers;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.Attribute;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.PKCSObjectIdentifiers;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7.ContentInfo;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7.EncryptedContentInfo;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7.EnvelopedData;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7.IssuerAndSerialNumber;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7.RecipientInfo;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7.SignedData;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7.SignerInfo;
import cn.com.talvevo.ida.util.pki.asn1.x509.AlgorithmIdentifier;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509CertificateStructure;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.cipher.param.CBCParam;
import cn.com.talvevo.ida.util.pki.cipher.param.P7Param;
import cn.com.talvevo.ida.util.pki.cipher.param.p7signInfo;
import cn.com.talvevo.ida.util.pki.encoders.Base64;

/**
 * PKCS#7（及GM/T 0010）的签名数据与数字信封：生成、解析、验证。
 * <p>
 * 类型：1 数据，2 签名数据，3 数字信封，4 带签名的数字信封，5 摘要数据，6 加密数据，0 其他。
 */
public class PKCS7 {

    /**
     * Indexed by the type number used throughout: entry i is the OID for type i, and entry 0 is
     * null so that 0 can mean any other type.
     */
    private static final DERObjectIdentifier[] TYPES = { null, PKCSObjectIdentifiers.data,
            PKCSObjectIdentifiers.signedData, PKCSObjectIdentifiers.envelopedData,
            PKCSObjectIdentifiers.signedAndEnvelopedData, PKCSObjectIdentifiers.digestedData,
            PKCSObjectIdentifiers.encryptedData };
    /**
     * Same indexing as TYPES; entries 5 and 6 are null because no GM OIDs are defined for digested
     * and encrypted data, so GetTypeOid falls back to TYPES for them.
     */
    private static final DERObjectIdentifier[] GM_TYPES = { null, PKCSObjectIdentifiers.gm_PKCS7_data,
            PKCSObjectIdentifiers.gm_PKCS7_signedData, PKCSObjectIdentifiers.gm_PKCS7_envelopedData,
            PKCSObjectIdentifiers.gm_PKCS7_signedAndEnvelopedData, null, null };

    /**
     * Arc prefix for the AES OIDs; symmetricAlgorithm appends the final number and
     * symmetricMechanism parses it back.
     */
    private static final String AES_ARC = "2.16.840.1.101.3.4.1.";

    /**
     * Used for signing, digesting and verifying; genP7_Env checks it but encrypts with its own
     * software session.
     */
    private Session session;
    /**
     * Set by setIsSMP7 and overwritten by load when the content type matches a known OID, so a
     * loaded GM object also produces GM OIDs.
     */
    private boolean isSMP7 = false;
    private ContentInfo cntInfo;
    /**
     * Type number of the last loaded content, 0 to 6 as in the class comment; stays 0 for objects
     * that were never loaded.
     */
    private int type;
    /**
     * Null until load; then holds the parsed signed-data parts, or an empty P7Param for other
     * types.
     */
    private P7Param p7cnt;

    public PKCS7() {
    }

    public PKCS7(Session session) {
        this.session = session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    /**
     * 为true时使用国密的数据类型标识（1.2.156.10197.6.1.4.2.*）。
     */
    public void setIsSMP7(boolean isSMP7) {
        // Call it before generating; a later load may replace the value.
        this.isSMP7 = isSMP7;
    }

    public ContentInfo getCntInfo() {
        return cntInfo;
    }

    public int GetType() {
        return type;
    }

    public P7Param GetP7Cnt() throws PKIException {
        if (p7cnt == null) {
            throw new PKIException("8211", "Load P7 object first");
        }
        return p7cnt;
    }

    public DERObjectIdentifier GetTypeOid(int type) {
        // Out-of-range numbers, including 0, return null rather than throwing.
        if (type < 1 || type >= TYPES.length) {
            return null;
        }
        // Example: type 2 with isSMP7 true gives the GM signed-data OID, and type 5 with isSMP7
        // true gives the standard digested-data OID because GM_TYPES[5] is null.
        return isSMP7 && GM_TYPES[type] != null ? GM_TYPES[type] : TYPES[type];
    }

    /**
     * 载入PKCS#7（DER或Base64编码），返回其类型。签名数据解析出原文、证书和签名者信息。
     */
    public int load(byte[] p7) throws PKIException {
        try {
            if (Parser.isBase64Encode(p7)) {
                // Base64 input is decoded first so that DER and Base64 reach the same parser.
                p7 = Base64.decode(Parser.convertBase64(p7));
            }
            cntInfo = ContentInfo.getInstance(Parser.writeBytes2DERObj(p7));
        } catch (PKIException e) {
            // Both checked and runtime parse failures are rethrown under the same code, so callers
            // handle a single exception type.
            throw new PKIException("8211", "Load P7 object error", e);
        } catch (RuntimeException e) {
            throw new PKIException("8211", "Load P7 object error", e);
        }
        DERObjectIdentifier oid = cntInfo.getContentType();
        // Reset before matching so that an unknown content type is reported as 0.
        type = 0;
        // The loop does not break, but the OIDs are distinct, so at most one entry matches;
        // comparing against a null GM entry is simply false.
        for (int i = 1; i < TYPES.length; i++) {
            if (oid.equals(TYPES[i])) {
                type = i;
                isSMP7 = false;
            } else if (oid.equals(GM_TYPES[i])) {
                type = i;
                isSMP7 = true;
            }
        }
        // Replaced on every load, so data from an earlier load never leaks into the next one.
        p7cnt = new P7Param();
        if (type == 2) {
            try {
                parseSignedData(SignedData.getInstance(cntInfo.getContent()));
            } catch (RuntimeException e) {
                throw new PKIException("8211", "Load P7 object error, bad signed data", e);
            }
        }
        return type;
    }

    private void parseSignedData(SignedData sd) throws PKIException {
        ContentInfo content = sd.getContentInfo();
        // A detached signature carries no content, so the source stays unset and verification then
        // needs originData.
        if (content.getContent() != null) {
            p7cnt.SetSource(ASN1OctetString.getInstance(content.getContent()).getOctets());
        }
        ASN1Set set = sd.getCertificates();
        if (set != null) {
            X509Cert[] certs = new X509Cert[set.size()];
            for (int i = 0; i < certs.length; i++) {
                certs[i] = new X509Cert(X509CertificateStructure.getInstance(set.getObjectAt(i)));
            }
            // The same embedded certificates serve both as signer candidates and as the general
            // list; verifyP7Sign looks among the sign certs by serial number.
            p7cnt.SetSignCerts(certs);
            p7cnt.SetCerts(certs);
        }
        p7cnt.SetSignInfos(parserSignInfos(sd.getSignerInfos()));
    }

    /**
     * 解析签名者信息集合。
     */
    public p7signInfo[] parserSignInfos(ASN1Set signerInfos) throws PKIException {
        p7signInfo[] infos = new p7signInfo[signerInfos.size()];
        for (int i = 0; i < infos.length; i++) {
            SignerInfo si = SignerInfo.getInstance(signerInfos.getObjectAt(i));
            IssuerAndSerialNumber isn = si.getIssuerAndSerialNumber();
            // The serial is stored as lowercase hex without leading zeros
            // (BigInteger.toString(16)), the same form verifyP7Sign compares against.
            infos[i] = new p7signInfo(isn.getCertificateSerialNumber().getValue().toString(16),
                    isn.getName().toString(), signMechOf(si),
                    toArray(si.getAuthenticatedAttributes()), toArray(si.getUnauthenticatedAttributes()),
                    si.getEncryptedDigest().getOctets());
        }
        return infos;
    }

    /**
     * 生成签名数据。attach为true时原文放入签名数据中。
     */
    public byte[] genP7_Sign(byte[] data, P7Param[] sc, boolean attach) throws PKIException {
        // Defaults: no local-clock flag, but signing time included, because isMakeByDate is true.
        return genP7_Sign(data, sc, attach, false, true);
    }

    /**
     * 生成签名数据。
     *
     * @param isRTimeStamp 为true时签名属性中的签名时间取自本机时钟并写为UTCTime（本库没有时间戳服务）
     * @param isMakeByDate 为true时签名属性中带签名时间
     */
    public byte[] genP7_Sign(byte[] data, P7Param[] sc, boolean attach, boolean isRTimeStamp, boolean isMakeByDate)
            throws PKIException {
        // Both checks run before anything is built, so a failure leaves every P7Param untouched.
        if (session == null) {
            throw new PKIException("8216", "The parameter is incomplete, need session.");
        }
        if (data == null || sc == null || sc.length == 0) {
            throw new PKIException("8216", "The parameter is incomplete, need data and sign param.");
        }
        ASN1EncodableVector digestAlgs = new ASN1EncodableVector();
        ASN1EncodableVector certs = new ASN1EncodableVector();
        ASN1EncodableVector signers = new ASN1EncodableVector();
        // Each P7Param produces one SignerInfo, and each contributes its digest algorithm and
        // certificates; certificates are added as given, one entry per occurrence.
        for (int u = 0; u < sc.length; u++) {
            P7Param p = sc[u];
            // Every signer needs a key, a mechanism and at least one sign certificate; the first
            // certificate identifies the signer in GetSignerInfo.
            if (p.GetPrvKey() == null || p.GetSignMech() == null || p.GetSignCerts() == null || p.GetSignCerts().length == 0) {
                throw new PKIException("8216", "The parameter is incomplete");
            }
            AlgorithmIdentifier digAlg = digestAlgorithm(p.GetSignMech());
            digestAlgs.add(digAlg);
            for (X509Cert c : p.GetSignCerts()) {
                certs.add(c.getCertStructure());
            }
            if (p.GetCerts() != null) {
                for (X509Cert c : p.GetCerts()) {
                    certs.add(c.getCertStructure());
                }
            }
            // When the caller supplied no authenticated attributes, a standard set is built and
            // stored on the P7Param only for this call, because GetSignerInfo reads them from
            // there. Supplied attributes are signed as they are, with no check that their digest
            // matches data.
            boolean generated = p.GetAuthData() == null;
            if (generated) {
                List<DERObject> auth = new ArrayList<DERObject>();
                // The content type attribute uses GetTypeOid(1), the data OID of the current
                // family, so it agrees with the encapsulated content type set below.
                auth.add(new Attribute(PKCSObjectIdentifiers.pkcs9_at_contentType,
                        new DERSet(GetTypeOid(1))).getDERObject());
                if (isMakeByDate || isRTimeStamp) {
                    auth.add(new Attribute(PKCSObjectIdentifiers.pkcs9_at_signingTime,
                            new DERSet(new DERUTCTime(new Date()))).getDERObject());
                }
                // The digest mechanism is derived from the sign mechanism; the verifier compares
                // the result with this messageDigest attribute.
                byte[] md = session.digest(Mechanism.signMech2DigMech(p.GetSignMech()), data);
                auth.add(new Attribute(PKCSObjectIdentifiers.pkcs9_at_messageDigest,
                        new DERSet(new DEROctetString(md))).getDERObject());
                p.setAuthData(auth.toArray(new DERObject[0]));
            }
            try {
                // The signature always covers the DER SET of attributes, never the data directly,
                // since the attributes are non-null here.
                byte[] sig = session.sign(p.GetSignMech(), p.GetPrvKey(), AuthData2bytes(p.GetAuthData()));
                if (sig == null) {
                    throw new PKIException("8213", "Generated P7 structure failed");
                }
                signers.add(GetSignerInfo(p, sig));
            } finally {
                // The temporary attributes are removed even when signing fails, so the same
                // P7Param can be reused for other data without carrying a stale digest.
                if (generated) {
                    p.setAuthData(null);
                }
            }
        }
        // With attach false the encapsulated content is null, giving a detached signature whose
        // data must be supplied when verifying.
        ContentInfo content = new ContentInfo(GetTypeOid(1), attach ? new DEROctetString(data) : null);
        // Version 1, with no CRLs; the certificates field is omitted entirely when no certificate
        // was collected.
        SignedData sd = new SignedData(new DERInteger(1), new DERSet(digestAlgs), content,
                certs.size() == 0 ? null : new DERSet(certs), null, new DERSet(signers));
        // The result is DER wrapped in a ContentInfo of type 2 in the current family, not Base64.
        return Parser.writeDERObj2Bytes(new ContentInfo(GetTypeOid(2), sd));
    }

    /**
     * 由签名参数和签名值构造签名者信息。
     */
    public SignerInfo GetSignerInfo(P7Param sc, byte[] signature) throws PKIException {
        // The signer is named by the issuer and serial number of its first sign certificate, which
        // must be the certificate of the key used.
        X509Cert cert = sc.GetSignCerts()[0];
        IssuerAndSerialNumber isn = new IssuerAndSerialNumber(cert.getX509NameIssuer(), new DERInteger(cert.getSerialNumber()));
        DERObject[] auth = sc.GetAuthData();
        DERObject[] unauth = sc.GetUnAuthData();
        // Authenticated and unauthenticated attributes become optional SETs and are left out when
        // null.
        return new SignerInfo(new DERInteger(1), isn, digestAlgorithm(sc.GetSignMech()),
                auth == null ? null : new DERSet(asVector(auth)), encryptionAlgorithm(sc.GetSignMech()),
                new DEROctetString(signature), unauth == null ? null : new DERSet(asVector(unauth)));
    }

    /**
     * 签名属性的DER编码（SET OF Attribute），即签名的输入。
     */
    public byte[] AuthData2bytes(DERObject[] auths) throws PKIException {
        // genP7_Sign and verifyP7Sign both use this encoding, so signer and verifier hash the same
        // bytes.
        return Parser.writeDERObj2Bytes(new DERSet(asVector(auths)));
    }

    /**
     * 签名机制对应的摘要算法标识。
     */
    public DERObjectIdentifier Sign2DigOid(Mechanism signMech) throws PKIException {
        // A sign mechanism with no digest counterpart maps to an empty name and fails with 8215
        // below.
        Mechanism dig = Mechanism.signMech2DigMech(signMech);
        String d = dig == null ? "" : dig.getMechanismType();
        // Names must match exactly, in upper case as written here; any other digest name is
        // unsupported.
        if (d.equals("SHA1")) {
            return PKCSObjectIdentifiers.id_sha1;
        } else if (d.equals("SHA256")) {
            return PKCSObjectIdentifiers.id_sha256;
        } else if (d.equals("SHA224")) {
            return PKCSObjectIdentifiers.id_sha224;
        } else if (d.equals("SHA384")) {
            return PKCSObjectIdentifiers.id_sha384;
        } else if (d.equals("SHA512")) {
            return PKCSObjectIdentifiers.id_sha512;
        } else if (d.equals("MD5")) {
            return PKCSObjectIdentifiers.md5;
        } else if (d.equals("SM3")) {
            return PKCSObjectIdentifiers.SM3;
        }
        throw new PKIException("8215", "Unsupported signature algorithm " + signMech);
    }

    /**
     * 验证载入的签名数据中全部签名者；originData为null时用签名数据中的原文。
     */
    public boolean verifyP7Sign(byte[] originData, X509Cert[] certs) throws PKIException {
        // GetP7Cnt throws when nothing was loaded; a loaded object of another type has no signer
        // infos and fails the check below.
        p7signInfo[] infos = GetP7Cnt().GetSignInfos();
        if (type != 2 || infos == null || infos.length == 0) {
            throw new PKIException("8216", "The parameter is incomplete, p7 is not signData.");
        }
        // Signers are checked in order and the first failure returns false; true needs every
        // signer to pass.
        for (p7signInfo info : infos) {
            if (!verifyP7Sign(info, originData, certs)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 验证一个签名者。certs为null时用签名数据中的证书；签名者证书按序列号查找。
     */
    public boolean verifyP7Sign(p7signInfo info, byte[] originData, X509Cert[] certs) throws PKIException {
        if (session == null) {
            throw new PKIException("8216", "The parameter is incomplete, need session.");
        }
        // Supplied data takes precedence over embedded data, so a detached signature can be
        // checked only with originData.
        byte[] data = originData != null ? originData : GetP7Cnt().GetSource();
        if (data == null) {
            throw new PKIException("8216", "The parameter is incomplete, no data to verify.");
        }
        // Caller certificates are used only when there is at least one; otherwise the embedded
        // sign certificates are searched.
        X509Cert[] candidates = (certs != null && certs.length > 0) ? certs : GetP7Cnt().GetSignCerts();
        if (candidates == null) {
            throw new PKIException("8216", "The parameter is incomplete, no certs to verify");
        }
        X509Cert signer = null;
        // The first candidate whose lowercase hex serial equals the signer's serial is used; the
        // issuer name is not compared here.
        for (X509Cert c : candidates) {
            if (c.getSerialNumber().toString(16).equals(info.getSn())) {
                signer = c;
                break;
            }
        }
        if (signer == null) {
            throw new PKIException("8216", "The parameter is incomplete,no cert to verify.");
        }
        // The mechanism name comes from signMechOf at load time, so it holds one of the names
        // composed there.
        Mechanism mech = new Mechanism(info.getSignMech());
        byte[] signed = data;
        // With authenticated attributes, the data digest must equal the messageDigest attribute,
        // and the signature is then checked over the re-encoded attribute SET; without them, it
        // covers the data itself.
        if (info.getAuths() != null) {
            byte[] md = session.digest(Mechanism.signMech2DigMech(mech), data);
            // A missing messageDigest attribute yields null, which never equals the digest, so
            // such a signer fails.
            if (!Arrays.equals(md, messageDigest(info.getAuths()))) {
                return false;
            }
            signed = AuthData2bytes(info.getAuths());
        }
        return session.verifySign(mech, signer.getPublicKey(), signed, info.getSignature());
    }

    /**
     * 验证分离式签名，原文从流中读出。
     */
    public boolean verifyP7Sign_os(InputStream in, X509Cert[] certs) throws PKIException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // The whole stream is buffered in memory, 4096 bytes per read, before verifying; the
            // stream is left open for the caller to close.
            byte[] buf = new byte[4096];
            int r;
            while ((r = in.read(buf)) > 0) {
                out.write(buf, 0, r);
            }
        } catch (IOException e) {
            throw new PKIException("8217", "read data stream failed", e);
        }
        // Stream data always takes the originData path, so it overrides any embedded content.
        return verifyP7Sign(out.toByteArray(), certs);
    }

    /**
     * 生成数字信封：用参数中的对称密钥和机制加密数据，再用每个接收者证书的公钥加密对称密钥。
     */
    public byte[] genP7_Env(byte[] data, P7Param param) throws PKIException {
        if (session == null || param.GetEnvKey() == null || param.GetEnvMech() == null
                || param.GetEnvCerts() == null || param.GetKeyMechs() == null) {
            throw new PKIException("8216", "The parameter is incomplete");
        }
        // Both the content and the key encryption use the software library session, whatever
        // session is set on this object.
        Session soft = JCrypto.getInstance().openSession("JSOFT_LIB");
        byte[] encrypted = soft.encrypt(param.GetEnvMech(), param.GetEnvKey(), data);
        ASN1EncodableVector recipients = new ASN1EncodableVector();
        X509Cert[] certs = param.GetEnvCerts();
        for (int i = 0; i < certs.length; i++) {
            // Recipient i uses key mechanism i, or the last one when there are fewer mechanisms
            // than certificates; with 3 certificates and 1 mechanism, all three use mechanism 0.
            Mechanism keyMech = param.GetKeyMechs()[Math.min(i, param.GetKeyMechs().length - 1)];
            // The raw symmetric key bytes are encrypted under each recipient's certificate public
            // key.
            byte[] encKey = soft.encrypt(keyMech, certs[i].getPublicKey(), param.GetEnvKey().getKey());
            // An SM2 prefix in any case selects the SM2 encryption OID without parameters; every
            // other mechanism is labelled RSA with NULL parameters.
            boolean sm2 = keyMech.getMechanismType().toUpperCase().startsWith("SM2");
            recipients.add(new RecipientInfo(new DERInteger(0),
                    new IssuerAndSerialNumber(certs[i].getX509NameIssuer(), new DERInteger(certs[i].getSerialNumber())),
                    sm2 ? new AlgorithmIdentifier(PKCSObjectIdentifiers.SM2_ENCRYPT)
                            : new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, new DERNull()),
                    new DEROctetString(encKey)));
        }
        // The key length is passed so that AES keys map to the right OID; CBC parameters of the
        // content mechanism supply the IV in the algorithm identifier.
        EncryptedContentInfo eci = new EncryptedContentInfo(GetTypeOid(1), symmetricAlgorithm(param.GetEnvMech(), param.GetEnvKey().getKey().length),
                new DEROctetString(encrypted));
        EnvelopedData env = new EnvelopedData(new DERInteger(0), new DERSet(recipients), eci);
        // Wrapped as type 3 in the current family and returned as DER.
        return Parser.writeDERObj2Bytes(new ContentInfo(GetTypeOid(3), env));
    }

    /**
     * 对称机制对应的算法标识（CBC模式带初始向量）。
     *
     * @param keyLen 对称密钥的字节数（AES用来区分128、192、256位）
     */
    public static AlgorithmIdentifier symmetricAlgorithm(Mechanism mech, int keyLen) throws PKIException {
        String t = mech.getMechanismType().toUpperCase();
        // An IV is attached whenever the mechanism carries a CBCParam, whatever mode its name
        // states.
        byte[] iv = (mech.getParam() instanceof CBCParam) ? ((CBCParam) mech.getParam()).getIv() : null;
        String oid;
        // SM4 and SM4_ECB share the base SM4 OID; SM4_CBC appends ".2", which symmetricMechanism
        // reads back as CBC.
        if (t.equals("SM4_ECB") || t.equals("SM4")) {
            oid = PKCSObjectIdentifiers.gm_SM4.getId();
        } else if (t.equals("SM4_CBC")) {
            oid = PKCSObjectIdentifiers.gm_SM4.getId() + ".2";
        } else if (t.startsWith("DESEDE/CBC")) {
            oid = PKCSObjectIdentifiers.des_EDE3_CBC.getId();
        } else if (t.startsWith("AES/ECB") || t.startsWith("AES/CBC")) {
            // Key bytes map to an offset within the AES arc: 16 gives 0, 24 gives 20, 32 gives 40,
            // and any other length is rejected.
            int n = keyLen == 16 ? 0 : keyLen == 24 ? 20 : keyLen == 32 ? 40 : -1;
            if (n < 0) {
                throw new PKIException("8218", "Unsupported AES key length " + keyLen);
            }
            // ECB adds 1 and CBC adds 2; a 32-byte CBC key gives offset 40 + 2 = 42, so the OID is
            // AES_ARC followed by 42.
            oid = AES_ARC + (n + (t.startsWith("AES/ECB") ? 1 : 2));
        } else {
            throw new PKIException("8218", "Unsupported symmetric mechanism " + mech);
        }
        return iv == null ? new AlgorithmIdentifier(new DERObjectIdentifier(oid))
                : new AlgorithmIdentifier(new DERObjectIdentifier(oid), new DEROctetString(iv));
    }

    /**
     * 由算法标识得到对称机制（CBC模式时参数为初始向量）。
     */
    public static Mechanism symmetricMechanism(AlgorithmIdentifier alg) throws PKIException {
        String oid = alg.getObjectId().getId();
        String type;
        // The base SM4 OID and base plus ".1" both map to ECB, so either form from a peer is
        // accepted.
        if (oid.equals(PKCSObjectIdentifiers.gm_SM4.getId()) || oid.equals(PKCSObjectIdentifiers.gm_SM4.getId() + ".1")) {
            type = "SM4_ECB";
        } else if (oid.equals(PKCSObjectIdentifiers.gm_SM4.getId() + ".2")) {
            type = "SM4_CBC";
        } else if (oid.equals(PKCSObjectIdentifiers.des_EDE3_CBC.getId())) {
            type = "DESede/CBC/PKCS7Padding";
        } else if (oid.startsWith(AES_ARC)) {
            // The final arc number modulo 10 gives the mode: 21 % 10 = 1 gives ECB, while 42 % 10
            // = 2, or any other remainder, gives CBC. A non-numeric suffix makes Integer.parseInt
            // throw NumberFormatException.
            int n = Integer.parseInt(oid.substring(AES_ARC.length())) % 10;
            type = n == 1 ? "AES/ECB/PKCS7Padding" : "AES/CBC/PKCS7Padding";
        } else {
            throw new PKIException("8218", "Unsupported symmetric algorithm " + oid);
        }
        Mechanism m = new Mechanism(type);
        // Only an OCTET STRING parameter is taken as the IV; NULL or absent parameters leave the
        // mechanism without a CBCParam.
        if (alg.getParameters() instanceof ASN1OctetString) {
            CBCParam p = new CBCParam();
            p.setIv(((ASN1OctetString) alg.getParameters()).getOctets());
            m.setParam(p);
        }
        return m;
    }

    private AlgorithmIdentifier digestAlgorithm(Mechanism signMech) throws PKIException {
        DERObjectIdentifier oid = Sign2DigOid(signMech);
        // The SM3 identifier carries no parameters, while the other digests carry an explicit
        // NULL.
        return oid.equals(PKCSObjectIdentifiers.SM3) ? new AlgorithmIdentifier(oid) : new AlgorithmIdentifier(oid, new DERNull());
    }

    private static AlgorithmIdentifier encryptionAlgorithm(Mechanism signMech) {
        String t = signMech.getMechanismType().toUpperCase();
        // Checked in this order, so a name containing SM2 is labelled SM2 even if it also mentions
        // RSA; other names fall back to the full signature-algorithm identifier.
        if (t.contains("SM2")) {
            return new AlgorithmIdentifier(PKCSObjectIdentifiers.SM2_SIGN);
        }
        if (t.contains("RSA")) {
            return new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, new DERNull());
        }
        return PKIConstant.getSignAlgorithmIdentifier(signMech.getMechanismType());
    }

    /**
     * 由签名者信息中的摘要算法与签名算法得到签名机制名。
     */
    private static String signMechOf(SignerInfo si) throws PKIException {
        DERObjectIdentifier enc = si.getDigestEncryptionAlgorithm().getObjectId();
        // Signature OIDs that already name a combined algorithm are resolved directly; the digest
        // and key OIDs are combined below only when this lookup fails.
        String byOid = PKIConstant.oid2SigAlgName.get(enc);
        if (byOid != null) {
            return byOid;
        }
        // The digest must be one of the seven known ones, even on the SM2 path, because this check
        // comes first.
        DERObjectIdentifier dig = si.getDigestAlgorithm().getObjectId();
        String d;
        if (dig.equals(PKCSObjectIdentifiers.id_sha1)) {
            d = "SHA1";
        } else if (dig.equals(PKCSObjectIdentifiers.id_sha256)) {
            d = "SHA256";
        } else if (dig.equals(PKCSObjectIdentifiers.id_sha224)) {
            d = "SHA224";
        } else if (dig.equals(PKCSObjectIdentifiers.id_sha384)) {
            d = "SHA384";
        } else if (dig.equals(PKCSObjectIdentifiers.id_sha512)) {
            d = "SHA512";
        } else if (dig.equals(PKCSObjectIdentifiers.md5)) {
            d = "MD5";
        } else if (dig.equals(PKCSObjectIdentifiers.SM3)) {
            d = "SM3";
        } else {
            throw new PKIException("8215", "Unsupported digest algorithm " + dig.getId());
        }
        if (enc.equals(PKCSObjectIdentifiers.rsaEncryption)) {
            return d + "withRSAEncryption";
        }
        // Any OID under the SM2 arc gives SM3withSM2Encryption, whatever digest the signer info
        // lists.
        if (enc.getId().startsWith(PKCSObjectIdentifiers.SM2.getId())) {
            return "SM3withSM2Encryption";
        }
        // For an EC public key OID the digest name is prefixed, so SHA256 gives SHA256withECDSA.
        if (enc.equals(X9ObjectIdentifiers.id_ecPublicKey)) {
            return d + "withECDSA";
        }
        throw new PKIException("8215", "Unsupported signature algorithm " + enc.getId());
    }

    private static byte[] messageDigest(DERObject[] auths) {
        for (DERObject a : auths) {
            Attribute attr = Attribute.getInstance(a);
            // Only the first messageDigest attribute and its first value are used; a missing
            // attribute returns null.
            if (attr.getAttrType().equals(PKCSObjectIdentifiers.pkcs9_at_messageDigest)) {
                return ASN1OctetString.getInstance(attr.getAttrValues().getObjectAt(0)).getOctets();
            }
        }
        return null;
    }

    /**
     * Null in gives null out, so absent attribute sets stay distinguishable from empty ones.
     */
    private static DERObject[] toArray(ASN1Set set) {
        if (set == null) {
            return null;
        }
        DERObject[] r = new DERObject[set.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = set.getObjectAt(i).getDERObject();
        }
        return r;
    }

    private static ASN1EncodableVector asVector(DEREncodable[] objs) {
        ASN1EncodableVector v = new ASN1EncodableVector();
        for (DEREncodable o : objs) {
            v.add(o);
        }
        return v;
    }
}
