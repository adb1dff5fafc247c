/*
 * Encrypts text with the SM2 public key stored in ConfigStore under sm2-public-key, passing the
 * work to SmOperationAction. A missing key and any encryption failure both surface as
 * IllegalStateException, and a null text is encrypted as empty.
 */
package app.core.crypto;

import android.text.TextUtils;

import app.core.ConfigStore;
import frame.ext.sm.provider.SmOperationAction;

/**
 * 本地加密：用启动参数下发的 SM2 公钥（sm2-public-key）加密，结果为十六进制 C1C3C2 密文，
 * 与 sm 插件的 encryptSM2 相同，只是不经插件调用。
 */
public class CryptoUtil {

    public static String encrypt(String plainText) {
        String publicKey = ConfigStore.INSTANCE.getString("sm2-public-key");
        if (TextUtils.isEmpty(publicKey)) {
            throw new IllegalStateException("sm2-public-key is not configured");
        }
        try {
            return SmOperationAction.encryptSM2(publicKey, plainText == null ? "" : plainText);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
