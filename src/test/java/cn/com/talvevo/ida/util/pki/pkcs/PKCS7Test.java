/*
 * Builds PKCS#7 signed data with the library's PKCS7 class and reads it back through load and
 * verify. It covers SM2 attached signing, RSA detached signing, non-PKCS#7 input and one signing
 * parameter reused for two documents. The sign helper makes a fresh CA and key pair on each call,
 * issues a signer certificate and returns the encoded signature. It hands the certificate back
 * through a one-element array.
 */
package cn.com.talvevo.ida.util.pki.pkcs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigInteger;

import org.junit.Test;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.TestCa;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.cipher.JKeyPair;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.cipher.param.P7Param;
import cn.com.talvevo.ida.util.pki.encoders.Base64;

public class PKCS7Test {

    /**
     * out[0] receives the signer certificate so the caller can pass it to verification.
     */
    private byte[] sign(Session s, boolean sm2, boolean attach, byte[] data, X509Cert[] out) throws Exception {
        TestCa ca = new TestCa(sm2, "CN=CA,C=CN");
        JKeyPair kp = s.generateKeyPair(new Mechanism(sm2 ? "SM2" : "RSA"), sm2 ? 256 : 1024);
        // Issues the signer certificate with serial 255, valid for 10 days.
        X509Cert cert = new X509Cert(ca.issue(kp.getPublicKey().getKey(), "CN=signer,C=CN", BigInteger.valueOf(255), 10));
        out[0] = cert;
        PKCS7 p7 = new PKCS7(s);
        // The SM format flag follows the key type.
        p7.setIsSMP7(sm2);
        P7Param p = new P7Param();
        p.SetSignParam(kp.getPrivateKey(), new Mechanism(sm2 ? "SM3withSM2Encryption" : "SHA256withRSAEncryption"),
                new X509Cert[] { cert }, null, null, null);
        // attach decides whether the original is embedded in the output.
        return p7.genP7_Sign(data, new P7Param[] { p }, attach);
    }

    @Test
    public void attachedSm2SignatureLoadsAndVerifies() throws Exception {
        Session s = JCrypto.getInstance().openSession("JSOFT_LIB");
        X509Cert[] cert = new X509Cert[1];
        byte[] p7 = sign(s, true, true, "原文".getBytes("UTF-8"), cert);

        PKCS7 loaded = new PKCS7(s);
        // load also takes Base64 text and returns 2, the type code for signed data in both tests.
        assertEquals(2, loaded.load(Base64.encode(p7)));
        // The SM2 form reports the SM signed-data OID, while the RSA form reports the standard
        // one, as at 627.
        assertEquals("1.2.156.10197.6.1.4.2.2", loaded.GetTypeOid(loaded.GetType()).getId());
        assertArrayEquals("原文".getBytes("UTF-8"), loaded.GetP7Cnt().GetSource());
        // Serial 255 reads back as "ff", in lower-case hex without leading zeros.
        assertEquals("ff", loaded.GetP7Cnt().GetSignInfos()[0].getSn());
        assertEquals("SM3withSM2Encryption", loaded.GetP7Cnt().GetSignInfos()[0].getSignMech());
        // A null original uses the embedded content and a null certificate array uses the
        // certificates inside; passing the signer certificate verifies too.
        assertTrue(loaded.verifyP7Sign(null, null));
        assertTrue(loaded.verifyP7Sign(null, cert));
        // A different original overrides the embedded one, so verification fails.
        assertFalse(loaded.verifyP7Sign("改过的原文".getBytes("UTF-8"), null));
    }

    @Test
    public void detachedRsaSignatureNeedsTheOriginal() throws Exception {
        Session s = JCrypto.getInstance().openSession("JSOFT_LIB");
        X509Cert[] cert = new X509Cert[1];
        byte[] p7 = sign(s, false, false, "detached".getBytes(), cert);

        PKCS7 loaded = new PKCS7(s);
        // Raw DER loads as well as Base64.
        assertEquals(2, loaded.load(p7));
        assertEquals("1.2.840.113549.1.7.2", loaded.GetTypeOid(2).getId());
        // A detached signature carries no content.
        assertNull(loaded.GetP7Cnt().GetSource());
        // The original can be supplied as a stream.
        assertTrue(loaded.verifyP7Sign_os(new java.io.ByteArrayInputStream("detached".getBytes()), null));
        assertFalse(loaded.verifyP7Sign("other".getBytes(), null));
        try {
            // With no original given and none embedded, verification throws code 8216.
            loaded.verifyP7Sign(null, null);
            fail();
        } catch (PKIException e) {
            assertEquals("8216", e.getErrCode());
        }
    }

    @Test
    public void loadRejectsNonPkcs7Data() {
        try {
            // Text that is no PKCS#7 raises code 8211.
            new PKCS7().load("not a pkcs7".getBytes());
            fail();
        } catch (PKIException e) {
            assertEquals("8211", e.getErrCode());
        }
    }

    @Test
    public void oneSignParamSignsTwoDocuments() throws Exception {
        Session s = JCrypto.getInstance().openSession("JSOFT_LIB");
        TestCa ca = new TestCa(false, "CN=CA,C=CN");
        JKeyPair kp = s.generateKeyPair(new Mechanism("RSA"), 1024);
        X509Cert cert = new X509Cert(ca.issue(kp.getPublicKey().getKey(), "CN=signer,C=CN", BigInteger.ONE, 10));
        P7Param p = new P7Param();
        p.SetSignParam(kp.getPrivateKey(), new Mechanism("SHA256withRSAEncryption"), new X509Cert[] { cert }, null, null, null);
        PKCS7 p7 = new PKCS7(s);
        // The first signature is discarded; it only uses the parameter once before the real check.
        p7.genP7_Sign("first".getBytes(), new P7Param[] { p }, true);
        PKCS7 loaded = new PKCS7(s);
        // The second signature from the same parameter must load and verify, so genP7_Sign leaves
        // the parameter usable.
        loaded.load(p7.genP7_Sign("second".getBytes(), new P7Param[] { p }, true));
        assertTrue(loaded.verifyP7Sign(null, null));
    }
}
