/*
 * Describes one recipient of an enveloped message: a version, the issuer and serial number naming
 * a certificate, the algorithm used to encrypt the key, and the encrypted key itself. It is built
 * either from parts or from a four-element sequence, where each element is converted by its own
 * type's getInstance. toASN1Object writes the four fields back in the same order. EnvelopedData
 * and SignedAndEnvelopedData keep recipients as a plain ASN1Set, so each element must go through
 * getInstance here to be read as a recipient.
 */
package cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7;

import cn.com.talvevo.ida.util.pki.asn1.ASN1Encodable;
import cn.com.talvevo.ida.util.pki.asn1.ASN1EncodableVector;
import cn.com.talvevo.ida.util.pki.asn1.ASN1OctetString;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.DERInteger;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;
import cn.com.talvevo.ida.util.pki.asn1.DERSequence;
import cn.com.talvevo.ida.util.pki.asn1.x509.AlgorithmIdentifier;

/**
 * RecipientInfo ::= SEQUENCE { version, issuerAndSerialNumber, keyEncryptionAlgorithm, encryptedKey OCTET STRING }
 */
public class RecipientInfo extends ASN1Encodable {

    private final DERInteger version;
    private final IssuerAndSerialNumber issuerAndSerialNumber;
    private final AlgorithmIdentifier keyEncryptionAlgorithm;
    private final ASN1OctetString encryptedKey;

    public RecipientInfo(DERInteger version, IssuerAndSerialNumber issuerAndSerialNumber,
            AlgorithmIdentifier keyEncryptionAlgorithm, ASN1OctetString encryptedKey) {
        this.version = version;
        this.issuerAndSerialNumber = issuerAndSerialNumber;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = encryptedKey;
    }

    /**
     * Positions are fixed: 0 is the version, 1 the issuer and serial, 2 the key encryption
     * algorithm and 3 the encrypted key. A missing element fails on access, and elements past
     * index 3 are dropped. Because AlgorithmIdentifier.getInstance is used, index 2 may also be a
     * bare object identifier, which is read as an algorithm with no parameters.
     */
    public RecipientInfo(ASN1Sequence seq) {
        version = DERInteger.getInstance(seq.getObjectAt(0));
        issuerAndSerialNumber = IssuerAndSerialNumber.getInstance(seq.getObjectAt(1));
        keyEncryptionAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(2));
        encryptedKey = ASN1OctetString.getInstance(seq.getObjectAt(3));
    }

    public static RecipientInfo getInstance(Object obj) {
        if (obj == null || obj instanceof RecipientInfo) {
            return (RecipientInfo) obj;
        }
        return new RecipientInfo(ASN1Sequence.getInstance(obj));
    }

    public DERInteger getVersion() {
        return version;
    }

    public IssuerAndSerialNumber getIssuerAndSerialNumber() {
        return issuerAndSerialNumber;
    }

    public AlgorithmIdentifier getKeyEncryptionAlgorithm() {
        return keyEncryptionAlgorithm;
    }

    public ASN1OctetString getEncryptedKey() {
        return encryptedKey;
    }

    /**
     * The encrypted key goes last, after the algorithm, matching the read order of the parsing
     * constructor.
     */
    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(version);
        v.add(issuerAndSerialNumber);
        v.add(keyEncryptionAlgorithm);
        v.add(encryptedKey);
        return new DERSequence(v);
    }
}
