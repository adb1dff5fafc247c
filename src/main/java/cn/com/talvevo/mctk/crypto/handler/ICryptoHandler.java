/*
 * Declares the key-store operations the crypto managers need: private key entries by alias and
 * password, public signing and encryption entries, and a session for the store's own cipher
 * operations.
 */
package cn.com.talvevo.mctk.crypto.handler;

import java.util.List;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.keystore.KeyEntry;
import cn.com.talvevo.mctk.common.exception.PNXClientException;
import cn.com.talvevo.mctk.common.handler.ILoadEnv;

/**
 * 密码运算用的密钥库处理器：硬件（HardHandler）或软件（SoftHandler）。
 */
public interface ICryptoHandler extends ILoadEnv {

    KeyEntry getKeyEntry(String alias, String password) throws Exception;

    List<KeyEntry> getKeyEntryList() throws Exception;

    KeyEntry getPublicKeyEntry(String alias) throws Exception;

    /**
     * EnevlopeManager treats a null entry, or one without a certificate, as meaning the alias has
     * no separate encryption certificate.
     */
    KeyEntry getPublicEncKeyEntry(String alias) throws Exception;

    /**
     * EnevlopeManager unwraps symmetric keys through this session but does the bulk symmetric work
     * in a software session.
     */
    Session getSession() throws PKIException;

    void setPrivateKeyPassWord(String password) throws PNXClientException;
}
