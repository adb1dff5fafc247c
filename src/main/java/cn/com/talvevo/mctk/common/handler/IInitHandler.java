/*
 * Contract for the handler that prepares a key store. It is given an Android context and a
 * StorageManager, reports its store type, and does the work in initialize.
 */
package cn.com.talvevo.mctk.common.handler;

import android.content.Context;

import cn.com.talvevo.android.ida.util.pki.keystore.StorageManager;

/**
 * 初始化密钥库的处理器（硬件或软件）。
 */
public interface IInitHandler extends IBaseHandler {

    Enum<HandlerTypeEnum> getHandlerType();

    StorageManager getStorageManager();

    void setStorageManager(StorageManager storageManager);

    void initialize() throws Exception;

    void setContext(Context context);
}
