/*
 * Reads a PKCS#7 signed-and-enveloped message from a parsed ASN.1 sequence into its fields. These
 * are the version, recipient set, digest algorithm set and encrypted content, followed by optional
 * certificate and CRL sets and the signer set. There is no constructor from parts. The input
 * sequence is kept and returned by toASN1Object, so encoding gives back the parsed structure
 * rather than one rebuilt from the fields. Certificates, CRLs and signers stay null when absent.
 */
package cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7;

import cn.com.talvevo.ida.util.pki.asn1.ASN1Encodable;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Set;
import cn.com.talvevo.ida.util.pki.asn1.ASN1TaggedObject;
import cn.com.talvevo.ida.util.pki.asn1.DEREncodable;
import cn.com.talvevo.ida.util.pki.asn1.DERInteger;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;

/**
 * SignedAndEnvelopedData ::= SEQUENCE { version, recipientInfos SET, digestAlgorithms SET, encryptedContentInfo,
 * certificates [0] IMPLICIT SET OPTIONAL, crls [1] IMPLICIT SET OPTIONAL, signerInfos SET }
 */
public class SignedAndEnvelopedData extends ASN1Encodable {

    /**
     * Kept so that toASN1Object returns exactly the sequence this object was read from.
     */
    private final ASN1Sequence seq;
    private final DERInteger version;
    private final ASN1Set recipientInfos;
    private final ASN1Set digestAlgorithms;
    private final EncryptedContentInfo encryptedContentInfo;
    private ASN1Set certificates;
    private ASN1Set crls;
    private ASN1Set signerInfos;

    public SignedAndEnvelopedData(ASN1Sequence seq) {
        this.seq = seq;
        version = DERInteger.getInstance(seq.getObjectAt(0));
        recipientInfos = ASN1Set.getInstance(seq.getObjectAt(1));
        digestAlgorithms = ASN1Set.getInstance(seq.getObjectAt(2));
        encryptedContentInfo = EncryptedContentInfo.getInstance(seq.getObjectAt(3));
        // From index 4 on, tagged elements are sorted by tag number: [0] goes into certificates
        // and [1] into crls, each read as an implicitly tagged set. A tag with any other number is
        // skipped without error. Any untagged element is taken as the signer set, and if several
        // appear the last one wins. For example, a six-element sequence holding [1] and then a
        // plain set gives crls and signerInfos, with certificates left null.
        for (int i = 4; i < seq.size(); i++) {
            DEREncodable o = seq.getObjectAt(i);
            if (o instanceof ASN1TaggedObject) {
                ASN1TaggedObject tagged = (ASN1TaggedObject) o;
                if (tagged.getTagNo() == 0) {
                    certificates = ASN1Set.getInstance(tagged, false);
                } else if (tagged.getTagNo() == 1) {
                    crls = ASN1Set.getInstance(tagged, false);
                }
            } else {
                signerInfos = ASN1Set.getInstance(o);
            }
        }
    }

    public static SignedAndEnvelopedData getInstance(Object obj) {
        // Null passes through and an existing instance is returned unchanged. Other input must be
        // convertible by ASN1Sequence.getInstance.
        if (obj == null || obj instanceof SignedAndEnvelopedData) {
            return (SignedAndEnvelopedData) obj;
        }
        return new SignedAndEnvelopedData(ASN1Sequence.getInstance(obj));
    }

    public DERInteger getVersion() {
        return version;
    }

    public ASN1Set getRecipientInfos() {
        return recipientInfos;
    }

    public ASN1Set getDigestAlgorithms() {
        return digestAlgorithms;
    }

    public EncryptedContentInfo getEncryptedContentInfo() {
        return encryptedContentInfo;
    }

    public ASN1Set getCertificates() {
        return certificates;
    }

    public ASN1Set getCrls() {
        return crls;
    }

    public ASN1Set getSignerInfos() {
        return signerInfos;
    }

    public DERObject toASN1Object() {
        return seq;
    }
}
