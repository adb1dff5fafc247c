/*
 * Authentication handler for hardware cards; it keeps a HardCardManager and passes it on to a
 * HardExtCertHandler created in init.
 */
package cn.com.talvevo.mctk.auth.handler;

import cn.com.talvevo.android.ida.util.pki.keystore.HardCardManager;
import cn.com.talvevo.android.ida.util.pki.keystore.StorageManager;
import cn.com.talvevo.ida.util.pki.keystore.KeyEntry;
import cn.com.talvevo.mctk.cert.handler.HardExtCertHandler;
import cn.com.talvevo.mctk.common.handler.AbstractCardHandler;
import cn.com.talvevo.mctk.common.init.PNXClientContext;

import java.util.List;

public class HardCardHandler extends AbstractCardHandler implements
		IAuthHandler {

	private String TAG = this.getClass().getSimpleName();
	private static List<KeyEntry> keyEntryList;

	private HardCardManager hardCardManager;

	public HardCardHandler(PNXClientContext context) {
		super(context);
	}

	@Override
	public void init() {
		extHandler = new HardExtCertHandler();
	}

	@Override
	public void destory() {
		hardCardManager = null;
	}

	@Override
	public void setStorageManager(StorageManager sm) {
		// Requires a HardCardManager, or the cast throws ClassCastException. It also requires init
		// to have created extHandler before this call.
		this.hardCardManager = (HardCardManager) sm;
		((HardExtCertHandler) extHandler).setHardCardManager(hardCardManager);
	}

}
