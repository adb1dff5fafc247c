/*
 * Implements every Session operation in-process with BouncyCastle, choosing the algorithm from the
 * mechanism's type string and the key's type string. SM2 requests go to the SM2 helper. RSA, DSA,
 * ECDSA and EdDSA go through JCA Signature, KeyFactory or Cipher with the BouncyCastle provider.
 * Symmetric work uses lightweight block or stream engines built by cipherFor. Multi-part sign and
 * verify buffer all data in a JHandle and call the one-shot methods at Final. Other failures are
 * wrapped in a PKIException with an operation-specific code, while PKIExceptions raised inside are
 * rethrown unchanged.
 */
package cn.com.talvevo.ida.util.pki.cipher.lib;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.StreamCipher;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA384Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.engines.RC4Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.math.ec.ECPoint;

import cn.com.talvevo.ida.util.pki.ECDSAParser;
import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.PKIToolConfig;
import cn.com.talvevo.ida.util.pki.Parser;
import cn.com.talvevo.ida.util.pki.cipher.JHandle;
import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.ida.util.pki.cipher.JKeyPair;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.cipher.param.CBCParam;
import cn.com.talvevo.ida.util.pki.cipher.softsm.SM2;
import cn.com.talvevo.ida.util.pki.cipher.softsm.Util;

/**
 * 软算法库（JSOFT_LIB）：全部运算在本进程内由 BouncyCastle 完成。
 */
public class JSoftLib implements Session {

    /**
     * One provider instance is passed explicitly to each JCA lookup, so no global provider
     * registration is needed.
     */
    static final Provider BC = new BouncyCastleProvider();

    /**
     * Used in error messages; being protected, a subclass can report its own library name.
     */
    protected String tag = "JSOFT_LIB";

    private final String cfgName;
    /**
     * Loaded on the first getCfgTag call and cached after that.
     */
    private PKIToolConfig cfgTag;
    /**
     * One shared generator serves symmetric keys, key pairs and random bytes.
     */
    private final SecureRandom random = new SecureRandom();

    public JSoftLib() {
        this(null);
    }

    /**
     * @param cfgName pkitool.ini 中的配置段名，为空时用 PKITOOL
     */
    public JSoftLib(String cfgName) {
        // A null section name falls back to PKITOOL.
        this.cfgName = cfgName == null ? "PKITOOL" : cfgName;
    }

    public byte[] sign(Mechanism mechanism, JKey key, byte[] data) throws PKIException {
        // Only names with a "with" part or the EdDSA names pass, so plain digest or cipher names
        // fail here before any key is read.
        if (!mechanism.isSignabled()) {
            throw new PKIException("8125", "signature operation failed, unsupported mechanism " + mechanism.getMechanismType());
        }
        try {
            // Any name containing SM2, such as SM3withSM2Encryption, goes to the SM2 helper with
            // the private scalar. verifyHash tells the helper whether data is already a hash.
            if (isSM2(mechanism)) {
                return SM2.Instance().sign(Util.getPrivKeyD(key), data, mechanism.isVerifyHash());
            }
            PrivateKey pk = Parser.convertPrivateKey(key);
            // For a precomputed hash, the NONEwith variants sign the bytes as given. For RSA the
            // hash is first wrapped in a DigestInfo, so the result matches what the full
            // SHA256withRSA-style signature would give; DSA and ECDSA sign the bare hash. Any key
            // algorithm other than RSA or DSA is treated as EC.
            if (mechanism.isVerifyHash()) {
                Signature s = Signature.getInstance(pk.getAlgorithm().equals("RSA") ? "NONEwithRSA"
                        : pk.getAlgorithm().equals("DSA") ? "NONEwithDSA" : "NONEwithECDSA", BC);
                s.initSign(pk);
                s.update(pk.getAlgorithm().equals("RSA") ? digestInfo(mechanism, data) : data);
                return s.sign();
            }
            // Otherwise the mechanism name becomes a JCA name, for example SHA256withRSAEncryption
            // becomes SHA256withRSA, and the Signature hashes the data itself.
            Signature s = Signature.getInstance(jcaSignName(mechanism), BC);
            s.initSign(pk);
            s.update(data);
            return s.sign();
        } catch (PKIException e) {
            throw e;
        } catch (Exception e) {
            throw new PKIException("8125", "signature operation failed", e);
        }
    }

    public boolean verifySign(Mechanism mechanism, JKey key, byte[] data, byte[] signature) throws PKIException {
        if (!mechanism.isSignabled()) {
            throw new PKIException("8126", "verify operation failed, unsupported mechanism " + mechanism.getMechanismType());
        }
        try {
            if (isSM2(mechanism)) {
                // For SM2 the helper decodes the public key bytes to a curve point.
                ECPoint pub = Util.getPublicKeyPoint(key.getKey());
                return SM2.Instance().verify(pub, data, signature, mechanism.isVerifyHash());
            }
            PublicKey pk = toPublicKey(key);
            Signature s;
            if (mechanism.isVerifyHash()) {
                s = Signature.getInstance(pk.getAlgorithm().equals("RSA") ? "NONEwithRSA"
                        : pk.getAlgorithm().equals("DSA") ? "NONEwithDSA" : "NONEwithECDSA", BC);
                s.initVerify(pk);
                s.update(pk.getAlgorithm().equals("RSA") ? digestInfo(mechanism, data) : data);
            } else {
                s = Signature.getInstance(jcaSignName(mechanism), BC);
                s.initVerify(pk);
                s.update(data);
            }
            return s.verify(signature);
        } catch (PKIException e) {
            throw e;
        } catch (java.security.SignatureException e) {
            return false;
        } catch (Exception e) {
            throw new PKIException("8126", "verify operation failed", e);
        }
    }

    public byte[] digest(Mechanism mechanism, byte[] data) throws PKIException {
        // The name is upper-cased and stripped of hyphens, so SHA-256 and sha256 both select
        // SHA256Digest. An unknown name gives null and leads to an exception.
        Digest d = digestOf(mechanism.getMechanismType());
        if (d == null) {
            throw new PKIException("8122", "digest operation failed, unsupported mechanism " + mechanism.getMechanismType());
        }
        // A new digest object is created on each call, so no state carries over between calls.
        d.update(data, 0, data.length);
        byte[] out = new byte[d.getDigestSize()];
        d.doFinal(out, 0);
        return out;
    }

    public byte[] mac(Mechanism mechanism, JKey key, byte[] data) throws PKIException {
        String type = mechanism.getMechanismType();
        // Only HMac names are accepted, for example HMac-SHA256; CMAC names are rejected here.
        if (type == null || !type.toUpperCase().startsWith("HMAC-")) {
            throw new PKIException("8123", "MAC operation failed, unsupported mechanism " + type);
        }
        // The text after the five-character prefix names the digest, so HMac-SHA256 selects SHA256
        // and HMac-SM3 selects SM3.
        Digest d = digestOf(type.substring(5));
        if (d == null) {
            throw new PKIException("8123", "MAC operation failed, unsupported mechanism " + type);
        }
        HMac hmac = new HMac(d);
        hmac.init(new KeyParameter(key.getKey()));
        hmac.update(data, 0, data.length);
        byte[] out = new byte[hmac.getMacSize()];
        hmac.doFinal(out, 0);
        return out;
    }

    public byte[] encrypt(Mechanism mechanism, JKey key, byte[] data) throws PKIException {
        try {
            // Dispatch goes by prefix of the upper-cased name: RSA names, then SM2 names such as
            // SM2 or SM2_RAW, and everything else is treated as symmetric.
            String type = mechanism.getMechanismType().toUpperCase();
            if (type.startsWith("RSA")) {
                // The RSA path uses PKCS#1 v1.5 padding whatever the rest of the name says.
                return rsa(Cipher.ENCRYPT_MODE, key, data);
            }
            if (type.startsWith("SM2")) {
                // SM2 encryption needs the public key point decoded from the key bytes.
                return SM2.Instance().encrypt(Util.getPublicKeyPoint(key.getKey()), data);
            }
            return symmetric(true, mechanism, key, data);
        } catch (PKIException e) {
            throw e;
        } catch (Exception e) {
            throw new PKIException("8120", "encryption failed", e);
        }
    }

    public byte[] decrypt(Mechanism mechanism, JKey key, byte[] data) throws PKIException {
        try {
            String type = mechanism.getMechanismType().toUpperCase();
            if (type.startsWith("RSA")) {
                return rsa(Cipher.DECRYPT_MODE, key, data);
            }
            if (type.startsWith("SM2")) {
                // SM2 decryption uses the private scalar read from the key.
                return SM2.Instance().decrypt(Util.getPrivKeyD(key), data);
            }
            return symmetric(false, mechanism, key, data);
        } catch (PKIException e) {
            throw e;
        } catch (Exception e) {
            throw new PKIException("8121", "decryption operation failed", e);
        }
    }

    public long encrypt(Mechanism mechanism, JKey key, InputStream in, OutputStream out) throws PKIException {
        // The stream path shares cipherFor with the byte-array path, so RSA and SM2 names fail
        // there as unsupported.
        return stream(true, mechanism, key, in, out);
    }

    public long decrypt(Mechanism mechanism, JKey key, InputStream in, OutputStream out) throws PKIException {
        return stream(false, mechanism, key, in, out);
    }

    /**
     * 生成对称密钥。keySize不小于64时按位计，否则按字节计（如 AES 128、SM4 16）。
     */
    public JKey generateKey(Mechanism mechanism, int keySize) throws PKIException {
        // Values of 64 or more count as bits and smaller values as bytes: 128 gives 16 bytes, 16
        // gives 16 bytes, and 63 gives 63 bytes. Zero or a negative value is rejected.
        int len = keySize >= 64 ? keySize / 8 : keySize;
        if (len <= 0) {
            throw new PKIException("8110", "A symmetric key operation failed, key size " + keySize);
        }
        byte[] k = new byte[len];
        random.nextBytes(k);
        // The key is tagged with the mechanism's own name as its type.
        return new JKey(mechanism.getMechanismType(), k);
    }

    public JKeyPair generateKeyPair(Mechanism mechanism, int keySize) throws PKIException {
        String type = mechanism.getMechanismType();
        try {
            // SM2 ignores keySize. The helper picks a private scalar d, and the public point is d
            // times the base point.
            if ("SM2".equalsIgnoreCase(type)) {
                SM2 sm2 = SM2.Instance();
                BigInteger d = sm2.generatePrivateKey();
                // The uncompressed encoding starts with one format byte followed by the 32-byte x
                // and y, so bytes 1 to 64 are copied as the 64-byte xy pair.
                byte[] point = sm2.ecc_point_g.multiply(d).normalize().getEncoded(false);
                byte[] xy = new byte[64];
                System.arraycopy(point, 1, xy, 0, 64);
                return new JKeyPair(new JKey("SM2_Public", ECDSAParser.customData2SoftPublicKey(xy, null)),
                        Util.getPrvKey(Util.byteconvert32(d)));
            }
            KeyPairGenerator g;
            String prefix;
            if ("RSA".equalsIgnoreCase(type)) {
                g = KeyPairGenerator.getInstance("RSA", BC);
                g.initialize(keySize, random);
                prefix = "RSA";
            } else if ("ECDSA".equalsIgnoreCase(type)) {
                g = KeyPairGenerator.getInstance("EC", BC);
                // keySize only selects the named curve: up to 256 gives secp256r1, 257 to 384
                // gives secp384r1, and above 384 gives secp521r1. For example, 384 selects
                // secp384r1.
                g.initialize(new ECGenParameterSpec(keySize > 384 ? "secp521r1" : keySize > 256 ? "secp384r1" : "secp256r1"), random);
                prefix = "ECDSA";
            } else if ("DSA".equalsIgnoreCase(type)) {
                g = KeyPairGenerator.getInstance("DSA", BC);
                g.initialize(keySize, random);
                prefix = "DSA";
            } else {
                throw new PKIException("8111", "An asymmetric key pair failed, unsupported mechanism " + type);
            }
            KeyPair kp = g.generateKeyPair();
            // Keys are stored in their JCA encodings, X.509 SubjectPublicKeyInfo for the public
            // key and PKCS#8 for the private key, with types such as RSA_Public and RSA_Private.
            return new JKeyPair(new JKey(prefix + "_Public", kp.getPublic().getEncoded()),
                    new JKey(prefix + "_Private", kp.getPrivate().getEncoded()));
        } catch (PKIException e) {
            throw e;
        } catch (Exception e) {
            throw new PKIException("8111", "An asymmetric key pair failed", e);
        }
    }

    public byte[] generateRandom(Mechanism mechanism, int length) throws PKIException {
        // Only the exact, case-sensitive name Random is accepted.
        if (!"Random".equals(mechanism.getMechanismType())) {
            throw new PKIException("8113", "Failed to generate random number, unsupported mechanism " + mechanism.getMechanismType());
        }
        byte[] r = new byte[length];
        random.nextBytes(r);
        return r;
    }

    /**
     * 软库没有对象存储。
     */
    public boolean createCertObject(byte[] label, byte[] cert, byte[] id) throws PKIException {
        throw new PKIException("8114", tag + " does not store certificate objects");
    }

    public boolean destroyCertObject(byte[] label, byte[] id) throws PKIException {
        throw new PKIException("8114", tag + " does not store certificate objects");
    }

    /**
     * Synchronized so that concurrent first calls load the configuration only once. Later callers
     * share the cached object.
     */
    public synchronized PKIToolConfig getCfgTag() throws PKIException {
        if (cfgTag == null) {
            PKIToolConfig cfg = new PKIToolConfig();
            // Reads the section chosen in the constructor, which is PKITOOL by default.
            cfg.LoadOpt(cfgName);
            cfgTag = cfg;
        }
        return cfgTag;
    }

    public JHandle SignInit(Mechanism mechanism, JKey key) throws PKIException {
        // Nothing is checked here; an unsupported mechanism or a bad key fails only at SignFinal.
        return new JHandle(mechanism, key);
    }

    public void SignUpdate(JHandle handle, byte[] data) throws PKIException {
        handle.update(data);
    }

    public byte[] SignFinal(JHandle handle) throws PKIException {
        // Signs everything passed to the Update calls in one call, so the whole message is held in
        // memory.
        return sign(handle.getMechanism(), handle.getKey(), handle.getData());
    }

    public JHandle VerifyInit(Mechanism mechanism, JKey key) throws PKIException {
        return new JHandle(mechanism, key);
    }

    public void VerifyUpdate(JHandle handle, byte[] data) throws PKIException {
        handle.update(data);
    }

    public boolean VerifyFinal(JHandle handle, byte[] signature) throws PKIException {
        return verifySign(handle.getMechanism(), handle.getKey(), handle.getData(), signature);
    }

    private static boolean isSM2(Mechanism mechanism) {
        // Matches SM2 anywhere in the name, so SM3withSM2Encryption and SM2_RAW both take the SM2
        // path.
        return mechanism.getMechanismType().toUpperCase().contains("SM2");
    }

    /**
     * SHA256withRSAEncryption → SHA256withRSA，其余（SHA1withECDSA、SHA1withDSA、ED25519）照用。
     */
    private static String jcaSignName(Mechanism mechanism) {
        String type = mechanism.getMechanismType();
        // Only a trailing "Encryption" is cut; names without it pass through unchanged.
        if (type.endsWith("Encryption")) {
            type = type.substring(0, type.length() - "Encryption".length());
        }
        return type;
    }

    private static byte[] digestInfo(Mechanism mechanism, byte[] hash) throws IOException, PKIException {
        // The digest name comes from the prefix of the signature mechanism, so
        // SHA256withRSAEncryption looks up SHA256.
        Mechanism dig = Mechanism.signMech2DigMech(mechanism);
        ASN1ObjectIdentifier oid;
        String d = dig.getMechanismType();
        if (d.equals("SHA1")) {
            oid = new ASN1ObjectIdentifier("1.3.14.3.2.26");
        } else if (d.equals("SHA256")) {
            oid = new ASN1ObjectIdentifier("2.16.840.1.101.3.4.2.1");
        } else if (d.equals("SHA384")) {
            oid = new ASN1ObjectIdentifier("2.16.840.1.101.3.4.2.2");
        } else if (d.equals("SHA512")) {
            oid = new ASN1ObjectIdentifier("2.16.840.1.101.3.4.2.3");
        } else if (d.equals("SHA224")) {
            oid = new ASN1ObjectIdentifier("2.16.840.1.101.3.4.2.4");
        } else if (d.equals("MD5")) {
            oid = new ASN1ObjectIdentifier("1.2.840.113549.2.5");
        } else {
            // A digest with no entry here, such as SM3, cannot be used for pre-hashed RSA signing.
            throw new PKIException("8125", "no digest info for " + d);
        }
        // The DigestInfo is the AlgorithmIdentifier with NULL parameters followed by the hash,
        // DER-encoded. This is the block that the NONEwithRSA signature then pads.
        return new DigestInfo(new AlgorithmIdentifier(oid, DERNull.INSTANCE), hash).getEncoded("DER");
    }

    private static Digest digestOf(String name) {
        String n = name.toUpperCase().replace("-", "");
        if (n.equals("SHA1")) {
            return new SHA1Digest();
        } else if (n.equals("SHA256")) {
            return new SHA256Digest();
        } else if (n.equals("SHA384")) {
            return new SHA384Digest();
        } else if (n.equals("SHA512")) {
            return new SHA512Digest();
        } else if (n.equals("SHA224")) {
            return new org.bouncycastle.crypto.digests.SHA224Digest();
        } else if (n.equals("MD5")) {
            return new MD5Digest();
        } else if (n.equals("SM3")) {
            return new SM3Digest();
        }
        return null;
    }

    private static PublicKey toPublicKey(JKey key) throws Exception {
        // A missing key type defaults to EC. The prefix picks the KeyFactory algorithm: RSA_Public
        // uses RSA, while SM2_Public or ECDSA_Public fall through to EC.
        String t = key.getKeyType() == null ? "" : key.getKeyType().toUpperCase();
        String alg = t.startsWith("RSA") ? "RSA" : t.startsWith("DSA") ? "DSA"
                : t.startsWith("ED25519") ? "Ed25519" : t.startsWith("ED448") ? "Ed448" : "EC";
        // The key bytes must be a DER SubjectPublicKeyInfo.
        return KeyFactory.getInstance(alg, BC).generatePublic(new X509EncodedKeySpec(key.getKey()));
    }

    private static byte[] rsa(int mode, JKey key, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding", BC);
        // A type containing PUBLIC selects the public key. Any other type, a null type included,
        // is read as a private key.
        if (key.getKeyType() != null && key.getKeyType().toUpperCase().contains("PUBLIC")) {
            c.init(mode, toPublicKey(key));
        } else {
            c.init(mode, Parser.convertPrivateKey(key));
        }
        return c.doFinal(data);
    }

    /**
     * 对称运算：SM4_ECB、SM4_CBC、AES|DESede|DES/ECB|CBC/PKCS7Padding|NoPadding、RC4。
     */
    private Object cipherFor(boolean encrypt, Mechanism mechanism, JKey key) throws PKIException {
        String type = mechanism.getMechanismType().toUpperCase();
        byte[] k = key.getKey();
        // RC4 is the only stream cipher; it needs no mode, padding or IV.
        if (type.equals("RC4")) {
            RC4Engine rc4 = new RC4Engine();
            rc4.init(encrypt, new KeyParameter(k));
            return rc4;
        }
        BlockCipher engine;
        if (type.startsWith("SM4")) {
            engine = new SM4Engine();
        } else if (type.startsWith("AES")) {
            engine = new AESEngine();
        } else if (type.startsWith("DESEDE") || type.startsWith("3DES")) {
            engine = new DESedeEngine();
        } else if (type.startsWith("DES")) {
            engine = new DESEngine();
        } else {
            throw new PKIException("8120", "unsupported mechanism " + mechanism.getMechanismType());
        }
        // Any name containing CBC selects CBC mode; otherwise the bare engine runs as ECB.
        boolean cbc = type.contains("CBC");
        // An underscore-style name with neither CBC nor ECB, such as SM4_CTR, is rejected here.
        if (!cbc && !type.contains("ECB") && type.indexOf('/') < 0 && type.indexOf('_') >= 0) {
            throw new PKIException("8120", "unsupported mode in mechanism " + mechanism.getMechanismType());
        }
        // Padding needs both the mechanism's pad flag and no NOPADDING in the name. Without
        // padding, the input length must be a multiple of the block size or doFinal fails.
        boolean pad = mechanism.isPad() && !type.contains("NOPADDING");
        BlockCipher mode = cbc ? CBCBlockCipher.newInstance(engine) : engine;
        BufferedBlockCipher c = pad ? new PaddedBufferedBlockCipher(mode, new PKCS7Padding()) : new BufferedBlockCipher(mode);
        KeyParameter kp = new KeyParameter(k);
        if (cbc) {
            Object p = mechanism.getParam();
            // The IV must come from a CBCParam set on the mechanism and match the block size: 16
            // bytes for AES and SM4, 8 bytes for DES and DESede.
            byte[] iv = (p instanceof CBCParam) ? ((CBCParam) p).getIv() : null;
            if (iv == null || iv.length != engine.getBlockSize()) {
                throw new PKIException("8120", "CBC mode needs an IV of " + engine.getBlockSize() + " bytes");
            }
            c.init(encrypt, new ParametersWithIV(kp, iv));
        } else {
            c.init(encrypt, kp);
        }
        return c;
    }

    private byte[] symmetric(boolean encrypt, Mechanism mechanism, JKey key, byte[] data) throws Exception {
        Object c = cipherFor(encrypt, mechanism, key);
        if (c instanceof StreamCipher) {
            // RC4 output has exactly the input length.
            byte[] out = new byte[data.length];
            ((StreamCipher) c).processBytes(data, 0, data.length, out, 0);
            return out;
        }
        BufferedBlockCipher bc = (BufferedBlockCipher) c;
        // getOutputSize is only an upper bound. With padding, decryption returns fewer bytes; for
        // example, 32 ciphertext bytes from a 20-byte plaintext yield n of 20. The buffer is then
        // trimmed to n.
        byte[] out = new byte[bc.getOutputSize(data.length)];
        int n = bc.processBytes(data, 0, data.length, out, 0);
        n += bc.doFinal(out, n);
        if (n == out.length) {
            return out;
        }
        byte[] r = new byte[n];
        System.arraycopy(out, 0, r, 0, n);
        return r;
    }

    private long stream(boolean encrypt, Mechanism mechanism, JKey key, InputStream in, OutputStream out) throws PKIException {
        try {
            Object c = cipherFor(encrypt, mechanism, key);
            // Data is read in 4096-byte chunks.
            byte[] buf = new byte[4096];
            long total = 0;
            int r;
            if (c instanceof StreamCipher) {
                byte[] o = new byte[buf.length];
                // RC4 output matches each chunk byte for byte, so the count equals the input
                // length.
                while ((r = in.read(buf)) > 0) {
                    ((StreamCipher) c).processBytes(buf, 0, r, o, 0);
                    out.write(o, 0, r);
                    total += r;
                }
            } else {
                BufferedBlockCipher bc = (BufferedBlockCipher) c;
                // Sized for one chunk's update output plus a block, so processBytes always fits
                // even while earlier bytes are still buffered.
                byte[] o = new byte[bc.getUpdateOutputSize(buf.length) + bc.getBlockSize()];
                while ((r = in.read(buf)) > 0) {
                    int n = bc.processBytes(buf, 0, r, o, 0);
                    out.write(o, 0, n);
                    // The count includes only bytes actually emitted; the cipher can hold back up
                    // to a block until doFinal.
                    total += n;
                }
                byte[] last = new byte[bc.getOutputSize(0)];
                // doFinal must run once after the input ends. It writes the last block, adding
                // padding when encrypting or removing it when decrypting.
                int n = bc.doFinal(last, 0);
                out.write(last, 0, n);
                total += n;
            }
            // The output stream is flushed but not closed; the caller keeps ownership of both
            // streams.
            out.flush();
            return total;
        } catch (PKIException e) {
            throw e;
        } catch (Exception e) {
            // The failure code depends on the direction of the operation.
            throw new PKIException(encrypt ? "8120" : "8121", encrypt ? "encryption failed" : "decryption operation failed", e);
        }
    }
}
