/*
 * Exercises certificate import on the card key store. A certificate issued for a card-made request
 * is listed and its request file removed, and one for a key the card never made is refused. A
 * wrong PIN is refused before the right one passes, and a double certificate brings its encryption
 * key onto the card. setUp builds a fresh CardFixture before every test, and listed finds an entry
 * in the card list by serial number.
 */
package cn.com.talvevo.mctk.cert.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.talvevo.ida.util.pki.TestCa;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.ida.util.pki.cipher.JKeyPair;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.cipher.softsm.Util;
import cn.com.talvevo.ida.util.pki.encoders.Base64;
import cn.com.talvevo.ida.util.pki.pkcs.PKCS10;
import cn.com.talvevo.mctk.CardFixture;
import cn.com.talvevo.mctk.cert.exception.PNXCertException;
import cn.com.talvevo.mctk.cert.pojo.CertEntry;
import cn.com.talvevo.mctk.common.constant.PNXConfigConstant;

@RunWith(RobolectricTestRunner.class)
public class CertSupportTest {

    private CardFixture f;

    @Before
    public void setUp() throws Exception {
        f = new CardFixture();
    }

    /**
     * Matches on the serial-number string only and returns null when nothing matches, so callers
     * assert the result themselves.
     */
    private CertEntry listed(X509Cert cert) throws Exception {
        for (CertEntry e : f.certSupport.getCertList()) {
            if (e.getStringSerialNumber().equals(cert.getStringSerialNumber())) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void issuedCertificateIsImportedAndListed() throws Exception {
        X509Cert cert = f.issueSignCert("CN=王五,O=测试,C=CN");
        CertEntry e = listed(cert);
        assertNotNull(e);
        assertEquals("SM2_Public", e.getKeyType());
        assertEquals(new String(Base64.encode(cert.getEncoded())), e.getBase64Cert());
        assertNull(e.getBase64EncCert());
        // the request file that matched the certificate is gone
        assertTrue(new File(PNXConfigConstant.CACHEDIR, e.getAilas() + ".hardpub").getParentFile().exists());
        assertTrue(!new File(PNXConfigConstant.CACHEDIR, e.getAilas() + ".hardpub").exists());
    }

    @Test
    public void certificateForAnUnknownKeyIsRefused() throws Exception {
        Session s = JCrypto.getInstance().openSession("JSOFT_LIB");
        JKeyPair stranger = s.generateKeyPair(new Mechanism("SM2"), 256);
        // The stranger key lives only in a software session, so the card has no matching request
        // and the import must throw C0100111 rather than succeed.
        byte[] cert = f.ca.issue(stranger.getPublicKey().getKey(), "CN=stranger,C=CN", BigInteger.ONE, 10);
        try {
            f.certSupport.importCertWithP7b(CardFixture.PIN, "SM2", new String(Base64.encode(cert)), "", "", "", "");
            fail();
        } catch (PNXCertException e) {
            assertEquals("C0100111", e.getErrorCode());
        }
    }

    @Test
    public void wrongPinIsRefused() throws Exception {
        try {
            // Both calls pass the same empty first argument. Only the PIN differs, so C0100202
            // comes from the PIN itself.
            f.certSupport.verifyPwd("", "00000000");
            fail();
        } catch (PNXCertException e) {
            assertEquals("C0100202", e.getErrorCode());
        }
        assertTrue(f.certSupport.verifyPwd("", CardFixture.PIN));
    }

    /**
     * A double certificate: the CA sends the encryption key SM4-encrypted, the SM4 key SM2-encrypted
     * to the signing key, in the older SEQUENCE{alg, SM2Cipher, BIT STRING pub, BIT STRING key} form.
     */
    @Test
    public void doubleCertificateImportOpensTheEncryptionKey() throws Exception {
        Session s = JCrypto.getInstance().openSession("JSOFT_LIB");
        String subject = "CN=赵六,C=CN";
        // The signing pair is made on the card through a P10 request. The encryption pair is made
        // in software, as a CA would do, and reaches the card only through the envelope.
        String p10 = f.certSupport.requestP10WitchCredential(subject, CardFixture.PIN, 256, "SM2");
        PKCS10 req = new PKCS10(s);
        req.load(p10.getBytes());
        JKey signPub = req.getPubKey();
        byte[] signCert = f.ca.issue(signPub.getKey(), subject, BigInteger.valueOf(7001), 365);
        JKeyPair enc = s.generateKeyPair(new Mechanism("SM2"), 256);
        byte[] encCert = f.ca.issue(enc.getPublicKey().getKey(), subject, BigInteger.valueOf(7002), 365);

        byte[] symKey = s.generateKey(new Mechanism("SM4"), 16).getKey();
        Mechanism sm4 = new Mechanism("SM4_ECB");
        sm4.setPad(false);
        // Fields go in this order: the algorithm identifier, the symmetric key sealed to the
        // card's signing public key, the encryption public key as an uncompressed point, and the
        // encryption private key encrypted under the symmetric key without padding.
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.156.10197.1.104")));
        // fromByteArray re-reads the SM2 ciphertext as an ASN.1 object, so it nests in the
        // sequence as structure rather than as raw bytes.
        v.add(ASN1Primitive.fromByteArray(s.encrypt(new Mechanism("SM2_RAW"), signPub, symKey)));
        v.add(new DERBitString(Util.getPublicKeyPoint(enc.getPublicKey().getKey()).getEncoded(false)));
        v.add(new DERBitString(s.encrypt(sm4, new JKey("SM4", symKey), enc.getPrivateKey().getKey())));
        String envelope = new String(Base64.encode(new DERSequence(v).getEncoded("DER")));

        // The envelope goes in the fifth argument, and the last two stay empty as in the
        // single-certificate import.
        assertTrue(f.certSupport.importCertWithP7b(CardFixture.PIN, "SM2", new String(Base64.encode(TestCa.p7b(signCert))),
                new String(Base64.encode(TestCa.p7b(encCert))), envelope, "", ""));
        CertEntry e = listed(new X509Cert(signCert));
        assertEquals(new String(Base64.encode(encCert)), e.getBase64EncCert());
        // data sealed to the encryption certificate opens on the card
        byte[] sealed = s.encrypt(new Mechanism("SM2_RAW"), new X509Cert(encCert).getPublicKey(), "for enc key".getBytes());
        assertEquals("for enc key", new String(f.cryptoHandler().getSession().decrypt(new Mechanism("SM2_RAW"),
                f.cryptoHandler().getKeyEntry(e.getAilas(), CardFixture.PIN).getKey(), sealed)));
    }
}
