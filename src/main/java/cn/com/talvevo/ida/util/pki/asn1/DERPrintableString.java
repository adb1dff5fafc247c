/*
 * PrintableString held as a Java string, with equality, hashing and printing all based on that
 * string; the BouncyCastle object is built on each conversion.
 */
package cn.com.talvevo.ida.util.pki.asn1;

import org.bouncycastle.asn1.ASN1Primitive;

/**
 * ASN.1 PrintableString。
 */
public class DERPrintableString extends DERObject {

    private final String string;

    public DERPrintableString(String string) {
        this.string = string;
    }

    public static DERPrintableString getInstance(Object obj) {
        // There is no unwrapping: a wrapper holding a PrintableString is rejected with
        // IllegalArgumentException.
        if (obj == null || obj instanceof DERPrintableString) {
            return (DERPrintableString) obj;
        }
        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    public String getString() {
        return string;
    }

    public ASN1Primitive toPrimitive() {
        // A fresh BouncyCastle object on every call; nothing is cached.
        return new org.bouncycastle.asn1.DERPrintableString(string);
    }

    public int hashCode() {
        // Hashing and equality use the text only, so two instances with the same text act as the
        // same map key.
        return string.hashCode();
    }

    public boolean equals(Object o) {
        return (o instanceof DERPrintableString) && string.equals(((DERPrintableString) o).string);
    }

    public String toString() {
        return string;
    }
}
