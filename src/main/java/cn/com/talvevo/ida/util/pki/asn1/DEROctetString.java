/*
 * OCTET STRING whose content is either the given bytes or another object's DER encoding, stored in
 * the inherited field.
 */
package cn.com.talvevo.ida.util.pki.asn1;

/**
 * DER编码的OCTET STRING。
 */
public class DEROctetString extends ASN1OctetString {

    public DEROctetString(byte[] string) {
        // The array is kept by reference, without copying.
        this.string = string;
    }

    /**
     * 以对象的DER编码为内容。
     */
    public DEROctetString(DEREncodable obj) {
        this.string = obj.getDERObject().getDEREncoded();
    }
}
