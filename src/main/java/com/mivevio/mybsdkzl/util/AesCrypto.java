/*
 * Stores a backup PIN in the private shared-preferences file "keyPair" and offers static AES-CBC
 * encryption and decryption of strings to and from Base64, using a fixed key and IV. The prefs and
 * editor fields are shared static state that each preference call replaces.
 */
package com.mivevio.mybsdkzl.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    private static String key = "YOUR_AES_KEY_HERE";
    /**
     * Its 16 characters give the 16-byte IV that CBC mode needs for the AES block size.
     */
    private static String iv = "0102030405060708";
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    /**
     * 读取backPin
     */
    public static String getBackPin(Context context) {
        // Returns an empty string when no PIN has been saved.
        prefs = context.getSharedPreferences("keyPair", Context.MODE_PRIVATE);
        String backPIN = prefs.getString("backPIN", "");

        return backPIN;
    }

    /**
     * 加密
     *
     * @return String
     */

    public static String encrypt(String content) {
        byte[] data = null;
        String result = "";
        try {
            SecretKeySpec keySpec = buildKeySpec(key);
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            data = cipher.doFinal(content.getBytes());

            // On any failure the method returns an empty string. Base64.DEFAULT output wraps long
            // lines and ends with a newline.
            result = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 保存backPin
     */
    public static void saveBackPin(Context context, String backPIN) {
        prefs = context.getSharedPreferences("keyPair", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putString("backPIN", backPIN);
        // commit writes synchronously and reports success, but that result is not used here.
        editor.commit();
    }

    /**
     * 解密
     *
     * @return String
     */

    public static String decrypt(String content) {
        byte[] data = null;
        String result = "";
        try {
            SecretKeySpec keySpec = buildKeySpec(key);
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            data = cipher.doFinal(Base64.decode(content.getBytes(), Base64.DEFAULT));

            result = new String(data);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike encrypt, failure yields null, so callers must check for null rather than for
            // an empty string.
            result = null;
        }

        return result;
    }

    /**
     * 获取密钥
     *
     * @return SecretKeySpec
     */
    private static SecretKeySpec buildKeySpec(String aesKey) {
        byte[] keyBytes = aesKey.getBytes();
        // Copies at most 32 key bytes into a zero-filled 32-byte array, giving a 256-bit AES key.
        // A 10-byte key becomes those 10 bytes followed by 22 zero bytes, and any bytes past 32
        // are dropped.
        byte[] aesKeyBytes = new byte[32];

        for (int i = 0; i < keyBytes.length && i < 32; i++) {
            aesKeyBytes[i] = keyBytes[i];
        }

        return new SecretKeySpec(aesKeyBytes, "AES");
    }
}
