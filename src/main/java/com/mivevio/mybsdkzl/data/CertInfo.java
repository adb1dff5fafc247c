/*
 * Holds one certificate's details as strings, mostly set and read through plain accessors. The
 * two-argument setTime is the only method that derives state: it builds the displayed validity
 * period and, through getGapCount, the number of whole days from today until the end date, stored
 * as text in validityDate. Parse failures there are swallowed, so validityDate then keeps its
 * previous value.
 */
package com.mivevio.mybsdkzl.data;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 证书详细信息对应实体
 *
 */
public class CertInfo implements Serializable {
	/**
	 * Most string fields start as empty strings, so unset values read as "" rather than null;
	 * base64Cert, base64EncCert and validityDate start as null.
	 */
	private String whiteListId = "";
	private String time = "" ;
    private String certSubject = "" ;
    private String certType = "" ;
    private String certSN = "" ;
    private String notAfter = "" ;
    private String notBefore = "" ;
    private String secretType = "";
    private String base64Cert ;
    private String base64EncCert ;
    private String validityDate ; //证书有效期天数

    /**
     * Counts calendar days between two dates in the default time zone. Both dates are cut to
     * midnight, then the millisecond gap is divided by one day and rounded, so a 23- or 25-hour
     * day across a clock change still counts as one. Example: 23:50 to 00:10 the next day gives 1,
     * not 0, and an end before the start gives a negative count.
     */
    public static int getGapCount(Date startDate, Date endDate) {

        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(startDate);
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(endDate);
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);

        return (int) Math.round((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (double) (1000 * 60 * 60 * 24));
    }

	public String getBase64Cert() {
		return base64Cert;
	}

	public String getBase64EncCert() {
		return base64EncCert;
	}

	public String getCertSN() {
		return certSN;
	}

	public String getCertSubject() {
		return certSubject;
	}

	public String getCertType() {
		return certType;
	}

	public String getNotAfter() {
		return notAfter;
	}

	public String getNotBefore() {
		return notBefore;
	}

	public String getSecretType() {
		return secretType;
	}

	public String getTime() {
		return time;
	}

	public String getValidityDate() {
		return validityDate;
	}

	public String getWhiteListId() {
		return whiteListId;
	}

	public void setBase64Cert(String base64Cert) {
		this.base64Cert = base64Cert;
	}

	public void setBase64EncCert(String base64EncCert) {
		this.base64EncCert = base64EncCert;
	}

	public void setCertSN(String certSN) {
		this.certSN = certSN;
	}

	public void setCertSubject(String certSubject) {
		this.certSubject = certSubject;
	}

	public void setCertType(String certType) {
		this.certType = certType;
	}

	public void setNotAfter(String notAfter) {
		this.notAfter = notAfter;
	}

	public void setNotBefore(String notBefore) {
		this.notBefore = notBefore;
	}

	public void setSecretType(String secretType) {
		this.secretType = secretType;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Expects s2 in yyyy-MM-dd HH:mm:ss form. An end three days ahead sets validityDate to "3" and
	 * a past end gives a negative number. An unparsable s2 leaves validityDate untouched while
	 * time is still updated.
	 */
	public void setTime(String s1 , String s2) {
        this.time = s1 + "至" + s2;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String cadate = s2;
        try {
            validityDate = String.valueOf(getGapCount(new Date(),sdf.parse(cadate)));
        }catch (Exception e){

        }
	}

	public void setValidityDate(String validityDate) {
		this.validityDate = validityDate;
	}

	public void setWhiteListId(String whiteListId) {
		this.whiteListId = whiteListId;
	}
}
