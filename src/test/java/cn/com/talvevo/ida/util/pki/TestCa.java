/*
 * Builds certificates by hand from BouncyCastle ASN.1 types and signs them through the library's
 * own session, so tests control every field. The constructor opens the session and makes the CA
 * key once. issue fills a v3 TBS structure, signs its DER with that key and wraps the result into
 * a Certificate sequence. p7b packs finished certificates into a certs-only PKCS#7 bundle.
 */
package cn.com.talvevo.ida.util.pki;

import java.math.BigInteger;
import java.util.Date;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;

import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.cipher.JKeyPair;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.Session;

/**
 * A certificate authority for tests: issues X.509 v3 certificates for a subject public key with its
 * own SM2 or RSA key, signing through the soft library.
 */
public class TestCa {

    /**
     * Public so tests can verify issued certificates against key.getPublicKey().
     */
    public final JKeyPair key;
    public final String dn;
    /**
     * Chooses the key type, the signature algorithm identifier and the signing mechanism together,
     * so the three always match.
     */
    private final boolean sm2;
    private final Session session;

    public TestCa(boolean sm2, String dn) throws PKIException {
        this.session = JCrypto.getInstance().openSession("JSOFT_LIB");
        this.sm2 = sm2;
        this.dn = dn;
        // 256-bit SM2 or 1024-bit RSA.
        this.key = session.generateKeyPair(new Mechanism(sm2 ? "SM2" : "RSA"), sm2 ? 256 : 1024);
    }

    /**
     * Issues a certificate valid from yesterday for the given days, with a keyUsage extension.
     *
     * @param spki subject public key (SubjectPublicKeyInfo DER), copied unchanged
     */
    public byte[] issue(byte[] spki, String subjectDn, BigInteger serial, int days) throws Exception {
        V3TBSCertificateGenerator g = new V3TBSCertificateGenerator();
        g.setSerialNumber(new ASN1Integer(serial));
        g.setIssuer(new X500Name(dn));
        g.setSubject(new X500Name(subjectDn));
        // The end date uses a long product: for days = 30 it is 2,592,000,000 ms, above
        // Integer.MAX_VALUE, so int arithmetic would overflow.
        long now = System.currentTimeMillis();
        g.setStartDate(new Time(new Date(now - 86400000L)));
        g.setEndDate(new Time(new Date(now + 86400000L * days)));
        // The SM3withSM2 identifier carries no parameters, while the SHA256withRSA one carries an
        // explicit NULL.
        AlgorithmIdentifier alg = sm2 ? new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.156.10197.1.501"))
                : new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.840.113549.1.1.11"), DERNull.INSTANCE);
        g.setSignature(alg);
        g.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(spki));
        // Only keyUsage is added, marked critical with digitalSignature and keyEncipherment; there
        // are no basic constraints.
        g.setExtensions(new Extensions(new Extension(Extension.keyUsage, true,
                new KeyUsage(KeyUsage.digitalSignature | KeyUsage.keyEncipherment).getEncoded())));
        TBSCertificate tbs = g.generateTBSCertificate();
        // Signs the DER of the TBS with the mechanism that matches the identifier written inside
        // it.
        byte[] sig = session.sign(new Mechanism(sm2 ? "SM3withSM2Encryption" : "SHA256withRSAEncryption"),
                key.getPrivateKey(), tbs.getEncoded("DER"));
        // Builds the Certificate SEQUENCE: the TBS, the same algorithm identifier again, and the
        // signature as a BIT STRING.
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(tbs);
        v.add(alg);
        v.add(new DERBitString(sig));
        return new DERSequence(v).getEncoded("DER");
    }

    /**
     * A certs-only PKCS#7 SignedData (P7B) holding the given certificates.
     */
    public static byte[] p7b(byte[]... certs) throws Exception {
        ASN1EncodableVector set = new ASN1EncodableVector();
        for (byte[] c : certs) {
            // Each input is parsed as a Certificate, so bytes that are not one fail here.
            set.add(org.bouncycastle.asn1.x509.Certificate.getInstance(c));
        }
        // Uses version 1, an empty digest-algorithm set, a data content info with no content, the
        // certificates, no CRLs and an empty signer-info set, so the bundle holds no signature.
        org.bouncycastle.asn1.pkcs.SignedData sd = new org.bouncycastle.asn1.pkcs.SignedData(new ASN1Integer(1),
                new org.bouncycastle.asn1.DERSet(), new org.bouncycastle.asn1.pkcs.ContentInfo(
                        org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.data, null),
                new org.bouncycastle.asn1.DERSet(set), null, new org.bouncycastle.asn1.DERSet());
        // Wraps the SignedData in a ContentInfo of type signedData.
        return new org.bouncycastle.asn1.pkcs.ContentInfo(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.signedData, sd)
                .getEncoded("DER");
    }
}
