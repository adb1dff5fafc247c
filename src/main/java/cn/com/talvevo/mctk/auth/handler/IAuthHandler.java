/*
 * Contract for an authentication key store that supplies a cipher Session, finds a KeyEntry by
 * alias and password, and inherits environment loading from ILoadEnv.
 */
package cn.com.talvevo.mctk.auth.handler;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.keystore.KeyEntry;
import cn.com.talvevo.mctk.common.handler.ILoadEnv;

/**
 * 认证用的密钥库处理器：硬件（HardCardHandler）或软件（SoftKeyStoreHandler）。
 */
public interface IAuthHandler extends ILoadEnv {

    Session getSession() throws PKIException;

    KeyEntry queryKeyEntry(String alias, String password) throws Exception;
}
