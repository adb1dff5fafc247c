/*
 * Exposes the Bouncy Castle SM3 digest under this package name and adds no behaviour of its own;
 * the default constructor only calls the parent one.
 */
package cn.com.talvevo.ida.util.pki.cipher.softsm;

/**
 * SM3杂凑（GM/T 0004），32字节输出。
 */
public class SM3Digest extends org.bouncycastle.crypto.digests.SM3Digest {

    public SM3Digest() {
    }
}
