/*
 * Exposes envelope operations by forwarding most calls to the EnevlopeManager given to the base
 * class as pnxManager. A second manager, the SysCryptoManager, serves two combined stream methods.
 * One seals a fresh symmetric key into an envelope and stream-encrypts the data with that key. The
 * other opens an envelope to recover the mechanism and key material and then stream-decrypts.
 * setHandler passes one handler to both managers. Failures in the combined methods are logged and
 * rethrown as PNXCryptoException with a step-specific code.
 */
package cn.com.talvevo.mctk.crypto.support;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.mctk.common.support.PNXClientSupport;
import cn.com.talvevo.mctk.crypto.constant.CryptoExceptionCodeDec;
import cn.com.talvevo.mctk.crypto.exception.PNXCryptoException;
import cn.com.talvevo.mctk.crypto.handler.ICryptoHandler;
import cn.com.talvevo.mctk.crypto.manager.EnevlopeManager;
import cn.com.talvevo.mctk.crypto.manager.SysCryptoManager;
import cn.com.talvevo.mctk.crypto.pojo.Mechanism2Key;
import cn.com.talvevo.mctk.crypto.util.SysAlgEnum;
import cn.com.talvevo.mctk.log.config.MLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.List;

/** 功能概述：加密信封工具
  * 模块名称：Enevlope 
  */
public class Enevlope extends PNXClientSupport<EnevlopeManager>implements Serializable {
	
	public Enevlope() {
       super(new EnevlopeManager());
    }
	
	/**
	 * Separate from pnxManager; it is used only by the two combined stream methods and by
	 * setHandler.
	 */
	private SysCryptoManager sysCryptoManager = new SysCryptoManager();
	/**
	 * 解密加密信
	 * @param toOpenData 需要解开的数据
	 * @param certAlias 证书别名
	 * @param certAliasPassword 证书解密密码
	 * @return 解密后的数据
	 * @throws Exception 解析异常
	 */
	public byte[] decrypt(byte[] toOpenData, String certAlias,
			String certAliasPassword) throws Exception {
		// Passes padding as false, so the manager is not forced onto the older algorithm.
		return decrypt(toOpenData,certAlias,certAliasPassword,false);
	}

	public byte[] decryptWithPrivKey(byte[] enevlop, String privKeyPassword,
			String alias) throws Exception {
		return this.pnxManager.decryptWithPrivKey(enevlop, privKeyPassword,
				alias);
	}

	/**
	 * 加密信封
	 * @param algorithm 大对称算法+小对称算法（AES_ECB或者SM4_CBC）
	 * @param certPath 证书如果在服务器为服务器上路径，如果是客户端为客户端路
	 * @return 信封数据
	 * @throws Exception 解析异常
	 */
	public byte[] encrypt(String algorithm, String[] certPath, String service )
			throws Exception {
		return this.pnxManager.encrypt(algorithm, certPath, service );
	}

	/**
	 * 根据证书加密信封
	 * @param certPath 证书如果在服务器为服务器上路径，如果是客户端为客户端路
	 * @param algorithm 大对称算法+小对称算法（AES_ECB或者SM4_CBC）
	 */
	public byte[] encryptByCert(String algorithm, String[] certPath, String service ) throws Exception {
		return this.pnxManager.encryptByCert(algorithm, certPath, service );
	}


	/**
	 * 根据经过hex编码后的公钥加密信封
	 * @param encodeString 加密数据
	 * @param base64Keys 公钥路径
	 * @param algorithm 大对称算法+小对称算法（AES_ECB或者SM4_CBC）
	 */
	public byte[] encryptByPubkey(byte[] encodeString, List<byte[]> base64Keys,
			String algorithm )throws Exception {
		return this.pnxManager.encryptByPubkey(
				encodeString, base64Keys, algorithm );
	}

	/**
	 * 根据第三方的证书加密信封
	 * @param data 待加密原文
	 * @param tspCert 加密证书
	 *
	 **/
	public byte[] encryptByTSP(byte[] data, byte[] tspCert ) throws Exception {
		return this.pnxManager.encryptByTSP(data, tspCert);
	}

	public long flowDecrypt(InputStream toOpen, OutputStream decryptDataOut,
			String certAlias, String certAliasPassword ) throws PNXCryptoException {
		return this.pnxManager.flowDecrypt(toOpen, decryptDataOut,
				certAlias, certAliasPassword);
	}


	/** 
	 * @param data 加密数据
	 * @param certs 加密证书
	 * @param algorithm 大对称算法+小对称算法（AES_ECB或者SM4_CBC）
	 * @return long 加密信封使用小对称加密的密文长度
	 */
	public long flowEncrypt(InputStream data, List<byte[]> certs,
			SysAlgEnum algorithm, OutputStream encryptDataOut )
			throws PNXCryptoException {
		return this.pnxManager.flowEncrypt(data, certs, algorithm,
				encryptDataOut );
	}

	/**
	 * 获取userCert中的加密证书
	 * @param userCert 签名证书。
	 * @return 证书数据
	 */
	public byte[] getEncCertByte(String userCert)
			throws Exception {
		// The manager takes an array, so the single certificate is wrapped as a one-element array.
		String[] userCerts = {userCert};
		return this.pnxManager.getEncCertByte(userCerts);
	}

	/**
	 * 返回错误编号对应的错误信息
	 * @param errorCode
	 */
	@Override
	public String getErrorInfo(String errorCode) {
		return CryptoExceptionCodeDec.getDec(errorCode);
	}

	public byte[] inEnevlope2flowEncrypt(List<byte[]> certs,
			SysAlgEnum algorithm, InputStream data, OutputStream enevlope)
			throws PNXCryptoException {
		// Generates the mechanism and key object from the chosen algorithm; the key's raw bytes
		// are what get sealed for the given certificates.
		Mechanism2Key mech2Key = this.sysCryptoManager
				.createMechanism2Key(algorithm);
		try {
			// Only the mechanism and envelope bytes are copied from the manager's result, so the
			// locally generated key object stays in place. The same key therefore seals the
			// envelope and encrypts the stream.
			Mechanism2Key temp = this.pnxManager.inEnvlope(mech2Key
					.getjKey().getKey(), certs, algorithm);
			mech2Key.setMech(temp.getMech());
			mech2Key.setEnevlopeData(temp.getEnevlopeData());
		} catch (Exception e) {
			MLog.e("inEnevlope2flowEncrypt", "Exception", e);
			throw new PNXCryptoException("C0200032", e);
		}
		try {
			// Writes the ciphertext straight to the enevlope output stream. Only PKIException is
			// wrapped here, as C0200029; unchecked exceptions propagate unwrapped.
			this.sysCryptoManager.flowEncrypt(data,
					mech2Key.getMech(), mech2Key.getjKey(), enevlope);
		} catch (PKIException e) {
			MLog.e("inEnevlope2flowEncrypt", "PKIException", e);
			throw new PNXCryptoException("C0200029", e);
		}
		// The ciphertext has already gone to the output stream. Only the envelope bytes are
		// returned, kept separate from that ciphertext.
		return mech2Key.getEnevlopeData();
	}

	public long openEnevlope2flowDecrypt(byte[] enevlopeData,
			String certAlias, String certPwd, InputStream data,
			OutputStream plaintext)throws PNXCryptoException {
		Mechanism2Key open;
		// Catching Throwable means even an Error raised while opening the envelope surfaces as
		// C0200033.
		try {
			open = this.pnxManager.openEnevlope2Mechan(
					enevlopeData, certAlias, certPwd);
		} catch (Throwable e) {
			MLog.e("openEnevlope2flowDecrypt", "Throwable", e);
			throw new PNXCryptoException("C0200033", e);
		}
		try {
			// The opened holder's byte array and mechanism drive decryption of the input stream
			// into plaintext. Its length result is returned unchanged, and a PKIException becomes
			// C0200030.
			return this.sysCryptoManager.flowDecrypt(data,
					open.getEnevlopeData(), open.getMech(), plaintext);
		} catch (PKIException e) {
			MLog.e("openEnevlope2flowDecrypt", "PKIException", e);
			throw new PNXCryptoException("C0200030", e);
		}
	}
	
	/** 功能概述：设置处理器 </br> 
	*/
	public void setHandler(ICryptoHandler handler){
		// Both managers get the same handler, so the envelope step and the stream step of the
		// combined methods share it.
		this.pnxManager.setHandler(handler);
		this.sysCryptoManager.setHandler(handler);
	}
	public byte[] signAndEncP7(String signCertAlias, String signCertPWD,
			List<byte[]> encCertFiles, String alg_System, String alg_Digest,
			String alg_asymc, byte[] srcOfP7) throws Exception {
		return this.pnxManager.signAndEncP7(signCertAlias, signCertPWD,
				encCertFiles, alg_System, alg_Digest, alg_asymc, srcOfP7);
	}
	
	/**
	 * 解密加密信
	 * @param toOpenData 需要解开的数据
	 * @param certAlias 证书别名
	 * @param certAliasPassword 证书解密密码
	 * @param padding 强制使用旧算法
	 * @return 解密后的数据
	 * @throws Exception  解析异常
	 */
	public byte[] decrypt(byte[] toOpenData, String certAlias,
			String certAliasPassword, boolean padding) throws Exception {
		return this.pnxManager.open_enevlope(
				toOpenData, certAlias, certAliasPassword, padding);
	}
}
