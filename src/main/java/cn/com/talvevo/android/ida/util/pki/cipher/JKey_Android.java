/*
 * Android-side key handle that passes its key type and data unchanged to the JKey constructor.
 */
package cn.com.talvevo.android.ida.util.pki.cipher;

import cn.com.talvevo.ida.util.pki.cipher.JKey;

/**
 * 密码卡上的密钥句柄：类型如 RSA_Private_CKID、SM2_Private_CKID，数据为容器标识CKID。
 */
public class JKey_Android extends JKey {

    public JKey_Android(String keyType, byte[] key) {
        super(keyType, key);
    }
}
