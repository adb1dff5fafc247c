/*
 * An OID stored as its dotted string. The string is normalized through BouncyCastle once, at
 * construction, and then reused for conversion, hashing, equality and printing.
 */
package cn.com.talvevo.ida.util.pki.asn1;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * ASN.1 OBJECT IDENTIFIER。相等性按点分形式比较。
 */
public class DERObjectIdentifier extends DERObject {

    private final String identifier;

    public DERObjectIdentifier(String identifier) {
        // The round trip through ASN1ObjectIdentifier rejects a malformed identifier with an
        // exception before the field is set.
        this.identifier = new ASN1ObjectIdentifier(identifier).getId();
    }

    public static DERObjectIdentifier getInstance(Object obj) {
        if (obj == null || obj instanceof DERObjectIdentifier) {
            return (DERObjectIdentifier) obj;
        }
        if (obj instanceof DEREncodable && ((DEREncodable) obj).getDERObject() instanceof DERObjectIdentifier) {
            // A wrapper whose DER object is an OID is unwrapped; any other type throws.
            return (DERObjectIdentifier) ((DEREncodable) obj).getDERObject();
        }
        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    public String getId() {
        return identifier;
    }

    public ASN1Primitive toPrimitive() {
        // A new BouncyCastle object is made on each call, since only the string is kept.
        return new ASN1ObjectIdentifier(identifier);
    }

    public int hashCode() {
        return identifier.hashCode();
    }

    public boolean equals(Object o) {
        return (o instanceof DERObjectIdentifier) && identifier.equals(((DERObjectIdentifier) o).identifier);
    }

    public String toString() {
        return identifier;
    }
}
