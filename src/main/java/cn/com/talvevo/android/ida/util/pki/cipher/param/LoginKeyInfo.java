/*
 * Process-wide record of which key store was set up. The instance is created lazily, and remove
 * clears it so that the next getInstance starts empty. Only creation and removal are synchronized;
 * the fields themselves are read and written without locking.
 */
package cn.com.talvevo.android.ida.util.pki.cipher.param;

import java.util.List;

/**
 * 已初始化的密钥库：存储方式、设备类型及本次是否新初始化。进程内只有一份。
 */
public class LoginKeyInfo {

    private static LoginKeyInfo instance;

    private String mode;
    private String key;
    private boolean initStatus;

    private LoginKeyInfo() {
    }

    public static synchronized LoginKeyInfo getInstance() {
        if (instance == null) {
            instance = new LoginKeyInfo();
        }
        return instance;
    }

    public static synchronized void remove() {
        instance = null;
    }

    /**
     * 是否已有初始化过的密钥库。
     */
    public boolean hasKey() {
        // A value in either field counts; a fresh instance after remove has neither.
        return mode != null || key != null;
    }

    /**
     * 已初始化的存储方式（及设备类型，若已记录）是否在给出的列表中。
     */
    public boolean hasMatchKey(List<String> modes, List<String> keys) {
        // A null field matches anything, so with mode and key both null this returns true.
        // Example: mode "A", key null and modes ["A"] give true.
        if (mode != null && !modes.contains(mode)) {
            return false;
        }
        return key == null || keys.contains(key);
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isInitStatus() {
        return initStatus;
    }

    public void setInitStatus(boolean initStatus) {
        this.initStatus = initStatus;
    }
}
