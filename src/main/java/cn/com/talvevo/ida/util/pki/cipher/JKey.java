/*
 * A plain mutable holder that pairs a key type string with the raw key bytes. Libraries read the
 * type string to decide how to interpret the bytes; for example, JSoftLib's RSA path treats a type
 * containing PUBLIC as an encoded public key.
 */
package cn.com.talvevo.ida.util.pki.cipher;

/**
 * 密钥：类型与密钥数据。
 * <p>
 * 类型如 RSA_Public、RSA_Private、SM2_Public、SM2_Private、ECDSA_Private、SM4、AES、DESede、RC4。
 * 公钥数据为SubjectPublicKeyInfo的DER编码；RSA/ECDSA私钥为PKCS#8编码；软库的SM2私钥为32字节的d；
 * 密码卡中的私钥以 *_Private_CKID 为类型，数据为容器标识CKID。
 */
public class JKey {

    private String keyType;
    private byte[] key;

    public JKey() {
    }

    public JKey(String keyType, byte[] key) {
        this.keyType = keyType;
        this.key = key;
    }

    public String getKeyType() {
        return keyType;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public byte[] getKey() {
        return key;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }
}
