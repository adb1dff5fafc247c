/*
 * Encrypts and decrypts text with Crypto. The password is the primary key followed by the
 * secondary key from SecurityKeys, read afresh on every call.
 */
package app.security;

import app.core.crypto.Crypto;
import app.core.security.SecurityKeys;

/**
 * 本地加密（encrypttype "1"）：以服务端下发的两段密钥（SecurityKeys 主密钥加次密钥）为口令，用 Crypto 加解密。
 */
public class Encryptor {

    public static String encrypt(String plainText) {
        return Crypto.encrypt(secret(), plainText);
    }

    public static String decrypt(String cipherText) {
        return Crypto.decrypt(secret(), cipherText);
    }

    private static String secret() {
        return SecurityKeys.getPrimaryKey() + SecurityKeys.getSecondaryKey();
    }
}
