/*
 * Thin wrappers that forward hex encoding and decoding of byte arrays and strings to Bouncy
 * Castle's Hex class.
 */
package cn.com.talvevo.ida.util.pki.encoders;

/**
 * 十六进制编解码（编码为小写）。
 */
public class Hex {

    public static byte[] encode(byte[] data) {
        return org.bouncycastle.util.encoders.Hex.encode(data);
    }

    public static byte[] decode(String data) {
        return org.bouncycastle.util.encoders.Hex.decode(data);
    }

    public static byte[] decode(byte[] data) {
        return org.bouncycastle.util.encoders.Hex.decode(data);
    }
}
