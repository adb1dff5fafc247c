/*
 * Reads key entries from a hardware card through a HardCardManager, which must be supplied by the
 * constructor or setHardCardManager before any lookup. getKeyEntry first verifies the PIN, then
 * scans the card's entry list for the alias. setPrivateKeyPassWord stores the password in
 * PKIConstant and then verifies it on the card, converting failures to PNXClientException.
 */
package cn.com.talvevo.mctk.cert.handler;

import cn.com.talvevo.android.ida.util.ini.PKIConstant;
import cn.com.talvevo.android.ida.util.pki.keystore.HardCardManager;
import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.keystore.KeyEntry;
import cn.com.talvevo.mctk.common.exception.PNXClientException;
import cn.com.talvevo.mctk.common.handler.ICommonExtHandler;
import cn.com.talvevo.mctk.log.config.MLog;

import java.util.List;

public class HardExtCertHandler implements ICommonExtHandler {
	private String TAG = this.getClass().getSimpleName();

	public HardCardManager hardCardManager;

	/**
	 * Class-level, so shared by all instances; each getKeyEntryList call overwrites it with the
	 * latest read.
	 */
	private static List<KeyEntry> keyEntryList;

	public HardExtCertHandler(HardCardManager hardCardManager) {
		this.hardCardManager = hardCardManager;
	}

	public HardExtCertHandler() {

	}

	@Override
	public KeyEntry getKeyEntry(String alias, String password) throws Exception {

		setPrivateKeyPassWord(password);
		// The list is read from the card on every call, so imported or deleted entries show.
		List<KeyEntry> list = getKeyEntryList();

		for (KeyEntry keyEntry : list) {
			// The first entry whose alias matches is returned; null when none matches.
			if (keyEntry.getAilas().equals(alias)) {
				return keyEntry;
			}
		}
		return null;
	}

	@Override
	public List<KeyEntry> getKeyEntryList() throws Exception {
		keyEntryList = hardCardManager.getCerts();
		return keyEntryList;
	}

	@Override
	public KeyEntry getPublicEncKeyEntry(String alias) throws Exception {
		return hardCardManager.getEnvCert(alias);

	}

	@Override
	public KeyEntry getPublicKeyEntry(String alias) throws Exception {
		// Unlike getKeyEntry, no PIN is verified before reading the list.
		List<KeyEntry> list = getKeyEntryList();

		for (KeyEntry keyEntry : list) {
			if (keyEntry.getAilas().equals(alias)) {
				return keyEntry;
			}
		}
		return null;
	}

	@Override
	public KeyEntry queryKeyEntry(String alias, String password)
			throws Exception {
		return getKeyEntry(alias, password);
	}

	/**
	 * 设置硬件卡管理器
	 * 
	 * @param hardCardManager
	 *            the hardCardManager to set
	 */
	public void setHardCardManager(HardCardManager hardCardManager) {
		this.hardCardManager = hardCardManager;
	}

	@Override
	public void setPrivateKeyPassWord(String password)
			throws PNXClientException {
		// The password is stored before verification, so it stays set even when verifyPin fails.
		PKIConstant.setJHardPassword(password);
		try {
			hardCardManager.verifyPin(password);
		} catch (Exception e) {
			MLog.e(TAG, "verifyPin exception", e);
			// A PKIException keeps its own code and description; any other failure becomes code
			// C0100202 with the original message.
			if (e instanceof PKIException) {
				PKIException pe = (PKIException) e;
				throw new PNXClientException(pe.getErrCode(), pe.getErrDesc());
			} else {
				throw new PNXClientException("C0100202", e.getMessage());
			}
		}
	}

}
