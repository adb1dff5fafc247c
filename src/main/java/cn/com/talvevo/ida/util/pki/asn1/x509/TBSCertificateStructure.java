/*
 * Parses the to-be-signed body of an X.509 certificate from a sequence. Fixed fields are read by
 * offset and the optional trailing tagged fields by tag number. The validity element is split into
 * start and end dates, and the public key info is handed to SubjectPublicKeyInfo.getInstance. The
 * input sequence is kept and returned by toASN1Object, and getVersion reports the one-based
 * version.
 */
package cn.com.talvevo.ida.util.pki.asn1.x509;

import cn.com.talvevo.ida.util.pki.asn1.ASN1Encodable;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.ASN1TaggedObject;
import cn.com.talvevo.ida.util.pki.asn1.DERBitString;
import cn.com.talvevo.ida.util.pki.asn1.DERInteger;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;

/**
 * TBSCertificate ::= SEQUENCE { version [0] EXPLICIT DEFAULT v1, serialNumber, signature, issuer, validity,
 * subject, subjectPublicKeyInfo, issuerUniqueID [1] IMPLICIT OPTIONAL, subjectUniqueID [2] IMPLICIT OPTIONAL,
 * extensions [3] EXPLICIT OPTIONAL }
 */
public class TBSCertificateStructure extends ASN1Encodable {

    private final ASN1Sequence seq;
    private DERInteger version;
    private final DERInteger serialNumber;
    private final AlgorithmIdentifier signature;
    private final X509Name issuer;
    private final Time startDate;
    private final Time endDate;
    private final X509Name subject;
    private final SubjectPublicKeyInfo subjectPublicKeyInfo;
    private DERBitString issuerUniqueId;
    private DERBitString subjectUniqueId;
    private X509Extensions extensions;

    public TBSCertificateStructure(ASN1Sequence seq) {
        this.seq = seq;
        // seqStart is the offset added to each fixed position. It is 0 when the explicit version
        // tag is present and -1 when it is absent, so serialNumber is at index 1 or 0
        // respectively.
        int seqStart = 0;
        // Any tagged first element is read as the version without checking its tag number.
        // Otherwise the default 0 is used, which getVersion shows as 1.
        if (seq.getObjectAt(0) instanceof ASN1TaggedObject) {
            version = DERInteger.getInstance((ASN1TaggedObject) seq.getObjectAt(0), true);
        } else {
            seqStart = -1;
            version = new DERInteger(0);
        }
        serialNumber = DERInteger.getInstance(seq.getObjectAt(seqStart + 1));
        signature = AlgorithmIdentifier.getInstance(seq.getObjectAt(seqStart + 2));
        issuer = X509Name.getInstance(seq.getObjectAt(seqStart + 3));
        // Validity is a two-element sequence, with the start first and the end second.
        ASN1Sequence dates = ASN1Sequence.getInstance(seq.getObjectAt(seqStart + 4));
        startDate = Time.getInstance(dates.getObjectAt(0));
        endDate = Time.getInstance(dates.getObjectAt(1));
        subject = X509Name.getInstance(seq.getObjectAt(seqStart + 5));
        subjectPublicKeyInfo = SubjectPublicKeyInfo.getInstance(seq.getObjectAt(seqStart + 6));
        // extras counts the elements after subjectPublicKeyInfo, which sits at seqStart + 6. With
        // a version and size 10, extras is 10 - 6 - 1 = 3, and indices 9, 8 and 7 are visited,
        // last first. With no version and size 6, the count is 6 - 5 - 1 = 0.
        for (int extras = seq.size() - (seqStart + 6) - 1; extras > 0; extras--) {
            // Every extra element is cast to a tagged object, so only tagged fields may follow the
            // key info.
            ASN1TaggedObject extra = (ASN1TaggedObject) seq.getObjectAt(seqStart + 6 + extras);
            // Tags 1 and 2 are unique ids read implicitly as bit strings, and tag 3 holds
            // extensions explicitly wrapped around a sequence. Other tag numbers are ignored. If a
            // tag repeats, the element at the lowest index is kept, because the loop runs
            // backwards.
            switch (extra.getTagNo()) {
            case 1:
                issuerUniqueId = DERBitString.getInstance(extra, false);
                break;
            case 2:
                subjectUniqueId = DERBitString.getInstance(extra, false);
                break;
            case 3:
                extensions = X509Extensions.getInstance(ASN1Sequence.getInstance(extra, true));
                break;
            default:
                break;
            }
        }
    }

    public static TBSCertificateStructure getInstance(Object obj) {
        if (obj == null || obj instanceof TBSCertificateStructure) {
            return (TBSCertificateStructure) obj;
        }
        return new TBSCertificateStructure(ASN1Sequence.getInstance(obj));
    }

    public int getVersion() {
        // Adds one to the stored zero-based version.
        return version.getValue().intValue() + 1;
    }

    public DERInteger getSerialNumber() {
        return serialNumber;
    }

    public AlgorithmIdentifier getSignature() {
        return signature;
    }

    public X509Name getIssuer() {
        return issuer;
    }

    public Time getStartDate() {
        return startDate;
    }

    public Time getEndDate() {
        return endDate;
    }

    public X509Name getSubject() {
        return subject;
    }

    public SubjectPublicKeyInfo getSubjectPublicKeyInfo() {
        return subjectPublicKeyInfo;
    }

    public DERBitString getIssuerUniqueId() {
        return issuerUniqueId;
    }

    public DERBitString getSubjectUniqueId() {
        return subjectUniqueId;
    }

    public X509Extensions getExtensions() {
        return extensions;
    }

    public DERObject toASN1Object() {
        return seq;
    }
}
