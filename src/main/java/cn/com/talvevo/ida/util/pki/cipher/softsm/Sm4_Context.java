/*
 * Holds the state that SM4 reads on each call: the direction, whether to pad, and the key set by
 * SM4's key setters.
 */
package cn.com.talvevo.ida.util.pki.cipher.softsm;

/**
 * SM4运算的上下文：方向、密钥及是否做PKCS#7填充。
 */
public class Sm4_Context {

    /** 1为加密，0为解密 */
    public int mode = 1;

    /**
     * When true, SM4 pads before encrypting and removes the padding after decrypting.
     */
    public boolean isPadding = true;

    /**
     * Package-private; only SM4.setKey assigns it, with a 16-byte copy of the caller's key.
     */
    byte[] key;

    public Sm4_Context() {
    }
}
