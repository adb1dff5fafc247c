/*
 * Holds one signer's entry in a PKCS#7 signature. The fields are the version, the issuer and
 * serial number of a certificate, the digest algorithm, optional signed attributes, the algorithm
 * used on the digest, the encrypted digest and optional unsigned attributes. It is built from
 * parts or parsed from a sequence. toASN1Object rebuilds the same order, tagging the two optional
 * attribute sets [0] and [1] implicitly and leaving out either one when it is null. Parsing walks
 * a running index because the optional set before digEncryptionAlgorithm shifts every later
 * position.
 */
package cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7;

import cn.com.talvevo.ida.util.pki.asn1.ASN1Encodable;
import cn.com.talvevo.ida.util.pki.asn1.ASN1EncodableVector;
import cn.com.talvevo.ida.util.pki.asn1.ASN1OctetString;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Set;
import cn.com.talvevo.ida.util.pki.asn1.ASN1TaggedObject;
import cn.com.talvevo.ida.util.pki.asn1.DERInteger;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;
import cn.com.talvevo.ida.util.pki.asn1.DERSequence;
import cn.com.talvevo.ida.util.pki.asn1.DERTaggedObject;
import cn.com.talvevo.ida.util.pki.asn1.x509.AlgorithmIdentifier;

/**
 * SignerInfo ::= SEQUENCE { version, issuerAndSerialNumber, digestAlgorithm,
 * authenticatedAttributes [0] IMPLICIT SET OPTIONAL, digestEncryptionAlgorithm, encryptedDigest OCTET STRING,
 * unauthenticatedAttributes [1] IMPLICIT SET OPTIONAL }
 */
public class SignerInfo extends ASN1Encodable {

    private final DERInteger version;
    private final IssuerAndSerialNumber issuerAndSerialNumber;
    private final AlgorithmIdentifier digAlgorithm;
    /**
     * Null when the encoding has no tagged element after the digest algorithm. When present, it
     * sits between the digest algorithm and the digest encryption algorithm.
     */
    private final ASN1Set authenticatedAttributes;
    private final AlgorithmIdentifier digEncryptionAlgorithm;
    private final ASN1OctetString encryptedDigest;
    private final ASN1Set unauthenticatedAttributes;

    public SignerInfo(DERInteger version, IssuerAndSerialNumber issuerAndSerialNumber, AlgorithmIdentifier digAlgorithm,
            ASN1Set authenticatedAttributes, AlgorithmIdentifier digEncryptionAlgorithm, ASN1OctetString encryptedDigest,
            ASN1Set unauthenticatedAttributes) {
        this.version = version;
        this.issuerAndSerialNumber = issuerAndSerialNumber;
        this.digAlgorithm = digAlgorithm;
        this.authenticatedAttributes = authenticatedAttributes;
        this.digEncryptionAlgorithm = digEncryptionAlgorithm;
        this.encryptedDigest = encryptedDigest;
        this.unauthenticatedAttributes = unauthenticatedAttributes;
    }

    /**
     * The running index moves only past an element that was consumed, so the positions after the
     * optional set adapt to whether it is present.
     */
    public SignerInfo(ASN1Sequence seq) {
        int i = 0;
        version = DERInteger.getInstance(seq.getObjectAt(i++));
        issuerAndSerialNumber = IssuerAndSerialNumber.getInstance(seq.getObjectAt(i++));
        digAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(i++));
        // Only a tagged element at index 3 is taken as authenticated attributes, and its tag
        // number is not checked. With the set present, the digest encryption algorithm is at index
        // 4 and the encrypted digest at 5; without it they are at 3 and 4.
        if (seq.getObjectAt(i) instanceof ASN1TaggedObject) {
            authenticatedAttributes = ASN1Set.getInstance((ASN1TaggedObject) seq.getObjectAt(i++), false);
        } else {
            authenticatedAttributes = null;
        }
        digEncryptionAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(i++));
        encryptedDigest = ASN1OctetString.getInstance(seq.getObjectAt(i++));
        // Whatever element follows the encrypted digest is cast to a tagged object and read as the
        // implicit unauthenticated set. Only that one element is read, and its tag number is not
        // checked.
        if (i < seq.size()) {
            unauthenticatedAttributes = ASN1Set.getInstance((ASN1TaggedObject) seq.getObjectAt(i), false);
        } else {
            unauthenticatedAttributes = null;
        }
    }

    public static SignerInfo getInstance(Object obj) {
        if (obj == null || obj instanceof SignerInfo) {
            return (SignerInfo) obj;
        }
        return new SignerInfo(ASN1Sequence.getInstance(obj));
    }

    public DERInteger getVersion() {
        return version;
    }

    public IssuerAndSerialNumber getIssuerAndSerialNumber() {
        return issuerAndSerialNumber;
    }

    public AlgorithmIdentifier getDigestAlgorithm() {
        return digAlgorithm;
    }

    public ASN1Set getAuthenticatedAttributes() {
        return authenticatedAttributes;
    }

    public AlgorithmIdentifier getDigestEncryptionAlgorithm() {
        return digEncryptionAlgorithm;
    }

    public ASN1OctetString getEncryptedDigest() {
        return encryptedDigest;
    }

    public ASN1Set getUnauthenticatedAttributes() {
        return unauthenticatedAttributes;
    }

    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(version);
        v.add(issuerAndSerialNumber);
        v.add(digAlgorithm);
        // The implicit [0] set must stay in this position, since the parser finds it only by
        // seeing a tagged element right after the digest algorithm.
        if (authenticatedAttributes != null) {
            v.add(new DERTaggedObject(false, 0, authenticatedAttributes));
        }
        v.add(digEncryptionAlgorithm);
        v.add(encryptedDigest);
        // Written last with implicit tag [1], matching the parser, which reads at most one element
        // after the encrypted digest.
        if (unauthenticatedAttributes != null) {
            v.add(new DERTaggedObject(false, 1, unauthenticatedAttributes));
        }
        return new DERSequence(v);
    }
}
