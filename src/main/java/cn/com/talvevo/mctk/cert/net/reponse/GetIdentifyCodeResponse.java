/*
 * Holds the reply to an identify-code check during certificate application: an error code, a short
 * message and a detail message, all null until set.
 */
package cn.com.talvevo.mctk.cert.net.reponse;

import java.io.Serializable;

/**
 * 申请证书，校验IdendifyCode返回包
 */
public class GetIdentifyCodeResponse implements Serializable {

	private static final long serialVersionUID = -5396001476226330586L;
	private String errorcode = null;
	private String errormsg = null;
	/**
	 * Separate from errormsg; each is read and written only through its own accessor pair.
	 */
	private String errdetailMsg = null;

	public String getErrdetailMsg() {
		return errdetailMsg;
	}

	public String getErrorcode() {
		return errorcode;
	}

	public String getErrormsg() {
		return errormsg;
	}

	public void setErrdetailMsg(String errdetailMsg) {
		this.errdetailMsg = errdetailMsg;
	}

	public void setErrorcode(final String errorcode) {
		this.errorcode = errorcode;
	}

	public void setErrormsg(final String errormsg) {
		this.errormsg = errormsg;
	}

}
