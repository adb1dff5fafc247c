/*
 * Checked exception that carries an error code and a description. Every constructor builds the
 * message as "[code] description". Constructors given only a code look the description up through
 * CertExceptionCodeDec.getDec.
 */
package cn.com.talvevo.mctk.cert.exception;

import android.text.TextUtils;

import cn.com.talvevo.mctk.cert.constant.CertExceptionCodeDec;

public class PNXCertException extends Exception {

	/**
	 * The code and description are fixed into the message at construction, so these setters change
	 * only what the getters return.
	 */
	private static final long serialVersionUID = -2297398861298075800L;
	// 错误码
	private String errorCode;
	// 错误描述
	private String errorDesc;

	/**
	 * 
	 * @param errorCode
	 *            自定义异常
	 */
	public PNXCertException(String errorCode) {
		super("[" + errorCode + "] " + CertExceptionCodeDec.getDec(errorCode));
		this.errorCode = errorCode;
		this.errorDesc = CertExceptionCodeDec.getDec(errorCode);
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorDesc() {
		// When the stored description is empty but a code exists, the description is looked up
		// again from the code.
		if (TextUtils.isEmpty(errorDesc))
			if (!TextUtils.isEmpty(errorCode))
				return CertExceptionCodeDec.getDec(errorCode);
		return errorDesc;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}


	/**
	 * 
	 * @param t
	 *            自定义异常父类
	 */
	public PNXCertException(PNXCertException t) {
		// Copies code and description from the given exception and keeps it as the cause.
		super("[" + t.getErrorCode() + "] " + t.getErrorDesc(), t);
		this.errorCode = t.getErrorCode();
		this.errorDesc = t.getErrorDesc();
	}

	/**
	 * 
	 * @param errorCode
	 * @param t
	 *            自定义异常
	 */
	public PNXCertException(String errorCode, Throwable t) {
		super("[" + errorCode + "] " + CertExceptionCodeDec.getDec(errorCode),
				t);
		this.errorCode = errorCode;
		errorDesc = CertExceptionCodeDec.getDec(errorCode);

	}

	/**
	 * 
	 * @param errorCode
	 * @param errDesc
	 *            自定义异常
	 */
	public PNXCertException(String errorCode, String errDesc) {
		super("[" + errorCode + "] " + errDesc);
		this.errorCode = errorCode;
		this.errorDesc = errDesc;
	}

	/**
	 * 
	 * @param errorCode
	 *            自定义异常
	 * @param errDesc
	 *            自定义异常
	 * @param t
	 */
	public PNXCertException(String errorCode, String errDesc,
			Throwable t) {
		super("[" + errorCode + "]" + " " + errDesc, t);
		this.errorCode = errorCode;
		this.errorDesc = errDesc;
	}

}
