/*
 * Sequence that is built exactly like DERSequence but converts to BouncyCastle's BER sequence
 * class.
 */
package cn.com.talvevo.ida.util.pki.asn1;

import org.bouncycastle.asn1.ASN1Primitive;

/**
 * BER编码的SEQUENCE（写为DER时与DERSequence相同）。
 */
public class BERSequence extends DERSequence {

    public BERSequence() {
    }

    public BERSequence(DEREncodable obj) {
        super(obj);
    }

    public BERSequence(DEREncodableVector v) {
        super(v);
    }

    /**
     * The element vector is wrapped in BouncyCastle's BERSequence, which is why fromPrimitive maps
     * such a sequence back to this class.
     */
    public ASN1Primitive toPrimitive() {
        return new org.bouncycastle.asn1.BERSequence(toPrimitiveVector());
    }
}
