/*
 * Immutable true/false value, converted to BouncyCastle's boolean when needed.
 */
package cn.com.talvevo.ida.util.pki.asn1;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * ASN.1 BOOLEAN。
 */
public class DERBoolean extends DERObject {

    private final boolean value;

    public DERBoolean(boolean value) {
        this.value = value;
    }

    public static DERBoolean getInstance(Object obj) {
        // Only null or an existing DERBoolean passes; there is no unwrapping of DEREncodable
        // wrappers, so anything else throws.
        if (obj == null || obj instanceof DERBoolean) {
            return (DERBoolean) obj;
        }
        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    public boolean isTrue() {
        return value;
    }

    public ASN1Primitive toPrimitive() {
        // ASN1Boolean.getInstance returns shared TRUE/FALSE constants rather than new objects.
        return ASN1Boolean.getInstance(value);
    }
}
