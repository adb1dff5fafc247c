/*
 * Models the body of a PKCS#7 signed message: version, digest algorithm set, the signed content,
 * optional certificate and CRL sets, and the signer set. It can be built from parts or parsed from
 * a sequence. toASN1Object rebuilds the encoding from the fields and adds the optional sets only
 * when they are non-null. The optional sets use implicit tags [0] and [1] both when read and when
 * written, so a parsed value re-encodes with the same tagging.
 */
package cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7;

import cn.com.talvevo.ida.util.pki.asn1.ASN1Encodable;
import cn.com.talvevo.ida.util.pki.asn1.ASN1EncodableVector;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Set;
import cn.com.talvevo.ida.util.pki.asn1.ASN1TaggedObject;
import cn.com.talvevo.ida.util.pki.asn1.DEREncodable;
import cn.com.talvevo.ida.util.pki.asn1.DERInteger;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;
import cn.com.talvevo.ida.util.pki.asn1.DERSequence;
import cn.com.talvevo.ida.util.pki.asn1.DERTaggedObject;

/**
 * SignedData ::= SEQUENCE { version, digestAlgorithms SET, contentInfo, certificates [0] IMPLICIT SET OPTIONAL,
 * crls [1] IMPLICIT SET OPTIONAL, signerInfos SET }
 */
public class SignedData extends ASN1Encodable {

    private final DERInteger version;
    private final ASN1Set digestAlgorithms;
    private final ContentInfo contentInfo;
    private final ASN1Set certificates;
    private final ASN1Set crls;
    private final ASN1Set signerInfos;

    public SignedData(DERInteger version, ASN1Set digestAlgorithms, ContentInfo contentInfo, ASN1Set certificates,
            ASN1Set crls, ASN1Set signerInfos) {
        this.version = version;
        this.digestAlgorithms = digestAlgorithms;
        this.contentInfo = contentInfo;
        this.certificates = certificates;
        this.crls = crls;
        this.signerInfos = signerInfos;
    }

    /**
     * Indices 0 to 2 are fixed. The rest are scanned because certificates and CRLs may be absent,
     * which shifts where the signer set sits.
     */
    public SignedData(ASN1Sequence seq) {
        version = DERInteger.getInstance(seq.getObjectAt(0));
        digestAlgorithms = ASN1Set.getInstance(seq.getObjectAt(1));
        contentInfo = ContentInfo.getInstance(seq.getObjectAt(2));
        // Locals collect the scan results so that each final field is assigned exactly once after
        // the loop, as Java requires for final fields.
        ASN1Set certs = null;
        ASN1Set c = null;
        ASN1Set signers = null;
        // Tag [0] becomes the certificate set and [1] the CRL set, both read with implicit
        // tagging. Any other tag number raises IllegalArgumentException. An untagged element is
        // the signer set, and a later one replaces an earlier one. With only three elements, all
        // three optional fields stay null.
        for (int i = 3; i < seq.size(); i++) {
            DEREncodable o = seq.getObjectAt(i);
            if (o instanceof ASN1TaggedObject) {
                ASN1TaggedObject tagged = (ASN1TaggedObject) o;
                if (tagged.getTagNo() == 0) {
                    certs = ASN1Set.getInstance(tagged, false);
                } else if (tagged.getTagNo() == 1) {
                    c = ASN1Set.getInstance(tagged, false);
                } else {
                    throw new IllegalArgumentException("unknown tag value " + tagged.getTagNo());
                }
            } else {
                signers = ASN1Set.getInstance(o);
            }
        }
        certificates = certs;
        crls = c;
        signerInfos = signers;
    }

    /**
     * Null yields null and an existing instance is returned as the same reference. Other input is
     * parsed through ASN1Sequence.getInstance.
     */
    public static SignedData getInstance(Object obj) {
        if (obj == null || obj instanceof SignedData) {
            return (SignedData) obj;
        }
        return new SignedData(ASN1Sequence.getInstance(obj));
    }

    public DERInteger getVersion() {
        return version;
    }

    public ASN1Set getDigestAlgorithms() {
        return digestAlgorithms;
    }

    public ContentInfo getContentInfo() {
        return contentInfo;
    }

    public ASN1Set getCertificates() {
        return certificates;
    }

    public ASN1Set getCRLs() {
        return crls;
    }

    public ASN1Set getSignerInfos() {
        return signerInfos;
    }

    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(version);
        v.add(digestAlgorithms);
        v.add(contentInfo);
        // The false flag writes an implicit tag, matching the false passed when parsing, so the
        // SET tag is replaced by [0].
        if (certificates != null) {
            v.add(new DERTaggedObject(false, 0, certificates));
        }
        if (crls != null) {
            // Same implicit tagging as above, with tag [1], so the parser's tag-number switch
            // sends this element back to crls.
            v.add(new DERTaggedObject(false, 1, crls));
        }
        v.add(signerInfos);
        return new DERSequence(v);
    }
}
