/*
 * Checks the soft library session against fixed vectors and against BouncyCastle. It covers SM3
 * and SM4 output, SM2 signatures in both directions and SM2 encryption with the right and wrong
 * key. It also covers RSA and DSA signing of raw data and of precomputed hashes, plus an AES-CBC
 * stream round trip. JUnit builds a new instance per test, so each test gets its own session from
 * the constructor.
 */
package cn.com.talvevo.ida.util.pki.cipher.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.junit.Test;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.ida.util.pki.cipher.JKeyPair;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.cipher.param.CBCParam;
import cn.com.talvevo.ida.util.pki.cipher.softsm.SM2;
import cn.com.talvevo.ida.util.pki.cipher.softsm.Util;
import cn.com.talvevo.ida.util.pki.encoders.Hex;

public class JSoftLibTest {

    private final Session s;

    public JSoftLibTest() throws PKIException {
        s = JCrypto.getInstance().openSession("JSOFT_LIB");
    }

    @Test
    public void sm3AndSm4MatchTheStandardVectors() throws Exception {
        // The SM3 digest of "abc" must equal the standard's published example.
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0",
                new String(Hex.encode(s.digest(new Mechanism("SM3"), "abc".getBytes()))));
        // The key doubles as the plaintext: one 16-byte block.
        byte[] k = Hex.decode("0123456789abcdeffedcba9876543210");
        Mechanism ecb = new Mechanism("SM4_ECB");
        // With padding off, the 16-byte input gives one 16-byte block that matches the vector;
        // with padding on, a second block would be appended.
        ecb.setPad(false);
        assertEquals("681edf34d206965e86b3e94f536e4246", new String(Hex.encode(s.encrypt(ecb, new JKey("SM4", k), k))));
    }

    @Test
    public void sm2SignaturesInteroperateWithBouncyCastle() throws Exception {
        JKeyPair kp = s.generateKeyPair(new Mechanism("SM2"), 256);
        byte[] data = "报文".getBytes("UTF-8");
        Mechanism m = new Mechanism("SM3withSM2Encryption");
        SM2Signer verifier = new SM2Signer();
        // BouncyCastle's verifier is built from the library's public-key bytes, decoded to a point
        // on the library's curve spec.
        verifier.init(false, new ECPublicKeyParameters(Util.getPublicKeyPoint(kp.getPublicKey().getKey()), SM2.Instance().ecc_bc_spec));
        verifier.update(data, 0, data.length);
        // BouncyCastle must accept the library's signature as produced.
        assertTrue(verifier.verifySignature(s.sign(m, kp.getPrivateKey(), data)));

        SM2Signer signer = new SM2Signer();
        // In the reverse direction, BouncyCastle signs with the library's private scalar and the
        // library verifies the result.
        signer.init(true, new ECPrivateKeyParameters(Util.getPrivKeyD(kp.getPrivateKey()), SM2.Instance().ecc_bc_spec));
        signer.update(data, 0, data.length);
        byte[] theirs = signer.generateSignature();
        assertTrue(s.verifySign(m, kp.getPublicKey(), data, theirs));
        // The same signature must fail for different data.
        assertFalse(s.verifySign(m, kp.getPublicKey(), "other".getBytes(), theirs));
    }

    @Test
    public void sm2EncryptionOpensOnlyWithTheMatchingKey() throws Exception {
        JKeyPair kp = s.generateKeyPair(new Mechanism("SM2"), 256);
        JKeyPair other = s.generateKeyPair(new Mechanism("SM2"), 256);
        byte[] c = s.encrypt(new Mechanism("SM2_RAW"), kp.getPublicKey(), "secret".getBytes());
        assertEquals("secret", new String(s.decrypt(new Mechanism("SM2_RAW"), kp.getPrivateKey(), c)));
        // Decrypting with an unrelated key must throw code 8121 instead of returning wrong bytes.
        try {
            s.decrypt(new Mechanism("SM2_RAW"), other.getPrivateKey(), c);
            fail();
        } catch (PKIException e) {
            assertEquals("8121", e.getErrCode());
        }
    }

    @Test
    public void rsaSignsAndCbcStreamsRoundTrip() throws Exception {
        JKeyPair kp = s.generateKeyPair(new Mechanism("RSA"), 1024);
        Mechanism m = new Mechanism("SHA1withRSAEncryption");
        byte[] sig = s.sign(m, kp.getPrivateKey(), "JIT".getBytes());
        assertTrue(s.verifySign(m, kp.getPublicKey(), "JIT".getBytes(), sig));
        // a precomputed hash signs to the same PKCS#1 signature
        Mechanism hashed = m.clone();
        hashed.setVerifyHash(true);
        // RSA PKCS#1 v1.5 signatures are deterministic, so signing the SHA-1 of "JIT" must give
        // the same bytes as signing "JIT".
        assertArrayEquals(sig, s.sign(hashed, kp.getPrivateKey(), s.digest(new Mechanism("SHA1"), "JIT".getBytes())));

        JKey aes = s.generateKey(new Mechanism("AES"), 256);
        // 256 bits is 32 bytes.
        assertEquals(32, aes.getKey().length);
        CBCParam iv = new CBCParam();
        // Sets an all-zero 16-byte IV.
        iv.setIv(new byte[16]);
        Mechanism cbc = new Mechanism("AES/CBC/PKCS7Padding", iv);
        byte[] plain = new byte[10000];
        ByteArrayOutputStream enc = new ByteArrayOutputStream();
        long n = s.encrypt(cbc, aes, new ByteArrayInputStream(plain), enc);
        // 10000 = 625 × 16 is block-aligned, so PKCS7 padding adds a full 16-byte block; the
        // returned count is the 10016 bytes written.
        assertEquals(10016, n);
        // Decrypting the whole buffer at once strips the padding, giving back the 10000 zero
        // bytes.
        assertArrayEquals(plain, s.decrypt(cbc, aes, enc.toByteArray()));
    }

    @Test
    public void dsaSignsAPrecomputedHash() throws Exception {
        JKeyPair kp = s.generateKeyPair(new Mechanism("DSA"), 1024);
        Mechanism hashed = new Mechanism("SHA1withDSA");
        hashed.setVerifyHash(true);
        byte[] hash = s.digest(new Mechanism("SHA1"), "JIT".getBytes());
        // DSA signatures are randomized, so the test checks only that the signature verifies, not
        // that it equals another one.
        assertTrue(s.verifySign(hashed, kp.getPublicKey(), hash, s.sign(hashed, kp.getPrivateKey(), hash)));
    }
}
