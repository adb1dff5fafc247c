/*
 * Encrypts and decrypts strings with AES in CBC mode. Every encrypt call draws a fresh random IV,
 * so the same input gives different output each time, and it writes the IV followed by the cipher
 * body as one Base64 string. Decrypt splits that layout apart again. Both derive the key from the
 * passphrase's MD5 hash and turn checked security exceptions into unchecked ones.
 */
package app.core.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对称加解密：AES-128-CBC（PKCS5 填充），密钥为口令的 MD5；随机 IV 放在密文前，整体 Base64（NO_WRAP）。
 * 密文无法解开时抛出 IllegalArgumentException。
 */
public class Crypto {

    private static final int IV_LENGTH = 16;

    public static String encrypt(String key, String plainText) {
        try {
            return encryptOrThrow(key, plainText);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String key, String cipherText) {
        try {
            return decryptOrThrow(key, cipherText);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("cannot decrypt", e);
        }
    }

    private static String encryptOrThrow(String key, String plainText) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
        // A null plain text is encrypted as empty text. With PKCS5 padding even that yields one
        // 16-byte block, so the output is at least 32 bytes before Base64.
        byte[] body = cipher.doFinal((plainText == null ? "" : plainText).getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[IV_LENGTH + body.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(body, 0, out, IV_LENGTH, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    private static String decryptOrThrow(String key, String cipherText) throws GeneralSecurityException {
        byte[] in;
        try {
            in = Base64.decode(cipherText, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            // Android's decoder reports bad Base64 with IllegalArgumentException. Rewrapping it
            // makes decrypt report it the same way as any other failure.
            throw new GeneralSecurityException("not Base64", e);
        }
        // Input no longer than the IV has no cipher block: for example, 16 decoded bytes leave 0
        // for the body, so the input is refused before the cipher runs.
        if (in.length <= IV_LENGTH) {
            throw new GeneralSecurityException("cipher text too short");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(in, 0, IV_LENGTH));
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec secretKey(String key) throws GeneralSecurityException {
        // MD5 always yields 16 bytes, so the key is AES-128 whatever the passphrase length. A null
        // passphrase is treated as empty.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(md5, "AES");
    }
}
