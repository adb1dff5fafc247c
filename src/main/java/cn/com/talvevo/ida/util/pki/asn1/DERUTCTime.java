/*
 * Wraps a BouncyCastle UTCTime built from a string, a Date or a parsed object, and hands back that
 * same object on conversion.
 */
package cn.com.talvevo.ida.util.pki.asn1;

import java.text.ParseException;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1UTCTime;

/**
 * ASN.1 UTCTime（YYMMDDhhmmssZ）。
 */
public class DERUTCTime extends DERObject {

    private final ASN1UTCTime time;

    public DERUTCTime(String time) {
        this.time = new ASN1UTCTime(time);
    }

    public DERUTCTime(Date time) {
        this.time = new ASN1UTCTime(time);
    }

    DERUTCTime(ASN1UTCTime time) {
        this.time = time;
    }

    public static DERUTCTime getInstance(Object obj) {
        if (obj == null || obj instanceof DERUTCTime) {
            return (DERUTCTime) obj;
        }
        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    public String getTime() {
        return time.getTime();
    }

    public String getAdjustedTime() {
        // Expands the two-digit year to four digits: years below 50 get the prefix 20 and the rest
        // get 19, so 490101000000Z is in 2049 and 500101000000Z is in 1950.
        return time.getAdjustedTime();
    }

    public Date getDate() throws ParseException {
        // Uses the adjusted four-digit-year date, so getDate and getAdjustedTime agree on the
        // century.
        return time.getAdjustedDate();
    }

    public ASN1Primitive toPrimitive() {
        return time;
    }
}
