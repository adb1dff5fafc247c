/*
 * Runs SM4 over whole 16-byte blocks with CBC chaining, driven by a Sm4_Context. One of the key
 * setters must fill the context first: it records the direction and a private copy of the 16-byte
 * key. sm4_crypt_cbc then checks the IV and hands off to crypt, which pads the input before
 * encrypting and strips the padding after decrypting when the context asks for it.
 */
package cn.com.talvevo.ida.util.pki.cipher.softsm;

import java.io.ByteArrayOutputStream;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * SM4分组密码（GM/T 0002）的ECB/CBC运算。
 */
public class SM4 {

    /**
     * Values stored in Sm4_Context.mode; crypt treats any mode other than SM4_ENCRYPT as
     * decryption.
     */
    private static final int SM4_ENCRYPT = 1;
    private static final int SM4_DECRYPT = 0;

    public void sm4_setkey_enc(Sm4_Context ctx, byte[] key) throws Exception {
        setKey(ctx, key, SM4_ENCRYPT);
    }

    public void sm4_setkey_dec(Sm4_Context ctx, byte[] key) throws Exception {
        setKey(ctx, key, SM4_DECRYPT);
    }

    private void setKey(Sm4_Context ctx, byte[] key, int mode) throws Exception {
        if (ctx == null) {
            throw new Exception("ctx is null!");
        }
        if (key == null || key.length != 16) {
            throw new Exception("key error!");
        }
        ctx.mode = mode;
        // The key is cloned so that later changes to the caller's array do not alter the context.
        ctx.key = key.clone();
    }

    public byte[] sm4_crypt_cbc(Sm4_Context ctx, byte[] iv, byte[] input) throws Exception {
        if (iv == null || iv.length != 16) {
            throw new Exception("iv error!");
        }
        return crypt(ctx, iv, input);
    }

    private byte[] crypt(Sm4_Context ctx, byte[] iv, byte[] input) throws Exception {
        if (input == null) {
            throw new Exception("input is null!");
        }
        // The direction comes from the context, so a context set up for decryption decrypts even
        // though the method is named after CBC only.
        boolean encrypt = ctx.mode == SM4_ENCRYPT;
        // Padding is added only when encrypting, so encryption input may have any length,
        // including zero (which yields one full block of padding).
        if (encrypt && ctx.isPadding) {
            input = padding(input);
        }
        // Decryption input must already be block-aligned; a wrong-length ciphertext fails here,
        // before the padding check.
        if (input.length % 16 != 0) {
            throw new Exception("input length is not a multiple of 16");
        }
        SM4Engine engine = new SM4Engine();
        engine.init(encrypt, new KeyParameter(ctx.key));
        // The chain works on a copy, so the caller's IV array stays unchanged across blocks.
        byte[] chain = iv == null ? null : iv.clone();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] block = new byte[16];
        byte[] result = new byte[16];
        for (int off = 0; off < input.length; off += 16) {
            System.arraycopy(input, off, block, 0, 16);
            // CBC encryption XORs the plaintext block with the previous ciphertext, or with the IV
            // for the first block.
            if (chain != null && encrypt) {
                for (int i = 0; i < 16; i++) {
                    block[i] ^= chain[i];
                }
            }
            engine.processBlock(block, 0, result, 0);
            if (chain != null) {
                if (encrypt) {
                    // When encrypting, the ciphertext just produced becomes the chain value for
                    // the next block.
                    System.arraycopy(result, 0, chain, 0, 16);
                } else {
                    for (int i = 0; i < 16; i++) {
                        // When decrypting, the chain is applied after the block cipher, and only
                        // then replaced by this block's ciphertext taken from input; reversing
                        // these two steps would XOR each block with its own ciphertext.
                        result[i] ^= chain[i];
                    }
                    System.arraycopy(input, off, chain, 0, 16);
                }
            }
            out.write(result);
        }
        byte[] output = out.toByteArray();
        if (!encrypt && ctx.isPadding) {
            output = unpadding(output);
        }
        return output;
    }

    /**
     * PKCS#7-style padding always adds 1 to 16 bytes, each holding the count: 5 bytes of input get
     * 11 bytes of 0x0b (16 in total), and 16 bytes of input get a whole extra block of 0x10.
     */
    private static byte[] padding(byte[] input) {
        int p = 16 - input.length % 16;
        byte[] ret = new byte[input.length + p];
        System.arraycopy(input, 0, ret, 0, input.length);
        for (int i = 0; i < p; i++) {
            ret[input.length + i] = (byte) p;
        }
        return ret;
    }

    private static byte[] unpadding(byte[] input) throws Exception {
        // The last byte gives the pad length; it must be 1 to 16 and no longer than the data, and
        // every pad byte must equal it, otherwise "bad padding" is thrown. An empty output gives p
        // = 0 and so fails.
        int p = input.length == 0 ? 0 : input[input.length - 1] & 0xff;
        if (p < 1 || p > 16 || p > input.length) {
            throw new Exception("bad padding");
        }
        for (int i = input.length - p; i < input.length; i++) {
            if ((input[i] & 0xff) != p) {
                throw new Exception("bad padding");
            }
        }
        byte[] ret = new byte[input.length - p];
        System.arraycopy(input, 0, ret, 0, ret.length);
        return ret;
    }
}
