/*
 * Generates PKCS#10 requests with the library's PKCS10 class and checks them with BouncyCastle and
 * JCA rather than with the library itself. The checks cover the algorithm OID, the subject, the
 * signature over the request info and the public key the request carries. Both SM2 with SM3 and
 * RSA with SHA-1 are covered.
 */
package cn.com.talvevo.ida.util.pki.pkcs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.junit.Test;

import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.cipher.JKeyPair;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.cipher.softsm.SM2;
import cn.com.talvevo.ida.util.pki.cipher.softsm.Util;
import cn.com.talvevo.ida.util.pki.encoders.Base64;

public class PKCS10Test {

    @Test
    public void sm2RequestIsSelfSignedAndCarriesTheKey() throws Exception {
        Session s = JCrypto.getInstance().openSession("JSOFT_LIB");
        JKeyPair kp = s.generateKeyPair(new Mechanism("SM2"), 256);
        // The result is Base64 text, decoded before BouncyCastle parses it.
        byte[] b64 = new PKCS10(s).generateCertificationRequestData_B64("SM3withSM2Encryption", "CN=李四,O=测试,C=CN",
                kp.getPublicKey(), null, kp.getPrivateKey());

        CertificationRequest req = CertificationRequest.getInstance(Base64.decode(b64));
        // This is the same SM3withSM2 identifier that TestCa writes.
        assertEquals("1.2.156.10197.1.501", req.getSignatureAlgorithm().getAlgorithm().getId());
        // BouncyCastle prints RDNs in encoded order, so the request stores the subject with C
        // first, the reverse of the string passed in.
        assertEquals("C=CN,O=测试,CN=李四", req.getCertificationRequestInfo().getSubject().toString());
        // The signature covers the DER of the request info; BouncyCastle must accept it with the
        // request's own public key.
        byte[] info = req.getCertificationRequestInfo().getEncoded("DER");
        SM2Signer verifier = new SM2Signer();
        verifier.init(false, new ECPublicKeyParameters(Util.getPublicKeyPoint(kp.getPublicKey().getKey()), SM2.Instance().ecc_bc_spec));
        verifier.update(info, 0, info.length);
        assertTrue(verifier.verifySignature(req.getSignature().getOctets()));

        PKCS10 loaded = new PKCS10(s);
        // load accepts the same Base64 and yields a key with identical bytes.
        loaded.load(b64);
        assertEquals("SM2_Public", loaded.getPubKey().getKeyType());
        assertArrayEquals(kp.getPublicKey().getKey(), loaded.getPubKey().getKey());
    }

    @Test
    public void rsaRequestVerifiesWithTheJcaSignature() throws Exception {
        Session s = JCrypto.getInstance().openSession("JSOFT_LIB");
        JKeyPair kp = s.generateKeyPair(new Mechanism("RSA"), 1024);
        byte[] b64 = new PKCS10(s).generateCertificationRequestData_B64("SHA1withRSAEncryption", "CN=rsa,C=CN",
                kp.getPublicKey(), null, kp.getPrivateKey());
        CertificationRequest req = CertificationRequest.getInstance(Base64.decode(b64));
        Signature v = Signature.getInstance("SHA1withRSA");
        // getKey() returns X.509 SubjectPublicKeyInfo DER, which X509EncodedKeySpec requires.
        v.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(kp.getPublicKey().getKey())));
        v.update(req.getCertificationRequestInfo().getEncoded("DER"));
        // The standard JCA SHA1withRSA verifier must accept the library's signature.
        assertTrue(v.verify(req.getSignature().getOctets()));
    }
}
