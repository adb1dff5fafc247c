/*
 * Holds an SM2 signature as its two INTEGER components r and s, encoded as a BER SEQUENCE of r
 * then s. It can be built from the two integers, from an ASN.1 sequence, or from raw DER signature
 * bytes read at fixed offsets.
 */
package cn.com.talvevo.ida.util.pki.asn1.mof;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.asn1.ASN1EncodableVector;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.BERSequence;
import cn.com.talvevo.ida.util.pki.asn1.DEREncodable;
import cn.com.talvevo.ida.util.pki.asn1.DERInteger;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;

import java.math.BigInteger;
import java.util.Enumeration;

public class SM2Signature
        implements DEREncodable {

    public DERInteger r;

    public DERInteger s;

    public SM2Signature(DERInteger r, DERInteger s) {

        this.r = r;
        this.s = s;
    }

    /**
     * With a 32-byte r, the r length is at index 3, r fills 4 to 35, the INTEGER tag is at 36, the
     * s length is at 37 (m + 5) and s starts at 38 (6 + m). The offsets assume one-byte length
     * fields, and r and s must each be 31 to 33 bytes long.
     */
    public SM2Signature(byte[] ttt)
            throws PKIException {

        // 按固定偏移解析签名数据：0x30+长度+0x02+r长度+r+0x02+s长度+s
        if (ttt[0] != 0x30) {

            throw new PKIException("signdata format is wrong!");
        }
        // 获取r
        int m = (int) ttt[3];
        if ((m != 31) && (m != 32) && (m != 33)) {
            throw new PKIException("the length of r value in signdata is " + m);
        }
        byte[] r0 = new byte[m];
        System.arraycopy(ttt, 4, r0, 0, r0.length);
        // 获取s
        int n = (int) ttt[m + 5];
        if ((n != 31) && (n != 32) && (n != 33)) {
            throw new PKIException("the length of s value in signdata is " + n);
        }
        byte[] s0 = new byte[n];
        System.arraycopy(ttt, 6 + m, s0, 0, s0.length);

        // Signum 1 reads the bytes as unsigned, so a 33-byte value with a leading zero byte gives
        // the same number as its 32 trailing bytes.
        this.r = new DERInteger(new BigInteger(1, r0));
        this.s = new DERInteger(new BigInteger(1, s0));
    }

    public SM2Signature(ASN1Sequence seq) {

        // Takes the first two elements as r and s; any further elements are not read.
        Enumeration objects = seq.getObjects();
        this.r = ((DERInteger) objects.nextElement());
        this.s = ((DERInteger) objects.nextElement());
    }

    public static SM2Signature getInstance(Object o) {

        // A null argument is returned as null rather than rejected.
        if ((o == null) || (o instanceof SM2Signature)) {
            return (SM2Signature) o;
        }
        else if (o instanceof ASN1Sequence) {
            return new SM2Signature((ASN1Sequence) o);
        }

        throw new IllegalArgumentException("unknown object in factory for SM2Signature");
    }

    public DERObject getDERObject() {

        ASN1EncodableVector encodableVector = new ASN1EncodableVector();
        encodableVector.add(r);
        encodableVector.add(s);

        return new BERSequence(encodableVector);
    }

}
