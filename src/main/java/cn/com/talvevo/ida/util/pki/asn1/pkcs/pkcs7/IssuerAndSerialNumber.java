/*
 * Pairs a certificate issuer name with a certificate serial number and moves that pair to and from
 * a two-element ASN.1 sequence. Parsing reads fixed positions, and encoding writes them back in
 * the same order.
 */
package cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7;

import cn.com.talvevo.ida.util.pki.asn1.ASN1Encodable;
import cn.com.talvevo.ida.util.pki.asn1.ASN1EncodableVector;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.DERInteger;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;
import cn.com.talvevo.ida.util.pki.asn1.DERSequence;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Name;

/**
 * IssuerAndSerialNumber ::= SEQUENCE { issuer Name, serialNumber INTEGER }
 */
public class IssuerAndSerialNumber extends ASN1Encodable {

    private final X509Name name;
    private final DERInteger certSerialNumber;

    public IssuerAndSerialNumber(X509Name name, DERInteger certSerialNumber) {
        this.name = name;
        this.certSerialNumber = certSerialNumber;
    }

    /**
     * Expects the name at index 0 and the serial at index 1. Further elements are ignored, and a
     * shorter sequence fails when read.
     */
    public IssuerAndSerialNumber(ASN1Sequence seq) {
        this.name = X509Name.getInstance(seq.getObjectAt(0));
        this.certSerialNumber = DERInteger.getInstance(seq.getObjectAt(1));
    }

    /**
     * Null yields null and an existing instance is returned as the same reference. Anything else
     * is handed to ASN1Sequence.getInstance and parsed.
     */
    public static IssuerAndSerialNumber getInstance(Object obj) {
        if (obj == null || obj instanceof IssuerAndSerialNumber) {
            return (IssuerAndSerialNumber) obj;
        }
        return new IssuerAndSerialNumber(ASN1Sequence.getInstance(obj));
    }

    public X509Name getName() {
        return name;
    }

    public DERInteger getCertificateSerialNumber() {
        return certSerialNumber;
    }

    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(name);
        v.add(certSerialNumber);
        return new DERSequence(v);
    }
}
