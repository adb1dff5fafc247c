/*
 * Signs, verifies, seals and opens data with a certificate the fixture issues to a fresh card,
 * covering PKCS#1 and attached PKCS#7 signatures, a digital envelope and a raw SM2 cipher. Each
 * test calls issue() first, which builds the fixture, the certificate, its alias and the crypto
 * handler the managers are given.
 */
package cn.com.talvevo.mctk.crypto.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.encoders.Base64;
import cn.com.talvevo.mctk.CardFixture;
import cn.com.talvevo.mctk.crypto.exception.PNXCryptoException;
import cn.com.talvevo.mctk.crypto.handler.HardHandler;

/**
 * The signing and encryption jobs on a certificate held by the security module.
 */
@RunWith(RobolectricTestRunner.class)
public class CardCryptoTest {

    private static final byte[] DATA = "业务数据 0123".getBytes();

    private CardFixture f;
    private X509Cert cert;
    private String alias;
    private HardHandler handler;

    private void issue() throws Exception {
        f = new CardFixture();
        cert = f.issueSignCert("CN=签名人,C=CN");
        alias = f.aliasOf(cert);
        handler = f.cryptoHandler();
    }

    @Test
    public void pkcs1SignatureVerifiesWithTheCertificate() throws Exception {
        issue();
        PKCS1SignerManager p1 = new PKCS1SignerManager();
        p1.setHandler(handler);
        p1.setDigestAlg("SM3");
        // The PIN is set on the public field rather than passed to sign.
        p1.certPwd = CardFixture.PIN;
        byte[] sig = p1.sign(DATA, alias);
        byte[] b64Cert = Base64.encode(cert.getEncoded());
        // Verification is given only the Base64 certificate, so a pass shows the card signature
        // matches its public key. Afterwards the manager reports the certificate it verified with.
        assertTrue(p1.verifyByPubkey(DATA, sig, b64Cert));
        assertEquals(cert.getStringSerialNumber(), p1.getCertEntry().getStringSerialNumber());
        try {
            // Changed data makes verifyByPubkey throw C0200016 rather than return false.
            p1.verifyByPubkey("tampered".getBytes(), sig, b64Cert);
            fail();
        } catch (PNXCryptoException e) {
            assertEquals("C0200016", e.getErrorCode());
        }
    }

    @Test
    public void pkcs7AttachedSignatureCarriesTheOriginal() throws Exception {
        issue();
        PKCS7SignerManager p7 = new PKCS7SignerManager("ATTACH", "SM3");
        p7.setHandler(handler);
        p7.certPwd = CardFixture.PIN;
        byte[] signed = p7.sign(DATA, alias);
        // A null original makes verify take the content from inside the attached signature, which
        // getPlainDta then returns.
        assertTrue(p7.verify(signed, null));
        assertArrayEquals(DATA, p7.getPlainDta());
        assertEquals(cert.getSubject(), p7.getCertEntry().getSubject());
        try {
            // original both inside and outside
            p7.verify(signed, DATA);
            fail();
        } catch (PNXCryptoException e) {
            assertEquals("C0200010", e.getErrorCode());
        }
    }

    @Test
    public void envelopeAndSm2CipherOpenOnTheCard() throws Exception {
        issue();
        EnevlopeManager env = new EnevlopeManager();
        env.setHandler(handler);
        byte[] sealed = env.encrypt(new String(Base64.encode(DATA)), new String[] { alias }, "sm4");
        // Sealing needs only the alias, while opening needs the PIN. The good open gets the sealed
        // bytes Base64 encoded, and the wrong-PIN call below passes them raw.
        assertArrayEquals(DATA, env.open_enevlope(Base64.encode(sealed), alias, CardFixture.PIN, true));

        SysCryptoManager sys = new SysCryptoManager();
        sys.setHandler(handler);
        // Encryption needs only the certificate's public key. Decryption takes the cipher as a
        // Base64 string and reaches the card key by alias and PIN.
        byte[] cipher = sys.asySMEncrypt(DATA, cert.getPublicKey().getKey());
        assertArrayEquals(DATA, sys.asyDecrypt(new String(Base64.encode(cipher)), alias, CardFixture.PIN, null));
        try {
            env.open_enevlope(sealed, alias, "11111111", true);
            fail();
        } catch (PNXCryptoException e) {
            assertEquals("C0100202", e.getErrorCode());
        }
        handler.setPrivateKeyPassWord(CardFixture.PIN);
    }
}
