package cn.com.talvevo.android.ida.util.pki.keystore;

/**
 * 证书与密钥的存储：密码卡（HardCardManager）或证书库文件（KeyStoreManager）。
 */
public abstract class StorageManager {
}
