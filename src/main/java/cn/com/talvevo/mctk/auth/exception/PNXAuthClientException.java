/*
 * Authentication exception carrying a message code and its description, with every constructor
 * formatting the message as "[code] description".
 */
package cn.com.talvevo.mctk.auth.exception;

import android.text.TextUtils;

import cn.com.talvevo.mctk.auth.constant.MessageCodeDesc;

/**
 * 异常
 */
public class PNXAuthClientException extends Exception {
	private static final long serialVersionUID = -2297398861298075800L;
	private String errorCode;
	private String errorDesc;

	/**
	 * Constructors that take only a code look the description up in MessageCodeDesc, so the code
	 * must be a constant name there, or the lookup throws before this exception exists.
	 */
	public PNXAuthClientException(String errorCode) {
		super("[" + errorCode + "] " + MessageCodeDesc.getDesc(errorCode));
		this.errorCode = errorCode;
		errorDesc = MessageCodeDesc.getDesc(errorCode);
	}

	/**
	 * Wraps another instance as the cause while copying its code and its resolved description.
	 */
	public PNXAuthClientException(PNXAuthClientException exception) {
		super("[" + exception.getErrorCode() + "] " + exception.getErrorDesc(),
				exception);
		this.errorCode = exception.getErrorCode();
		errorDesc = exception.getErrorDesc();
	}

	public PNXAuthClientException(String errorCode, Throwable throwable) {
		super("[" + errorCode + "] " + MessageCodeDesc.getDesc(errorCode),
				throwable);
		this.errorCode = errorCode;
		errorDesc = MessageCodeDesc.getDesc(errorCode);
	}

	public PNXAuthClientException(String errorCode, String errorDesc) {
		super("[" + errorCode + "] " + errorDesc);
		this.errorCode = errorCode;
		this.errorDesc = errorDesc;
	}

	public PNXAuthClientException(String errorCode, String errorDesc,
			Throwable throwable) {
		super("[" + errorCode + "] " + errorDesc, throwable);
		this.errorCode = errorCode;
		this.errorDesc = errorDesc;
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
		// Falls back to looking up the code when no description is stored, for example after
		// setErrorDesc(null); neither setter changes the message fixed by the constructor.
		if (TextUtils.isEmpty(errorDesc) && !TextUtils.isEmpty(errorCode)) {
			return MessageCodeDesc.getDesc(errorCode);
		} else {
			return errorDesc;
		}
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}

}
