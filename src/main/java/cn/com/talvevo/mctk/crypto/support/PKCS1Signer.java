package cn.com.talvevo.mctk.crypto.support;

import android.content.Context;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.mctk.cert.pojo.CertEntry;
import cn.com.talvevo.mctk.common.support.PNXClientSupport;
import cn.com.talvevo.mctk.crypto.constant.CryptoExceptionCodeDec;
import cn.com.talvevo.mctk.crypto.exception.PNXCryptoException;
import cn.com.talvevo.mctk.crypto.handler.ICryptoHandler;
import cn.com.talvevo.mctk.crypto.manager.PKCS1SignerManager;

import java.io.Serializable;

/**
 * PKCS1签名工具
 */
public class PKCS1Signer extends PNXClientSupport<PKCS1SignerManager>implements Serializable {

	/**
	 * No certificate is configured here. Password and digest must come from the setters or from
	 * the other constructor.
	 */
	public PKCS1Signer() {
       super(new PKCS1SignerManager());

    }
	/**
	 * Changing this value breaks deserialization of instances serialized earlier.
	 */
	private static final long serialVersionUID = 2789722242009262725L;

	/**
	 * 功能描述：从证书获取证书信息
	 */
	public CertEntry getCertEntry() {
		return this.pnxManager.getCertEntry();

	}

	/**
	 * @param errorCode msgCode 
	 * @return msgCode 对应的返回信息
	 */
	@Override
	public String getErrorInfo(String errorCode) {

		return CryptoExceptionCodeDec.getDec(errorCode);
	}

	/**
	 * 设置证书密码
	 * @param certPwd 证书密码
	 */
	public void setCertPwd(String certPwd) {
		// Writes the manager field directly, so it applies to every later sign or verify call on
		// this instance.
		this.pnxManager.certPwd = certPwd;
	}

	/**
	 * 设置摘要算法，为可空项
	 * @param digestAlg 摘要算法，为可空项
	 */
	public void setDigestAlg(String digestAlg) {
		// Same direct field write as setCertPwd. It may be left null; the manager then chooses the
		// digest.
		this.pnxManager.digestAlg = digestAlg;
	}

	/** 功能概述：设置处理器 </br> 
	*/
	public void setHandler(ICryptoHandler handler) {
		this.pnxManager.setHandler(handler);
	}


	/**
	 * 签名
	 * @param srcData 待签名原文
	 * @param digestAlg 签名算法
	 * @param longSign 是否为长签名
	 * @return 签名值
	 */
	public byte[] sign(byte[] srcData, String digestAlg, boolean longSign)
			throws PNXCryptoException {
		// All sign overloads delegate unchanged. The shorter forms leave digest and long-sign
		// choices to the manager.
		return this.pnxManager.sign(srcData, digestAlg, longSign);
	}

	/**
	 * 签名
	 * @param srcData 待签名原文
	 * @param digestAlg 签名算法
	 * @return 签名值
	 */
	public byte[] sign(byte[] srcData, String digestAlg)
			throws PNXCryptoException {
		return this.pnxManager.sign(srcData,digestAlg);
	}

	/**
	 * 签名
	 * @param srcData 待签名原文
	 * @return 签名值
	 */
	public byte[] sign(byte[] srcData)
			throws PNXCryptoException {
		return this.pnxManager.sign(srcData);
	}


	/**
	 * 验证签名
	 * @param srcData 待签名原文
	 * @param signData 签名值
	 * @param digestAlg 签名算法
	 * @param longSign 是否为长签名
	 * @return 验签是否成功
	 */
	public boolean verify(byte[] srcData, byte[] signData, String digestAlg,
			boolean longSign) throws PNXCryptoException {
		return this.pnxManager.verify(srcData, signData, digestAlg,longSign);
	}


	/**
	 * 验证签名
	 * @param srcData 待签名原文
	 * @param signData 签名值
	 * @param digestAlg 签名算法
	 * @return 验签是否成功
	 */
	public boolean verify(byte[] srcData, byte[] signData, String digestAlg)
			throws PNXCryptoException {
		return this.pnxManager.verify(srcData, signData, digestAlg);
	}

	/**
	 * 验证签名
	 * @param srcData 待签名原文
	 * @param signData 签名值
	 * @return 验签是否成功
	 */
	public boolean verifyByCert(byte[] srcData, byte[] signData, byte[] cert)
			throws PNXCryptoException {
		return this.pnxManager.verifyByCert(srcData, signData, cert);
	}
	/**
	 * 验证签名
	 * @param srcData 待签名原文
	 * @param signData 签名值
	 * @param cert 验证证书
	 * @return 验签是否成功
	 */
	public boolean verifyByCert(byte[] srcData, byte[] signData, byte[] cert,boolean longSign)
			throws PNXCryptoException {
		return this.pnxManager.verifyByCert(srcData, signData, cert,longSign);
	}
	/**
	 * Unlike the other verify methods, this one can let PKIException through unwrapped, so callers
	 * must handle both exception types.
	 */
	public boolean verifyByPubKey(byte[] srcData, byte[] signData, byte[] pubKey) throws PNXCryptoException,
			PKIException {
		return this.pnxManager.verifyByPubkey(srcData, signData, pubKey);
	}
	
	/**
	 * Builds the manager from an Android Context plus certificate and password, so no setter call
	 * is needed before signing.
	 */
	public PKCS1Signer(Context ctx,String cert,String pwd){
		super(new PKCS1SignerManager(ctx, cert, pwd));
	}
}
