/*
 * Read side of a key store: looking up key entries by alias, listing them, and setting the
 * private-key password. Its signatures match the corresponding ICertHandler methods, so one class
 * can serve both interfaces.
 */
package cn.com.talvevo.mctk.common.handler;

import java.util.List;

import cn.com.talvevo.ida.util.pki.keystore.KeyEntry;
import cn.com.talvevo.mctk.common.exception.PNXClientException;

/**
 * 密钥库的读取：证书与私钥项、口令。
 */
public interface ICommonExtHandler {

    KeyEntry getKeyEntry(String alias, String password) throws Exception;

    List<KeyEntry> getKeyEntryList() throws Exception;

    KeyEntry getPublicEncKeyEntry(String alias) throws Exception;

    KeyEntry getPublicKeyEntry(String alias) throws Exception;

    KeyEntry queryKeyEntry(String alias, String password) throws Exception;

    void setPrivateKeyPassWord(String password) throws PNXClientException;
}
