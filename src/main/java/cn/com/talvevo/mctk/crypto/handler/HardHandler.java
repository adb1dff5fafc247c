/*
 * Card-backed crypto handler: init creates a HardExtCertHandler as the cert extension handler, and
 * setStorageManager takes a HardCardManager and hands it to that extension handler. getSoftSession
 * opens a session on the JSOFT_LIB provider of JCrypto, initialising that provider on each call,
 * and destory drops the card manager.
 */
package cn.com.talvevo.mctk.crypto.handler;

import cn.com.talvevo.android.ida.util.pki.keystore.HardCardManager;
import cn.com.talvevo.android.ida.util.pki.keystore.StorageManager;
import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.keystore.KeyEntry;
import cn.com.talvevo.mctk.cert.handler.HardExtCertHandler;
import cn.com.talvevo.mctk.common.handler.AbstractCardHandler;
import cn.com.talvevo.mctk.common.init.PNXClientContext;

import java.util.List;

public class HardHandler extends AbstractCardHandler implements ICryptoHandler {



    private static List<KeyEntry> keyEntryList;


    private HardCardManager hardCardManager;



    public HardHandler(PNXClientContext pnxClientContext) {
        super(pnxClientContext);

    }


    @Override
    public void destory() {

        hardCardManager = null;

    }


    public Session getSoftSession() throws PKIException {

        JCrypto jCrypto = JCrypto.getInstance();

        // Initialises the provider before a session is opened on it; this runs again on every
        // call.
        jCrypto.initialize("JSOFT_LIB", null);


        return jCrypto.openSession("JSOFT_LIB");
    }


    @Override
    public void init() {


        extHandler = new HardExtCertHandler();

    }

    @Override
    public void setStorageManager(StorageManager storageManager) {

        // The cast throws ClassCastException for any other StorageManager type; the next line
        // expects extHandler to hold the HardExtCertHandler made by init.
        hardCardManager = (HardCardManager) storageManager;

        ((HardExtCertHandler) extHandler).setHardCardManager(hardCardManager);

    }


}
