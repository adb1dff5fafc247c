/*
 * Ordered, growable list of elements that sequences and sets copy from, and that can be turned
 * into BouncyCastle's element vector for encoding.
 */
package cn.com.talvevo.ida.util.pki.asn1;

import java.util.Enumeration;
import java.util.Vector;

/**
 * 有序的ASN.1元素表，用来构造SEQUENCE和SET。
 */
public class DEREncodableVector {

    /**
     * There is no remove method, so an index stays valid once an element is added.
     */
    private final Vector<DEREncodable> v = new Vector<DEREncodable>();

    public DEREncodableVector() {
    }

    /**
     * 以集合中的元素初始化。
     */
    public DEREncodableVector(ASN1Set set) {
        for (Enumeration e = set.getObjects(); e.hasMoreElements();) {
            // Each set element must implement DEREncodable, or the cast throws ClassCastException.
            v.addElement((DEREncodable) e.nextElement());
        }
    }

    public void add(DEREncodable obj) {
        v.addElement(obj);
    }

    public DEREncodable get(int i) {
        return v.elementAt(i);
    }

    public int size() {
        return v.size();
    }

    org.bouncycastle.asn1.ASN1EncodableVector toPrimitiveVector() {
        org.bouncycastle.asn1.ASN1EncodableVector bv = new org.bouncycastle.asn1.ASN1EncodableVector();
        for (int i = 0; i < v.size(); i++) {
            // Each element goes through getDERObject and then toPrimitive, in insertion order.
            bv.add(v.elementAt(i).getDERObject().toPrimitive());
        }
        return bv;
    }
}
