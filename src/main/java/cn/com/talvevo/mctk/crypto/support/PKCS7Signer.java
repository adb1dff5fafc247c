package cn.com.talvevo.mctk.crypto.support;

import cn.com.talvevo.mctk.cert.pojo.CertEntry;
import cn.com.talvevo.mctk.common.support.PNXClientSupport;
import cn.com.talvevo.mctk.crypto.constant.CryptoExceptionCodeDec;
import cn.com.talvevo.mctk.crypto.exception.PNXCryptoException;
import cn.com.talvevo.mctk.crypto.handler.ICryptoHandler;
import cn.com.talvevo.mctk.crypto.manager.PKCS7SignerManager;

import java.io.InputStream;
import java.io.Serializable;

public class PKCS7Signer extends PNXClientSupport<PKCS7SignerManager>implements Serializable {

	/**
	 * No certificate is configured; set one through the setters or use the two-argument
	 * constructor.
	 */
	public PKCS7Signer() {
       super(new PKCS7SignerManager());
    }
	/**
	 * Changing this value breaks deserialization of instances serialized earlier.
	 */
	private static final long serialVersionUID = 7164750916287275326L;

	/**
	 * 功能描述：从证书获取证书信息
	 */
	public CertEntry getCertEntry() {
		return this.pnxManager.getCertEntry();

	}
	/**
	 * @param P7 信封数据
	 * @return 根据信封数据，获取信封中的原文
	 */
	public byte[] getDataFromVerifyP7(byte[] P7) throws PNXCryptoException {
		return this.pnxManager.getDataFromVerifyP7(P7);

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
	 * MOF开票系统使用 返回签名里原文
	 * @return 原文
	 */
	public byte[] getPlainDta() {
		// Returns whatever the manager currently holds, so the result depends on earlier calls
		// made on this same instance.
		return this.pnxManager.getPlainDta();
	}
	
	/**
	 * MOF开票系统使用 签名
	 * @param srcData 待签名原文
	 * @param cert 签名证书
	 * @param digAlg 摘要算法
	 * @return 签名值
	 */
	public final byte[] mofSign(byte[] srcData, byte[] cert, String digAlg)
			throws PNXCryptoException {
		// Final and delegating to mofsign, so subclasses cannot change the MOF signing path.
		return this.pnxManager.mofsign(srcData, cert, digAlg);

	}
	/**
	 * MOF开票系统使用 验证签名
	 * @param srcData 原文
	 * @param signData 签名值
	 * @return 验签是否通过
	 */
	public final boolean mofVerify(byte[] srcData, byte[] signData)
			throws PNXCryptoException {
		return this.pnxManager.mofverify(srcData, signData);
	}
	/**
	 * 设置证书密码
	 * @param certPwd 证书密码
	 */
	public void setCertPwd(String certPwd) {
		// Direct write to the manager field; it affects every later call on this instance.
		this.pnxManager.certPwd = certPwd;
	}

	/**
	 * 设置摘要算法，为可空项
	 * @param digestAlg 摘要算法，为可空项
	 */
	public void setDigestAlg(String digestAlg) {
		// Direct write; null is allowed and leaves the choice to the manager.
		this.pnxManager.digestAlg = digestAlg;

	}

	/** 功能概述：设置处理器 </br> 
	*/
	public void setHandler(ICryptoHandler handler) {
		this.pnxManager.setHandler(handler);
	}

	/**
	 * 设置签名类型，需要内容或是分离
	 * @param signType signType 签名类型，内容为ATTACHED、分离为DETACHED。区分大小写，为可空项
	 */
	public void setSignType(String signType) {
		this.pnxManager.signType = signType;

	}

	/**
	 * 签名
	 * @param srcData 待签名原文
	 * @param digest 摘要算法
	 * @param includeCert 是否包含证书
	 * @param includeData 是否包含原文
	 * @return 签名值
	 */
	public byte[] sign(byte[] srcData, String digest, boolean includeCert,
			boolean includeData) throws PNXCryptoException {
		return this.pnxManager.sign(srcData, digest, includeCert, includeData);
	}

	/**
	 * 签名
	 * @param srcData 待签名原文
	 * @return 签名值
	 */
	public byte[] sign(byte[] srcData) throws PNXCryptoException {
		return this.pnxManager.sign(srcData);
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
	 * 验证签名
	 * @param srcData 待验证签名原文
	 * @param signData 签名值
	 * @return 验签是否通过
	 */
	public boolean verify(byte[] srcData, byte[] signData)
			throws PNXCryptoException {
		// Verifies with the manager's configured state; use the three-argument overload to verify
		// against an explicit certificate.
		return this.pnxManager.verify(srcData, signData);

	}

	/**
	 * 验证签名
	 * @param srcData 待验证签名原文
	 * @param signData 签名值
	 * @param cert 签名证书
	 * @return 验签是否通过
	 */
	public boolean verify(byte[] srcData, byte[] signData, byte[] cert)
			throws PNXCryptoException {
		return this.pnxManager.verify(srcData, signData,cert);
	}
	/**
	 * 验证签名
	 * @param srcData 签名值
	 * @param srcDataIn 签名原文
	 * @return 验签是否通过
	 */
	public boolean verifyPKCS7(byte[] srcData, InputStream srcDataIn)
			throws PNXCryptoException {
		// Despite its name, srcData carries the signature value here, and the stream carries the
		// original data.
		return this.pnxManager.verifyPKCS7(srcData, srcDataIn);

	}
	
	/**
	 * Configures certificate and password up front, so the setters are optional.
	 */
	public PKCS7Signer(String cert,String pwd){
		super(new PKCS7SignerManager(cert,pwd));
	}
}
