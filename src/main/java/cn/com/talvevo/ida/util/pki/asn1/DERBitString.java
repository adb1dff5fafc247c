/*
 * Holds BIT STRING content bytes plus the count of unused bits in the last byte, and relies on
 * BouncyCastle for tagged parsing, integer reading and encoding. Equality and hashing use both
 * fields, so the same bytes with a different pad count are distinct values.
 */
package cn.com.talvevo.ida.util.pki.asn1;

import java.util.Arrays;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * ASN.1 BIT STRING。
 */
public class DERBitString extends DERObject {

    /**
     * Kept by reference; getBytes returns this same array, so a caller's changes show up in later
     * conversions.
     */
    private final byte[] data;
    private final int padBits;

    public DERBitString(byte[] data, int padBits) {
        this.data = data;
        this.padBits = padBits;
    }

    public DERBitString(byte[] data) {
        this(data, 0);
    }

    /**
     * 以对象的DER编码为内容。
     */
    public DERBitString(DEREncodable obj) {
        // Pad bits are fixed at zero, so the bit length is always a whole number of bytes.
        this(obj.getDERObject().getDEREncoded(), 0);
    }

    public static DERBitString getInstance(Object obj) {
        if (obj == null || obj instanceof DERBitString) {
            return (DERBitString) obj;
        }
        // A wrapper whose DER form is a bit string is unwrapped; any other non-null type throws.
        if (obj instanceof DEREncodable && ((DEREncodable) obj).getDERObject() instanceof DERBitString) {
            return (DERBitString) ((DEREncodable) obj).getDERObject();
        }
        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    public static DERBitString getInstance(ASN1TaggedObject obj, boolean explicit) {
        // The tagged object is first converted to BouncyCastle form; explicit says whether the bit
        // string is nested inside the tag or stands in its place.
        ASN1BitString b = ASN1BitString.getInstance((org.bouncycastle.asn1.ASN1TaggedObject) obj.toPrimitive(), explicit);
        return new DERBitString(b.getBytes(), b.getPadBits());
    }

    public byte[] getBytes() {
        return data;
    }

    public int getPadBits() {
        return padBits;
    }

    public int intValue() {
        // Builds a throwaway BouncyCastle bit string only to reuse its integer conversion.
        return new org.bouncycastle.asn1.DERBitString(data, padBits).intValue();
    }

    public ASN1Primitive toPrimitive() {
        return new org.bouncycastle.asn1.DERBitString(data, padBits);
    }

    public int hashCode() {
        // XOR with padBits: the same data with padBits 0 and 3 gives hashes that differ in the low
        // two bits.
        return Arrays.hashCode(data) ^ padBits;
    }

    public boolean equals(Object o) {
        return (o instanceof DERBitString) && padBits == ((DERBitString) o).padBits
                && Arrays.equals(data, ((DERBitString) o).data);
    }
}
