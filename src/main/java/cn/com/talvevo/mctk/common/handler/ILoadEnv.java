/*
 * Setters a context calls on a freshly loaded handler; PnxBaseContext.loadHandler sets the store
 * type right after choosing hard or soft.
 */
package cn.com.talvevo.mctk.common.handler;

import android.content.Context;

import cn.com.talvevo.android.ida.util.pki.keystore.StorageManager;

/**
 * 由各功能上下文装载的处理器：接收密钥库类型、绑定方式、Android上下文和密钥库。
 */
public interface ILoadEnv {

    void setHandlerType(Enum<HandlerTypeEnum> type);

    void setBind(String bind);

    void setContext(Context context);

    void setStorageManager(StorageManager storageManager);
}
