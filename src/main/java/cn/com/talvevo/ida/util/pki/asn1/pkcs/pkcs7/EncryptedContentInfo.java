/*
 * Holds the content type, the encryption algorithm and the optional ciphertext of an encrypted
 * message. Parsing is by position and accepts the ciphertext either as a tagged element or as a
 * plain octet string. Output always writes it under implicit tag 0, and a null ciphertext means
 * the element is absent both when reading and when writing.
 */
package cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7;

import cn.com.talvevo.ida.util.pki.asn1.ASN1Encodable;
import cn.com.talvevo.ida.util.pki.asn1.ASN1EncodableVector;
import cn.com.talvevo.ida.util.pki.asn1.ASN1OctetString;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.ASN1TaggedObject;
import cn.com.talvevo.ida.util.pki.asn1.DEREncodable;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;
import cn.com.talvevo.ida.util.pki.asn1.DERObjectIdentifier;
import cn.com.talvevo.ida.util.pki.asn1.DERSequence;
import cn.com.talvevo.ida.util.pki.asn1.DERTaggedObject;
import cn.com.talvevo.ida.util.pki.asn1.x509.AlgorithmIdentifier;

/**
 * EncryptedContentInfo ::= SEQUENCE { contentType, contentEncryptionAlgorithm, encryptedContent [0] IMPLICIT OCTET STRING OPTIONAL }
 */
public class EncryptedContentInfo extends ASN1Encodable {

    private final DERObjectIdentifier contentType;
    private final AlgorithmIdentifier contentEncryptionAlgorithm;
    /**
     * Null when the sequence had only two elements.
     */
    private final ASN1OctetString encryptedContent;

    public EncryptedContentInfo(DERObjectIdentifier contentType, AlgorithmIdentifier contentEncryptionAlgorithm,
            ASN1OctetString encryptedContent) {
        this.contentType = contentType;
        this.contentEncryptionAlgorithm = contentEncryptionAlgorithm;
        this.encryptedContent = encryptedContent;
    }

    public EncryptedContentInfo(ASN1Sequence seq) {
        contentType = DERObjectIdentifier.getInstance(seq.getObjectAt(0));
        // Element 1 is handed to AlgorithmIdentifier.getInstance with no other check.
        contentEncryptionAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(1));
        if (seq.size() > 2) {
            DEREncodable o = seq.getObjectAt(2);
            // A tagged element is read with explicit false, so the tag's content is itself the
            // octet string; an untagged one is taken as a bare octet string; the tag number is not
            // examined.
            encryptedContent = (o instanceof ASN1TaggedObject)
                    ? ASN1OctetString.getInstance((ASN1TaggedObject) o, false) : ASN1OctetString.getInstance(o);
        } else {
            encryptedContent = null;
        }
    }

    public static EncryptedContentInfo getInstance(Object obj) {
        if (obj == null || obj instanceof EncryptedContentInfo) {
            return (EncryptedContentInfo) obj;
        }
        return new EncryptedContentInfo(ASN1Sequence.getInstance(obj));
    }

    public DERObjectIdentifier getContentType() {
        return contentType;
    }

    public AlgorithmIdentifier getContentEncryptionAlgorithm() {
        return contentEncryptionAlgorithm;
    }

    public ASN1OctetString getEncryptedContent() {
        return encryptedContent;
    }

    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(contentType);
        v.add(contentEncryptionAlgorithm);
        if (encryptedContent != null) {
            // explicit false puts context tag 0 in place of the OCTET STRING tag, matching the
            // implicit read in the parsing constructor.
            v.add(new DERTaggedObject(false, 0, encryptedContent));
        }
        // The output has two or three elements, depending on whether the ciphertext is present.
        return new DERSequence(v);
    }
}
