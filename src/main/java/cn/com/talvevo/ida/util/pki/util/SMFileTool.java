/*
 * Packs an SM2 private key and its X.509 certificate into a DER file, and reads such a file back
 * with a password. Both directions derive the cipher material the same way. The SM3 digest of the
 * UTF-8 password followed by the bytes 00 00 00 01 gives a 16-byte IV (first half) and a 16-byte
 * SM4 key (second half), used for CBC with padding. Every parse overload converges on
 * parseSMFile(byte[], String). That method decrypts the key and checks it against the
 * certificate's public key. Only then does it store both in static fields, which getCert and
 * getPrvKey read afterwards.
 */
package cn.com.talvevo.ida.util.pki.util;

import cn.com.talvevo.ida.util.pki.ECDSAParser;
import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.Parser;
import cn.com.talvevo.ida.util.pki.asn1.ASN1EncodableVector;
import cn.com.talvevo.ida.util.pki.asn1.DERInteger;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;
import cn.com.talvevo.ida.util.pki.asn1.DERObjectIdentifier;
import cn.com.talvevo.ida.util.pki.asn1.DEROctetString;
import cn.com.talvevo.ida.util.pki.asn1.DERSequence;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.PKCSObjectIdentifiers;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.ida.util.pki.cipher.softsm.SM2;
import cn.com.talvevo.ida.util.pki.cipher.softsm.SM3Digest;
import cn.com.talvevo.ida.util.pki.cipher.softsm.SM4;
import cn.com.talvevo.ida.util.pki.cipher.softsm.Sm4_Context;
import cn.com.talvevo.ida.util.pki.cipher.softsm.Util;
import cn.com.talvevo.ida.util.pki.encoders.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.Arrays;

/**
 * 国密二代证文件解析工具
 * 
 *
 */
public class SMFileTool {
    /**
     * Set only by a successful parseSMFile and shared by every caller in the JVM; null until the
     * first successful parse.
     */
    private static X509Cert cert;

    /**
     * Assigned together with cert, after the decrypted key has been matched against that
     * certificate.
     */
    private static JKey prvKey;

    /**
     * 使用中间件密钥对，生成的国密二代证文件
     * 
     * @param pass
     *            保护二代证数据的保护口令
     * @param cert
     *            需要保护的证书
     * @param prvKey
     *            需要保存的私钥
     * @return 国密二代证文件的DER编码
     * @throws PKIException
     */
    public static byte[] genSM2FileFromJIT(String pass, X509Cert cert, JKey prvKey) throws PKIException {
        // The output layout is SEQUENCE { INTEGER 1, SEQUENCE { data OID, SM4 OID, OCTET STRING
        // encrypted key }, SEQUENCE { data OID, OCTET STRING certificate DER } }, and parseSMFile
        // reads exactly these positions.
        ASN1EncodableVector myObjectJX = new ASN1EncodableVector();
        DERInteger myInteger = new DERInteger(1);
        myObjectJX.add(myInteger);
        ASN1EncodableVector myObjectPK = new ASN1EncodableVector();
        BigInteger d;
        try {
            // Only the private scalar d is encrypted; the public key is not stored separately and
            // is rebuilt from d when parsing.
            d = Util.getPrivKeyD(prvKey);
        } catch (Exception e) {
            throw new PKIException("8243", "Failed to generate SM2 file, parse private key error.");
        }
        byte[] pass_bytes;
        try {
            // A null pass is not caught here and surfaces as a NullPointerException rather than a
            // PKIException.
            pass_bytes = pass.getBytes("UTF8");
        } catch (UnsupportedEncodingException e1) {
            throw new PKIException("8243", "Failed to generate SM2 file, get pass utf8 error.");
        }
        byte[] true_key = new byte[16];
        byte[] true_iv = new byte[16];
        byte[] result = new byte[32];
        byte[] key = new byte[4];
        // This 4-byte block is appended after the password before hashing; parseSMFile uses the
        // same bytes, so changing it on one side makes existing files undecryptable.
        key[3] = 1;
        SM3Digest sm3 = new SM3Digest();
        sm3.update(pass_bytes, 0, pass_bytes.length);
        sm3.update(key, 0, key.length);
        sm3.doFinal(result, 0);
        // The 32-byte digest is split so that bytes 0..15 become the IV and bytes 16..31 the key.
        System.arraycopy(result, 0, true_iv, 0, 16);
        System.arraycopy(result, 16, true_key, 0, 16);
        Sm4_Context ctx = new Sm4_Context();
        SM4 sm4 = new SM4();
        ctx.isPadding = true;
        byte[] out;
        try {
            sm4.sm4_setkey_enc(ctx, true_key);
            // The plaintext is the byte form of d from Util.byteconvert32; with padding on, the
            // ciphertext is that length rounded up to SM4 blocks.
            out = sm4.sm4_crypt_cbc(ctx, true_iv, Util.byteconvert32(d));
            DEROctetString eky = new DEROctetString(out);
            DERObjectIdentifier dataType = PKCSObjectIdentifiers.gm_PKCS7_data;
            myObjectPK.add(dataType);
            myObjectPK.add(PKCSObjectIdentifiers.gm_SM4);
            myObjectPK.add(eky);
            myObjectJX.add(new DERSequence(myObjectPK));
        } catch (Exception e) {
            throw new PKIException("8243", "Failed to generate SM2 file,encrypt private key error.");
        }
        // The certificate is stored as its raw encoding wrapped in an octet string, not as a
        // nested ASN.1 structure.
        DEROctetString certOctets = new DEROctetString(cert.getEncoded());
        ASN1EncodableVector myObjectCC = new ASN1EncodableVector();
        DERObjectIdentifier dataType = PKCSObjectIdentifiers.gm_PKCS7_data;
        myObjectCC.add(dataType);
        myObjectCC.add(certOctets);
        myObjectJX.add(new DERSequence(myObjectCC));
        DERObject myObject = new DERSequence(myObjectJX);
        return Parser.writeDERObj2Bytes(myObject);
    }

    /**
     * Returns the certificate from the last successful parse, or null if none has succeeded.
     */
    public static X509Cert getCert() {
        return cert;
    }

    /**
     * Returns the key from the last successful parse, or null if none has succeeded.
     */
    public static JKey getPrvKey() {
        return prvKey;
    }

    /**
     * 解析国密二代证文件
     * 
     * @param path
     *            文件路径
     * @param pass
     *            保护口令
     * @throws PKIException
     */
    public static void parseSMFile(String path, String pass) throws PKIException {
        byte[] data;
        try {
            // Any I/O error, including a missing file, becomes code 8241.
            data = readfile(path);
        } catch (Exception e1) {
            throw new PKIException("8241", "failed to read SM2 file");
        }
        parseSMFile(data, pass);
    }

    public static byte[] readfile(String path) throws Exception {
        // The whole file is read into one array sized from its length, using a single read call.
        RandomAccessFile raf = new RandomAccessFile(path, "r");
        byte[] target = new byte[(int) raf.length()];
        raf.read(target);
        raf.close();
        return target;
    }

    /**
     * 解析国密二代证文件
     * 
     * @param i
     *            inputstream流
     * @param pass
     *            保护口令
     * @throws PKIException
     */
    public static void parseSMFile(InputStream i, String pass) throws PKIException {
        byte[] data;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads until end of stream; the stream is not closed here, so the caller keeps
            // ownership of it.
            while ((n = i.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            data = bos.toByteArray();
        } catch (Exception e1) {
            throw new PKIException("8241", "failed to read SM2 file");
        }
        parseSMFile(data, pass);
    }

    public static void parseSMFile(byte[] data, String pass) throws PKIException {
        // Accepts Base64 text as well as binary DER; the text is normalised by
        // Parser.convertBase64 before decoding.
        if (Parser.isBase64Encode(data)) {
            data = Base64.decode(Parser.convertBase64(data));
        }
        DERObject obj = Parser.writeBytes2DERObj(data);
        if (obj == null) {
            throw new PKIException("8242", "parsing SM2 file failed, convert der object error.");
        }
        byte[] keyy;
        byte[] ber;
        try {
            // Wrong element types throw ClassCastException and too-short sequences throw
            // IndexOutOfBoundsException; both are mapped to code 8242 below.
            DERSequence objTotal = (DERSequence) obj;
            if (objTotal == null) {
                throw new PKIException("8242", "parsing SM2 file failed, convert der object error.");
            }
            // Element 0, the version integer, is skipped and not checked, and neither are the OIDs
            // inside the key sequence.
            DERSequence objPKEY = (DERSequence) objTotal.getObjectAt(1);
            if (objPKEY == null) {
                throw new PKIException("8242", "parsing SM2 file failed, get private key object error.");
            }
            DEROctetString key = (DEROctetString) objPKEY.getObjectAt(2);
            keyy = key.getOctets();
            DERSequence objCert = (DERSequence) objTotal.getObjectAt(2);
            if (objCert == null) {
                throw new PKIException("8242", "parsing SM2 file failed, get cert object error.");
            }
            DEROctetString certder = (DEROctetString) objCert.getObjectAt(1);
            if (certder == null) {
                throw new PKIException("8242", "parsing SM2 file failed, get certinfo object error.");
            }
            ber = certder.getOctets();
        } catch (ClassCastException e) {
            throw new PKIException("8242", "parsing SM2 file failed, convert der object error.");
        } catch (IndexOutOfBoundsException e) {
            throw new PKIException("8242", "parsing SM2 file failed, convert der object error.");
        }
        // The certificate is parsed before the password is used, so a malformed certificate fails
        // regardless of the password.
        X509Cert parsedCert = new X509Cert(ber);
        // sm3
        byte[] pass_bytes;
        try {
            pass_bytes = pass.getBytes("UTF8");
        } catch (UnsupportedEncodingException e1) {
            throw new PKIException("8242", "parsing SM2 file failed, convert pass to utf8 error.");
        }
        byte[] true_key = new byte[16];
        byte[] true_iv = new byte[16];
        byte[] result = new byte[32];
        // Must match the derivation in genSM2FileFromJIT byte for byte: SM3(password || 00 00 00
        // 01), IV from the first half, key from the second.
        byte[] key_1 = new byte[4];
        key_1[3] = 1;
        SM3Digest sm3 = new SM3Digest();
        sm3.update(pass_bytes, 0, pass_bytes.length);
        sm3.update(key_1, 0, key_1.length);
        sm3.doFinal(result, 0);
        System.arraycopy(result, 0, true_iv, 0, 16);
        System.arraycopy(result, 16, true_key, 0, 16);
        Sm4_Context ctx = new Sm4_Context();
        SM4 sm4 = new SM4();
        ctx.isPadding = true;
        try {
            sm4.sm4_setkey_dec(ctx, true_key);
            // A wrong password usually fails the padding check here or yields a wrong scalar,
            // which the public-key comparison below rejects.
            byte[] ctx1 = sm4.sm4_crypt_cbc(ctx, true_iv, keyy);
            JKey parsedKey = Util.getPrvKey(ctx1);
            // Recomputes the public point as d·G in uncompressed form; the leading format byte is
            // then dropped, leaving X||Y for the soft-key encoding.
            byte[] normalPub = SM2.Instance().ecc_point_g.multiply(new BigInteger(1, ctx1)).getEncoded(false);
            byte[] pubBytes1 = new byte[normalPub.length - 1];
            System.arraycopy(normalPub, 1, pubBytes1, 0, normalPub.length - 1);
            byte[] softKey = ECDSAParser.customData2SoftPublicKey(pubBytes1, null);
            byte[] pubKeyID = parsedCert.getPublicKey().getKey();
            // This ties the decrypted key to the certificate. If they differ, the password was
            // wrong or the file pairs a key with another certificate.
            if (!Arrays.equals(softKey, pubKeyID)) {
                throw new PKIException("8242", "parsing SM2 file failed, decrypt private key error.");
            }
            // The static fields change only after all checks pass, so a failed parse leaves the
            // previously loaded pair in place.
            cert = parsedCert;
            prvKey = parsedKey;
        } catch (Exception e) {
            throw new PKIException("8242", "parsing SM2 file failed, decrypt private key error.");
        }
    }
}
