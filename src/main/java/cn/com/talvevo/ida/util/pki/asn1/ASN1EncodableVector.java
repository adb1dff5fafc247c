/*
 * Same element list as DEREncodableVector under the ASN.1 name, with nothing added.
 */
package cn.com.talvevo.ida.util.pki.asn1;

/**
 * ASN.1元素表。
 */
public class ASN1EncodableVector extends DEREncodableVector {

    public ASN1EncodableVector() {
    }
}
