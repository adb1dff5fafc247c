/*
 * Wraps a BouncyCastle GeneralizedTime built from a string, a Date or an already parsed object,
 * and hands back that same object on conversion.
 */
package cn.com.talvevo.ida.util.pki.asn1;

import java.text.ParseException;
import java.util.Date;

import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * ASN.1 GeneralizedTime。
 */
public class DERGeneralizedTime extends DERObject {

    private final ASN1GeneralizedTime time;

    public DERGeneralizedTime(String time) {
        // BouncyCastle checks the string format here and rejects malformed input at construction.
        this.time = new ASN1GeneralizedTime(time);
    }

    public DERGeneralizedTime(Date time) {
        this.time = new ASN1GeneralizedTime(time);
    }

    /**
     * Package-private so the conversion code in this package can adopt a parsed value directly.
     */
    DERGeneralizedTime(ASN1GeneralizedTime time) {
        this.time = time;
    }

    public static DERGeneralizedTime getInstance(Object obj) {
        if (obj == null || obj instanceof DERGeneralizedTime) {
            return (DERGeneralizedTime) obj;
        }
        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    public String getTime() {
        return time.getTime();
    }

    /**
     * Turning the stored text into a Date can fail, hence the checked ParseException.
     */
    public Date getDate() throws ParseException {
        return time.getDate();
    }

    public ASN1Primitive toPrimitive() {
        return time;
    }
}
