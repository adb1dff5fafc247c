/*
 * Software keystore handler. initialize creates a KeyStoreManager with store type BKS and applies
 * the user private-key password; getStorageManager returns that manager, or null before
 * initialize.
 */
package cn.com.talvevo.mctk.common.handler;

import cn.com.talvevo.android.ida.util.pki.keystore.KeyStoreManager;
import cn.com.talvevo.android.ida.util.pki.keystore.StorageManager;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.mctk.log.config.MLog;

public class SoftHandler extends InitHandler implements IInitHandler {

	private KeyStoreManager ksm;
	private String TAG = this.getClass().getSimpleName();

	public SoftHandler() {
		setHandlerType(HandlerTypeEnum.SOFT);
	}


	@Override
	public void finalizes() {
		try {
			// Teardown finalizes the JCrypto configuration by name rather than the manager. The
			// result flag is only logged, and exceptions are printed and logged without being
			// rethrown.
			boolean isTf = JCrypto.getInstance().finalize("JHARD_ANDROID", "PKITOOL");
			MLog.i(TAG, "finalizes isTf:" + isTf);
		} catch (Exception e) {
			e.printStackTrace();
			MLog.e(TAG, "finalizes", e);
		}
	}

	@Override
	public StorageManager getStorageManager() {
		return ksm;
	}

	@Override
	public void setStorageManager(StorageManager storageManager) {
		
	}

	@Override
	public void initialize() throws Exception {
		ksm = new KeyStoreManager();
		ksm.setStoreType("BKS");
		ksm.UserPrivateKeyPassWord();
	}


}
