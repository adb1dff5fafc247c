/*
 * Reads the device serial number from a hard-card StorageManager supplied through
 * setKeyStoreManger.
 */
package cn.com.talvevo.mctk.common.handler;

import cn.com.talvevo.android.ida.util.pki.keystore.HardCardManager;
import cn.com.talvevo.android.ida.util.pki.keystore.StorageManager;

/**
 * 密码卡的设备信息。
 */
public class KeyHardHandler implements IKeyHandler {

    private StorageManager storageManager;

    /**
     * 密码卡的设备序列号；密钥库不是密码卡时抛出异常。
     */
    @Override
    public String getCardNo() throws Exception {
        // A null or software store fails this instanceof test, so calling before setKeyStoreManger
        // also throws IllegalStateException.
        if (!(storageManager instanceof HardCardManager)) {
            throw new IllegalStateException("key store is not a hard card");
        }
        return ((HardCardManager) storageManager).getDeviceSN();
    }

    @Override
    public void setKeyStoreManger(StorageManager storageManager) {
        this.storageManager = storageManager;
    }
}
