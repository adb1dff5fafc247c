/*
 * Parses a certificate SEQUENCE of exactly three elements into the to-be-signed part, the
 * signature algorithm and the signature bits, and keeps the original sequence. Most getters
 * forward to the parsed TBSCertificateStructure, so certificate fields come from element 0, and
 * the algorithm and signature come from elements 1 and 2. toASN1Object returns the sequence it was
 * built from, so encoding reproduces the input instead of rebuilding it from the parsed parts.
 */
package cn.com.talvevo.ida.util.pki.asn1.x509;

import cn.com.talvevo.ida.util.pki.asn1.ASN1Encodable;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.DERBitString;
import cn.com.talvevo.ida.util.pki.asn1.DERInteger;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;

/**
 * Certificate ::= SEQUENCE { tbsCertificate, signatureAlgorithm, signatureValue BIT STRING }
 */
public class X509CertificateStructure extends ASN1Encodable {

    private final ASN1Sequence seq;
    private final TBSCertificateStructure tbsCert;
    private final AlgorithmIdentifier sigAlgId;
    private final DERBitString sig;

    public X509CertificateStructure(ASN1Sequence seq) {
        // Any other element count is rejected before parsing, so the three lookups below can index
        // 0 to 2.
        if (seq.size() != 3) {
            throw new IllegalArgumentException("sequence wrong size for a certificate");
        }
        this.seq = seq;
        this.tbsCert = TBSCertificateStructure.getInstance(seq.getObjectAt(0));
        this.sigAlgId = AlgorithmIdentifier.getInstance(seq.getObjectAt(1));
        this.sig = DERBitString.getInstance(seq.getObjectAt(2));
    }

    public static X509CertificateStructure getInstance(Object obj) {
        if (obj == null || obj instanceof X509CertificateStructure) {
            return (X509CertificateStructure) obj;
        }
        // Any other input is first converted to an ASN1Sequence and then checked for its three
        // elements.
        return new X509CertificateStructure(ASN1Sequence.getInstance(obj));
    }

    public TBSCertificateStructure getTBSCertificate() {
        return tbsCert;
    }

    public int getVersion() {
        return tbsCert.getVersion();
    }

    public DERInteger getSerialNumber() {
        return tbsCert.getSerialNumber();
    }

    public X509Name getIssuer() {
        return tbsCert.getIssuer();
    }

    public Time getStartDate() {
        return tbsCert.getStartDate();
    }

    public Time getEndDate() {
        return tbsCert.getEndDate();
    }

    public X509Name getSubject() {
        return tbsCert.getSubject();
    }

    public SubjectPublicKeyInfo getSubjectPublicKeyInfo() {
        return tbsCert.getSubjectPublicKeyInfo();
    }

    public DERBitString getIssuerUniqueId() {
        return tbsCert.getIssuerUniqueId();
    }

    public DERBitString getSubjectUniqueId() {
        return tbsCert.getSubjectUniqueId();
    }

    public AlgorithmIdentifier getSignatureAlgorithm() {
        return sigAlgId;
    }

    public DERBitString getSignature() {
        return sig;
    }

    public DERObject toASN1Object() {
        return seq;
    }
}
