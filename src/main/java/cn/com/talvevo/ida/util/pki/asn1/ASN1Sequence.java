/*
 * Holds the elements of a sequence in a Vector that subclasses fill through addObject. toPrimitive
 * turns each element into its BouncyCastle primitive to build a DERSequence. getInstance accepts a
 * sequence, an encodable whose DER object is a sequence, or encoded bytes; anything else throws
 * IllegalArgumentException.
 */
package cn.com.talvevo.ida.util.pki.asn1;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1Primitive;

/**
 * ASN.1 SEQUENCE。
 */
public abstract class ASN1Sequence extends DERObject {

    /**
     * The Vector keeps insertion order, which becomes the element order in the encoding.
     */
    private final Vector<DEREncodable> seq = new Vector<DEREncodable>();

    public static ASN1Sequence getInstance(Object obj) {
        if (obj == null || obj instanceof ASN1Sequence) {
            return (ASN1Sequence) obj;
        }
        if (obj instanceof DEREncodable) {
            DERObject o = ((DEREncodable) obj).getDERObject();
            if (o instanceof ASN1Sequence) {
                return (ASN1Sequence) o;
            }
        }
        if (obj instanceof byte[]) {
            try {
                // Bytes are decoded to a DERObject and checked again by this same method; a parse
                // error becomes IllegalArgumentException.
                return getInstance(DERObject.fromEncoded((byte[]) obj));
            } catch (IOException e) {
                throw new IllegalArgumentException("failed to construct sequence from byte[]: " + e.getMessage());
            }
        }
        throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
    }

    /**
     * 从标签对象中取出SEQUENCE；explicit为false时按隐式标签解释。
     */
    public static ASN1Sequence getInstance(ASN1TaggedObject obj, boolean explicit) {
        // The cast holds only if DERObject.fromPrimitive maps a BouncyCastle sequence to an
        // ASN1Sequence.
        return (ASN1Sequence) DERObject.fromPrimitive(
                org.bouncycastle.asn1.ASN1Sequence.getInstance((org.bouncycastle.asn1.ASN1TaggedObject) obj.toPrimitive(), explicit));
    }

    protected void addObject(DEREncodable obj) {
        seq.addElement(obj);
    }

    public DEREncodable getObjectAt(int index) {
        // index must be below size, otherwise elementAt throws ArrayIndexOutOfBoundsException.
        return seq.elementAt(index);
    }

    public Enumeration getObjects() {
        return seq.elements();
    }

    public int size() {
        return seq.size();
    }

    org.bouncycastle.asn1.ASN1EncodableVector toPrimitiveVector() {
        org.bouncycastle.asn1.ASN1EncodableVector v = new org.bouncycastle.asn1.ASN1EncodableVector();
        for (int i = 0; i < seq.size(); i++) {
            v.add(seq.elementAt(i).getDERObject().toPrimitive());
        }
        return v;
    }

    public ASN1Primitive toPrimitive() {
        return new org.bouncycastle.asn1.DERSequence(toPrimitiveVector());
    }
}
