/*
 * Issues certificates with TestCa and checks that X509Cert parses them, reports their fields,
 * verifies signatures and validity, and rejects other data. Every test uses the soft library
 * session. Both SM2 and RSA are covered, and input arrives as DER, Base64, PEM or a split stream.
 */
package cn.com.talvevo.ida.util.pki.cert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.math.BigInteger;

import org.junit.Test;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.TestCa;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.cipher.JKeyPair;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.encoders.Base64;

public class X509CertTest {

    @Test
    public void parsesDerBase64AndPemAlike() throws Exception {
        Session s = JCrypto.getInstance().openSession("JSOFT_LIB");
        TestCa ca = new TestCa(true, "CN=Test SM2 CA,O=PKI,C=CN");
        JKeyPair user = s.generateKeyPair(new Mechanism("SM2"), 256);
        // The serial is parsed from hex, and the certificate is valid for 30 days.
        byte[] der = ca.issue(user.getPublicKey().getKey(), "CN=张三,O=测试,C=CN", new BigInteger("0ABCDEF123", 16), 30);
        String b64 = new String(Base64.encode(der));
        String pem = "-----BEGIN CERTIFICATE-----\n" + b64 + "\n-----END CERTIFICATE-----\n";

        // Passes the same certificate as raw DER, bare Base64 text and PEM with its header lines;
        // each form must yield identical fields.
        for (byte[] form : new byte[][] { der, b64.getBytes(), pem.getBytes() }) {
            X509Cert cert = new X509Cert(form);
            assertEquals("CN=张三,O=测试,C=CN", cert.getSubject());
            assertEquals("CN=Test SM2 CA,O=PKI,C=CN", cert.getIssuer());
            // 0xABCDEF123 has nine hex digits; the expected string is its DER integer bytes 0A BC
            // DE F1 23 in upper case, which is why the leading zero shows.
            assertEquals("0ABCDEF123", cert.getStringSerialNumber());
            // Version 3 follows from TestCa's v3 generator.
            assertEquals(3, cert.getVersion());
            assertEquals("SM3withSM2Encryption", cert.getSignatureAlgName());
            assertEquals("SM2_Public", cert.getPublicKey().getKeyType());
            assertArrayEquals(user.getPublicKey().getKey(), cert.getPublicKey().getKey());
            // getEncoded returns the DER even when the input was text.
            assertArrayEquals(der, cert.getEncoded());
            assertTrue(cert.verify(ca.key.getPublicKey(), s));
        }
    }

    @Test
    public void verifiesOnlyAgainstTheIssuerKeyAndReadsExtensions() throws Exception {
        Session s = JCrypto.getInstance().openSession("JSOFT_LIB");
        TestCa ca = new TestCa(false, "CN=Test RSA CA,C=CN");
        JKeyPair user = s.generateKeyPair(new Mechanism("RSA"), 1024);
        // Validity runs for one day from the moment of issue.
        X509Cert cert = new X509Cert(ca.issue(user.getPublicKey().getKey(), "CN=rsa user,C=CN", BigInteger.TEN, 1));
        assertEquals("SHA256withRSAEncryption", cert.getSignatureAlgName());
        assertEquals("RSA_Public", cert.getPublicKey().getKeyType());
        assertTrue(cert.verify(ca.key.getPublicKey(), s));
        // The user's own key fails; only the issuing CA key verifies.
        assertFalse(cert.verify(user.getPublicKey(), s));
        // Matches TestCa, which marks keyUsage critical and adds no basic constraints.
        assertTrue(cert.getKeyUsage().getCritical());
        assertNull(cert.getBasicConstraints());
        assertTrue(cert.checkValidity(new java.util.Date()));
        // Three days ahead is past the one-day end date.
        assertFalse(cert.checkValidity(new java.util.Date(System.currentTimeMillis() + 3L * 86400000L)));
    }

    @Test
    public void rejectsDataThatIsNoCertificate() {
        try {
            new X509Cert("this is certainly not a certificate".getBytes());
            fail();
        } catch (PKIException e) {
            // Text that is no certificate in any form raises a PKIException with code 8161.
            assertEquals("8161", e.getErrCode());
        }
    }

    @Test
    public void readsACertificateStreamDeliveredInPieces() throws Exception {
        Session s = JCrypto.getInstance().openSession("JSOFT_LIB");
        TestCa ca = new TestCa(true, "CN=Test SM2 CA,O=PKI,C=CN");
        JKeyPair user = s.generateKeyPair(new Mechanism("SM2"), 256);
        byte[] der = ca.issue(user.getPublicKey().getKey(), "CN=stream,C=CN", BigInteger.ONE, 30);
        // SequenceInputStream reads from one underlying stream at a time, so the constructor must
        // keep reading past the first half to get the whole certificate.
        int half = der.length / 2;
        X509Cert cert = new X509Cert(new SequenceInputStream(new ByteArrayInputStream(der, 0, half),
                new ByteArrayInputStream(der, half, der.length - half)));
        assertArrayEquals(der, cert.getEncoded());
    }
}
