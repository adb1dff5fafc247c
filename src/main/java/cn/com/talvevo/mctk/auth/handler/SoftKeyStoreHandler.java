/*
 * Authentication handler for a software key store; it shares a KeyStoreManager with a
 * SoftCertExtHandler created in init.
 */
package cn.com.talvevo.mctk.auth.handler;

import cn.com.talvevo.android.ida.util.pki.keystore.KeyStoreManager;
import cn.com.talvevo.android.ida.util.pki.keystore.StorageManager;
import cn.com.talvevo.mctk.cert.handler.SoftCertExtHandler;
import cn.com.talvevo.mctk.common.handler.AbstractCardHandler;
import cn.com.talvevo.mctk.common.init.PNXClientContext;

public class SoftKeyStoreHandler extends AbstractCardHandler implements
		IAuthHandler {

	private KeyStoreManager ksm;
	private static final String KEYSTOREPASSWORD = "jitbks";

	public SoftKeyStoreHandler(PNXClientContext context) {
		super(context);
	}

	@Override
	public void init() {
		extHandler = new SoftCertExtHandler(mContext, bind);
	}

	@Override
	public void destory() {
		ksm = null;
	}

	@Override
	public void setStorageManager(StorageManager sm) {
		// Requires init to have run first and a KeyStoreManager argument. Bind and context are
		// pushed again here because init only passed in the values present when it ran.
		this.ksm = (KeyStoreManager) sm;
		((SoftCertExtHandler) extHandler).setSoftCardManager(ksm);
		((SoftCertExtHandler) extHandler).setBind(bind);
		((SoftCertExtHandler) extHandler).setContext(mContext);
	}
}
