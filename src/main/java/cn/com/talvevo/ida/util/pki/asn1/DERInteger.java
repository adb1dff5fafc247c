/*
 * Arbitrary-size INTEGER held as a BigInteger; it can be built from an int, a BigInteger or
 * two's-complement bytes, and equality and hashing use the value only.
 */
package cn.com.talvevo.ida.util.pki.asn1;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * ASN.1 INTEGER。
 */
public class DERInteger extends DERObject {

    private final BigInteger value;

    public DERInteger(int value) {
        this.value = BigInteger.valueOf(value);
    }

    public DERInteger(BigInteger value) {
        this.value = value;
    }

    public DERInteger(byte[] bytes) {
        // Bytes are read as signed two's complement: {0xFF} gives -1 and {0x00,0xFF} gives 255; an
        // empty array throws NumberFormatException.
        this.value = new BigInteger(bytes);
    }

    public static DERInteger getInstance(Object obj) {
        if (obj == null || obj instanceof DERInteger) {
            return (DERInteger) obj;
        }
        if (obj instanceof DEREncodable && ((DEREncodable) obj).getDERObject() instanceof DERInteger) {
            return (DERInteger) ((DEREncodable) obj).getDERObject();
        }
        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    public static DERInteger getInstance(ASN1TaggedObject obj, boolean explicit) {
        // With explicit true the integer is nested inside the tag; with false the tag's content is
        // the integer itself; the value is copied into a new DERInteger.
        return new DERInteger(ASN1Integer.getInstance((org.bouncycastle.asn1.ASN1TaggedObject) obj.toPrimitive(), explicit).getValue());
    }

    public BigInteger getValue() {
        return value;
    }

    public BigInteger getPositiveValue() {
        // Reinterprets the two's-complement bytes as unsigned: -1 has bytes {0xFF}, which read
        // back as 255, and -128 becomes 128; non-negative values come back unchanged.
        return new BigInteger(1, value.toByteArray());
    }

    public ASN1Primitive toPrimitive() {
        return new ASN1Integer(value);
    }

    public int hashCode() {
        return value.hashCode();
    }

    public boolean equals(Object o) {
        return (o instanceof DERInteger) && value.equals(((DERInteger) o).value);
    }

    public String toString() {
        return value.toString();
    }
}
