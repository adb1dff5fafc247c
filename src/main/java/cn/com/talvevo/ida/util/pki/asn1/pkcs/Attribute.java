/*
 * PKCS#9 attribute with the same shape and behavior as the CMS attribute class: a type OID plus a
 * value set, parsed by position and written as a two-element DER sequence.
 */
package cn.com.talvevo.ida.util.pki.asn1.pkcs;

import cn.com.talvevo.ida.util.pki.asn1.ASN1Encodable;
import cn.com.talvevo.ida.util.pki.asn1.ASN1EncodableVector;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Set;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;
import cn.com.talvevo.ida.util.pki.asn1.DERObjectIdentifier;
import cn.com.talvevo.ida.util.pki.asn1.DERSequence;

/**
 * PKCS#9 属性：SEQUENCE { attrType OBJECT IDENTIFIER, attrValues SET }。
 */
public class Attribute extends ASN1Encodable {

    private final DERObjectIdentifier attrType;
    private final ASN1Set attrValues;

    public Attribute(DERObjectIdentifier attrType, ASN1Set attrValues) {
        this.attrType = attrType;
        this.attrValues = attrValues;
    }

    public Attribute(ASN1Sequence seq) {
        // The casts require the parsed elements to already be these wrapper types, else
        // ClassCastException; elements after the second are dropped.
        this.attrType = (DERObjectIdentifier) seq.getObjectAt(0);
        this.attrValues = (ASN1Set) seq.getObjectAt(1);
    }

    public static Attribute getInstance(Object o) {
        if (o == null || o instanceof Attribute) {
            // Null stays null and an existing instance is returned as it is, so repeated calls do
            // not copy.
            return (Attribute) o;
        }
        return new Attribute(ASN1Sequence.getInstance(o));
    }

    public DERObjectIdentifier getAttrType() {
        return attrType;
    }

    public ASN1Set getAttrValues() {
        return attrValues;
    }

    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(attrType);
        v.add(attrValues);
        // Writes type and then values, the order the sequence constructor expects.
        return new DERSequence(v);
    }
}
