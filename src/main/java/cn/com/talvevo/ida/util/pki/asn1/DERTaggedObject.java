/*
 * Tagged value built either from a tag number, explicitness and inner object, or from an already
 * parsed BouncyCastle tagged object.
 */
package cn.com.talvevo.ida.util.pki.asn1;

/**
 * DER编码的标签对象。
 */
public class DERTaggedObject extends ASN1TaggedObject {

    public DERTaggedObject(boolean explicit, int tagNo, DEREncodable obj) {
        this.explicit = explicit;
        this.tagNo = tagNo;
        this.obj = obj;
    }

    public DERTaggedObject(int tagNo, DEREncodable obj) {
        // The two-argument form defaults to explicit tagging.
        this(true, tagNo, obj);
    }

    DERTaggedObject(org.bouncycastle.asn1.ASN1TaggedObject parsed) {
        // The parsed form keeps the BouncyCastle object and leaves obj unset.
        this.parsed = parsed;
        this.tagNo = parsed.getTagNo();
        this.explicit = parsed.isExplicit();
    }
}
