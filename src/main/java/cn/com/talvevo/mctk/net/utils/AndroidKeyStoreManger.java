/*
 * Bridges certificates and keys from the PKI library into standard Java KeyStores. It converts
 * library certificates into java.security certificates and builds an in-memory trust store of
 * certificate entries from them. It also opens a file-backed store, creating the file if needed.
 * It derives a key alias as Base64 of a SHA1 digest computed through a software-device session.
 * The store type is read from the public sType field on every open, so changing it affects every
 * later call.
 */
package cn.com.talvevo.mctk.net.utils;

import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.encoders.Base64;
import cn.com.talvevo.ida.util.pki.jce.JitJCEInterface;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.List;

public class AndroidKeyStoreManger {

	//keystore类型
	public String sType = "BKS";

	/**
	 * 加密卡证书转换成JAVA证书
	 * @param cert
	 * @return
	 * @throws Exception
	 */
	private Certificate convert2JavaCert(X509Cert cert) throws Exception{
		//证书转换方法:Android下使用默认提供者,否则使用BC
		ByteArrayInputStream in = null;
		CertificateFactory cf = null;

		in = new ByteArrayInputStream(cert.getEncoded());
		// Outside Android the "BC" provider must already be registered, otherwise getInstance
		// throws NoSuchProviderException.
		cf = JitJCEInterface.isAndroid ? CertificateFactory.getInstance("X.509")
				: CertificateFactory.getInstance("X.509", "BC");// BC中间转换类型
		java.security.cert.Certificate jCert = cf.generateCertificate(in);
		return jCert;
	}

	/**
	 * 打开加密卡session
	 * @param provider
	 * @return
	 * @throws Exception
	 */
	private Session openSession(String provider) throws Exception{
		// 取JCrypto实例
		JCrypto jcrypto = JCrypto.getInstance();
		// 初始化JCrypto并登入加密服务设备
		jcrypto.initialize(provider, null);
		// 打开软件设备
		return jcrypto.openSession(provider);
	}

	/**
	 * 获取公钥别名
	 * @param cert
	 * @return
	 * @throws Exception
	 */
	public String getAlias(X509Cert cert) throws Exception {
		//从证书中获取公钥
		JKey oKey = cert.getPublicKey();
		return getAlias(oKey);
	}

	/**
	 * 获取公钥别名
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public String getAlias(JKey key) throws Exception {
		// Initializes the device and opens a fresh session on every call; the digest covers the
		// raw key bytes, so the same key always yields the same alias.
		Session session = openSession("JSOFT_LIB");
		byte[] digest = session.digest(new Mechanism("SHA1"),
				key.getKey());
		// A SHA1 digest is 20 bytes, so the Base64 alias is 28 characters long and ends in one '='
		// pad.
		return new String(Base64.encode(digest));
	}

	/**
	 * 从多个证书中获取ANDROID信任证书库 已生成证书库
	 * @param PassWord
	 * @param certs
	 * @return
	 * @throws Exception
	 */
	public KeyStore getTrustCert(String PassWord, List<X509Cert> certs)
			throws Exception {
		// The password is used only to initialize the empty in-memory store; an empty certs list
		// returns that store with no entries.
		KeyStore trustKeyStore = openNewAndroidKeyStore(PassWord);
			int index = 0;
			// Aliases are key type, millisecond time, an underscore and the index: type RSA at
			// time 12345 with index 0 gives RSA12345_0.
			for (X509Cert cert : certs) {
				// 序号保证同一毫秒内生成的别名不重复
				String alias = cert.getPublicKey().getKeyType()
						+ System.currentTimeMillis() + "_" + (index++);
				trustKeyStore.setCertificateEntry(alias,
						convert2JavaCert(cert));
			}
		return trustKeyStore;
	}

	/**
	 * 根据路径 打开KeyStore密钥库 若不存在创建
	 * @param fileName
	 * @param passWord
	 * @return
	 * @throws Exception
	 */
	public KeyStore openAndroidKeyStore(String fileName, String passWord)
			throws Exception {
		KeyStore androidKeyStore = KeyStore.getInstance(sType);
		File fileO = new File(fileName);

		// fileName must contain a directory part, since getParentFile() returns null for a bare
		// name.
		if (!fileO.getParentFile().exists()) {
			fileO.getParentFile().mkdirs();
		}
		if (!fileO.exists()) {
			// The new file stays empty on disk; the loaded store exists only in memory until a
			// caller saves it.
			fileO.createNewFile();
			androidKeyStore.load(null, null);
		} else {
			FileInputStream instr = new FileInputStream(fileName);
			try {
				// passWord must be non-null here, and a wrong password makes load throw.
				androidKeyStore.load(instr, passWord.toCharArray());
			} finally {
				instr.close();
			}
		}
		return androidKeyStore;
	}

	/**
	 * 创建 KeyStore密钥库
	 * @param passWord
	 * @return
	 * @throws Exception
	 */
	public KeyStore openNewAndroidKeyStore(String passWord) throws Exception {
		KeyStore androidKeyStore = KeyStore.getInstance(sType);
		// A null stream yields an empty store, but passWord must still be non-null for
		// toCharArray.
		androidKeyStore.load(null, passWord.toCharArray());
		return androidKeyStore;
	}
}
