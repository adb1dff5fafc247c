/*
 * Verifies PKCS7 data by loading the signature, the source data and optional certificates into the
 * manager and then calling its argument-less verify. Root-certificate checks are forwarded
 * directly. Error codes are turned into messages by CryptoExceptionCodeDec.
 */
package cn.com.talvevo.mctk.crypto.support;

import cn.com.talvevo.mctk.common.support.PNXClientSupport;
import cn.com.talvevo.mctk.crypto.constant.CryptoExceptionCodeDec;
import cn.com.talvevo.mctk.crypto.exception.PNXCryptoException;
import cn.com.talvevo.mctk.crypto.manager.PKCS7SignerAndroidManager;

import java.io.Serializable;

/** 功能概述：PKCS7 签名验证包装类
  * 模块名称：PKCS7SignerAndroid 
  */
public class PKCS7SignerAndroid extends PNXClientSupport<PKCS7SignerAndroidManager>implements Serializable {
	
	public PKCS7SignerAndroid() {
       super(new PKCS7SignerAndroidManager());
    }

	private static final long serialVersionUID = -6627590649779238955L;

	/**
	 * @param errorCode msgCode 
	 * @return msgCode 对应的返回信息
	 */
	@Override
	public String getErrorInfo(String errorCode) {
		return CryptoExceptionCodeDec.getDec(errorCode);
	}

	/**
	 * 验证PKCS7数据
	 * @param pkcs7 PKCS7数据
	 * @param src  原文
	 * @param certs 证书，可为null
	 * @return 验证是否成功
	 */
	public boolean verify(byte[] pkcs7, byte[] src, String[] certs)
			throws PNXCryptoException {
		// These setters must run before verify, which takes no arguments and reads this manager
		// state. The state stays on the manager between calls.
		pnxManager.setCerts(certs);
		pnxManager.setPkcs7(pkcs7);
		pnxManager.setSrc(src);
		return pnxManager.verify();
	}
	
	public boolean verifyRoot(String rootCert) throws PNXCryptoException
	{
		return this.pnxManager.verifyRoot(rootCert);
	}
	
	public boolean verifyRoot(String[] rootCert) throws PNXCryptoException
	{
		return this.pnxManager.verifyRoot(rootCert);
	}

	/**
	 * 验证PKCS7数据
	 * @param pkcs7 PKCS7数据
	 * @param src  原文
	 */
	public boolean verify(byte[] pkcs7, byte[] src) throws PNXCryptoException {
		// Delegates with certs set to null, so certificates left by an earlier call are
		// overwritten rather than reused.
		return this.verify(pkcs7, src, null);
	}
}
