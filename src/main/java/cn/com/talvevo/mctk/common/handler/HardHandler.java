/*
 * Hardware keystore handler. initialize releases any earlier HardCardManager and creates a new
 * one, which getStorageManager returns until the next call.
 */
package cn.com.talvevo.mctk.common.handler;

import android.content.Context;

import cn.com.talvevo.android.ida.util.pki.keystore.HardCardManager;
import cn.com.talvevo.android.ida.util.pki.keystore.StorageManager;
import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.mctk.common.exception.PNXClientException;
import cn.com.talvevo.mctk.log.config.MLog;

public class HardHandler extends InitHandler implements IInitHandler {

	private Context context;
	private HardCardManager hardCardManager;
	private String TAG = this.getClass().getSimpleName();
	
	public HardHandler() {
		setHandlerType(HandlerTypeEnum.HADR);
	}
	
	@Override
	public void finalizes() {
		// Exceptions from Finalize are printed and logged but not rethrown, so teardown does not
		// abort the caller.
		try {
			if (hardCardManager != null) {
				MLog.i(TAG, "finalize...");
				hardCardManager.Finalize();
			}
		} catch (Exception e) {
			e.printStackTrace();
			MLog.e("finalizes","Finalize hard card exception.",e);
		}
		
	}
	
	@Override
	public StorageManager getStorageManager(){
		return hardCardManager;
	}

	/**
	 * Ignores its argument; only initialize sets the manager.
	 */
	@Override
	public void setStorageManager(StorageManager storageManager) {
		
	}
	
	@Override
	public void initialize() throws Exception {

		try {
			// Releasing first makes repeated initialize calls possible. A PKIException from
			// construction causes another release and is rethrown as PNXClientException with the
			// cause attached.
			this.finalizes();
			hardCardManager = new HardCardManager();
		} catch (PKIException e) {
			this.finalizes();
			throw new PNXClientException(
					"C0000000", e);
		}
	}

	@Override
	public void setContext(Context context) {
		super.setContext(context);
		this.context = context;
		
	}

}
