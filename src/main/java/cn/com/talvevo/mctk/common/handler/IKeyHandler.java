/*
 * Device-information contract: returns the card number, read from a StorageManager that
 * setKeyStoreManger supplies beforehand.
 */
package cn.com.talvevo.mctk.common.handler;

import cn.com.talvevo.android.ida.util.pki.keystore.StorageManager;

/**
 * 密钥设备的信息。
 */
public interface IKeyHandler {

    String getCardNo() throws Exception;

    void setKeyStoreManger(StorageManager storageManager);
}
