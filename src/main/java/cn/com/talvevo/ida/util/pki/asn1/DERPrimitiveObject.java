/*
 * Package-private fallback that holds any parsed BouncyCastle value lacking its own class here and
 * returns it unchanged on conversion.
 */
package cn.com.talvevo.ida.util.pki.asn1;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1String;

/**
 * 没有单独类型的ASN.1对象（布尔、枚举、UTF8String、IA5String等），保留原对象。
 */
class DERPrimitiveObject extends DERObject {

    private final ASN1Primitive primitive;

    DERPrimitiveObject(ASN1Primitive primitive) {
        this.primitive = primitive;
    }

    public ASN1Primitive toPrimitive() {
        return primitive;
    }

    public String toString() {
        // String types print their text instead of BouncyCastle's default form.
        if (primitive instanceof ASN1String) {
            return ((ASN1String) primitive).getString();
        }
        return primitive.toString();
    }
}
