/*
 * Manages a hardware crypto card behind storage-manager operations: PIN checks, certificate and
 * key import, packed double-certificate objects, PKCS#10 requests from keys generated on the card,
 * and deletion by CKID. The constructor initializes the software and hardware libraries on one
 * JCrypto instance and opens the hardware session that every instance method then uses. Signature
 * checks run in a separate software session opened on demand. Card objects are keyed by a CKID
 * string, usually a random UUID, and several flows create, test and destroy objects under one CKID
 * in sequence. Static helpers for key import and PIN reset use their own library instance and need
 * no session.
 */
package cn.com.talvevo.android.ida.util.pki.keystore;

import android.text.TextUtils;

import cn.com.talvevo.android.ida.util.ini.PKIConstant;
import cn.com.talvevo.android.ida.util.pki.cipher.JKey_Android;
import cn.com.talvevo.android.ida.util.pki.cipher.lib.JExtCardLib;
import cn.com.talvevo.android.ida.util.pki.cipher.param.GenKeyAttribute_Android;
import cn.com.talvevo.android.ida.util.pki.cipher.param.SafeModelVo;
import cn.com.talvevo.android.ida.util.pki.pkcs.PKCS12;
import cn.com.talvevo.android.ida.util.pki.util.UUIDUtil;
import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.Parser;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.DERBitString;
import cn.com.talvevo.ida.util.pki.asn1.DERInteger;
import cn.com.talvevo.ida.util.pki.asn1.DERSet;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.Attribute;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.PKCSObjectIdentifiers;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7.RecipientInfo;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7.SignedAndEnvelopedData;
import cn.com.talvevo.ida.util.pki.asn1.x509.AlgorithmIdentifier;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.ida.util.pki.cipher.JKeyPair;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.cipher.softsm.Util;
import cn.com.talvevo.ida.util.pki.encoders.Hex;
import cn.com.talvevo.ida.util.pki.keystore.KeyEntry;
import cn.com.talvevo.ida.util.pki.pkcs.PKCS10;
import cn.com.talvevo.mctk.log.config.MLog;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class HardCardManager extends StorageManager {

    /**
     * Configuration name passed to initialize and openSession in the constructor and to finalize
     * in Finalize; all three calls use this value.
     */
    private String cfg = "PKITOOL";
    /**
     * Instance from JCrypto.getInstance(), set in the constructor and used later to open software
     * sessions and to finalize the hardware library.
     */
    private JCrypto jcrypto = null;
    /**
     * Hardware card session that the instance methods delegate to; it is not null when the
     * constructor returns, because a null session makes the constructor throw.
     */
    public JExtCardLib session = null;

    /**
     * JSOFT_LIB is initialized here as well; ImportPFXCert and getPrivateKeyByPubKey later open
     * JSOFT_LIB sessions from this same JCrypto instance. Both initialize calls come before
     * openSession, and any exception they raise propagates out of the constructor.
     */
    public HardCardManager() throws Exception {

        MLog.i("HardCardManager", " begin");
        this.jcrypto = JCrypto.getInstance();
        this.jcrypto.initialize("JSOFT_LIB", null);
        this.jcrypto.initialize("JHARD_ANDROID", this.cfg);
        // The cast throws ClassCastException if the hardware provider returns a session of another
        // type.
        this.session = (JExtCardLib) this.jcrypto.openSession("JHARD_ANDROID", this.cfg);
        if (null == this.session) {
            MLog.e("HardCardManager", " HardCardManager构造函数......异常.  jcrypto.openSession(JCrypto.JHARD_ANDROID, cfg) == null");
            throw new PKIException("HardCardManager create session error!");
        }
        this.cfg = "PKITOOL";
        MLog.i("HardCardManager", " HardCardManager构造函数......end");
    }

    /**
     * Stores an SM2 sign and encryption certificate pair as one object of type sm2DoubleCert under
     * ckID. Layout: a 2-byte format id (ASCII 2 then a zero byte), a 5-byte length of the hex sign
     * certificate, that hex certificate, a 5-byte length of the hex encryption certificate, then
     * that hex certificate. Example: a 500-byte DER sign certificate hex-encodes to 1000 bytes, so
     * its length field is the ASCII text 1000 plus one zero byte. A false from the card returns
     * false; encoding errors throw.
     */
    public boolean UpdateDoubleCert(String ckID, X509Cert signCert, X509Cert encCert) throws Exception {
        MLog.i("UpdateDoubleCert", "CKID:{" + ckID + "} ,cert subject:{"
                + signCert.getSubject() + "}");

        ByteArrayOutputStream certoutput = null;
        byte[] object_type =
                "sm2DoubleCert".getBytes();
        byte[] cert = null;
        byte[] officeCert = null;
        String doubleAlgId = "2";
        byte[] bDoubleAlgId = doubleAlgId.getBytes();
        byte[] signCertByte = signCert.getEncoded();
        byte[] sEncryType;
        byte[] sKeyLenStr;
        byte[] sCert;
        byte[] sCertLenStr;
        byte[] sOfficeCertLenStr;
        byte[] officeCertByte = encCert.getEncoded();

        // Lengths are taken after hex encoding, so each field counts hex characters, twice the DER
        // size.
        signCertByte = Hex.encode(signCertByte);
        officeCertByte = Hex.encode(officeCertByte);
        officeCert = officeCertByte;
        sCertLenStr = String.valueOf(signCertByte.length).getBytes();
        String s = String.valueOf(officeCert.length);
        sOfficeCertLenStr = s.getBytes();

        // Fixed-width fields: shorter length strings are padded with trailing zero bytes. A length
        // of six digits or more (100000 hex characters and up) does not fit, and System.arraycopy
        // throws IndexOutOfBoundsException.
        sEncryType = new byte[5];
        sKeyLenStr = new byte[5];
        sCert = new byte[2];


        System.arraycopy(sCertLenStr, 0, sEncryType, 0, sCertLenStr.length);
        System.arraycopy(sOfficeCertLenStr, 0, sKeyLenStr, 0, sOfficeCertLenStr.length);
        certoutput = new ByteArrayOutputStream();
        System.arraycopy(bDoubleAlgId, 0, sCert, 0, bDoubleAlgId.length);
        certoutput.write(sCert);
        certoutput.write(sEncryType);
        certoutput.write(signCertByte);
        certoutput.write(sKeyLenStr);
        certoutput.write(officeCert);
        cert = certoutput.toByteArray();


        // The first argument, which ImportCert fills with the subject label, carries the format
        // name here.
        if (!this.session.createCertObject(object_type, cert, ckID.getBytes())) {
            MLog.e("UpdateDoubleCert", "函数结束，失败");
            return false;
        }
        return true;
    }

    /**
     * Builds the same layout with format id 2 as UpdateDoubleCert and differs only in the object
     * type bytes rsaDoubleCert. Both certificates must hex-encode to fewer than 100000 bytes to
     * fit the five-byte length fields.
     */
    public boolean UpdateRSADoubleCert(String ckid, X509Cert signCert, X509Cert enc)
            throws Exception {
        MLog.i("UpdateRSADoubleCert", "CKID:{" + ckid + "} ,cert subject:{"
                + signCert.getSubject() + "}");

        ByteArrayOutputStream certoutput = null;

        byte[] object_type = "rsaDoubleCert".getBytes();
        byte[] cert = null;
        byte[] officeCert = null;

        String doubleAlgId = "2";
        byte[] bDoubleAlgId = doubleAlgId.getBytes();

        byte[] signCertByte = signCert.getEncoded();
        byte[] sEncryType;
        byte[] sSubbeKey;
        byte[] sCert;
        byte[] sCertLenStr;
        byte[] sOfficeCertLenStr;

        byte[] officeCertByte = enc.getEncoded();

        signCertByte = Hex.encode(signCertByte);
        officeCertByte = Hex.encode(officeCertByte);
        officeCert = officeCertByte;
        sCertLenStr = String.valueOf(signCertByte.length).getBytes();
        sOfficeCertLenStr = String.valueOf(officeCert.length).getBytes();

        sEncryType = new byte[5];
        sSubbeKey = new byte[5];
        sCert = new byte[2];

        System.arraycopy(sCertLenStr, 0, sEncryType, 0, sCertLenStr.length);
        System.arraycopy(sOfficeCertLenStr, 0, sSubbeKey, 0, sOfficeCertLenStr.length);

        certoutput = new ByteArrayOutputStream();
        System.arraycopy(bDoubleAlgId, 0, sCert, 0, bDoubleAlgId.length);

        certoutput.write(sCert);
        certoutput.write(sEncryType);
        certoutput.write(signCertByte);
        certoutput.write(sSubbeKey);
        certoutput.write(officeCert);

        cert = certoutput.toByteArray();
        if (!this.session.createCertObject(object_type, cert, ckid.getBytes())) {
            MLog.e("UpdateRSADoubleCert", "函数结束，失败");
            return false;
        }
        return true;
    }

    /**
     * The PIN is converted with the platform default charset, the same conversion ChangePin and
     * unblockpincode use. The card library's boolean is logged and returned unchanged.
     */
    public boolean verifyPin(String pin) throws Exception {
        boolean result = this.session.verifyPin(pin.getBytes());

        MLog.i("verifyPin", String.format("verifyPin函数结束，{%s}", result ? "成功" : "失败"));

        return result;
    }

    /**
     * Counter read straight from the card library for the user PIN; getAdminErrNum reads the
     * administrator counter the same way.
     */
    public int getPinErrNum() {
        return this.session.getErrNum();
    }

    public int getAdminErrNum(){
        return this.session.getErrNumAdmin();
    }

    /**
     * Both PINs are converted with the default charset; the card library decides the outcome and
     * this method only logs it.
     */
    public boolean ChangePin(String oldPin, String newPin) throws Exception {
        boolean result = this.session.ChangePin(oldPin.getBytes(),
                newPin.getBytes());

        MLog.i("ChangePin", String.format("函数结束，{%s}", result ? "成功" : "失败"));

        return result;
    }


    /**
     * Finalizes only the hardware library, with the same cfg the constructor used; the software
     * library initialized there is not finalized here.
     */
    public boolean Finalize() throws Exception {
        boolean ret = this.jcrypto.finalize("JHARD_ANDROID", this.cfg);

        MLog.i("Finalize", String.format("函数结束，{%s}", ret ? "成功" : "失败"));

        return ret;
    }

    public List<KeyEntry> getCerts() throws Exception {
        return this.session.getCerts();
    }

    /**
     * The CKID string is converted with the default charset before the lookup.
     */
    public KeyEntry getEnvCert(String CKNo) throws Exception {
        return this.session.getEnvCert(CKNo.getBytes());
    }

    /**
     * Creates a certificate object and a matching public-key object under a fresh random UUID
     * CKID, labelled with the subject. The two writes are separate: if the public-key write fails,
     * the certificate object already created stays on the card and false is returned.
     */
    public boolean ImportCert(X509Cert cert) throws Exception {
        byte[] ckID = UUID.randomUUID().toString().getBytes();
        byte[] ckLable = cert.getSubject().getBytes();
        MLog.i("ImportCert", "CKID:{ " + new String(ckID) + "} ,lable:{" + cert.getSubject() + "}");

        if (!this.session.createCertObject(ckLable, cert.getEncoded(), ckID)) {
            MLog.e("ImportCert", "函数结束，创建证书对象失败");
            return false;
        }

        if (!this.session.createPublicKeyObject(ckID, ckLable, cert.getPublicKey())) {
            MLog.e("ImportCert", "函数结束，创建证书公钥对象失败");
            return false;
        }
        return true;
    }


    /**
     * Unlike the one-argument overload, stores only the certificate object under the caller's CKID
     * and creates no public-key object.
     */
    public boolean ImportCert(String ckID, X509Cert cert) throws Exception {
        MLog.i("ImportCert", "函数开始");
        MLog.i("ImportCert", "CKID:{" + ckID + "} ,cert subject:{"
                + cert.getSubject() + "}");
        byte[] ckLable = cert.getSubject().getBytes();
        if (!this.session.createCertObject(ckLable, cert.getEncoded(), ckID.getBytes())) {
            MLog.e("ImportCert", "函数结束，失败");
            return false;
        }

        MLog.i("ImportCert", "函数结束，成功");
        return true;
    }


    /**
     * The public key is written before the private key, both under the same CKID and label; if the
     * private-key write fails, the public-key object remains.
     */
    public boolean ImportCertKey(String ckID, String lable, JKey pubKey, JKey privKey) throws Exception {
        /**
         * 创建证书公钥对象
         */
        if (!this.session.createPublicKeyObject(ckID.getBytes(), lable.getBytes(), pubKey)) {
            MLog.e("ImportCertKey", String.format("函数结束，创建证书公钥对象失败。CKID:{%s} ,lable:{%s}", ckID, lable));
            return false;
        }
        /**
         * 创建证书私钥对象
         */
        if (!this.session.createPrivateKeyObject(ckID.getBytes(), lable.getBytes(), privKey)) {
            MLog.e("ImportCertKey", String.format("函数结束，创建证书私钥对象失败。CKID:{%s} ,lable:{%s}", ckID, lable));
            return false;
        }
        return true;
    }

    /**
     * Accepts an envelope in one of two DER shapes and repacks it with both certificates into one
     * sm2DoubleCert object with format id 6. A sequence whose first element is an INTEGER is read
     * as PKCS#7 SignedAndEnvelopedData, which begins with its version. Anything else is read as
     * algorithm identifier, encrypted key, public key bit string and encrypted data bit string.
     * Both paths fill the same three hex fields: encrypted symmetric key, public key and encrypted
     * content.
     */
    public boolean ImportDoubleCert(String ckID, X509Cert signCert,X509Cert officeCert, byte[] envelopInfo) throws Exception {
        MLog.i("ImportDoubleCert", "CKID:{" + ckID + "} ,cert subject:{"
                + signCert.getSubject() + "}");

        byte[] object_type = "sm2DoubleCert".getBytes();

        String sAlgId = "";
        String sAlgIdOID = "";
        String doubleAlgId = "6";

        ASN1Sequence seq = null;

        byte[] bSpecialPrivateKey;
        byte[] bSpecialPublicKey;
        byte[] bSpecialEncrypData;
        byte[] bDoubleAlgId = new byte[2];

        byte[] oldCAEnvelopData = envelopInfo;
        byte[] envelopData = envelopInfo;
        // Parsed here only to inspect the first element; the new-format branch parses the same
        // bytes again as SignedAndEnvelopedData.
        seq = ASN1Sequence.getInstance(Parser.writeBytes2DERObj(oldCAEnvelopData));
        if ((seq.getObjectAt(0)) instanceof DERInteger) {
            MLog.i("ImportDoubleCert", "GO TO NEW CA");
            SignedAndEnvelopedData envelopedData = SignedAndEnvelopedData.getInstance(Parser.writeBytes2DERObj(envelopData));
            AlgorithmIdentifier aid = envelopedData.getEncryptedContentInfo().getContentEncryptionAlgorithm();

            sAlgId = aid.getObjectId().getId();

            // OID mapped to a short name: the SM4 and SM1 OIDs give SM4 and SM1, and any other OID
            // falls back to SF33. SM1 is refused with error C0000903 when
            // PKIConstant.getJHardType() returns JITMODEL.
            if (sAlgId.equals(PKCSObjectIdentifiers.gm_SM4.getId())) {
                sAlgIdOID = "SM4";
            } else if (sAlgId.equals(PKCSObjectIdentifiers.gm_SM1.getId())) {
                sAlgIdOID = "SM1";
                if ("JITMODEL".equals(PKIConstant.getJHardType())) {
                    //现在不支持模块
                    System.out.println("... "+PKIConstant.getJHardType()+",no support Mechanism sm1");
                    throw new PKIException("C0000903", "密码模块 不支持sm1算法!");
                }
            } else {
                sAlgIdOID = "SF33";
            }

            // Only the first recipient is read; its encrypted key becomes the symmetric-key field
            // of the blob.
            RecipientInfo recipient = RecipientInfo.getInstance(((DERSet) envelopedData.getRecipientInfos()).getObjectAt(0));

            byte[] encSymKey = recipient.getEncryptedKey().getOctets();

            bSpecialPrivateKey = Hex.encode(encSymKey);
            // The public key comes from the encryption certificate and passes through
            // Util.hardKey2SoftPubKey before hex encoding.
            bSpecialPublicKey = Hex.encode(Util.hardKey2SoftPubKey(officeCert.getPublicKey()));

            byte encryData[] = envelopedData.getEncryptedContentInfo().getEncryptedContent().getOctets();
            bSpecialEncrypData = Hex.encode(encryData);

        } else {
            MLog.i("ImportDoubleCert", "GO TO OLD CA");
            // Old format: element 0 is the algorithm identifier and element 1 is re-encoded to DER
            // as the encrypted key. Elements 2 and 3 must be DER bit strings, or the casts throw
            // ClassCastException.
            AlgorithmIdentifier idtf = AlgorithmIdentifier
                    .getInstance(seq.getObjectAt(0));
            sAlgId = idtf.getObjectId().getId();
            // Same OID mapping and SM1 refusal as the new-format branch.
            if (sAlgId.equals(PKCSObjectIdentifiers.gm_SM4.getId())) {
                sAlgIdOID = "SM4";
            } else if (sAlgId.equals(PKCSObjectIdentifiers.gm_SM1.getId())) {
                sAlgIdOID = "SM1";
                if ("JITMODEL".equals(PKIConstant.getJHardType())) {
                    //现在不支持模块
                    System.out.println("... "+PKIConstant.getJHardType()+",no support Mechanism sm1");
                    throw new PKIException("C0000903", "密码模块 不支持sm1算法!");
                }
            } else {
                sAlgIdOID = "SF33";
            }
            byte[] bEnvInfo = Parser.writeDERObj2Bytes(seq.getObjectAt(1));
            bSpecialPrivateKey = Hex.encode(bEnvInfo);

            DERBitString key = (DERBitString) seq.getObjectAt(2);
            bSpecialPublicKey = Hex.encode(key.getBytes());

            key = (DERBitString) seq.getObjectAt(3);
            bSpecialEncrypData = Hex.encode(key.getBytes());
        }

        ByteArrayOutputStream certoutput = null;

        byte[] cert = null;
        byte[] officeCert1 = null;

        // Format id 6 sits in a two-byte field with a trailing zero; unlike the id 2 layout of
        // UpdateDoubleCert, this layout carries three extra fields after the certificates.
        System.arraycopy(doubleAlgId.getBytes(), 0, bDoubleAlgId, 0, doubleAlgId.getBytes().length);

        byte[] signCertByte = signCert.getEncoded();
        byte[] officeCertByte = officeCert.getEncoded();

        byte[] sAlgIdOIDStr;
        byte[] sEncryData;
        byte[] sSymKey;
        byte[] sPublicKey;

        byte[] sCert;
        byte[] offCertStr;
        byte[] sCertLenStr;
        byte[] sOfficeCertLenStr;
        byte[] sAlgIdOIDLenStr;

        byte[] sSymKeyLenStr;
        byte[] sPublicKeyLenStr;
        byte[] sEncryDataLenStr;

        signCertByte = Hex.encode(signCertByte);
        officeCertByte = Hex.encode(officeCertByte);
        officeCert1 = officeCertByte;

        sCertLenStr = String.valueOf(signCertByte.length).getBytes();
        sOfficeCertLenStr = String.valueOf(officeCert1.length).getBytes();
        // The algorithm name is itself hex encoded, so SM4 becomes six hex characters and its
        // length field reads 6; SF33 gives 8.
        byte[] bAlgID = Hex.encode(sAlgIdOID.getBytes());
        sAlgIdOIDLenStr = String.valueOf(bAlgID.length).getBytes();
        sSymKeyLenStr = String.valueOf(bSpecialPrivateKey.length).getBytes();
        sPublicKeyLenStr = String.valueOf(bSpecialPublicKey.length).getBytes();
        sEncryDataLenStr = String.valueOf(bSpecialEncrypData.length).getBytes();

        // Each of the six length fields is five bytes, zero padded on the right; every value must
        // stay below 100000 or the copy throws.
        sCert = new byte[5];
        offCertStr = new byte[5];
        sAlgIdOIDStr = new byte[5];
        sSymKey = new byte[5];
        sPublicKey = new byte[5];
        sEncryData = new byte[5];

        System.arraycopy(sCertLenStr, 0, sCert, 0, sCertLenStr.length);
        System.arraycopy(sOfficeCertLenStr, 0, offCertStr, 0, sOfficeCertLenStr.length);
        System.arraycopy(sAlgIdOIDLenStr, 0, sAlgIdOIDStr, 0, sAlgIdOIDLenStr.length);
        System.arraycopy(sSymKeyLenStr, 0, sSymKey, 0, sSymKeyLenStr.length);
        System.arraycopy(sPublicKeyLenStr, 0, sPublicKey, 0, sPublicKeyLenStr.length);
        System.arraycopy(sEncryDataLenStr, 0, sEncryData, 0, sEncryDataLenStr.length);

        // Blob order: id, sign certificate, encryption certificate, algorithm name, symmetric key,
        // public key, encrypted data, with each variable part preceded by its five-byte length.
        // For example, a 1000-character sign certificate gives 2 id bytes, then 1000 plus a zero
        // byte, then those 1000 characters.
        certoutput = new ByteArrayOutputStream();
        certoutput.write(bDoubleAlgId);
        certoutput.write(sCert);
        certoutput.write(signCertByte);

        certoutput.write(offCertStr);
        certoutput.write(officeCert1);
        certoutput.write(sAlgIdOIDStr);

        certoutput.write(bAlgID);

        certoutput.write(sSymKey);
        certoutput.write(bSpecialPrivateKey);

        certoutput.write(sPublicKey);
        certoutput.write(bSpecialPublicKey);

        certoutput.write(sEncryData);
        certoutput.write(bSpecialEncrypData);

        cert = certoutput.toByteArray();

        if (!this.session.createCertObject(object_type, cert, ckID.getBytes())) {
            MLog.e("ImportDoubleCert", "函数结束，失败");
            return false;
        }
        return true;
    }

    /**
     * Builds the same id 6 layout as ImportDoubleCert, but takes the fields from the caller
     * instead of parsing an envelope. signData fills the symmetric-key field, directData fills the
     * encrypted-data field, and directAlg is written as the algorithm name. Only 3DES, SM1 and SM4
     * pass the check; any other value, null included, throws before anything is written.
     */
    public boolean ImportRSADoubleCert(
            String ckid,
            X509Cert signCert,
            X509Cert officeCert,
            byte[] signData,
            String directAlg,
            byte[] directData,
            JKeyPair keyPair) throws Exception {

        MLog.i("RSADoubleCert", "encType："+directAlg);

        if (!("3DES".equals(directAlg) || "SM1".equals(directAlg) || "SM4".equals(directAlg))) {
            throw new Exception("..temporary no support Mechanism ");
        }

        MLog.i("ImportRSADoubleCert", "CKID:{" + ckid + "} ,cert subject:{"
                + signCert.getSubject() + "}");

        byte[] object_type = "rsaDoubleCert".getBytes();
        byte[] officeCertByte = officeCert.getEncoded();
        byte[] bSpecialPrivateKey = Hex.encode(signData);
        // The public-key field comes from the encryption certificate exactly as in
        // ImportDoubleCert.
        byte[] bSpecialPublicKey = Hex.encode(Util.hardKey2SoftPubKey(officeCert.getPublicKey()));
        byte[] bSpecialEncrypData = Hex.encode(directData);

        byte[] bDoubleAlgId = new byte[2];
        System.arraycopy("6".getBytes(), 0, bDoubleAlgId, 0, "6".getBytes().length);

        ByteArrayOutputStream certoutput = null;

        byte[] cert = null;
        byte[] officeCert1 = null;
        byte[] sAlgIdOIDStr;
        byte[] sEncryData;
        byte[] sSymKey;
        byte[] sPublicKey;

        byte[] sCert;
        byte[] offCertStr;
        byte[] sCertLenStr;
        byte[] sOfficeCertLenStr;
        byte[] sAlgIdOIDLenStr;

        byte[] sSymKeyLenStr;
        byte[] sPublicKeyLenStr;
        byte[] sEncryDataLenStr;
        byte[] signCertByte = signCert.getEncoded();

        signCertByte = Hex.encode(signCertByte);
        officeCertByte = Hex.encode(officeCertByte);
        officeCert1 = officeCertByte;
        sCertLenStr = String.valueOf(signCertByte.length).getBytes();
        sOfficeCertLenStr = String.valueOf(officeCert1.length).getBytes();

        // The caller's algorithm string is stored without mapping, so 3DES gives 8 hex characters
        // and SM4 gives 6.
        byte[] sAlgIdOID1 = directAlg.getBytes();

        byte[] bAlgID = Hex.encode(sAlgIdOID1);
        sAlgIdOIDLenStr = String.valueOf(bAlgID.length).getBytes();

        sSymKeyLenStr = String.valueOf(bSpecialPrivateKey.length).getBytes();
        sPublicKeyLenStr = String.valueOf(bSpecialPublicKey.length).getBytes();
        sEncryDataLenStr = String.valueOf(bSpecialEncrypData.length).getBytes();

        sCert = new byte[5];
        offCertStr = new byte[5];
        sAlgIdOIDStr = new byte[5];
        sSymKey = new byte[5];
        sPublicKey = new byte[5];
        sEncryData = new byte[5];

        System.arraycopy(sCertLenStr, 0, sCert, 0, sCertLenStr.length);
        System.arraycopy(sOfficeCertLenStr, 0, offCertStr, 0, sOfficeCertLenStr.length);
        System.arraycopy(sAlgIdOIDLenStr, 0, sAlgIdOIDStr, 0, sAlgIdOIDLenStr.length);
        System.arraycopy(sSymKeyLenStr, 0, sSymKey, 0, sSymKeyLenStr.length);
        System.arraycopy(sPublicKeyLenStr, 0, sPublicKey, 0, sPublicKeyLenStr.length);
        System.arraycopy(sEncryDataLenStr, 0, sEncryData, 0, sEncryDataLenStr.length);

        certoutput = new ByteArrayOutputStream();

        certoutput.write(bDoubleAlgId);
        certoutput.write(sCert);
        certoutput.write(signCertByte);

        certoutput.write(offCertStr);
        certoutput.write(officeCert1);
        certoutput.write(sAlgIdOIDStr);

        certoutput.write(bAlgID);
        certoutput.write(sSymKey);
        certoutput.write(bSpecialPrivateKey);

        certoutput.write(sPublicKey);
        certoutput.write(bSpecialPublicKey);

        certoutput.write(sEncryData);
        certoutput.write(bSpecialEncrypData);

        cert = certoutput.toByteArray();

        if (!this.session.createCertObject(object_type, cert, ckid.getBytes())) {
            MLog.i("ImportRSADoubleCert", "函数结束，失败");
            return false;
        }
        return true;
    }

    public String getDeviceSN() throws Exception {
        return this.session.getCardDeviceSN();
    }

    public void restorekeypair(byte[] enckey, byte[] veriHash, byte[] signorder, byte[] subbekey) throws PKIException {
        this.session.restorekeypair(enckey, veriHash, signorder, subbekey);
    }

    public byte[] backupkeypair(byte[] adminpin, byte[] userpin) throws PKIException {
        return this.session.backupkeypair(adminpin, userpin);
    }

    /**
     * Both PINs are converted with the default charset, as in verifyPin.
     */
    public boolean unblockpincode(String adminpin, String userpin) throws Exception {
        return this.session.unblockpincode(adminpin.getBytes(), userpin.getBytes());
    }

    /**
     * Overload with no extra request attribute.
     */
    public P10RequestData genP10Request(String distinguishName, String algName, int algLen) throws Exception {
        return genP10Request(distinguishName, algName, algLen, null);
    }

    /**
     * Generates a key pair on the card under a fresh CKID and returns its PKCS#10 request. Only
     * error KEY89, thrown when an SM2 public key is shorter than 91 bytes, is retried: the short
     * pair is destroyed and a new CKID drawn, with no retry limit. Any other PKIException or
     * Exception is logged and rethrown. A failure to destroy the short pair is only logged and
     * does not stop the retry.
     */
    public P10RequestData genP10Request(String distinguishName, String algName, int algLen, Attribute attr) throws Exception {
        MLog.i("P10RequestData", "start");
        while (true) {
            String cKID = null;
            try {
                cKID = UUIDUtil.uuid();
                MLog.e("genP10Request", "==================== CKID:" + cKID);
                return genP10Request(cKID, distinguishName, algName, algLen, attr);
            } catch (PKIException e) {
                MLog.e("genP10Request", "CKID:" + cKID, e);
                if (!TextUtils.equals(e.getErrCode(), "KEY89")) {
                    throw e;
                }
                // 公钥长度不足：删除该密钥对后用新的CKID重试
                try {
                    DestroyKeyPair(cKID);
                } catch (Throwable e1) {
                    MLog.e("genP10Request", "DestroyKeyPair", e1);
                }
            } catch (Exception e) {
                MLog.e("genP10Request", "Throwable", e);
                throw e;
            }
        }
    }

    /**
     * Generates a pair with the caller's CKID and the distinguished name as label, then signs the
     * request with the on-card private key. RSA requests use SHA1withRSAEncryption and SM2
     * requests use SM3withSM2Encryption. Any other algName returns null before touching the card.
     * The generated pair stays on the card under cKID whether or not the request is built; callers
     * destroy it themselves on KEY89.
     */
    private P10RequestData genP10Request(String cKID,
                                         String distinguishName, String algName, int algLen, Attribute attr) throws Exception {
        P10RequestData p10Req = new P10RequestData();
        Mechanism mechanism;
        String alg;

        // Matching ignores case, so rsa or Sm2 also select a branch.
        if (algName.equalsIgnoreCase("RSA")) {
            GenKeyAttribute_Android attr1 = new GenKeyAttribute_Android();
            attr1.setUserCKID(true);
            attr1.setCkID(cKID);
            attr1.setCkLable(distinguishName);

            mechanism = new Mechanism("RSA", attr1);

            alg = "SHA1withRSAEncryption";

            MLog.i("genP10Request", "构建RSA算法 属性 成功");
        } else if (algName.equalsIgnoreCase("SM2")) {
            GenKeyAttribute_Android attr1 = new GenKeyAttribute_Android();
            attr1.setUserCKID(true);
            attr1.setCkID(cKID);
            attr1.setCkLable(distinguishName);

            mechanism = new Mechanism("SM2", attr1);

            alg = "SM3withSM2Encryption";

            MLog.i("genP10Request", "构建SM2算法 属性 成功");
        } else {
            MLog.e("genP10Request", "函数结束，失败。不是RSA密钥");
            return null;
        }
        JKeyPair keyPair = this.session.generateKeyPair(mechanism, algLen);


        JKey pubKey = keyPair.getPublicKey();
        if (algName.equalsIgnoreCase("SM2")) {

            // Checks the length of the encoded public key returned by the card; below 91 bytes,
            // KEY89 is thrown for the retry loops in the callers.
            int publicKeyLen = pubKey.getKey().length;

            MLog.e("genP10Request", "sm2 CKID=>" + cKID + ",pubLen=>" + publicKeyLen);

            if (publicKeyLen < 91) {
                MLog.e("genP10RequesteErr", "CKID=>" + cKID + ",公钥长度 < 91");
                throw new PKIException("KEY89", "公钥长度 < 91");
            }
        }

        JKey priKey = keyPair.getPrivateKey();

        DERSet attrs = null;

        // Attributes are optional; with a null attr, PKCS10 receives a null set.
        if (attr != null) {
            attrs = new DERSet(attr);
        }

        // The request is built on the card session, and the Base64 result is turned into a String
        // with the default charset.
        byte[] p10Data = new PKCS10(session).generateCertificationRequestData_B64(alg, distinguishName, pubKey, attrs, priKey);

        p10Req.setP10Request(new String(p10Data));
        p10Req.setCKID(cKID);

        MLog.e("genP10Request", "CKID=>" + cKID + ",p10 finish");

        return p10Req;
    }


    /**
     * Builds a request from an existing key instead of generating one. The CKID is read from the
     * entry's key bytes and sKeyLable serves as the algorithm name, so only a label equal to RSA,
     * in any case, yields a request; anything else returns null.
     */
    public P10RequestData getOldP10Request(String sDN,String sKeyLable,KeyEntry oldKeyEntry) throws Exception {

        String CKID = new String(oldKeyEntry.getKey().getKey());

        String algName = sKeyLable;

        return getOldP10Request(CKID, sDN, algName,oldKeyEntry);
    }

    private P10RequestData getOldP10Request(String CKID,String sDN, String certType, KeyEntry oldKeyEntry) throws Exception {

        P10RequestData p10Req = new P10RequestData();

        String alg;

        if (certType.equalsIgnoreCase("RSA")) {

            alg = "SHA1withRSAEncryption";
            MLog.i("getOldP10Request", "构建RSA算法 属性 成功");

        } else {
            MLog.i("getOldP10Request", "函数结束，失败。不是RSA密钥");
            return null;
        }


        PKCS10 pk = new PKCS10(session);

        // The public key comes from the entry's certificate and the entry's own key signs; no new
        // key pair is created.
        byte[] p10Data = pk.generateCertificationRequestData_B64(alg, sDN,
                oldKeyEntry.getCert().getPublicKey(), null, oldKeyEntry.getKey());

        p10Req.setP10Request(new String(p10Data));

        p10Req.setCKID(CKID);
        return p10Req;

    }


    /**
     * Moves a PKCS#12 private key and its certificates onto the card and pairs the key with each
     * certificate whose public key matches it. The key is first written under a temporary UUID
     * CKID and signs fixed test data on the card. Each certificate's public key is then checked
     * against that signature in the software session. Every certificate gets its own certificate
     * and public-key objects, and the private key is copied under the CKID of each matching one.
     * Returns true if at least one certificate matched.
     */
    public boolean ImportPFXCert(byte[] p12, String password) throws Exception {
        JKey priKey = null;
        X509Cert[] certs2 = null;

        Session softInstance = this.jcrypto.openSession("JSOFT_LIB");
        MLog.i("ImportPFXCert", "打开软库成功");

        byte[] data = "ExampleVendorSignTestData001".getBytes();

        PKCS12 pfx = new PKCS12();
        pfx.load(p12);
        pfx.decrypt(password.toCharArray());

        priKey = pfx.getPrivateKey();
        certs2 = pfx.getCerts();

        // A key without key bytes ends the import before anything is written to the card.
        if (priKey.getKey() == null) {
            MLog.e("ImportPFXCert", "函数结束，在pfx中获取私钥失败");
            return false;
        }
        MLog.i("ImportPFXCert", "在pfx中获取证书和私钥成功");

        byte[] ckID1 = UUID.randomUUID().toString().getBytes();

        if (!this.session.createPrivateKeyObject(ckID1, "".getBytes(), priKey)) {
            MLog.e("ImportPFXCert", "函数结束，导入私钥失败");
            return false;
        }

        // The handle pairs a type name with the temporary CKID, so signing addresses the object
        // just created.
        JKey key = new JKey("RSA_Private_CKID", ckID1);

        // Everything after the temporary key is created runs inside try, so the finally block
        // removes that key on a true return, a false return or an exception.
        try {
        Mechanism mechanismSign = new Mechanism("SHA1withRSAEncryption");
        byte[] signVal = this.session.sign(mechanismSign, key, data);

        boolean bImport = false;

        // A failing write returns false at once; objects already created for earlier certificates
        // stay on the card.
        for (int i = 0; i < certs2.length; i++) {
            byte[] ckID = UUID.randomUUID().toString().getBytes();
            byte[] ckLable = certs2[i].getSubject().getBytes();
            MLog.e("ImportPFXCert", String.format("产生CKID : {%s} , lable : {%s}", new String(ckID), certs2[i].getSubject()));

            if (!this.session.createCertObject(ckLable, certs2[i].getEncoded(), ckID)) {
                MLog.e("ImportPFXCert", "函数结束，导入证书失败");
                return false;
            }

            if (!this.session.createPublicKeyObject(ckID, ckLable, certs2[i].getPublicKey())) {
                MLog.e("ImportPFXCert", "函数结束，导入公钥失败");
                return false;
            }

            // A match means this certificate's public key verifies the card's signature made with
            // the imported key, so the private key is copied under this certificate's CKID.
            boolean bRet = softInstance.verifySign(mechanismSign, certs2[i].getPublicKey(), data, signVal);
            if (bRet) {
                if (!this.session.createPrivateKeyObject(ckID, ckLable, priKey)) {
                    MLog.e("ImportPFXCert", "函数结束，导入私钥失败");
                    return false;
                }
                bImport = true;
            }
        }

        return bImport;
        } finally {
            // The temporary key under ckID1 is removed whenever this method leaves.
            DestroyKeyPair(new String(ckID1));
        }
    }


    /**
     * Only the CKID identifies the object; the first argument is null.
     */
    public boolean DestroyCert(String ckID) throws Exception {
        boolean ret = this.session.destroyCertObject(null, ckID.getBytes());

        MLog.i("DestroyCert", String.format("函数结束，{%s}", ret ? "成功" : "失败"));

        return ret;
    }

    /**
     * Identifies the pair only by the CKID in a user-CKID attribute wrapped in an RSA mechanism;
     * genP10Request calls it with the CKID it generated, SM2 pairs included.
     */
    public boolean DestroyKeyPair(String ckID) throws Exception {
        GenKeyAttribute_Android attr = new GenKeyAttribute_Android();
        attr.setUserCKID(true);
        attr.setCkID(ckID);

        Mechanism m = new Mechanism("RSA", attr);
        boolean ret = this.session.DestroyKeyPair(m);

        MLog.i("DestroyKeyPair", String.format("函数结束，{%s}", ret ? "成功" : "失败"));

        return ret;
    }



    /**
     * Replaces the key pair and certificate under ckID with a new pair under the same CKID and
     * returns its request. The pair is destroyed first, then the certificate. A false from either
     * step returns null, and if only the certificate deletion fails, the old pair is already gone.
     * KEY89 retries reuse ckID after destroying the short pair, with no limit; other errors
     * propagate, and an unsupported algName returns null after the deletions.
     */
    public P10RequestData genP10Request4Update(String ckID, String dn, String algName, int keyLen, Attribute attr)
            throws Exception {
        MLog.i("genP10Request4Update", "start");


        boolean bRet = DestroyKeyPair(ckID);

        if (!bRet) {
            MLog.e("genP10Request4Update", "根据CKID 删除密钥对失败，CKID号：{" + ckID + "}");
            return null;
        }

        bRet = DestroyCert(ckID);

        if (!bRet) {
            MLog.e("genP10Request4Update", "根据CKID 删除证书失败，CKID号：{" + ckID + "}");
            return null;
        }

        P10RequestData ret;
        while (true) {
            try {
                ret = genP10Request(ckID, dn, algName, keyLen, attr);
                break;
            } catch (PKIException e) {
                if (!TextUtils.equals(e.getErrCode(), "KEY89")) {
                    throw e;
                }
                // 公钥长度不足：删除该密钥对后用同一CKID重试
                DestroyKeyPair(ckID);
            }
        }


        MLog.i("genP10Request4Update", "end");
        return ret;
    }

    /**
     * Being static, it uses its own JExtCardLib instance, not the session field. A return code of
     * 0 means success; any other code throws.
     */
    public static void importKeyPairBysafemodel(SafeModelVo safeModelVo) throws Exception {
        JExtCardLib mJSOFT_LIB = new JExtCardLib();
        int ret = mJSOFT_LIB.importKeyPairBysafemodel(safeModelVo);
        MLog.e("safemodelImportKeyPair", "-------isImport :---------" + ret);

        if (ret != 0) {
            MLog.e("safemodelImportKeyPair", "-------import error---------");
            throw new Exception("导入密钥对失败");
        }
    }

    /**
     * A null or empty serial is rejected before the library is called; the serial is passed as
     * default-charset bytes, and any non-zero return code throws.
     */
    public static void GetResetCode(String sManageSN) throws Exception {
        if (TextUtils.isEmpty(sManageSN))
            throw new Exception("参数为空");

        JExtCardLib mJSOFT_LIB = new JExtCardLib();
        byte[] byteISSUEID = sManageSN.getBytes();
        int ret = mJSOFT_LIB.GetResetCode(byteISSUEID);
        MLog.e("GetResetCode", "-------isSend :---------" + ret);

        if (ret != 0) {
            MLog.e("GetResetCode", "-------GetResetCode error---------" + ret);
            throw new Exception("获取验证码失败");
        }
    }

    /**
     * The checks run in order, so an empty code is reported before an empty PIN; any non-zero
     * return code from the library throws.
     */
    public static void ResetPinWithCode(String sResetCode, String sNewPin) throws Exception {
        if (TextUtils.isEmpty(sResetCode))
            throw new Exception("验证码为空");

        if (TextUtils.isEmpty(sNewPin))
            throw new Exception("新密码为空");

        JExtCardLib mJSOFT_LIB = new JExtCardLib();
        byte[] byteResetCODE = sResetCode.getBytes();
        byte[] byteNewPIN = sNewPin.getBytes();
        int ret = mJSOFT_LIB.ResetPinWithCode(byteResetCODE, byteNewPIN);
        MLog.e("ResetPinWithCode", "-------isReset :---------" + ret);

        if (ret != 0) {
            MLog.e("ResetPinWithCode", "-------ResetPinWithCode error---------" + ret);
            throw new Exception("重置密码失败");
        }
    }


    /**
     * Looks for the card's RSA private key matching pubKey by signing test data under every CKID
     * the card lists and verifying each signature in the software session; the first key that
     * verifies is returned. With an empty list the result is null. A PKIException from signing or
     * verifying ends the search and is logged.
     */
    private JKey getPrivateKeyByPubKey(JKey pubKey) {

        String rsaPrivC = "RSA_Private_CKID";
        JKey priKey = null;

        try {
            Session soft = this.jcrypto.openSession("JSOFT_LIB");
            byte[] data = "test0123456789".getBytes();
            Mechanism mechan = new Mechanism("SHA1withRSAEncryption");

            if ((this.session instanceof JExtCardLib)) {
                Iterator iterator = this.session.getCKIDList().iterator();

                while (iterator.hasNext()) {
                    byte[] id = (byte[]) iterator.next();
                    String sCKID = new String(id);

                    priKey = new JKey_Android(rsaPrivC, id);

                    byte[] sign = this.session.sign(mechan, priKey, data);

                    boolean bRet = soft.verifySign(mechan, pubKey, data, sign);
                    if (bRet)
                        return priKey;
                }
            }
        } catch (PKIException e) {
            MLog.e("getPrivateKeyByPubKey", "PKIException", e);
        }

        return priKey;
    }



}
