/*
 * Plain holder for the fields of a license reply or a stored license file. The setters store what
 * they are given without checking it, and setPubkeyList keeps the given list itself.
 */
package cn.com.talvevo.mctk.lincense.bean;

import cn.com.talvevo.ida.util.pki.cipher.JKey;

import java.util.List;

/**
 * <p>
 *			 授权文件接口返回参数实体类.
 * </p>
 */
public class Lic {
	/**
	 * Holds the server's result string; LicContext treats only "true" as success.
	 */
	private String result;
	private String version;
	private String serviceType;
	private String hardId;
	private String hashAlg;
	private String signature;
	/**
	 * Exposed through getPubkeyList and setPubkeyList; LicContext reads it as the keys to try when
	 * verifying the signature.
	 */
	private List<JKey> certList;
	private String errorMessage;
	
	
	public List<JKey> getPubkeyList() {
		return certList;
	}
	public void setPubkeyList(List<JKey> pubkeyList) {
		this.certList = pubkeyList;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getServiceType() {
		return serviceType;
	}
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
	public String getHardId() {
		return hardId;
	}
	public void setHardId(String hardId) {
		this.hardId = hardId;
	}
	public String getHashAlg() {
		return hashAlg;
	}
	public void setHashAlg(String hashAlg) {
		this.hashAlg = hashAlg;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}

}
