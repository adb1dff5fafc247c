/*
 * Base for ASN.1 structures: subclasses supply toASN1Object, and encoding, hashing and equality
 * all go through that object's BouncyCastle primitive. Two values are equal when their primitives
 * are equal, whatever their wrapper classes.
 */
package cn.com.talvevo.ida.util.pki.asn1;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encoding;

/**
 * ASN.1结构的基类：编码与比较都按其DER对象进行。
 */
public abstract class ASN1Encodable implements DEREncodable {

    public abstract DERObject toASN1Object();

    public DERObject getDERObject() {
        return toASN1Object();
    }

    public byte[] getEncoded() throws IOException {
        return getDERObject().toPrimitive().getEncoded();
    }

    public byte[] getDEREncoded() {
        try {
            // Unlike getEncoded, this returns null on an encoding error instead of throwing.
            return getDERObject().toPrimitive().getEncoded(ASN1Encoding.DER);
        } catch (IOException e) {
            return null;
        }
    }

    public int hashCode() {
        return getDERObject().toPrimitive().hashCode();
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DEREncodable)) {
            return false;
        }
        return getDERObject().toPrimitive().equals(((DEREncodable) o).getDERObject().toPrimitive());
    }
}
