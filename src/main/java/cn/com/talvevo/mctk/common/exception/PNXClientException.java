/*
 * Carries an SDK error as a code plus a description and builds its message as "[code]
 * description". Constructors that take only a code look the description up through
 * ExceptionCodeDec, while the others take it from the caller; getErrorDesc falls back to that
 * lookup when no description is stored.
 */
package cn.com.talvevo.mctk.common.exception;

import android.text.TextUtils;

import cn.com.talvevo.mctk.common.constant.ExceptionCodeDec;

/**
 * MCSP SDK的公共异常类，上层应用调用MCSP SDK时需要做异常处理，所有公共的异常都要通过这个异常类抛出。
 */
public class PNXClientException extends Exception {
	private String errorDesc;
	private String errorCode;

	public PNXClientException(String errorCode) {
		// The lookup runs twice, once for the message and once for errorDesc. The message is fixed
		// here, so later setter calls change the fields but never getMessage().
		super("[" + errorCode + "] " + ExceptionCodeDec.getDec(errorCode));
		this.errorCode = errorCode;
		this.errorDesc = ExceptionCodeDec.getDec(errorCode);
	}
	
	/**
	 * 获取错误码
	 * @return String
	 */
	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * 获取错误码对应的错误描述
	 * @return String
	 */
	public String getErrorDesc() {
		// Falls back to the table only when no description is stored but a code is. With both
		// empty, the stored value is returned as is, which may be null.
		if(TextUtils.isEmpty(errorDesc)){
			if(!TextUtils.isEmpty(errorCode)){
				return ExceptionCodeDec.getDec(errorCode);
			}
		}
		return errorDesc;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}

	public PNXClientException(PNXClientException e) {
		// Copies code and description from the given instance, using its getErrorDesc fallback,
		// and keeps that instance as the cause.
		super("[" + e.getErrorCode() + "] " + e.getErrorDesc(), e);
		this.errorCode = e.getErrorCode();
		this.errorDesc = e.getErrorDesc();
	}

	/**
	 * 通过错误码构建PNXClientException，错误码对应的错误描述会设置到异常消息中，获取异常错误描述通过getMessage()获取
	 * 
	 * @param errorCode
	 *            错误码
	 * @param e
	 *            异常
	 */
	public PNXClientException(String errorCode, Throwable e) {
		super("[" + errorCode + "] " + ExceptionCodeDec.getDec(errorCode), e);
		this.errorCode = errorCode;
		this.errorDesc = ExceptionCodeDec.getDec(errorCode);
	}

	/**
	 * 通过错误码和错误描述构建PNXClientException，如果错误码在常量表中没有对应的语意描述，请传递此异常错误描述
	 * 
	 * @param errorCode
	 *            错误码
	 * @param errorDesc
	 *            错误描述
	 */
	public PNXClientException(String errorCode, String errorDesc) {
		super("[" + errorCode + "] " + errorDesc);
		this.errorCode = errorCode;
		this.errorDesc = errorDesc;
	}

	/**
	 * 通过错误码和错误描述构建PNXClientException，如果错误码在常量表中没有对应的语意描述，请传递此异常错误描述
	 * 
	 * @param errorCode
	 *            错误码
	 * @param errorDesc
	 *            错误描述
	 */
	public PNXClientException(String errorCode, String errorDesc, Throwable e) {
		super("[" + errorCode + "] " + errorDesc, e);
		this.errorCode = errorCode;
		this.errorDesc = errorDesc;
	}

}
