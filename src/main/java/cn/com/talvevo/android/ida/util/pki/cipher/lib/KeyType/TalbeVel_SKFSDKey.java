/*
 * Initialises this key type by setting up its own named key directory for the app context; init
 * always returns 0.
 */
package cn.com.talvevo.android.ida.util.pki.cipher.lib.KeyType;

import cn.com.talvevo.android.ida.util.ini.PKIConstant;

import com.talbevel.mtoken.mTokenTFSettings;

public class TalbeVel_SKFSDKey implements KeyTypeInterface {
    @Override
    public int init() {
        mTokenTFSettings.setupKeyDir(PKIConstant.getAndroidContext(), "mTokenTF_skf");
        return 0;
    }
}
