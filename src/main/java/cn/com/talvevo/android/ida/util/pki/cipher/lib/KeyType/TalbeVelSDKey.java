/*
 * Initialises this key type by setting up its key directory named tfk_pkcs11 for the app context;
 * init always returns 0.
 */
package cn.com.talvevo.android.ida.util.pki.cipher.lib.KeyType;

import cn.com.talvevo.android.ida.util.ini.PKIConstant;

import com.talbevel.mtoken.mTokenTFSettings;

public class TalbeVelSDKey implements KeyTypeInterface {

    @Override
    public int init() {
        mTokenTFSettings.setupKeyDir(PKIConstant.getAndroidContext(), "tfk_pkcs11");
        return 0;
    }
}
