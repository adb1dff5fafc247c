/*
 * Defines the operations every crypto library backend offers; JCrypto returns one by library name.
 * Single-shot calls take a Mechanism and a JKey directly. Multi-part sign and verify calls must
 * run in order on the same JHandle: Init, then any number of Update calls, then Final. Failures
 * are reported as PKIException.
 */
package cn.com.talvevo.ida.util.pki.cipher;

import java.io.InputStream;
import java.io.OutputStream;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.PKIToolConfig;

/**
 * 密码库会话：签名、验签、摘要、加解密、密钥生成及对象管理。由 JCrypto.openSession 得到。
 */
public interface Session {

    byte[] sign(Mechanism mechanism, JKey key, byte[] data) throws PKIException;

    boolean verifySign(Mechanism mechanism, JKey key, byte[] data, byte[] signature) throws PKIException;

    byte[] digest(Mechanism mechanism, byte[] data) throws PKIException;

    byte[] mac(Mechanism mechanism, JKey key, byte[] data) throws PKIException;

    byte[] encrypt(Mechanism mechanism, JKey key, byte[] data) throws PKIException;

    byte[] decrypt(Mechanism mechanism, JKey key, byte[] data) throws PKIException;

    /**
     * 流式加密，返回写出的字节数。
     */
    long encrypt(Mechanism mechanism, JKey key, InputStream in, OutputStream out) throws PKIException;

    /**
     * 流式解密，返回写出的字节数。
     */
    long decrypt(Mechanism mechanism, JKey key, InputStream in, OutputStream out) throws PKIException;

    JKey generateKey(Mechanism mechanism, int keySize) throws PKIException;

    JKeyPair generateKeyPair(Mechanism mechanism, int keySize) throws PKIException;

    byte[] generateRandom(Mechanism mechanism, int length) throws PKIException;

    boolean createCertObject(byte[] label, byte[] cert, byte[] id) throws PKIException;

    boolean destroyCertObject(byte[] label, byte[] id) throws PKIException;

    /**
     * Returns the configuration tied to this session.
     */
    PKIToolConfig getCfgTag() throws PKIException;

    /**
     * Returns the handle that carries state between the Update calls and the Final call.
     */
    JHandle SignInit(Mechanism mechanism, JKey key) throws PKIException;

    void SignUpdate(JHandle handle, byte[] data) throws PKIException;

    byte[] SignFinal(JHandle handle) throws PKIException;

    JHandle VerifyInit(Mechanism mechanism, JKey key) throws PKIException;

    void VerifyUpdate(JHandle handle, byte[] data) throws PKIException;

    boolean VerifyFinal(JHandle handle, byte[] signature) throws PKIException;
}
