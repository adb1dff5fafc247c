/*
 * Carries the state of a multi-part sign or verify: the mechanism, the key, and every byte passed
 * to update. The bytes are buffered in memory until the final call hands the whole buffer to a
 * one-shot operation.
 */
package cn.com.talvevo.ida.util.pki.cipher;

import java.io.ByteArrayOutputStream;

/**
 * 分段运算（SignInit/Update/Final 等）的句柄：机制、密钥及已送入的数据。
 */
public class JHandle {

    final Mechanism mechanism;
    final JKey key;
    final ByteArrayOutputStream data = new ByteArrayOutputStream();

    public JHandle(Mechanism mechanism, JKey key) {
        this.mechanism = mechanism;
        this.key = key;
    }

    public Mechanism getMechanism() {
        return mechanism;
    }

    public JKey getKey() {
        return key;
    }

    public void update(byte[] part) {
        // Appends the whole array; a null part throws.
        data.write(part, 0, part.length);
    }

    public byte[] getData() {
        // Returns a new copy of everything written so far.
        return data.toByteArray();
    }
}
