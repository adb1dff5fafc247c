/*
 * Checked exception carrying a license error code and a description; every constructor builds the
 * message as "[code] description". Constructors given only a code fill the description from
 * LicExceptionCodeDec, so new PNXLicException("C0400005") gets that code's lookup text.
 */
package cn.com.talvevo.mctk.lincense.exception;

import android.text.TextUtils;

import cn.com.talvevo.mctk.lincense.config.LicExceptionCodeDec;

public class PNXLicException extends Exception {
	private String errorCode;

	private String errorDesc;

	public PNXLicException(String errorCode) {
		super("[" + errorCode + "] " + LicExceptionCodeDec.getDec(errorCode));
		this.errorCode = errorCode;
		errorDesc = LicExceptionCodeDec.getDec(errorCode);
	}

	/**
	 * Copies the code and description from another instance and keeps that instance as the cause.
	 */
	public PNXLicException(PNXLicException exception) {
		super("[" + exception.getErrorCode() + "] "
				+ exception.getErrorDesc(), exception);
		this.errorCode = exception.getErrorCode();
		this.errorDesc = exception.getErrorDesc();
	}

	public PNXLicException(String errorCode, Throwable cause) {
		super("[" + errorCode + "] "
				+ LicExceptionCodeDec.getDec(errorCode), cause);
		this.errorCode = errorCode;
		errorDesc = LicExceptionCodeDec.getDec(errorCode);
	}

	public PNXLicException(String errorCode, String ErrorDesc) {
		super("[" + errorCode + "] " + ErrorDesc);
		this.errorCode = errorCode;
		errorDesc = ErrorDesc;
	}

	public PNXLicException(String errorCode, String ErrorDesc, Throwable cause) {
		super("[" + errorCode + "] " + ErrorDesc, cause);
		this.errorCode = errorCode;
		this.errorDesc = ErrorDesc;
	}

	/**
	 * @return the errorCode
	 */
	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * @return the errorDesc
	 */
	public String getErrorDesc() {
		// Falls back to a lookup when the stored description is empty but a code exists, for
		// example after the (code, null) constructor.
		if (TextUtils.isEmpty(this.errorDesc)
				&& !TextUtils.isEmpty(this.errorCode)) {
			return LicExceptionCodeDec.getDec(this.errorCode);
		}
		return errorDesc;
	}

	/**
	 * @param errorCode
	 *            the errorCode to set
	 */
	public void setErrorCode(String errorCode) {
		// The setters change only the fields; the message fixed at construction keeps the old code
		// and text.
		this.errorCode = errorCode;
	}

	/**
	 * @param errorDesc
	 *            the errorDesc to set
	 */
	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}

}
