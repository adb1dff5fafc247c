/*
 * Valueless NULL; every instance equals every other and converts to BouncyCastle's single NULL
 * instance.
 */
package cn.com.talvevo.ida.util.pki.asn1;

import org.bouncycastle.asn1.ASN1Primitive;

/**
 * ASN.1 NULL。
 */
public class DERNull extends DERObject {

    public static final DERNull INSTANCE = new DERNull();

    public DERNull() {
    }

    public ASN1Primitive toPrimitive() {
        return org.bouncycastle.asn1.DERNull.INSTANCE;
    }

    public int hashCode() {
        // A constant hash keeps hashing consistent with equals, which treats all instances as
        // equal.
        return 5;
    }

    public boolean equals(Object o) {
        return o instanceof DERNull;
    }
}
