/*
 * Keeps one process-wide registry of crypto sessions keyed by library name, held by a lazily
 * created singleton. initialize creates the session object for a supported name once. openSession
 * returns it, initializing the software library on demand. finalize removes it from the registry.
 * All three methods are synchronized on the singleton, so the map is never changed by two threads
 * at once.
 */
package cn.com.talvevo.ida.util.pki.cipher;

import java.util.HashMap;
import java.util.Map;

import cn.com.talvevo.android.ida.util.pki.cipher.lib.JExtCardLib;
import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cipher.lib.JSoftLib;

/**
 * 密码库入口：按库名初始化、打开和释放会话。
 * <ul>
 * <li>JSOFT_LIB：软算法库；</li>
 * <li>JHARD_ANDROID：Android上的密码卡（安全模块），配置段名如 PKITOOL。</li>
 * </ul>
 */
public class JCrypto {

    public static final String JSOFT_LIB = "JSOFT_LIB";
    public static final String JHARD_ANDROID = "JHARD_ANDROID";
    public static final String JSJY05B_LIB = "JSJY05B_LIB";

    private static JCrypto instance;

    private final Map<String, Session> sessions = new HashMap<String, Session>();

    private JCrypto() {
    }

    public static synchronized JCrypto getInstance() {
        if (instance == null) {
            instance = new JCrypto();
        }
        return instance;
    }

    /**
     * 初始化密码库；已初始化的库不再重复初始化。
     *
     * @param libName 库名
     * @param cfg     配置段名（可为null）
     */
    public synchronized boolean initialize(String libName, Object cfg) throws PKIException {
        // A name that is already registered returns true without reading the configuration again,
        // so a second call with a different cfg has no effect.
        if (sessions.containsKey(libName)) {
            return true;
        }
        // Any object is accepted as configuration and reduced to its string form, which is used as
        // the configuration section name.
        String cfgName = cfg == null ? null : cfg.toString();
        if (JSOFT_LIB.equals(libName)) {
            sessions.put(libName, new JSoftLib(cfgName));
        } else if (JHARD_ANDROID.equals(libName)) {
            sessions.put(libName, new JExtCardLib(cfgName));
        } else {
            // Only the software library and the Android card library are built here; any other
            // name, JSJY05B_LIB included, is rejected.
            throw new PKIException("8100", "unsupported crypto library " + libName);
        }
        return true;
    }

    public Session openSession(String libName) throws PKIException {
        return openSession(libName, null);
    }

    /**
     * 打开已初始化库的会话；软库未初始化时先初始化。
     */
    public synchronized Session openSession(String libName, String cfg) throws PKIException {
        Session session = sessions.get(libName);
        // Only the software library is initialized implicitly. The hardware library must be passed
        // to initialize first.
        if (session == null && JSOFT_LIB.equals(libName)) {
            initialize(libName, cfg);
            session = sessions.get(libName);
        }
        if (session == null) {
            throw new PKIException("8101", "crypto library " + libName + " is not initialized");
        }
        return session;
    }

    /**
     * 释放密码库；库未初始化时返回false。
     */
    public synchronized boolean finalize(String libName, Object cfg) throws PKIException {
        // Returns false when the name was not registered. Otherwise the session object is simply
        // dropped from the map.
        return sessions.remove(libName) != null;
    }
}
