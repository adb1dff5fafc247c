/*
 * Converts SM2 key material between raw and ASN.1 forms, so that keys from a hardware layout (raw
 * d, raw X||Y points, 64-byte private keys) and keys in standard DER encodings can be used
 * interchangeably. Each method inspects the first byte (0x30 marks a DER SEQUENCE) and the length
 * to decide which form it was given. Parse failures are rethrown as PKIException.
 */
package cn.com.talvevo.ida.util.pki.cipher.softsm;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.sec.ECPrivateKey;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;

import cn.com.talvevo.ida.util.pki.ECDSAParser;
import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cipher.JKey;

/**
 * SM2密钥格式的转换。软库的SM2私钥为32字节的d，公钥为SubjectPublicKeyInfo的DER编码。
 */
public class Util {

    /**
     * 把大整数写成32字节（不足补0，多余的符号字节去掉）。
     */
    public static byte[] byteconvert32(BigInteger n) {
        // The value is written big-endian and left-padded with zeros to exactly 32 bytes.
        return BigIntegers.asUnsignedByteArray(32, n);
    }

    /**
     * 取SM2/EC私钥的d：可为原始的d，或PKCS#8、SEC1 ECPrivateKey的DER编码。
     */
    public static BigInteger getPrivKeyD(JKey key) throws PKIException {
        byte[] k = key.getKey();
        if (k == null || k.length == 0) {
            throw new PKIException("8100", "private key is empty");
        }
        // Inputs of 33 bytes or fewer are always taken as raw d, even when they start with 0x30,
        // because a 32-byte scalar may begin with that byte. A 33-byte value such as 00||d, or a
        // 64-byte value, keeps only its last 32 bytes.
        if (k.length <= 33 || k[0] != 0x30) {
            return new BigInteger(1, k.length > 32 ? lastBytes(k, 32) : k);
        }
        try {
            ASN1Sequence seq = ASN1Sequence.getInstance(ASN1Primitive.fromByteArray(k));
            // A PKCS#8 PrivateKeyInfo has an AlgorithmIdentifier SEQUENCE as its second element,
            // while a SEC1 ECPrivateKey has an OCTET STRING there; this test picks the parser
            // accordingly.
            if (seq.size() >= 3 && seq.getObjectAt(1) instanceof ASN1Sequence) {
                PrivateKeyInfo info = PrivateKeyInfo.getInstance(seq);
                return ECPrivateKey.getInstance(info.parsePrivateKey()).getKey();
            }
            return ECPrivateKey.getInstance(seq).getKey();
        } catch (Exception e) {
            throw new PKIException("8100", "parse SM2 private key failed", e);
        }
    }

    /**
     * 由d（32字节；更长时取末尾32字节，如GM/T 0016的64字节私钥）构造SM2私钥。
     */
    public static JKey getPrvKey(byte[] d) {
        // Only the last 32 bytes are kept when d is longer; a 64-byte input, for example, keeps
        // bytes 32 to 63.
        return new JKey("SM2_Private", d.length > 32 ? lastBytes(d, 32) : d);
    }

    /**
     * 把公钥（SubjectPublicKeyInfo，或04||X||Y、X||Y的原始点）转为SubjectPublicKeyInfo的DER编码。
     */
    public static byte[] hardKey2SoftPubKey(JKey pubKey) throws PKIException {
        byte[] k = pubKey.getKey();
        // DER input is passed through unchanged. The 64-byte length is excluded because a raw X||Y
        // whose X begins with 0x30 would otherwise be mistaken for DER.
        if (k != null && k.length > 0 && k.length != 64 && k[0] == 0x30) {
            return k;
        }
        // A 65-byte value is taken as 04||X||Y, and its first byte is dropped so that X||Y is
        // passed on.
        return ECDSAParser.customData2SoftPublicKey(k.length == 65 ? lastBytes(k, 64) : k, null);
    }

    /**
     * 取公钥点：接受SubjectPublicKeyInfo的DER编码或原始点。
     */
    public static ECPoint getPublicKeyPoint(byte[] pubKey) throws PKIException {
        try {
            // A leading 0x30 means SubjectPublicKeyInfo, whose BIT STRING holds the encoded point;
            // anything else goes to decodePoint as is.
            if (pubKey.length > 0 && pubKey[0] == 0x30) {
                SubjectPublicKeyInfo info = SubjectPublicKeyInfo.getInstance(pubKey);
                return SM2.Instance().decodePoint(info.getPublicKeyData().getBytes());
            }
            return SM2.Instance().decodePoint(pubKey);
        } catch (Exception e) {
            throw new PKIException("8100", "parse SM2 public key failed", e);
        }
    }

    /**
     * Copies the trailing n bytes; callers pass only arrays longer than n.
     */
    private static byte[] lastBytes(byte[] b, int n) {
        byte[] r = new byte[n];
        System.arraycopy(b, b.length - n, r, 0, n);
        return r;
    }
}
