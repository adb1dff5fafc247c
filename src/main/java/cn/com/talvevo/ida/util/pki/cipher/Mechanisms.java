/*
 * Shared constant Mechanism instances for common digest, signature, asymmetric, block cipher and
 * CMAC operations. Each constant is a mutable object, so setParam, setPad or setVerifyHash on one
 * changes it for every user. clone gives a private copy for settings such as a CBC IV. Names
 * containing "with" are recognised as signature mechanisms by Mechanism.
 */
package cn.com.talvevo.ida.util.pki.cipher;

/**
 * 常用的密码机制。
 */
public class Mechanisms {

    public static final Mechanism SM3 = new Mechanism("SM3");

    /**
     * Each of these names contains "with", so Mechanism treats them as signature mechanisms and
     * takes the digest from the prefix; for example, SHA256_RSA yields SHA256.
     */
    public static final Mechanism SM3_SM2 = new Mechanism("SM3withSM2Encryption");
    public static final Mechanism MD5_RSA = new Mechanism("MD5withRSAEncryption");
    public static final Mechanism SHA1_RSA = new Mechanism("SHA1withRSAEncryption");
    public static final Mechanism SHA224_RSA = new Mechanism("SHA224withRSAEncryption");
    public static final Mechanism SHA256_RSA = new Mechanism("SHA256withRSAEncryption");
    public static final Mechanism SHA384_RSA = new Mechanism("SHA384withRSAEncryption");
    public static final Mechanism SHA512_RSA = new Mechanism("SHA512withRSAEncryption");

    /**
     * SM2_RAW contains SM2, so JSoftLib sends it down its SM2 path. It has no "with", so it is not
     * a signature mechanism.
     */
    public static final Mechanism SM2_RAW = new Mechanism("SM2_RAW");
    public static final Mechanism RSA_PKCS = new Mechanism("RSA/ECB/PKCS1PADDING");

    /**
     * These names carry mode and padding in JCA style. JSoftLib reads the cipher family, CBC or
     * ECB, and NoPadding from the upper-cased string.
     */
    public static final Mechanism AES_ECB = new Mechanism("AES/ECB/PKCS7Padding");
    public static final Mechanism AES_CBC = new Mechanism("AES/CBC/PKCS7Padding");
    public static final Mechanism AES_CTR = new Mechanism("AES/CTR/NoPadding");
    public static final Mechanism AES_XTS = new Mechanism("AES/XTS/NoPadding");
    public static final Mechanism DES3_ECB = new Mechanism("DESede/ECB/PKCS7Padding");
    public static final Mechanism DES3_CBC = new Mechanism("DESede/CBC/PKCS7Padding");
    public static final Mechanism SM4_ECB = new Mechanism("SM4_ECB");
    public static final Mechanism SM4_CBC = new Mechanism("SM4_CBC");
    public static final Mechanism SM4_CTR = new Mechanism("SM4_CTR");
    public static final Mechanism SM4_XTS = new Mechanism("SM4_XTS");
    public static final Mechanism SM1_ECB = new Mechanism("SM1_ECB");
    public static final Mechanism SM1_CBC = new Mechanism("SM1_CBC");
    public static final Mechanism SF33_ECB = new Mechanism("SF33_ECB");
    public static final Mechanism SF33_CBC = new Mechanism("SF33_CBC");

    public static final Mechanism CMAC_AES = new Mechanism("CMAC-AES");
    public static final Mechanism CMAC_DES3 = new Mechanism("CMAC-DESede");
    public static final Mechanism CMAC_SM4 = new Mechanism("CMAC-SM4");
    public static final Mechanism CMAC_SM1 = new Mechanism("CMAC-SM1");
    public static final Mechanism CMAC_SF33 = new Mechanism("CMAC-SF33");
}
