/*
 * Initialises this key type by passing the app context and the string "SKFInterface" to
 * SKFInterface.a, and always returns 0.
 */
package cn.com.talvevo.android.ida.util.pki.cipher.lib.KeyType;

import cn.com.talvevo.android.ida.util.ini.PKIConstant;

import com.SKFInterface.SKFInterface;

public class ANNET_SKFSDKey implements KeyTypeInterface {

    @Override
    public int init() {
        SKFInterface.a(PKIConstant.getAndroidContext(), "SKFInterface");
        return 0;
    }
}
