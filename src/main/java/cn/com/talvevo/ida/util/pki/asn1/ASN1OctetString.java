/*
 * Holds the raw bytes of an OCTET STRING and builds a BouncyCastle DEROctetString from them when
 * asked. getInstance accepts an octet string, a tagged object (it unwraps the explicit content),
 * or any encodable whose DER object is an octet string. null returns null, and anything else
 * throws IllegalArgumentException.
 */
package cn.com.talvevo.ida.util.pki.asn1;

import java.util.Arrays;

import org.bouncycastle.asn1.ASN1Primitive;

/**
 * ASN.1 OCTET STRING。
 */
public abstract class ASN1OctetString extends DERObject {

    byte[] string;

    public static ASN1OctetString getInstance(Object obj) {
        if (obj == null || obj instanceof ASN1OctetString) {
            return (ASN1OctetString) obj;
        }
        if (obj instanceof ASN1TaggedObject) {
            return getInstance(((ASN1TaggedObject) obj).getObject());
        }
        if (obj instanceof DEREncodable && ((DEREncodable) obj).getDERObject() instanceof ASN1OctetString) {
            return (ASN1OctetString) ((DEREncodable) obj).getDERObject();
        }
        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    public static ASN1OctetString getInstance(ASN1TaggedObject obj, boolean explicit) {
        // Unlike the one-argument form, this follows implicit tagging through BouncyCastle and
        // returns a new DEROctetString.
        return new DEROctetString(org.bouncycastle.asn1.ASN1OctetString.getInstance(
                (org.bouncycastle.asn1.ASN1TaggedObject) obj.toPrimitive(), explicit).getOctets());
    }

    public byte[] getOctets() {
        return string;
    }

    public ASN1Primitive toPrimitive() {
        return new org.bouncycastle.asn1.DEROctetString(string);
    }

    public int hashCode() {
        return Arrays.hashCode(string);
    }

    public boolean equals(Object o) {
        // Equality and hash compare byte content only, so two objects of different subclasses with
        // the same bytes are equal.
        return (o instanceof ASN1OctetString) && Arrays.equals(string, ((ASN1OctetString) o).string);
    }
}
