/*
 * Int-valued ENUMERATED that only converts to BouncyCastle; fromPrimitive has no branch for it, so
 * parsed enumerated values become DERPrimitiveObject instead.
 */
package cn.com.talvevo.ida.util.pki.asn1;

import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * ASN.1 ENUMERATED。
 */
public class DEREnumerated extends DERObject {

    private final int value;

    public DEREnumerated(int value) {
        this.value = value;
    }

    public ASN1Primitive toPrimitive() {
        return new ASN1Enumerated(value);
    }
}
