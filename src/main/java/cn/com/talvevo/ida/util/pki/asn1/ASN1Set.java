/*
 * Set counterpart of ASN1Sequence: it keeps elements in a Vector in insertion order, fills it
 * through addObject, and builds a BouncyCastle DERSet in toPrimitive. Unlike the sequence form,
 * getInstance accepts no raw bytes.
 */
package cn.com.talvevo.ida.util.pki.asn1;

import java.util.Enumeration;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1Primitive;

/**
 * ASN.1 SET。
 */
public abstract class ASN1Set extends DERObject {

    private final Vector<DEREncodable> set = new Vector<DEREncodable>();

    public static ASN1Set getInstance(Object obj) {
        if (obj == null || obj instanceof ASN1Set) {
            return (ASN1Set) obj;
        }
        if (obj instanceof DEREncodable) {
            DERObject o = ((DEREncodable) obj).getDERObject();
            if (o instanceof ASN1Set) {
                return (ASN1Set) o;
            }
        }
        // Anything that is neither a set nor an encodable wrapping one ends here, byte arrays
        // included.
        throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
    }

    /**
     * 从标签对象中取出SET；explicit为false时按隐式标签解释。
     */
    public static ASN1Set getInstance(ASN1TaggedObject obj, boolean explicit) {
        return (ASN1Set) DERObject.fromPrimitive(
                org.bouncycastle.asn1.ASN1Set.getInstance((org.bouncycastle.asn1.ASN1TaggedObject) obj.toPrimitive(), explicit));
    }

    protected void addObject(DEREncodable obj) {
        set.addElement(obj);
    }

    public DEREncodable getObjectAt(int index) {
        // index must be below size.
        return set.elementAt(index);
    }

    public Enumeration getObjects() {
        return set.elements();
    }

    public int size() {
        return set.size();
    }

    public ASN1Primitive toPrimitive() {
        org.bouncycastle.asn1.ASN1EncodableVector v = new org.bouncycastle.asn1.ASN1EncodableVector();
        for (int i = 0; i < set.size(); i++) {
            v.add(set.elementAt(i).getDERObject().toPrimitive());
        }
        // DERSet sorts the elements by their encodings, so the encoded order can differ from the
        // order of addObject.
        return new org.bouncycastle.asn1.DERSet(v);
    }
}
