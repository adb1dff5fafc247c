/*
 * Thin wrappers over Bouncy Castle's Base64. encode returns the ASCII characters as bytes, and
 * decode and decodeFast take the same path for String input.
 */
package cn.com.talvevo.ida.util.pki.encoders;

/**
 * Base64编解码（解码时忽略空白字符）。
 */
public class Base64 {

    public static byte[] encode(byte[] data) {
        return org.bouncycastle.util.encoders.Base64.encode(data);
    }

    public static byte[] decode(byte[] data) {
        return org.bouncycastle.util.encoders.Base64.decode(data);
    }

    public static byte[] decode(String data) {
        return org.bouncycastle.util.encoders.Base64.decode(data);
    }

    public static byte[] decodeFast(String data) {
        return org.bouncycastle.util.encoders.Base64.decode(data);
    }
}
