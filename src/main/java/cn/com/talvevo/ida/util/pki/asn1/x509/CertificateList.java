/*
 * Represents a signed certificate revocation list: the to-be-signed list, the signature algorithm
 * and the signature bits. It is only parsed from a sequence. Most getters forward to the contained
 * TBSCertList, so the version, issuer, update times and revoked entries come from there.
 * toASN1Object returns the sequence it was parsed from.
 */
package cn.com.talvevo.ida.util.pki.asn1.x509;

import cn.com.talvevo.ida.util.pki.asn1.ASN1Encodable;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.DERBitString;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;

/**
 * CertificateList ::= SEQUENCE { tbsCertList, signatureAlgorithm, signatureValue BIT STRING }
 */
public class CertificateList extends ASN1Encodable {

    private final ASN1Sequence seq;
    private final TBSCertList tbsCertList;
    private final AlgorithmIdentifier sigAlgId;
    private final DERBitString sig;

    public CertificateList(ASN1Sequence seq) {
        // Exactly three elements are required. Any other count throws IllegalArgumentException
        // before any field is read.
        if (seq.size() != 3) {
            throw new IllegalArgumentException("sequence wrong size for CertificateList");
        }
        this.seq = seq;
        this.tbsCertList = TBSCertList.getInstance(seq.getObjectAt(0));
        this.sigAlgId = AlgorithmIdentifier.getInstance(seq.getObjectAt(1));
        this.sig = DERBitString.getInstance(seq.getObjectAt(2));
    }

    public static CertificateList getInstance(Object obj) {
        if (obj == null || obj instanceof CertificateList) {
            return (CertificateList) obj;
        }
        return new CertificateList(ASN1Sequence.getInstance(obj));
    }

    public TBSCertList getTBSCertList() {
        return tbsCertList;
    }

    /**
     * Returns TBSCertList's own array, which is empty rather than null when the list has no
     * revoked entries.
     */
    public TBSCertList.CRLEntry[] getRevokedCertificates() {
        return tbsCertList.getRevokedCertificates();
    }

    public AlgorithmIdentifier getSignatureAlgorithm() {
        return sigAlgId;
    }

    public DERBitString getSignature() {
        return sig;
    }

    /**
     * Forwards TBSCertList's one-based version, for example 2 for an encoded INTEGER 1.
     */
    public int getVersion() {
        return tbsCertList.getVersion();
    }

    public X509Name getIssuer() {
        return tbsCertList.getIssuer();
    }

    public Time getThisUpdate() {
        return tbsCertList.getThisUpdate();
    }

    public Time getNextUpdate() {
        return tbsCertList.getNextUpdate();
    }

    public DERObject toASN1Object() {
        return seq;
    }
}
