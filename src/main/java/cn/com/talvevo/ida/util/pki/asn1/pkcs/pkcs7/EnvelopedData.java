/*
 * Holds the three parts of a PKCS#7 enveloped message: version, the set of recipient entries and
 * the encrypted content. It converts them to and from an ASN.1 sequence. One constructor takes the
 * parts for encoding and the other reads a parsed sequence, and getInstance chooses between reuse
 * and parsing. toASN1Object writes the fields back in the same fixed order the parser reads them.
 */
package cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7;

import cn.com.talvevo.ida.util.pki.asn1.ASN1Encodable;
import cn.com.talvevo.ida.util.pki.asn1.ASN1EncodableVector;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Set;
import cn.com.talvevo.ida.util.pki.asn1.DERInteger;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;
import cn.com.talvevo.ida.util.pki.asn1.DERSequence;

/**
 * EnvelopedData ::= SEQUENCE { version, recipientInfos SET, encryptedContentInfo }
 */
public class EnvelopedData extends ASN1Encodable {

    private final DERInteger version;
    private final ASN1Set recipientInfos;
    private final EncryptedContentInfo encryptedContentInfo;

    public EnvelopedData(DERInteger version, ASN1Set recipientInfos, EncryptedContentInfo encryptedContentInfo) {
        this.version = version;
        this.recipientInfos = recipientInfos;
        this.encryptedContentInfo = encryptedContentInfo;
    }

    /**
     * Reads positions 0, 1 and 2 with no size check, so a sequence with fewer than three elements
     * fails in getObjectAt, and any extra elements are ignored.
     */
    public EnvelopedData(ASN1Sequence seq) {
        version = DERInteger.getInstance(seq.getObjectAt(0));
        recipientInfos = ASN1Set.getInstance(seq.getObjectAt(1));
        encryptedContentInfo = EncryptedContentInfo.getInstance(seq.getObjectAt(2));
    }

    public static EnvelopedData getInstance(Object obj) {
        // Null comes back as null and an existing instance is returned as the same reference;
        // anything else is parsed as a sequence.
        if (obj == null || obj instanceof EnvelopedData) {
            return (EnvelopedData) obj;
        }
        return new EnvelopedData(ASN1Sequence.getInstance(obj));
    }

    public DERInteger getVersion() {
        return version;
    }

    public ASN1Set getRecipientInfos() {
        return recipientInfos;
    }

    public EncryptedContentInfo getEncryptedContentInfo() {
        return encryptedContentInfo;
    }

    public DERObject toASN1Object() {
        // This order must match the parsing constructor's positions so that an encoded value reads
        // back into the same fields.
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(version);
        v.add(recipientInfos);
        v.add(encryptedContentInfo);
        return new DERSequence(v);
    }
}
