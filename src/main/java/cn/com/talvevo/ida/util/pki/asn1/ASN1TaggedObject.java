/*
 * A tagged object has a tag number, an explicit flag, and content held either as a built object or
 * as the BouncyCastle tagged object kept from decoding. getObject builds the content from the
 * parsed form on first use and caches it in obj. toPrimitive returns the parsed form when there is
 * one and otherwise builds a new DERTaggedObject.
 */
package cn.com.talvevo.ida.util.pki.asn1;

import org.bouncycastle.asn1.ASN1Primitive;

/**
 * 带上下文标签的ASN.1对象。解码得到的对象保留原始编码，按需要以显式或隐式方式解释。
 */
public abstract class ASN1TaggedObject extends DERObject {

    int tagNo;
    boolean explicit = true;
    DEREncodable obj;
    org.bouncycastle.asn1.ASN1TaggedObject parsed;

    public static ASN1TaggedObject getInstance(Object obj) {
        if (obj == null || obj instanceof ASN1TaggedObject) {
            return (ASN1TaggedObject) obj;
        }
        throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
    }

    public static ASN1TaggedObject getInstance(ASN1TaggedObject obj, boolean explicit) {
        if (explicit) {
            // Only explicit tagging is handled, and the cast needs the content itself to be a
            // tagged object; an implicit request always throws.
            return (ASN1TaggedObject) obj.getObject();
        }
        throw new IllegalArgumentException("implicitly tagged tagged object");
    }

    public int getTagNo() {
        return tagNo;
    }

    public boolean isExplicit() {
        return explicit;
    }

    /**
     * 标签内的对象（按显式标签解释）。
     */
    public DERObject getObject() {
        if (obj == null && parsed != null) {
            obj = DERObject.fromPrimitive(parsed.getBaseObject().toASN1Primitive());
        }
        return obj == null ? null : obj.getDERObject();
    }

    public ASN1Primitive toPrimitive() {
        if (parsed != null) {
            return parsed;
        }
        // An object built by hand must have obj set, since the encoding is built from it.
        return new org.bouncycastle.asn1.DERTaggedObject(explicit, tagNo, obj.getDERObject().toPrimitive());
    }
}
