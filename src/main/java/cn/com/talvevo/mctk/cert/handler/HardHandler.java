/*
 * Implements certificate handling on a hardware card: P10 request generation, certificate import
 * (single, RSA double, SM2 double), deletion, PIN change and unblock. init creates a
 * HardExtCertHandler as extHandler, and setStorageManager then gives both this handler and
 * extHandler the same HardCardManager, so init must run before setStorageManager.
 * genP10RequestWithSubject writes each request to a ".hardpub" cache file. getPubCertFileWithP7b
 * later scans those files and pairs one with an incoming certificate by comparing a SHA-1/Base64
 * alias of the certificate's public key.
 */
package cn.com.talvevo.mctk.cert.handler;

import cn.com.talvevo.android.ida.util.ini.PKIConstant;
import cn.com.talvevo.android.ida.util.pki.keystore.HardCardManager;
import cn.com.talvevo.android.ida.util.pki.keystore.P10RequestData;
import cn.com.talvevo.android.ida.util.pki.keystore.StorageManager;
import cn.com.talvevo.android.ida.util.pki.util.SmSplitFile;
import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.cipher.JKeyPair;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.encoders.Base64;
import cn.com.talvevo.ida.util.pki.keystore.KeyEntry;
import cn.com.talvevo.mctk.cert.exception.PNXCertException;
import cn.com.talvevo.mctk.cert.pojo.CertResponse;
import cn.com.talvevo.mctk.cert.pojo.PubFileVo;
import cn.com.talvevo.mctk.cert.util.CertFileUtil;
import cn.com.talvevo.mctk.common.constant.PNXConfigConstant;
import cn.com.talvevo.mctk.common.exception.PNXClientException;
import cn.com.talvevo.mctk.common.handler.AbstractCardHandler;
import cn.com.talvevo.mctk.common.init.PNXClientContext;
import cn.com.talvevo.mctk.log.config.MLog;

import java.security.cert.X509Certificate;
import java.util.List;
import java.util.UUID;

public class HardHandler extends AbstractCardHandler implements ICertHandler {
	private String TAG = this.getClass().getSimpleName();

	private static List<KeyEntry> keyEntryList;

	private HardCardManager hardCardManager;

	public HardHandler(PNXClientContext pnxClientContext) {
		super(pnxClientContext);
	}

	/**
	 * Builds the alias as the Base64 text of the SHA-1 digest of the given bytes, computed in a
	 * "JSOFT_LIB" session; any PKIException becomes C0100109 with the cause kept.
	 */
	private String getAlias(byte[] modulus) throws PNXCertException {
		JCrypto jcrypto = null;
		Session session = null;
		byte[] pub_digest = null;
		String alias = null;
		try {
			jcrypto = JCrypto.getInstance();
			jcrypto.initialize("JSOFT_LIB", null);
			session = jcrypto.openSession("JSOFT_LIB");
			Mechanism md = new Mechanism("SHA1");
			pub_digest = session.digest(md, modulus);
			alias = new String(Base64.encode(pub_digest));
		} catch (PKIException e) {
			MLog.e("getAlias", "generate Cert pubkey digest error", e);
			throw new PNXCertException("C0100109",
					e);
		}
		return alias;
	}

	@Override
	public boolean changePassword(String alias, String oldPassword,
			String newPassword) throws Exception {
		// A new PIN that is null or shorter than 4 characters is rejected before the card is
		// touched: "123" fails, "1234" proceeds.
		if (newPassword == null || newPassword.length() < 4) {
			throw new PNXCertException("C0100702");
		}
		try {
			return hardCardManager.ChangePin(oldPassword, newPassword);
		} catch (Exception e) {
			MLog.e("changePassword", "changePassword exception", e);
			// Non-PKI exceptions are rethrown unchanged; a PKIException is rethrown as
			// PNXClientException with its code and description.
			if (!(e instanceof PKIException)) {
				throw e;
			}
			PKIException pe = (PKIException) e;
			throw new PNXClientException(pe.getErrCode(), pe.getErrDesc());
		}
	}

	/*
	 * Token删除私钥和证书
	 * 
	 * @see
	 * cn.com.talvevo.mctk.cert.handler.ICertHandler#delKeyEntry(java.lang.String)
	 */
	@Override
	public boolean delKeyEntry(String alias) throws Exception {
		String thisMethodName = "delKeyEntry";
		// The certificate result is only logged; the return value depends only on destroying the
		// key pair, so a failed cert delete with a successful key delete still returns true.
		if(hardCardManager.DestroyCert(alias)){
			MLog.i(thisMethodName, "del cert ok");
		}else{
			MLog.i(thisMethodName, "del cert error");
		}
		if(hardCardManager.DestroyKeyPair(alias)){
			MLog.i(thisMethodName, "del key ok");
			return true;
		}else{
			MLog.i(thisMethodName, "del key error");
			return false;
		}
	}

	@Override
	public void destory() {
		this.hardCardManager = null;
	}

	@Override
	public P10RequestData genP10Request(String alias, String subject,
			int keyLen) throws Exception {
		try {
			// Unlike genP10RequestWithSubject, no password is set and nothing is written to the
			// cache.
			P10RequestData p10RequestData = hardCardManager.genP10Request(alias,
					subject, keyLen);
			return p10RequestData;
		} catch (PKIException e) {
			MLog.e("genP10Request", "PKIException", e);
			throw e;
		}
	}

	@Override
	public P10RequestData genP10RequestWithSubject(String alias,
			String subject, int keyLen, String password) throws Exception {
		try {
			// The password is set before generation; the request text is then saved under a path
			// derived from its CKID with the ".hardpub" suffix, which getPubCertFileWithP7b later
			// reads.
			setPrivateKeyPassWord(password);
			P10RequestData p10Request = hardCardManager.genP10Request(alias, subject, keyLen);
			//保存P10到文件路径
			String filePath=CertFileUtil.buildFilePathByChdir(p10Request.getCKID(), ".hardpub");
			SmSplitFile.createsm2File(p10Request.getP10Request().getBytes(), filePath);
			return p10Request;
		} catch (PKIException e) {
			MLog.e("genP10RequestWithSubject", "PKIException", e);
			throw e;
		}
	}

	@Override
	public P10RequestData genUpdatedP10Request(String alias, String subject,
			KeyEntry ke) throws Exception {
		return hardCardManager.getOldP10Request(alias, subject, ke);
	}

	@Override
	public KeyEntry getKeyEntry(String alias, String password) throws Exception {
		// Delegates to extHandler, which verifies the PIN before looking up the alias.
		return extHandler.getKeyEntry(alias, password);
	}

	@Override
	public PubFileVo getPubCertFileWithP7b(X509Cert[] cers, String password) throws PNXCertException {
		try {
			// A PIN failure is converted to PNXCertException, keeping its code and description.
			this.extHandler.setPrivateKeyPassWord(password);
		} catch (PNXClientException e) {
			MLog.e(TAG, "getPubCertFileWithP7b", e);
			throw new PNXCertException(e.getErrorCode(), e.getErrorDesc());
		}
		//遍历缓存中所有P10文件，找到与证书中公钥匹配的P10
		//保存到缓存的p10匹配，待保存到keystore
		PubFileVo p10Vo=null;
		List<PubFileVo> pubFileContent = CertFileUtil.getPubFileContent(PNXConfigConstant.CACHEDIR, ".hardpub");
		boolean bMatched=false;
		// For each certificate, every cached file is compared; the first match ends both loops.
		// That file's record then gets the certificate and an alias equal to its file name without
		// ".hardpub", e.g. "abc.hardpub" gives "abc".
		for(X509Cert cert:cers){
			for(PubFileVo pubFileVo:pubFileContent){
				try {
					String pubFileAlias=pubFileVo.getP10Alias();
					String certAlias=this.getAlias(cert.getPublicKey().getKey());
					if(pubFileAlias.equals(certAlias)){
						System.out.println("pubFileAlias:"+pubFileAlias+"isMatch");
						p10Vo=pubFileVo;
						pubFileVo.setCert(cert);
						pubFileVo.setRepacleAlias(pubFileVo.getFileName().replaceAll(".hardpub", ""));
						pubFileVo.setAlias(pubFileVo.getFileName().replaceAll(".hardpub", ""));
						bMatched=true;
						break;
					}
				} catch (Exception e) {
					MLog.e("getPubCertFileWithP7b", "Exception",e);
				}
			}
			if(bMatched){
				break;
			}
		}
		// No certificate matched any cached request, so the import fails with C0100111.
		if(p10Vo==null){
			throw new PNXCertException("C0100111", "\u5bfc\u5165\u8bc1\u4e66\u5931\u8d25,\u5bfc\u5165\u8bc1\u4e66\u4e0ep10\u4e0d\u5339\u914d");
		}
		return p10Vo;
	}

	@Override
	public Session getSession() throws PKIException {
		// The session uses the "JHARD_ANDROID" library, unlike the software library that getAlias
		// uses.
		return JCrypto.getInstance().openSession("JHARD_ANDROID");
	}

	@Override
	public KeyEntry getSm2KeyEntry(String alias, String password)
			throws Exception {
		setPrivateKeyPassWord(password);
		List<KeyEntry> list = null;
		// With the "SKF" interface and a class-level list already present, that list is reused;
		// otherwise the entries are read through getKeyEntryList.
		if ("SKF".equals(PKIConstant.getJKeyInterface())) {
			if (keyEntryList == null) {
				list = getKeyEntryList();
			} else {
				list = keyEntryList;
			}
		} else {
			list = getKeyEntryList();
		}
		// The first entry with a matching alias wins; null when none matches.
		for (KeyEntry keyEntry : list) {
			if (keyEntry.getAilas().equals(alias)) {
				return keyEntry;
			}
		}
		return null;
	}

	@Override
	public void init() {
		// The ext handler starts without a card manager; setStorageManager supplies it.
		extHandler = new HardExtCertHandler();
	}

	@Override
	public void saveCert(String alias, X509Cert x509Cert) throws Exception {
		hardCardManager.ImportCert(alias, x509Cert);
	}

	@Override
	public void saveDoubleCert(String alias, X509Cert signCert,
			X509Cert encryptCert, String doubleEncryptedSessionKey, String sessionKeyAlg,
			String doubleEncryptedPrivateKey, boolean isForceDestroyKey,
			JKeyPair pair) throws Exception {
		// Without forced destroy, only the two certificates are updated. With it, the Base64
		// session key and private key are decoded and imported with the pair, so both strings must
		// be non-null in that branch.
		if (!isForceDestroyKey) {
			hardCardManager.UpdateRSADoubleCert(alias, signCert, encryptCert);
		} else {
			hardCardManager.ImportRSADoubleCert(alias, signCert, encryptCert,
					Base64.decode(doubleEncryptedSessionKey.getBytes()),
							sessionKeyAlg,
					Base64.decode(doubleEncryptedPrivateKey.getBytes()),
					pair);
		}
	}

	@Override
	public void saveKeyCert(KeyEntry ke) throws Exception {
		// A fresh random UUID serves as the card id, and the certificate's subject and public key
		// are imported together with the entry's key.
		String id = UUID.randomUUID().toString();
		X509Cert x509Cert = ke.getCert();
		hardCardManager.ImportCertKey(id, x509Cert.getSubject(), x509Cert.getPublicKey(), ke.getKey());
	}

	@Override
	public void saveKeyCertWithAlias(KeyEntry ke, String ailas) throws Exception {

	}

	@Override
	public void saveRsaDoubleWithP7b(X509Cert signCert, X509Cert encryptCert,
			CertResponse certResponse, String alias, String password)
			throws Exception {
		// Imports the same way as the forced branch of saveDoubleCert, but takes the encrypted
		// session key, its algorithm and the encrypted private key from certResponse and passes a
		// null pair.
		hardCardManager.ImportRSADoubleCert(
				alias,
				signCert,
				encryptCert,
				Base64.decode(certResponse
						.getDoubleEncryptedSessionKey().getBytes()),
				certResponse.getSessionKeyAlg(),
				Base64.decode(certResponse
						.getDoubleEncryptedPrivateKey().getBytes()), null);
	}

	@Override
	public void saveRsaSignleWithP7b(String alias, X509Cert x509Cert,
			String password) throws Exception {
		hardCardManager.ImportCert(alias, x509Cert);
	}

	@Override
	public void saveSM2Cert(String alias, X509Cert x509Cert,
			String certDomainPath, String certDomain, boolean needMigrateCert)
			throws PKIException, Exception {
		hardCardManager.ImportCert(alias, x509Cert);
	}

	@Override
	public void saveSM2DoubleCert(String alias, X509Cert signCert,
			X509Cert encryptCert, byte[] doubleEncryptedPrivateKey,
			String certDomainPath, String certDomain, boolean needMigrateCert)
			throws PKIException, Exception {
		// When migrating, the encrypted private key is imported with both certificates; otherwise
		// only the certificates are updated.
		if (needMigrateCert) {
			hardCardManager.ImportDoubleCert(alias, signCert, encryptCert,
					doubleEncryptedPrivateKey);
		} else {
			hardCardManager.UpdateDoubleCert(alias, signCert, encryptCert);
		}
	}

	@Override
	public X509Certificate getCert() throws Exception {
		return null;
	}

	@Override
	public void saveSm2DoubleWithP7b(String alias, String pubFileName,
									 X509Cert signCert,
									 X509Cert encCert, CertResponse certResponse, String password)
			throws Exception {
		// The encrypted private key arrives Base64-encoded in the response and is decoded before
		// import.
		hardCardManager.ImportDoubleCert(alias, signCert, encCert, Base64
				.decode(certResponse.getDoubleEncryptedPrivateKey()));

	}

	@Override
	public void saveSm2SignleWithP7b(String alias,
			String pubFileName,
			X509Cert cert,
			String password) throws Exception {
		hardCardManager.ImportCert(alias, cert);
	}

	@Override
	public boolean updateSM2Pwd(KeyEntry ke, String oldPassword,
			String newPassword) throws PKIException, Exception {
		return false;
	}

	@Override
	public void setStorageManager(StorageManager storageManager) {
		// The cast requires a HardCardManager. The same instance goes to extHandler so both work
		// on one card manager, which fails if init has not created extHandler yet.
		this.hardCardManager = (HardCardManager) storageManager;
		((HardExtCertHandler)this.extHandler).setHardCardManager(hardCardManager);
	}

	@Override
	public boolean unblockpincode(String alias, String newPassword)
			throws Exception {
		return hardCardManager.unblockpincode(alias, newPassword);
	}

	@Override
	public boolean delKeyEntry(String alias, String password) throws Exception {
		// The PIN is verified and the alias looked up first; an alias not on the card returns
		// false without deleting anything.
		KeyEntry keyEntry = getKeyEntry(alias,password);
		if(keyEntry==null){
			return false;
		}
		else {
			return delKeyEntry(alias);
		}

	}

	@Override
	public P10RequestData genSM2P10Request(String alias, String subject,
			int keyLen) throws Exception {
		return null;
	}
}
