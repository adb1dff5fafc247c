/*
 * Software-keystore crypto handler: init creates a SoftCertExtHandler, and setStorageManager keeps
 * the KeyStoreManager and passes it, together with the handler's bind and context, to that
 * extension handler. destory drops the keystore manager.
 */
package cn.com.talvevo.mctk.crypto.handler;

import cn.com.talvevo.android.ida.util.pki.keystore.KeyStoreManager;
import cn.com.talvevo.android.ida.util.pki.keystore.StorageManager;
import cn.com.talvevo.mctk.cert.handler.SoftCertExtHandler;
import cn.com.talvevo.mctk.common.handler.AbstractCardHandler;
import cn.com.talvevo.mctk.common.init.PNXClientContext;

public class SoftHandler extends AbstractCardHandler implements ICryptoHandler {


    private static final String KEYSTOREPASSWORD = "<KEYSTORE_PASSWORD>";

    private KeyStoreManager ksm;


    public SoftHandler(PNXClientContext pnxClientContext) {
        super(pnxClientContext);


    }

    @Override
    public void destory() {

        this.ksm = null;

    }


    @Override
    public void init() {


        extHandler = new SoftCertExtHandler();
    }


    @Override
    public void setStorageManager(StorageManager storageManager) {

        this.ksm = (KeyStoreManager) storageManager;

        // Expects init to have run so extHandler is a SoftCertExtHandler; bind and mContext are
        // forwarded as they are at this moment, so they need to be set before this call.
        SoftCertExtHandler certExtHandler = (SoftCertExtHandler) extHandler;
        certExtHandler.setSoftCardManager((KeyStoreManager) storageManager);
        certExtHandler.setBind(bind);
        certExtHandler.setContext(mContext);

    }


}
