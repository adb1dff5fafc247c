/*
 * Set builders mirroring DERSequence: elements are added in the given order, from a single object,
 * a vector or an array.
 */
package cn.com.talvevo.ida.util.pki.asn1;

/**
 * DER编码的SET（编码时按DER规则排序）。
 */
public class DERSet extends ASN1Set {

    public DERSet() {
    }

    public DERSet(DEREncodable obj) {
        addObject(obj);
    }

    public DERSet(DEREncodableVector v) {
        for (int i = 0; i < v.size(); i++) {
            addObject(v.get(i));
        }
    }

    public DERSet(ASN1Encodable[] a) {
        for (int i = 0; i < a.length; i++) {
            addObject(a[i]);
        }
    }
}
