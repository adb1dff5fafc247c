/*
 * Parses the signed body of a certificate revocation list. Several fields are optional and are
 * told apart by their ASN.1 types rather than by fixed positions. A running index moves past each
 * element that is consumed, and the optional fields are tested in a fixed order: version, next
 * update, revoked entries, extensions. Revoked entries become CRLEntry wrappers that read their
 * own sequence on demand. toASN1Object returns the sequence as parsed.
 */
package cn.com.talvevo.ida.util.pki.asn1.x509;

import cn.com.talvevo.ida.util.pki.asn1.ASN1Encodable;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.ASN1TaggedObject;
import cn.com.talvevo.ida.util.pki.asn1.DERGeneralizedTime;
import cn.com.talvevo.ida.util.pki.asn1.DERInteger;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;
import cn.com.talvevo.ida.util.pki.asn1.DERUTCTime;

/**
 * TBSCertList ::= SEQUENCE { version OPTIONAL, signature, issuer, thisUpdate, nextUpdate OPTIONAL,
 * revokedCertificates SEQUENCE OF SEQUENCE { userCertificate, revocationDate, crlEntryExtensions OPTIONAL } OPTIONAL,
 * crlExtensions [0] EXPLICIT OPTIONAL }
 */
public class TBSCertList extends ASN1Encodable {

    /**
     * 吊销列表中的一项。
     */
    public static class CRLEntry extends ASN1Encodable {

        /**
         * Each getter reads from this sequence when called, so a malformed entry fails only when
         * that getter is used.
         */
        private final ASN1Sequence seq;

        public CRLEntry(ASN1Sequence seq) {
            this.seq = seq;
        }

        public DERInteger getUserCertificate() {
            // A direct cast, so index 0 must already be an integer object.
            return (DERInteger) seq.getObjectAt(0);
        }

        public Time getRevocationDate() {
            return Time.getInstance(seq.getObjectAt(1));
        }

        public X509Extensions getExtensions() {
            // A third element is read as extensions; with two elements, null is returned.
            return seq.size() == 3 ? X509Extensions.getInstance(seq.getObjectAt(2)) : null;
        }

        public DERObject toASN1Object() {
            return seq;
        }
    }

    private final ASN1Sequence seq;
    private final DERInteger version;
    private final AlgorithmIdentifier signature;
    private final X509Name issuer;
    private final Time thisUpdate;
    private Time nextUpdate;
    /**
     * Starts as an empty array so callers get zero entries, not null, when the list has no revoked
     * certificates.
     */
    private CRLEntry[] revokedCertificates = new CRLEntry[0];
    private X509Extensions crlExtensions;

    public TBSCertList(ASN1Sequence seq) {
        this.seq = seq;
        int i = 0;
        // The version is optional. A leading integer is taken as the version; otherwise the
        // default 0 is used and the index stays at 0, so the signature is read from the first
        // element.
        if (seq.getObjectAt(i) instanceof DERInteger) {
            version = (DERInteger) seq.getObjectAt(i++);
        } else {
            version = new DERInteger(0);
        }
        signature = AlgorithmIdentifier.getInstance(seq.getObjectAt(i++));
        issuer = X509Name.getInstance(seq.getObjectAt(i++));
        thisUpdate = Time.getInstance(seq.getObjectAt(i++));
        // Next update is taken only when the element is a UTC or generalized time, so a list
        // without it moves straight on to revoked entries.
        if (i < seq.size() && (seq.getObjectAt(i) instanceof DERUTCTime || seq.getObjectAt(i) instanceof DERGeneralizedTime)) {
            nextUpdate = Time.getInstance(seq.getObjectAt(i++));
        }
        // Any untagged element left here is read as the sequence of revoked entries. For example,
        // a five-element body of version, signature, issuer, this update and a sequence has no
        // next update and one revoked-entry list.
        if (i < seq.size() && !(seq.getObjectAt(i) instanceof ASN1TaggedObject)) {
            ASN1Sequence certs = ASN1Sequence.getInstance(seq.getObjectAt(i++));
            revokedCertificates = new CRLEntry[certs.size()];
            for (int j = 0; j < revokedCertificates.length; j++) {
                revokedCertificates[j] = new CRLEntry(ASN1Sequence.getInstance(certs.getObjectAt(j)));
            }
        }
        // Extensions are the only tagged element expected. The tag number is not checked, and the
        // tag is unwrapped explicitly.
        if (i < seq.size() && seq.getObjectAt(i) instanceof ASN1TaggedObject) {
            crlExtensions = X509Extensions.getInstance(ASN1Sequence.getInstance((ASN1TaggedObject) seq.getObjectAt(i), true));
        }
    }

    public static TBSCertList getInstance(Object obj) {
        if (obj == null || obj instanceof TBSCertList) {
            return (TBSCertList) obj;
        }
        return new TBSCertList(ASN1Sequence.getInstance(obj));
    }

    public int getVersion() {
        // The stored value is zero-based: 0 or a missing version gives 1, and an encoded 1 gives
        // 2.
        return version.getValue().intValue() + 1;
    }

    public AlgorithmIdentifier getSignature() {
        return signature;
    }

    public X509Name getIssuer() {
        return issuer;
    }

    public Time getThisUpdate() {
        return thisUpdate;
    }

    public Time getNextUpdate() {
        return nextUpdate;
    }

    public CRLEntry[] getRevokedCertificates() {
        return revokedCertificates;
    }

    public X509Extensions getExtensions() {
        return crlExtensions;
    }

    public DERObject toASN1Object() {
        return seq;
    }
}
