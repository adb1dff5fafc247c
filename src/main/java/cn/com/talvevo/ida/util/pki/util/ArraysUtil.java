/*
 * Static helpers that join two byte arrays, or copy a range of one, into a newly allocated array.
 */
package cn.com.talvevo.ida.util.pki.util;

/**
 * 字节数组工具。
 */
public class ArraysUtil {

    public static byte[] concat(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    public static byte[] copyOfRange(byte[] data, int from, int to) {
        byte[] r = new byte[to - from];
        // Copies only the bytes that exist, so data of length 4 with from 2 and to 6 gives two
        // copied bytes followed by two zeros.
        System.arraycopy(data, from, r, 0, Math.min(data.length - from, r.length));
        return r;
    }
}
