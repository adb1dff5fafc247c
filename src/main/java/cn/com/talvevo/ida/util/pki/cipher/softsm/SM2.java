/*
 * Implements SM2 signing, verification, encryption and decryption over the sm2p256v1 curve through
 * one shared instance obtained from Instance(). The constructor loads the curve, base point and
 * order once. Sign and verify do the scalar arithmetic directly, while encrypt and decrypt
 * delegate to the Bouncy Castle SM2Engine in C1C3C2 mode and convert between its raw output and a
 * DER structure. When isHash is false, both signing and verification hash the message through
 * digest, which binds the public key and a fixed user identifier into the value e.
 */
package cn.com.talvevo.ida.util.pki.cipher.softsm;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;

/**
 * SM2椭圆曲线公钥密码（GM/T 0003，曲线 sm2p256v1）：签名、验签、加密、解密。
 * 签名值为 DER 编码的 SEQUENCE { r INTEGER, s INTEGER }；密文为 GM/T 0009 的
 * SEQUENCE { x INTEGER, y INTEGER, hash OCTET STRING, cipherText OCTET STRING }。
 */
public class SM2 {

    /** GM/T 0009 的默认用户标识 */
    private static final byte[] DEFAULT_USER_ID = "1234567812345678".getBytes();

    /**
     * Lazily created singleton, assigned only inside the synchronized Instance method.
     */
    private static SM2 instance;

    /**
     * Curve parameters are loaded once in the constructor and shared by every operation;
     * ecc_bc_spec wraps them for the Bouncy Castle engine.
     */
    public final ECCurve ecc_curve;
    public final ECPoint ecc_point_g;
    public final BigInteger ecc_n;
    public final ECDomainParameters ecc_bc_spec;

    /**
     * One SecureRandom is shared by key generation, signing nonces and encryption.
     */
    private final SecureRandom random = new SecureRandom();

    private SM2() {
        X9ECParameters x9 = GMNamedCurves.getByName("sm2p256v1");
        ecc_curve = x9.getCurve();
        ecc_point_g = x9.getG();
        ecc_n = x9.getN();
        ecc_bc_spec = new ECDomainParameters(ecc_curve, ecc_point_g, ecc_n, x9.getH());
    }

    /**
     * Synchronized so that concurrent first calls still build a single instance; later calls
     * return the same object.
     */
    public static synchronized SM2 Instance() {
        if (instance == null) {
            instance = new SM2();
        }
        return instance;
    }

    /**
     * 由未压缩点（04||X||Y，或64字节的X||Y）得到公钥点。
     */
    public ECPoint decodePoint(byte[] point) {
        // A bare 64-byte X||Y gets the 0x04 uncompressed prefix and becomes 65 bytes. Other
        // lengths go to the curve unchanged and must already be a valid encoding.
        if (point.length == 64) {
            byte[] p = new byte[65];
            p[0] = 4;
            System.arraycopy(point, 0, p, 1, 64);
            point = p;
        }
        return ecc_curve.decodePoint(point);
    }

    /**
     * 生成私钥d，返回32字节的d。
     */
    public BigInteger generatePrivateKey() {
        BigInteger d;
        do {
            // Draws d from 1 to n-2 inclusive. Keeping d below n-1 means d+1 never equals n, so
            // (1+d) stays invertible mod n in sign.
            d = BigIntegers.createRandomInRange(BigInteger.ONE, ecc_n.subtract(BigInteger.valueOf(2)), random);
        } while (d.signum() == 0);
        return d;
    }

    /**
     * 签名。isHash为true时data已是杂凑值e，否则按 e = SM3(Z || data) 计算。
     */
    public byte[] sign(BigInteger d, byte[] data, boolean isHash) {
        // The public key is recomputed from d because digest needs it for Z when the data is not
        // yet hashed.
        ECPoint pub = ecc_point_g.multiply(d).normalize();
        // The bytes are read as an unsigned big-endian number, so a hash whose first bit is set
        // still gives a positive e.
        BigInteger e = new BigInteger(1, isHash ? data : digest(pub, data));
        BigInteger r;
        BigInteger s;
        do {
            BigInteger k;
            do {
                // A fresh nonce k between 1 and n-1 is drawn on every attempt.
                k = BigIntegers.createRandomInRange(BigInteger.ONE, ecc_n.subtract(BigInteger.ONE), random);
                ECPoint p = ecc_point_g.multiply(k).normalize();
                r = e.add(p.getAffineXCoord().toBigInteger()).mod(ecc_n);
            } while (r.signum() == 0 || r.add(k).equals(ecc_n));
            // s = (1+d)^-1 * (k - r*d) mod n; mod brings a negative k - r*d back into the range
            // 0..n-1.
            BigInteger dPlus1Inv = d.add(BigInteger.ONE).modInverse(ecc_n);
            s = dPlus1Inv.multiply(k.subtract(r.multiply(d))).mod(ecc_n);
        } while (s.signum() == 0);
        // r and s become DER INTEGERs, so a value with its top bit set gains a leading zero byte
        // and a short value loses leading zeros. The signature length therefore varies around 70
        // bytes.
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new ASN1Integer(r));
        v.add(new ASN1Integer(s));
        try {
            return new DERSequence(v).getEncoded(ASN1Encoding.DER);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * 验签。签名值可为DER编码的(r,s)或64字节的r||s。
     */
    public boolean verify(ECPoint pub, byte[] data, byte[] signature, boolean isHash) {
        BigInteger r;
        BigInteger s;
        try {
            // Exactly 64 bytes is read as fixed-width r||s, 32 bytes each. Any other length is
            // parsed as DER, and any parse error returns false instead of throwing.
            if (signature.length == 64) {
                r = new BigInteger(1, java.util.Arrays.copyOfRange(signature, 0, 32));
                s = new BigInteger(1, java.util.Arrays.copyOfRange(signature, 32, 64));
            } else {
                ASN1Sequence seq = ASN1Sequence.getInstance(ASN1Primitive.fromByteArray(signature));
                r = ASN1Integer.getInstance(seq.getObjectAt(0)).getValue();
                s = ASN1Integer.getInstance(seq.getObjectAt(1)).getValue();
            }
        } catch (Exception ex) {
            return false;
        }
        // Both components must lie in 1..n-1, otherwise the signature is rejected before any point
        // arithmetic.
        if (r.signum() <= 0 || r.compareTo(ecc_n) >= 0 || s.signum() <= 0 || s.compareTo(ecc_n) >= 0) {
            return false;
        }
        // t = (r + s) mod n. A t of 0 cannot come from a valid signature, so it is rejected.
        BigInteger t = r.add(s).mod(ecc_n);
        if (t.signum() == 0) {
            return false;
        }
        BigInteger e = new BigInteger(1, isHash ? data : digest(pub, data));
        // Computes s*G + t*P. The signature holds when (e + x of that point) mod n equals r.
        ECPoint p = ecc_point_g.multiply(s).add(pub.multiply(t)).normalize();
        if (p.isInfinity()) {
            return false;
        }
        return e.add(p.getAffineXCoord().toBigInteger()).mod(ecc_n).equals(r);
    }

    /**
     * 加密，输出GM/T 0009的DER编码密文。
     */
    public byte[] encrypt(ECPoint pub, byte[] data) throws InvalidCipherTextException {
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(true, new ParametersWithRandom(new ECPublicKeyParameters(pub, ecc_bc_spec), random));
        byte[] c = engine.processBlock(data, 0, data.length);
        // The engine output is 0x04 || X || Y || C3 || C2. For the 256-bit field, len is 32, so X
        // is at indices 1-32, Y at 33-64, the 32-byte hash at 65-96, and the ciphertext follows; a
        // 10-byte message gives 107 bytes.
        int len = (ecc_curve.getFieldSize() + 7) / 8;
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new ASN1Integer(new BigInteger(1, java.util.Arrays.copyOfRange(c, 1, 1 + len))));
        v.add(new ASN1Integer(new BigInteger(1, java.util.Arrays.copyOfRange(c, 1 + len, 1 + 2 * len))));
        v.add(new DEROctetString(java.util.Arrays.copyOfRange(c, 1 + 2 * len, 1 + 2 * len + 32)));
        v.add(new DEROctetString(java.util.Arrays.copyOfRange(c, 1 + 2 * len + 32, c.length)));
        try {
            return new DERSequence(v).getEncoded(ASN1Encoding.DER);
        } catch (IOException ex) {
            // An encoding failure is reported as InvalidCipherTextException, the method's only
            // checked exception.
            throw new InvalidCipherTextException(ex.getMessage());
        }
    }

    /**
     * 解密。密文可为GM/T 0009的DER编码，或 04||C1||C3||C2 的原始形式。
     */
    public byte[] decrypt(BigInteger d, byte[] cipher) throws InvalidCipherTextException {
        byte[] raw = cipher;
        // A first byte of 0x30, the DER SEQUENCE tag, selects the structured form; the raw form
        // starts with 0x04, so the two do not collide. Empty input skips parsing and goes straight
        // to the engine.
        if (cipher.length > 0 && cipher[0] == 0x30) {
            try {
                ASN1Sequence seq = ASN1Sequence.getInstance(ASN1Primitive.fromByteArray(cipher));
                int len = (ecc_curve.getFieldSize() + 7) / 8;
                // DER INTEGERs drop leading zeros, so X and Y are left-padded back to len bytes
                // before the raw 04||X||Y||hash||text layout is rebuilt.
                byte[] x = BigIntegers.asUnsignedByteArray(len, ASN1Integer.getInstance(seq.getObjectAt(0)).getValue());
                byte[] y = BigIntegers.asUnsignedByteArray(len, ASN1Integer.getInstance(seq.getObjectAt(1)).getValue());
                byte[] hash = DEROctetString.getInstance(seq.getObjectAt(2)).getOctets();
                byte[] text = DEROctetString.getInstance(seq.getObjectAt(3)).getOctets();
                raw = new byte[1 + 2 * len + hash.length + text.length];
                raw[0] = 4;
                System.arraycopy(x, 0, raw, 1, len);
                System.arraycopy(y, 0, raw, 1 + len, len);
                System.arraycopy(hash, 0, raw, 1 + 2 * len, hash.length);
                System.arraycopy(text, 0, raw, 1 + 2 * len + hash.length, text.length);
            } catch (Exception ex) {
                // Any structural problem, such as fewer than four elements or wrong element types,
                // surfaces as InvalidCipherTextException.
                throw new InvalidCipherTextException("invalid SM2 cipher structure: " + ex.getMessage());
            }
        }
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(false, new ECPrivateKeyParameters(d, ecc_bc_spec));
        // Checking the embedded hash and recovering the plaintext both happen inside the engine.
        return engine.processBlock(raw, 0, raw.length);
    }

    /**
     * e = SM3(Z || data)，Z = SM3(ENTL || ID || a || b || xG || yG || xA || yA)。
     */
    private byte[] digest(ECPoint pub, byte[] data) {
        SM3Digest sm3 = new SM3Digest();
        // ENTL is the identifier length in bits, written as two big-endian bytes: 16 bytes gives
        // 128, written as 0x00 0x80.
        int bits = DEFAULT_USER_ID.length * 8;
        sm3.update((byte) (bits >> 8));
        sm3.update((byte) bits);
        sm3.update(DEFAULT_USER_ID, 0, DEFAULT_USER_ID.length);
        // Each of a, b, xG, yG, xA and yA is left-padded to len (32) bytes so that Z is hashed
        // over a fixed layout.
        int len = (ecc_curve.getFieldSize() + 7) / 8;
        update(sm3, BigIntegers.asUnsignedByteArray(len, ecc_curve.getA().toBigInteger()));
        update(sm3, BigIntegers.asUnsignedByteArray(len, ecc_curve.getB().toBigInteger()));
        update(sm3, BigIntegers.asUnsignedByteArray(len, ecc_point_g.getAffineXCoord().toBigInteger()));
        update(sm3, BigIntegers.asUnsignedByteArray(len, ecc_point_g.getAffineYCoord().toBigInteger()));
        // Normalizing makes the affine coordinates of the key available however the point was
        // produced.
        ECPoint p = pub.normalize();
        update(sm3, BigIntegers.asUnsignedByteArray(len, p.getAffineXCoord().toBigInteger()));
        update(sm3, BigIntegers.asUnsignedByteArray(len, p.getAffineYCoord().toBigInteger()));
        byte[] z = new byte[32];
        // Z is finished first; the same digest object then hashes Z followed by the message to
        // give the 32-byte e.
        sm3.doFinal(z, 0);
        sm3.update(z, 0, z.length);
        sm3.update(data, 0, data.length);
        byte[] e = new byte[32];
        sm3.doFinal(e, 0);
        return e;
    }

    /**
     * Feeds a whole array into the digest.
     */
    private static void update(SM3Digest sm3, byte[] b) {
        sm3.update(b, 0, b.length);
    }
}
