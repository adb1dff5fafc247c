/*
 * Manages a software certificate store made of a keystore file at
 * PNXConfigConstant.KEYSTOREFILEPATH, opened with a fixed store password, plus per-application SM2
 * files (.jit, .cer, .p12 and their double variants) at paths built by CertFileUtil. Most methods
 * forward to the KeyStoreManager injected through setStorageManager. The reading side lives in a
 * SoftCertExtHandler that init stores in the inherited extHandler, so init must run before
 * setStorageManager and both before use. The encryption entry of an RSA pair is kept under the
 * signing alias plus "_dle". SM2 saves come in an immediate form and a delayed form that completes
 * a key held in a .p12 or split .jit file and deletes any .p12 it used.
 */
package cn.com.talvevo.mctk.cert.handler;

import android.text.TextUtils;

import cn.com.talvevo.android.ida.util.pki.keystore.KeyStoreManager;
import cn.com.talvevo.android.ida.util.pki.keystore.P10RequestData;
import cn.com.talvevo.android.ida.util.pki.keystore.StorageManager;
import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.cipher.JKeyPair;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.encoders.Base64;
import cn.com.talvevo.ida.util.pki.keystore.KeyEntry;
import cn.com.talvevo.ida.util.pki.util.SMFileTool;
import cn.com.talvevo.mctk.cert.exception.PNXCertException;
import cn.com.talvevo.mctk.cert.pojo.CertResponse;
import cn.com.talvevo.mctk.cert.pojo.PubFileVo;
import cn.com.talvevo.mctk.cert.util.CertFileUtil;
import cn.com.talvevo.mctk.common.constant.PNXConfigConstant;
import cn.com.talvevo.mctk.common.exception.PNXClientException;
import cn.com.talvevo.mctk.common.handler.AbstractCardHandler;
import cn.com.talvevo.mctk.common.init.PNXClientContext;
import cn.com.talvevo.mctk.common.util.CommonUtil;
import cn.com.talvevo.mctk.common.util.file.FileUtil;
import cn.com.talvevo.mctk.log.config.MLog;

import java.io.FileOutputStream;
import java.security.cert.X509Certificate;
import java.util.List;

public class SoftHandler extends AbstractCardHandler implements ICertHandler {

	/**
	 * Same store password as SoftCertExtHandler; the two must match for files written here to be
	 * readable there.
	 */
	private static final String KEYSTOREPASSWORD = "jitbks";

	/**
	 * Set only by setStorageManager and cleared by destory; every keystore method dereferences it.
	 */
	private KeyStoreManager ksm;

	public SoftHandler(PNXClientContext context) {
		super(context);
	}

	// alias is the Base64 SHA1 digest of the public key
	private String getAlias(byte[] certPublicKeyInfo) throws PNXCertException {
		String sAlias = "";
		try {
			JCrypto jc = JCrypto.getInstance();
			// The JSOFT_LIB provider is initialised on every call before a session is opened for
			// the digest; a PKIException from any step becomes C0100109.
			jc.initialize(
					"JSOFT_LIB",
					null);

			byte[] bAlias = jc.openSession("JSOFT_LIB").digest(new Mechanism(
					"SHA1"),
					certPublicKeyInfo);
			sAlias = new String(Base64.encode(bAlias));
			return sAlias;
		} catch (PKIException e) {
			MLog.e("getAlias","generate Cert pubkey digest error",e);
			throw new PNXCertException("C0100109", e);
		}
	}

	@Override
	public void init() {
		// Built without a manager; setStorageManager supplies it afterwards.
		this.extHandler = new SoftCertExtHandler(mContext, bind);

	}

	@Override
	public void setStorageManager(StorageManager ksm) {
		// The cast fails for any StorageManager that is not a KeyStoreManager, and the casts below
		// need init to have created extHandler. Bind and context are pushed again so values set
		// after init reach the reader.
		this.ksm = (KeyStoreManager) ksm;
		((SoftCertExtHandler) extHandler).setSoftCardManager((KeyStoreManager) ksm);
		((SoftCertExtHandler) extHandler).setBind(bind);
		((SoftCertExtHandler) extHandler).setContext(mContext);

	}

	@Override
	public boolean delKeyEntry(String keyID) throws Exception {
		// Passes the same "_dle" suffix that changePassword appends to form the encryption entry's
		// alias.
		return ksm.delAlias(PNXConfigConstant.KEYSTOREFILEPATH(), KEYSTOREPASSWORD, keyID,
				"_dle");
	}

	@Override
	public boolean changePassword(String alias, String oldPwd, String newPwd)
			throws Exception {
		if (TextUtils.isEmpty(alias)){
			throw new NullPointerException("cert alias con't be null.");
		}
		// Both entries are read with the old password before anything is deleted, so a wrong
		// password throws while the store is still intact.
		KeyEntry keyEntry = this.getKeyEntry(alias, oldPwd);
		KeyEntry encKeyEntry = null;
		String encKeyEntryAlias = alias + "_dle";
		if (ksm.getCertEntry(PNXConfigConstant.KEYSTOREFILEPATH(),
				KEYSTOREPASSWORD, encKeyEntryAlias) != null) {
			encKeyEntry = this.getKeyEntry(encKeyEntryAlias, oldPwd);
			MLog.i("changePassword","alias==>"+encKeyEntry.getAilas()+",dle is exist");
		} 

		// Deletion precedes re-saving, and the new password is set before the saves so they run
		// with it.
		this.delKeyEntry(alias);
		
		this.setPrivateKeyPassWord(newPwd);

		this.saveKeyCert(keyEntry);

		if (encKeyEntry != null) {
				// The encryption entry is written back under alias plus "_dle", matching the
				// lookup above.
				ksm.saveEnvCertToKeyStore(PNXConfigConstant.KEYSTOREFILEPATH(),
						KEYSTOREPASSWORD, encKeyEntry, encKeyEntryAlias);
				MLog.e("changepwdenckeyEntry","alias==>"+encKeyEntry.getAilas()+"   save success");
		}
		return true;
	}

	@Override
	public void destory() {
		this.ksm = null;
	}

	@Override
	public void saveKeyCert(KeyEntry keyEntry) throws Exception {
		// The certificate is wrapped as a one-element chain; no alias is passed, unlike
		// saveKeyCertWithAlias.
		this.ksm.addKeyCertWithPfx(PNXConfigConstant.KEYSTOREFILEPATH(), KEYSTOREPASSWORD,
				keyEntry.getKey(), new X509Cert[] { keyEntry.getCert() });
	}

	/**
	 * Same as saveKeyCert but writes to the given keystore path, still with the fixed store
	 * password.
	 */
	public void saveKeyCert(KeyEntry keyEntry, String keyStroePath) throws Exception {
		this.ksm.addKeyCertWithPfx(keyStroePath, KEYSTOREPASSWORD,
				keyEntry.getKey(), new X509Cert[] { keyEntry.getCert() });
	}

	@Override
	public void saveDoubleCert(String alias, X509Cert signCert,
			X509Cert encCert, String kalg, String keyPass, String appid,
			boolean isImmediate, JKeyPair jKeyPair) throws Exception {
		// The immediate form passes the key algorithm, key password, appid and key pair; the
		// delayed form passes only the two certificates and the "_dle" suffix.
		if (isImmediate) {
			ksm.setDoubleKeyCertWithSoftLib(
					PNXConfigConstant.KEYSTOREFILEPATH(), "_dle", KEYSTOREPASSWORD, signCert,
					encCert, kalg, keyPass, appid, jKeyPair);
		} else {
			this.ksm.setDoubleKeyCertWithSoftLibByDelay(
					PNXConfigConstant.KEYSTOREFILEPATH(), "_dle", KEYSTOREPASSWORD, signCert,
					encCert);
		}
	}

	@Override
	public void saveCert(String alias, X509Cert cert) throws Exception {
		ksm.setKeyCertWithSoftLib(PNXConfigConstant.KEYSTOREFILEPATH(), KEYSTOREPASSWORD,
				cert);
	}

	@Override
	public P10RequestData genP10Request(String subjectDN, String algsymble,
			int keylength) throws Exception {
		P10RequestData p10 = new P10RequestData();

		String request;
		// SM2 requests pass an empty path and password, so no keystore is involved. Other
		// algorithms use the fresh variant when getKeyEntryList returns null (no keystore file)
		// and the update variant otherwise. A null algsymble is not SM2 and takes the second or
		// third branch.
		if ("SM2".equals(algsymble)) {
			request = ksm.genP10RequestWithSoftLib(
					"", "", subjectDN,
					algsymble, keylength, null);
		} else if (this.getKeyEntryList() == null) {
			request = ksm.genP10RequestWithSoftLib(
					PNXConfigConstant.KEYSTOREFILEPATH(), KEYSTOREPASSWORD,
					subjectDN, algsymble, keylength, null);
		} else {
			request = ksm.genP10Request4UpdateWithSoftLib(
					PNXConfigConstant.KEYSTOREFILEPATH(), KEYSTOREPASSWORD,
					subjectDN, algsymble, keylength, null);
		}

		p10.setP10Request(request);
		return p10;
	}

	@Override
	public P10RequestData genP10RequestWithSubject(String subjectDN,
			String algsymble, int keylength, String appid) throws Exception {

		// Fixed "tmp" base names, so every call reuses the same pair of temporary key files.
		String privateKeystoreFilePath = CertFileUtil.buildFilePathByChdir(
				"tmp", ".softpri");
		String publicKeystoreFilePath = CertFileUtil.buildFilePathByChdir(
				"tmp", ".softpub");

		P10RequestData p10 = new P10RequestData();
		String request = ksm.genP10RequestWithSubject(publicKeystoreFilePath,
				privateKeystoreFilePath, appid, subjectDN, algsymble, keylength);

		p10.setP10Request(request);
		return p10;
	}

	@Override
	public P10RequestData genUpdatedP10Request(String subjectDN,
			String algsymble, KeyEntry keyEntry) throws Exception {
		P10RequestData po = new P10RequestData();

		// An update request needs an existing keystore; without one a plain Exception is thrown.
		if (this.getKeyEntryList() == null) {
			throw new Exception("\u4e0d\u5b58\u5728bks\u6587\u4ef6");
		}

		String p10Request = ksm.genUpdatedP10Request(subjectDN, algsymble,
				keyEntry, PNXConfigConstant.KEYSTOREFILEPATH(), KEYSTOREPASSWORD, null);

		po.setP10Request(p10Request);
		return po;
	}

	@Override
	public PubFileVo getPubCertFileWithP7b(X509Cert[] certChain, String pwd)
			throws PNXCertException {
		// Candidates are every .softpub file in the cache directory, each holding the alias
		// recorded when its P10 was made.
		List<PubFileVo> pufileList = CertFileUtil.getPubFileContent(
				PNXConfigConstant.CACHEDIR,
				".softpub");
		PubFileVo pufileSelected = null;
		boolean flag = false;
		outter: for (X509Cert cert : certChain) {
			for (PubFileVo pubFile : pufileList) {
				try {
					// A file matches when its alias equals the Base64 SHA1 digest of the
					// certificate's public key; the first match, in chain order, is taken.
					if (!pubFile.getP10Alias().equals(
							this.getAlias(cert.getPublicKey().getKey()))) {
						continue;
					} else {
						System.out.println("pubFileAlias:"
								+ pubFile.getP10Alias() + "isMatch");

						// The password is checked only after a match, so a wrong password on the
						// matching file aborts with C0100701 instead of moving on to other files.
						if (!pubFile.isEquals(pwd)) {
							MLog.e("getPubCertFileWithP7b","pubFile:"+pubFile+",pwd error");
							throw new PNXCertException("C0100701", "\u5bc6\u7801\u9519\u8bef");
						}

						pufileSelected = pubFile;
						pubFile.setCert(cert);
						pubFile.setAlias(pubFile.getP10Alias());
						// Base64 aliases may contain "/", which cannot appear inside a single file
						// name; the replacement alias turns each one into "-".
						pubFile.setRepacleAlias(pubFile.getAlias().replaceAll(
								"/", "-"));
						flag = true;
						break outter;
					}
				} catch (Exception e) {
					MLog.e("getPubCertFileWithP7b","exception",e);
					// Only the wrong-password error escapes the loop; any other failure, such as a
					// digest error, just skips that file.
					if (e instanceof PNXCertException) {
						PNXCertException pe = (PNXCertException) e;
						if ("C0100701".equals(pe.getErrorCode())) {
							throw pe;
						}
					}
					continue;
				}
			}
			if (flag) {
				break;
			}
		}
		// Reached with nothing selected when no file matches or certChain is empty.
		if (pufileSelected == null) {
			throw new PNXCertException("C0100111",
					"\u5bfc\u5165\u8bc1\u4e66\u5931\u8d25,\u5bfc\u5165\u8bc1\u4e66\u4e0ep10\u4e0d\u5339\u914d");
		}

		return pufileSelected;
	}

	@Override
	public X509Certificate getCert() throws Exception {
		return null;
	}

	@Override
	public boolean unblockpincode(String puk, String oldpapwd) {
		return false;
	}

	@Override
	public void finalizes() {
		// The finalise result is only logged, and any exception is logged and not propagated.
		try {
			MLog.i("Softfinalizes",
					"isTF:"
							+ JCrypto.getInstance().finalize(
									"JHARD_ANDROID",
									"PKITOOL"));
		} catch (Exception e) {
			MLog.e("finalizes","in softHandler .Finalize hard card exception.",e);
		}
		
	}

	@Override
	public P10RequestData genSM2P10Request(String subjectDN,
			String algsymble, int keylength) throws Exception {
		P10RequestData p10 = new P10RequestData();

		String request;
		request = ksm.genSM2P10RequestWithSoftLib(
				"", subjectDN, algsymble,
				keylength, null);

		p10.setP10Request(request);
		return p10;
	}

	@Override
	public void saveRsaDoubleWithP7b(X509Cert signcert, X509Cert encryptCert,
			CertResponse response, String appid, String certpwd)
			throws PNXCertException {
		try {
			// Any failure is logged and replaced by C0100103 without the cause attached, so the
			// log holds the only detail.
			this.ksm.setDoubleKeyCertWithP7b(
					PNXConfigConstant.KEYSTOREFILEPATH(), "_dle",
					KEYSTOREPASSWORD, signcert, encryptCert,
					response.getDoubleEncryptedSessionKey(),
					response.getSessionKeyAlg(),
					response.getDoubleEncryptedPrivateKey(), appid, certpwd);
		} catch (Exception e) {
			MLog.e("saveRsaDoubleWithP7b","Exception",e);
			throw new PNXCertException("C0100103");
		}
	}

	@Override
	public void saveRsaSignleWithP7b(String appid, X509Cert signCert,
			String certpwd) throws PNXCertException {
		try {
			this.ksm.setKeyCertWithP7b(PNXConfigConstant.KEYSTOREFILEPATH(),
					KEYSTOREPASSWORD, appid, signCert, certpwd);
		} catch (Exception e) {
			MLog.e("saveRsaSignleWithP7b",e.toString());
			throw new PNXCertException("C0100103");
		}
	}

	@Override
	public void saveSM2Cert(String keyAlias, X509Cert signCert,
			String keypwd, String appid, boolean isSaveImmediately)
			throws PKIException, Exception {
		// The appid is converted before any path is built, so the .cer, .jit and .p12 names all
		// come from the converted value.
		appid = FileUtil.convertBase64Biagonal(appid);
		String path = CertFileUtil.buildFilePathByChdir(appid,
				".cer");
		if (isSaveImmediately) {
			String sfFilePath = CertFileUtil.buildFilePathByChdir(appid,
					".jit");
			this.ksm.setSM2KeyCertWithSoftLib(sfFilePath, path, keypwd,
					signCert, null, null);
		} else {
			// Delayed save prefers a .p12 from key generation and deletes it once stored;
			// otherwise split .jit files are used if they verify. If neither exists, the method
			// returns without saving or reporting anything.
			boolean filep12 = CertFileUtil.isFileExist(CertFileUtil
					.buildFilePathByChdir(appid, ".p12"));
			if (filep12) {
				String p12 = CertFileUtil.buildFilePathByChdir(appid,
						".p12");
				this.ksm.setSM2KeyCertWithSoftLibByDelay(p12, path, keypwd,
						signCert);
				CertFileUtil.deleteFile(p12);
			} else {
				boolean isSplitP12Exist = CertFileUtil.isSm2SplitFileVerify(appid, ".jit");
				if (isSplitP12Exist) {
					KeyEntry keyEntry = CertFileUtil.loadSM2SplitFile(appid, keypwd, mContext, bind);
					ksm.setSplitSM2KeyCertByDelay(
							CertFileUtil.buildFilePathByChdir(appid, ".jit"), 
							keyEntry.getKey(), path, keypwd, signCert);
				}
			}
		}
	}

	@Override
	public void saveSM2DoubleCert(String jkeyAlias, X509Cert jkSignCert,
			X509Cert jkEncryptCert, byte[] signKeyResponse, String keypwd,
			String appid, boolean isSaveImmediately) throws PKIException,
			Exception {
		appid = FileUtil.convertBase64Biagonal(appid);
		String cerpath = CertFileUtil.buildFilePathByChdir(appid,
				".cer");
		String dcerpath = CertFileUtil.buildFilePathByChdir(appid,
				".doublecer");
		if (isSaveImmediately) {
			String prifixpath = CertFileUtil.buildFilePathByChdir(appid,
					".jit");
			String dprifixpath = CertFileUtil.buildFilePathByChdir(appid,
					".doublejit");

			this.ksm.setDoubleSM2KeyCertWithSoftLib(prifixpath, cerpath,
					dprifixpath, dcerpath, keypwd, jkSignCert, jkEncryptCert,
					signKeyResponse);

		} else {
			boolean filep12 = CertFileUtil.isFileExist(CertFileUtil
					.buildFilePathByChdir(appid, ".p12"));
			boolean filedp12 = CertFileUtil.isFileExist(CertFileUtil
					.buildFilePathByChdir(appid, ".doublep12"));
			// The .p12 route needs both the single and the double .p12; if either is missing it
			// falls back to split files, loaded without an existence check, so any load failure
			// propagates.
			if (filep12 && filedp12) {
				String sfpri = CertFileUtil.buildFilePathByChdir(appid,
						".p12");
				String edpri = CertFileUtil.buildFilePathByChdir(appid,
						".doublep12");
				this.ksm.setDoubleSM2KeyCertWithSoftLibByDelay(sfpri, cerpath,
						edpri, dcerpath, keypwd, jkSignCert, jkEncryptCert);
				CertFileUtil.deleteFile(sfpri);
				CertFileUtil.deleteFile(edpri);
			} else {

				String sfpri = CertFileUtil.buildFilePathByChdir(appid,
						".jit");
				String edpri = CertFileUtil.buildFilePathByChdir(appid,
						".doublejit");
				KeyEntry ke = CertFileUtil.loadSM2SplitFile(appid, keypwd, mContext, bind);
				// The encryption half is read from the .doublejit split file with the same
				// password.
				KeyEntry de = CertFileUtil.loadSM2SplitFile(appid, keypwd, mContext, bind, ".doublejit");

				this.ksm.setSplitDoubleSM2KeyCertWithDelay(ke.getKey(),
						de.getKey(), sfpri, cerpath, edpri, dcerpath, keypwd,
						jkSignCert, jkEncryptCert);
			}

		}
	}

	@Override
	public boolean updateSM2Pwd(KeyEntry keyEntry, String filePath,
			String newPwd) throws Exception {
		// With bind "1" the new password is derived first; if derivation fails, the error is only
		// logged and the raw password is used.
		if (bind.equals("1")) {
			try {
				newPwd = CommonUtil.genPassWord(mContext, newPwd);
			} catch (PNXClientException e) {
				MLog.e("updateSM2Pwd","PNXClientException",e);
			}
		}
		
		byte[] data = SMFileTool.genSM2FileFromJIT(newPwd, keyEntry.getCert(),
				keyEntry.getKey());
		// Overwrites any existing file at filePath; the stream is closed even if the write fails.
		FileOutputStream fos = new FileOutputStream(filePath);
		try {
			fos.write(data);
		} finally {
			fos.close();
		}
		MLog.i("updatePwd","sm2 update pwd success");
		return true;
	}

	@Override
	public KeyEntry getSm2KeyEntry(String appid, String pwd) throws Exception {
		// Lookup order is a .p12 for the appid, whose errors propagate, then the keystore, where
		// any Throwable is swallowed. Split files are tried only if the keystore gave nothing, and
		// the result is null when all three miss.
		String p12filepath = CertFileUtil.buildFilePathByChdir(appid,
				".p12");
		boolean isp12exist = CertFileUtil.isFileExist(p12filepath);
		if (isp12exist) {
			try {
				return CertFileUtil.loadSM2KeyEntry(pwd, p12filepath, mContext, bind);
			} catch (PNXCertException e) {
				MLog.i("getSm2KeyEntry"," sm2 key entry exception",e);
				throw e;
			}
		}

		KeyEntry keyEntry = null;
		try {
			keyEntry = this.getKeyEntry(appid, pwd);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		if (keyEntry == null) {
			boolean isSplitP12Exist = CertFileUtil.isSm2SplitFileVerify(appid);
			if (isSplitP12Exist) {
				return CertFileUtil.loadSM2SplitFile(appid, pwd, mContext, bind);
			}
		}

		return keyEntry;
	}

	@Override
	public void saveKeyCertWithAlias(KeyEntry keyEntry, String alias)
			throws Exception {
		ksm.addKeyCertWithPfxWithalias(PNXConfigConstant.KEYSTOREFILEPATH(),
				KEYSTOREPASSWORD, keyEntry.getKey(),
				new X509Cert[] { keyEntry.getCert() }, alias);

	}

	@Override
	public void saveSm2DoubleWithP7b(String appid, String keypwd,
			X509Cert signstrcert, X509Cert encryptcert, CertResponse response,
			String markhash) throws PNXCertException {
		String prifixpath = CertFileUtil.buildFilePathByChdir(appid,
				".jit");
		String cerpath = CertFileUtil.buildFilePathByChdir(appid,
				".cer");
		String dprifixpath = CertFileUtil.buildFilePathByChdir(appid,
				".doublejit");
		String dcerpath = CertFileUtil.buildFilePathByChdir(appid,
				".doublecer");
		try {
			// The encrypted private key arrives Base64-encoded in the response and is decoded
			// before saving; failures become C0100103.
			this.ksm.setDoubleSM2KeyCertWithP7b(prifixpath, cerpath,
					dprifixpath, dcerpath, keypwd, signstrcert, encryptcert,
					Base64.decode(response.getDoubleEncryptedPrivateKey()),
					markhash);
		} catch (Exception e) {
			MLog.e("saveSm2DoubleWithP7b","exception",e);
			throw new PNXCertException("C0100103");
		}
	}

	@Override
	public void saveSm2SignleWithP7b(String appid, String keypwd,
			X509Cert signstrcert, String markhash) throws PNXCertException {
		String prifixpath = CertFileUtil.buildFilePathByChdir(appid,
				".jit");
		String cerpath = CertFileUtil.buildFilePathByChdir(appid,
				".cer");
		try {
			this.ksm.setSM2KeyCertWithP7b(prifixpath, cerpath, markhash,
					signstrcert, keypwd);
		} catch (Exception e) {
			MLog.e("saveSm2SignleWithP7b", "Exception",e);
			throw new PNXCertException("C0100103");
		}
	}

	@Override
	public boolean delKeyEntry(String keyAlias, String keyPassword)
			throws Exception {
		// Read first so a wrong password throws before the entry is deleted; the entry itself is
		// discarded.
		this.getKeyEntry(keyAlias, keyPassword);
		return this.delKeyEntry(keyAlias);
	}

}
