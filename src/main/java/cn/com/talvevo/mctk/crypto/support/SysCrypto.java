package cn.com.talvevo.mctk.crypto.support;

import cn.com.talvevo.ida.util.pki.encoders.Base64;
import cn.com.talvevo.mctk.common.support.PNXClientSupport;
import cn.com.talvevo.mctk.crypto.constant.CryptoExceptionCodeDec;
import cn.com.talvevo.mctk.crypto.exception.PNXCryptoException;
import cn.com.talvevo.mctk.crypto.handler.ICryptoHandler;
import cn.com.talvevo.mctk.crypto.manager.SysCryptoManager;
import cn.com.talvevo.mctk.crypto.util.SysAlgEnum;
import cn.com.talvevo.mctk.log.config.MLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/** 功能概述：对称密码客户端功能实现类
  * 模块名称：SysCrypto 
  */
public class SysCrypto extends PNXClientSupport<SysCryptoManager>implements Serializable {
	
	public SysCrypto() {
        super(new SysCryptoManager());    
   }
	/**
	 * This tag is per instance and uses the runtime class name, so a subclass logs under its own
	 * name.
	 */
	private String TAG = getClass().getSimpleName();

	/**
	 * 非对称解密(使用私钥解密)
	 * @param alias           别名
	 * @param pin             密码
	 * @param abstractAlg     算法
	 * @return byte[]         解密后的明文
	 */
	public byte[] asyDecrypt(String alias, String pin, String abstractAlg)
			throws PNXCryptoException {
		// A null provider leaves the choice of provider to the manager.
		return this.pnxManager.asyDecrypt(alias, pin, abstractAlg,null);
	}
	
	/**
	 * 非对称加密
	 * @param encodePubKey 公钥
	 * @param algorithm    算法RSA,DSA,DH,EC,SM2
	 * @return byte[]      加密后的密文
	 */
	public byte[] asyEncrypt(String encodePubKey, String algorithm) 
			throws PNXCryptoException {
		// The key arrives as Base64 text and is decoded outside any try, so decode failures are
		// not wrapped as PNXCryptoException.
		return this.pnxManager.asyEncrypt(Base64.decode(encodePubKey), algorithm);
	}
	
	/**
	 * 非对称加密：使用RSA算法加密
	 * @param in          待加密的明文
	 * @param pubKey      公钥
	 * @return byte[]     加密后的密文
	 */
	public byte[] asyRSAEncrpt(byte[] in,byte[] pubKey) throws PNXCryptoException{
		return this.pnxManager.asyRSAEncrypt(in,pubKey);
	}

	/**
	 * 非对称加密：使用SM2算法加密
	 * @param in             待加密的明文
	 * @param encodePubKey   公钥
	 * @return byte[]        加密后的密文
	 */
	public byte[] asySMEncrpt(byte[] in, byte[] encodePubKey) throws PNXCryptoException{
		return this.pnxManager.asySMEncrypt(in,encodePubKey);
	}
	
	/**
	 * 对称解密
	 * @param k   算法密钥
	 * @param in  待解密的密文
	 * @param alg 解密算法
	 * @param iv  随机数
	 * @return byte[] 解密后的明文
	 */
	public byte[] decrypt(byte[] k,byte[] in,SysAlgEnum alg,byte[] iv) throws PNXCryptoException
	{
		try {
			// Catching Throwable means errors and the manager's own PNXCryptoException are both
			// rewrapped as C0200030, and the original code survives only as the cause.
			return this.pnxManager.decrypt(k,in,alg,iv);
		} catch(Throwable t) {
			MLog.e(TAG,"decrypt",t);
			throw new PNXCryptoException("C0200030",t.getMessage(),t);
		}
	}
	
	/**
	 * 非对称解密(使用私钥解密)
	 * @param alias           别名
	 * @param pin             密码
	 * @param abstractAlg     算法
	 * @param provider        算法提供者
	 * @return byte[]         解密后的明文
	 */
	public byte[] asyDecrypt(String alias, String pin, String abstractAlg,
			String provider) throws PNXCryptoException {
		return this.pnxManager.asyDecrypt(alias, pin, abstractAlg, provider);
	}
	
	/**
	 * 对称解密
	 * @param alias           别名
	 * @param in              待解密的密文
	 * @param alg 						算法
	 * @param iv 							随机数
	 * @return byte[]         解密后的明文
	 */
	public byte[] decrypt(String alias,byte[] in,SysAlgEnum alg,byte[] iv) 
			throws PNXCryptoException
	{
		try {
			// Same wrapping as the key-bytes overload. Decrypt failures always map to C0200030,
			// while encrypt failures map to C0200029.
			return this.pnxManager.decrypt(alias,in,alg,iv);
		} catch(Throwable t) {
			MLog.e(TAG,"decrypt",t);
			throw new PNXCryptoException("C0200030",t.getMessage(),t);
		}
	}
	
	/**
	 * 对称加密
	 * @param k   算法密钥
	 * @param in  待加密的明文
	 * @param alg 加密算法
	 * @param iv  随机数
	 * @return byte[] 加密后的密文
	 */
	public byte[] encrypt(byte[] k,byte[] in,SysAlgEnum alg,byte[] iv) 
			throws PNXCryptoException {
		try {
			// Every encrypt variant maps any Throwable to C0200029, the same code Enevlope uses
			// for stream encryption.
			return this.pnxManager.encrypt(k,in,alg,iv);
		} catch(Throwable t) {
			MLog.e(TAG,"encrypt",t);
			throw new PNXCryptoException("C0200029",t.getMessage(),t);
		}
	}
	
	/**
	 * 根据算法,密钥别名来加密
	 * @param alias 密钥别名
	 * @param in    待加密的源数据
	 * @param alg   算法
	 * @param iv    加密时初始化向量IV
	 * @return      加密后的密文
	 */
	public byte[] encrypt(String alias,byte[] in,SysAlgEnum alg,byte[] iv) 
			throws PNXCryptoException {
		try {
			return this.pnxManager.encrypt(alias,in,alg,iv);
		} catch(Throwable t) {
			MLog.e(TAG,"encrypt",t);
			throw new PNXCryptoException("C0200029",t.getMessage(),t);
		}
	}
	
	/**
	 * 对称解密
	 * @param in         密文输入流
	 * @param alias      密钥
	 * @param alg        解密的算法
	 * @param iv         加密时初始化向量IV
	 * @param out        解密后的明文输出流
	 * @return long      明文的长度 
	 */
	public long flowDecrypt(InputStream in,byte[] alias,SysAlgEnum alg,byte[] iv,OutputStream out) 
			throws PNXCryptoException {
		try {
			// Here alias is a byte array, unlike the String overload. The returned length counts
			// plaintext bytes written to out.
			return this.pnxManager.flowDecrypt(in,alias,alg,iv,out);
		} catch(Throwable t) {
			MLog.e(TAG,"flowDecrypt",t);
			throw new PNXCryptoException("C0200030",t.getMessage(),t);
		}
	}
	
	/**
	 * 对称加密
	 * @param in      明文输入流
	 * @param alias   密钥
	 * @param alg     加密的算法
	 * @param iv      加密时初始化向量IV
	 * @param out     加密后的密文输出流
	 * @return  long  密文的长度
	 */
	public long flowEncrypt(InputStream in,byte[] alias,SysAlgEnum alg,byte[] iv,OutputStream out) 
			throws PNXCryptoException {
		try {
			// Bytes already written to out before a failure stay there. The returned length counts
			// ciphertext bytes.
			return this.pnxManager.flowEncrypt(in,alias,alg,iv,out);
		} catch(Throwable t) {
			MLog.e(TAG,"flowEncrypt",t);
			throw new PNXCryptoException("C0200029",t.getMessage(),t);
		}
	}
	
	/**
	 * 根据密钥强度产生对称密钥
	 * @param keysize 密钥强度
	 * @return byte[] 对称密钥
	 */
	public byte[] genSysKey(int keysize) throws PNXCryptoException
	{
		// Not wrapped, so whatever the manager throws for an unsupported key size reaches the
		// caller unchanged.
		return this.pnxManager.genSysKey(keysize);
	}
	
	/**
	 * 返回错误编号对应的错误信息
	 * @see PNXClientSupport#getErrorInfo(java.lang.String)
	 */
	@Override
	public String getErrorInfo(String errorCode) {
		
		return CryptoExceptionCodeDec.getDec(errorCode);
	}
	/** 功能概述：设置处理器 </br> 
	*/
	public void setHandler(ICryptoHandler handler) {
		this.pnxManager.setHandler(handler);
	}
}
