/*
 * Wraps the X.509 Time choice and holds exactly one DER object, which is either a UTCTime or a
 * GeneralizedTime. Building from a Date lets BouncyCastle's Time pick the encoding, then converts
 * the result into this package's DERObject. Building from a DERObject only checks its type.
 * getTime and getDate branch on the stored type, and toASN1Object returns that same object for
 * encoding.
 */
package cn.com.talvevo.ida.util.pki.asn1.x509;

import java.text.ParseException;
import java.util.Date;

import cn.com.talvevo.ida.util.pki.asn1.ASN1Encodable;
import cn.com.talvevo.ida.util.pki.asn1.DERGeneralizedTime;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;
import cn.com.talvevo.ida.util.pki.asn1.DERUTCTime;

/**
 * Time ::= CHOICE { utcTime UTCTime, generalTime GeneralizedTime }；
 * 1950至2049年用UTCTime，其余用GeneralizedTime。
 */
public class Time extends ASN1Encodable {

    private final DERObject time;

    public Time(DERObject time) {
        // Anything other than the two time types is rejected here, so getTime and getDate can
        // safely cast to DERGeneralizedTime whenever the object is not a DERUTCTime.
        if (!(time instanceof DERUTCTime) && !(time instanceof DERGeneralizedTime)) {
            throw new IllegalArgumentException("unknown object passed to Time");
        }
        this.time = time;
    }

    public Time(Date date) {
        org.bouncycastle.asn1.x509.Time t = new org.bouncycastle.asn1.x509.Time(date);
        this.time = DERObject.fromPrimitive(t.toASN1Primitive());
    }

    public static Time getInstance(Object obj) {
        // Null passes through as null, and an existing Time is returned as the same instance.
        if (obj == null || obj instanceof Time) {
            return (Time) obj;
        }
        if (obj instanceof DERObject) {
            return new Time((DERObject) obj);
        }
        throw new IllegalArgumentException("unknown object in factory: " + obj.getClass().getName());
    }

    public String getTime() {
        if (time instanceof DERUTCTime) {
            return ((DERUTCTime) time).getAdjustedTime();
        }
        return ((DERGeneralizedTime) time).getTime();
    }

    public Date getDate() {
        try {
            if (time instanceof DERUTCTime) {
                return ((DERUTCTime) time).getDate();
            }
            return ((DERGeneralizedTime) time).getDate();
        } catch (ParseException e) {
            throw new IllegalStateException("invalid date string: " + e.getMessage());
        }
    }

    public DERObject toASN1Object() {
        return time;
    }
}
