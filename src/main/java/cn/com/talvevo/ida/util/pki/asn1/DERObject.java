/*
 * Base of the value classes here: each subclass supplies toPrimitive, and encoding and printing go
 * through the BouncyCastle object it returns. fromPrimitive goes the other way, turning a parsed
 * BouncyCastle tree into these classes by recursing through sequences and sets. fromEncoded puts a
 * byte-parsing step in front of that.
 */
package cn.com.talvevo.ida.util.pki.asn1;

import java.io.IOException;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1Primitive;

/**
 * DER对象：与BouncyCastle的ASN1Primitive互相转换，编码由BouncyCastle完成。
 */
public abstract class DERObject extends ASN1Encodable {

    /**
     * A DER object is already its own ASN.1 form.
     */
    public DERObject toASN1Object() {
        return this;
    }

    /**
     * 转换为BouncyCastle的ASN.1对象。
     */
    public abstract ASN1Primitive toPrimitive();

    public String toString() {
        // Subclasses that do not override this print BouncyCastle's text for the converted object.
        return toPrimitive().toString();
    }

    /**
     * 由BouncyCastle的ASN.1对象构造对应的DER对象。
     */
    public static DERObject fromPrimitive(ASN1Primitive p) {
        // Null input returns null instead of throwing.
        if (p == null) {
            return null;
        }
        if (p instanceof org.bouncycastle.asn1.ASN1Sequence) {
            // The BER form of a sequence is kept by choosing BERSequence; sets have no such choice
            // and always become DERSet.
            ASN1Sequence seq = (p instanceof org.bouncycastle.asn1.BERSequence) ? new BERSequence() : new DERSequence();
            for (Enumeration e = ((org.bouncycastle.asn1.ASN1Sequence) p).getObjects(); e.hasMoreElements();) {
                // Each child is reduced to its primitive and converted by this same method, so the
                // recursion goes as deep as the nesting does.
                seq.addObject(fromPrimitive(((org.bouncycastle.asn1.ASN1Encodable) e.nextElement()).toASN1Primitive()));
            }
            return seq;
        }
        if (p instanceof org.bouncycastle.asn1.ASN1Set) {
            DERSet set = new DERSet();
            for (Enumeration e = ((org.bouncycastle.asn1.ASN1Set) p).getObjects(); e.hasMoreElements();) {
                set.addObject(fromPrimitive(((org.bouncycastle.asn1.ASN1Encodable) e.nextElement()).toASN1Primitive()));
            }
            return set;
        }
        if (p instanceof org.bouncycastle.asn1.ASN1TaggedObject) {
            // Tagged objects are not unpacked here; DERTaggedObject keeps the parsed object along
            // with its tag number and explicitness.
            return new DERTaggedObject((org.bouncycastle.asn1.ASN1TaggedObject) p);
        }
        if (p instanceof org.bouncycastle.asn1.ASN1Integer) {
            return new DERInteger(((org.bouncycastle.asn1.ASN1Integer) p).getValue());
        }
        if (p instanceof org.bouncycastle.asn1.ASN1ObjectIdentifier) {
            return new DERObjectIdentifier(((org.bouncycastle.asn1.ASN1ObjectIdentifier) p).getId());
        }
        if (p instanceof org.bouncycastle.asn1.ASN1OctetString) {
            return new DEROctetString(((org.bouncycastle.asn1.ASN1OctetString) p).getOctets());
        }
        if (p instanceof org.bouncycastle.asn1.ASN1BitString) {
            org.bouncycastle.asn1.ASN1BitString b = (org.bouncycastle.asn1.ASN1BitString) p;
            return new DERBitString(b.getBytes(), b.getPadBits());
        }
        if (p instanceof org.bouncycastle.asn1.ASN1Boolean) {
            return new DERBoolean(((org.bouncycastle.asn1.ASN1Boolean) p).isTrue());
        }
        if (p instanceof org.bouncycastle.asn1.ASN1Null) {
            return new DERNull();
        }
        // Only PrintableString has its own class; other string types fall through to the generic
        // wrapper.
        if (p instanceof org.bouncycastle.asn1.DERPrintableString) {
            return new DERPrintableString(((org.bouncycastle.asn1.DERPrintableString) p).getString());
        }
        if (p instanceof org.bouncycastle.asn1.ASN1UTCTime) {
            return new DERUTCTime((org.bouncycastle.asn1.ASN1UTCTime) p);
        }
        if (p instanceof org.bouncycastle.asn1.ASN1GeneralizedTime) {
            return new DERGeneralizedTime((org.bouncycastle.asn1.ASN1GeneralizedTime) p);
        }
        // Anything not matched above, such as enumerated values or UTF8 and IA5 strings, is kept
        // unchanged inside DERPrimitiveObject.
        return new DERPrimitiveObject(p);
    }

    /**
     * 由DER编码构造DER对象。
     */
    static DERObject fromEncoded(byte[] data) throws IOException {
        // Parse failures surface as IOException from BouncyCastle.
        return fromPrimitive(ASN1Primitive.fromByteArray(data));
    }
}
