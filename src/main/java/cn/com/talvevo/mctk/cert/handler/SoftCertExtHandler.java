/*
 * Opens entries in a keystore file at a configured path through a KeyStoreManager and returns them
 * as KeyEntry objects. Each KeyEntry pairs an alias with a certificate and either the private key
 * or the certificate's public key. The bind flag decides whether the caller's password is run
 * through CommonUtil.genPassWord first, and getKeyEntry tries both forms of it. queryKeyEntry
 * looks for a standalone .p12 file and then split SM2 files before falling back to the keystore.
 * SoftHandler builds this class without a manager and injects one later, so setSoftCardManager
 * must run before any keystore call.
 */
package cn.com.talvevo.mctk.cert.handler;

import android.content.Context;

import cn.com.talvevo.android.ida.util.pki.keystore.KeyStoreManager;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.ida.util.pki.keystore.KeyEntry;
import cn.com.talvevo.mctk.cert.constant.CertConfigConstant;
import cn.com.talvevo.mctk.cert.util.CertFileUtil;
import cn.com.talvevo.mctk.common.exception.PNXClientException;
import cn.com.talvevo.mctk.common.handler.ICommonExtHandler;
import cn.com.talvevo.mctk.common.util.CommonUtil;
import cn.com.talvevo.mctk.common.util.file.FileUtil;
import cn.com.talvevo.mctk.log.config.MLog;

import java.util.List;

public class SoftCertExtHandler implements ICommonExtHandler {

	private String TAG = getClass().getSimpleName();

	/**
	 * Store-level password used for every keystore open here; the caller's password only protects
	 * the private key and is set separately on the manager.
	 */
	private static final String KEYSTOREPASSWORD = "jitbks";

	/**
	 * Compared against "1"; any other non-null value means the raw password is tried first. If it
	 * is null, the password methods throw NullPointerException.
	 */
	private String bind;
	private Context context;
	private KeyStoreManager ksm;

	public SoftCertExtHandler() {
	};

	public SoftCertExtHandler(Context context, String bind) {
		this.context = context;
		this.bind = bind;
	}

	public SoftCertExtHandler(Context context, String bind, KeyStoreManager ksm) {
		this.ksm = ksm;
		this.context = context;
		this.bind = bind;
	}

	@Override
	public KeyEntry getKeyEntry(String alias, String pwd) throws PNXClientException {
		try {
			// With bind "1" the first try uses the derived password and the retry uses the raw
			// one; otherwise the raw password comes first and the derived one is the retry.
			String newpwd = pwd;
			if (bind.equals("1")) {
				pwd = CommonUtil.genPassWord(context, pwd);
			} else {
				newpwd = CommonUtil.genPassWord(context, newpwd);
			}
			ksm.setPrivateKeyPassWord(pwd);

			boolean isOldPwd = false;

			// The certificate is read before the key, so a keystore or certificate failure skips
			// the retry and goes straight to C0000202.
			X509Cert cert = ksm.getCertEntry(CertConfigConstant.KEYSTOREFILEPATH(), KEYSTOREPASSWORD, alias);
			JKey jk = null;
			try {
				jk = ksm.getJKey(CertConfigConstant.KEYSTOREFILEPATH(), KEYSTOREPASSWORD, alias);
			} catch (Exception e) {
				MLog.e("getKeyEntry", "Exception", e);
				isOldPwd = true;
			}

			// the key could not be opened, retry with the other form of the password
			if (isOldPwd) {
				try {
					ksm.setPrivateKeyPassWord(newpwd);
					jk = ksm.getJKey(CertConfigConstant.KEYSTOREFILEPATH(), KEYSTOREPASSWORD, alias);
				} catch (Exception e) {
					MLog.e("getKeyEntry", "Exception", e);
					// Rethrown so the outer handler wraps it as C0000202, the same code a failed
					// certificate read gets.
					throw e;
				}

			}

			KeyEntry keyEntry = new KeyEntry();
			keyEntry.setAilas(alias);
			keyEntry.setCert(cert);
			keyEntry.setKey(jk);

			return keyEntry;
		} catch (Exception e) {
			MLog.e(TAG,"Read keyStorage fail,May be a wrong password",e);
			throw new PNXClientException("C0000202", e);
		}
	}

	@Override
	public KeyEntry getPublicKeyEntry(String alias) throws PNXClientException {
		try {
			X509Cert cert = ksm.getCertEntry(CertConfigConstant.KEYSTOREFILEPATH(), KEYSTOREPASSWORD, alias);
			// A missing alias gives a null certificate, so the call fails inside the try and
			// reports C0000202, unlike getPublicEncKeyEntry, which returns null.
			JKey jk = cert.getPublicKey();

			KeyEntry keyEntry = new KeyEntry();
			keyEntry.setAilas(alias);
			keyEntry.setCert(cert);
			keyEntry.setKey(jk);
			return keyEntry;
		} catch (Exception e) {
			MLog.e("getPublicKeyEntry", "Read keyStorage fail May be a wrong password", e);
			throw new PNXClientException("C0000202", e);
		}
	}

	@Override
	public List<KeyEntry> getKeyEntryList() throws Exception {
		// Null rather than an empty list means no keystore file exists.
		if (!CertFileUtil.isFileExist(CertConfigConstant.KEYSTOREFILEPATH())) {
			return null;
		}
		return ksm.getKeyEntryList(CertConfigConstant.KEYSTOREFILEPATH(), KEYSTOREPASSWORD);
	}

	@Override
	public KeyEntry getPublicEncKeyEntry(String alias) throws Exception {
		try {
			X509Cert x509Cert = ksm.getCertEntry(CertConfigConstant.KEYSTOREFILEPATH(), KEYSTOREPASSWORD, alias);
			if (x509Cert == null) {
				MLog.i("getPublicEncKeyEntry", "x509Cert  cert is null......");
				return null;
			}
			JKey jk = x509Cert.getPublicKey();

			KeyEntry keyEntry = new KeyEntry();
			keyEntry.setAilas(alias);
			keyEntry.setCert(x509Cert);
			keyEntry.setKey(jk);
			return keyEntry;
		} catch (Exception e) {
			MLog.e("getPublicEncKeyEntry", "Read keyStorage fail May be a wrong password", e);
			throw new PNXClientException("C0000202", e);
		}
	}

	@Override
	public KeyEntry queryKeyEntry(String alias, String pwd) throws Exception {

		// Lookup order is a standalone .p12 for the alias, then split SM2 files, then the shared
		// keystore; the first source found wins and its loading errors are not caught here.
		String sfFilePath = CertFileUtil.buildFilePathByChdir(alias, ".p12");
		boolean isexist = CertFileUtil.isFileExist(sfFilePath);
		if (isexist) {
			return CertFileUtil.loadSM2File(sfFilePath, pwd, context, bind);
		}
		boolean isSplitExist = CertFileUtil.isSm2SplitFileExists(alias);
		if (isSplitExist) {
			return CertFileUtil.loadSM2SplitFile(alias, pwd, context, bind);
		}
		return getKeyEntry(alias, pwd);
	}

	@Override
	public void setPrivateKeyPassWord(String pwd) throws PNXClientException {
		// Unlike getKeyEntry there is no fallback: only the single form chosen by bind is set.
		if (bind.equals("1")) {
			try {
				pwd = CommonUtil.genPassWord(context, pwd);
			} catch (PNXClientException e) {
				e.printStackTrace();
				throw new PNXClientException("C0000202", e);
			}
		}
		ksm.setPrivateKeyPassWord(pwd);
	}


	public void setBind(String bind) {
		this.bind = bind;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setSoftCardManager(KeyStoreManager ksm) {
		this.ksm = ksm;
	}

}
