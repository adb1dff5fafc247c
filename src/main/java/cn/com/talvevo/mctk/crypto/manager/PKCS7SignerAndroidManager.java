/*
 * Verifies a PKCS#7 signature in software, then checks its signer certificates against root
 * certificates. Callers set the P7 bytes, the source data and, optionally, base64 certificates,
 * which setCerts decodes into X509Cert objects. Then verify opens a software session and stores
 * the parsed P7 parameters. verifyRoot relies on both the stored parameters and the session left
 * by verify, and throws if verify has not been run.
 */
package cn.com.talvevo.mctk.crypto.manager;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.cipher.param.P7Param;
import cn.com.talvevo.ida.util.pki.encoders.Base64;
import cn.com.talvevo.ida.util.pki.pkcs.AndPKCS7;
import cn.com.talvevo.mctk.common.manager.BaseManager;
import cn.com.talvevo.mctk.crypto.exception.PNXCryptoException;
import cn.com.talvevo.mctk.log.config.MLog;

/**
 * P7验签类 支持验证P7签名
 */
public class PKCS7SignerAndroidManager extends BaseManager {
    /**
     * Kept parallel to certs. It stays null if setCerts is never called or receives null, and that
     * null is passed on to verifyP7Sign.
     */
    private X509Cert x509certs[];

    private byte src[];			// 加密数据的明文

    private byte pkcs7[];		// P7数据的二进制串

    private String certs[];		// 证书的base64编码数据

    private Session session;

    /**
     * Filled by verify and read by verifyRoot; it stays null until verify has parsed a P7.
     */
    private P7Param param = null;

    /**
     * 获取证书
     * @return 证书String数组
     */
    public String[] getCerts() {
        return certs;
    }

    /**
     * 获取P7二进制数据
     * @return P7二进制串
     */
    public byte[] getPkcs7() {
        return pkcs7;
    }

    /**
     * 获取P7明文二进制数据
     * @return P7明文的二进制数据
     */
    public byte[] getSrc() {
        return src;
    }

    /**
     * 设置证书
     * @param certs 证书的base64 String数组
     */
    public void setCerts(String[] certs) throws PNXCryptoException{
        this.certs = certs;
        if (certs != null) {
            // The array is allocated before decoding starts. If one certificate fails to decode,
            // certs has already been replaced and the array is only partly filled.
            x509certs = new X509Cert[certs.length];
            try {
                for (int i=0; i<certs.length; i++) {
                    x509certs[i] = new X509Cert(Base64.decode(certs[i]));
                }
            } catch (PKIException e) {
                MLog.e("setCerts", "PKIException", e);
                throw new PNXCryptoException("C0200024",e);
            }
        }
    }

    /**
     * 设置P7数据
     * @param pkcs7 P7二进制数据
     */
    public void setPkcs7(byte[] pkcs7) {
        this.pkcs7 = pkcs7;
    }

    /**
     * 设置P7原数据
     * @param src 原数据二进制串
     */
    public void setSrc(byte[] src) {
        this.src = src;
    }

    /**
     * P7数据验签
     * 调用前需设置好证书、原文、p7数据参数
     */
    public boolean verify() throws PNXCryptoException {
        boolean ret = false;

        try {
            // 软解方式
            JCrypto.getInstance().initialize("JSOFT_LIB", null);
            this.session = JCrypto.getInstance().openSession("JSOFT_LIB");

            AndPKCS7 p7sign = new AndPKCS7(pkcs7, session);

            // 首先获取证书
            param = p7sign.GetP7Cnt();

            ret = p7sign.verifyP7Sign(src, x509certs);

            return ret;
        } catch (PKIException e) {
            MLog.e("verify", "PKIException", e);
            throw new PNXCryptoException("C0200022", e);
        }
    }

    /**
     * 验证单个ROOT证书
     * @param root base64编码的root证书
     * @return 验证结果
     */
    public boolean verifyRoot(String root) throws PNXCryptoException {
        boolean ret = false;

        try {
            if (param == null) {
                // Without a prior verify call there are no signer certificates to check, so this
                // throws a dedicated code.
                throw new PNXCryptoException("C0200025");
            }
            X509Cert[] certs2 = param.GetSignCerts();

            X509Cert _root = new X509Cert(Base64.decode(root));

            JKey rootkey = _root.getPublicKey();

            // Signer certificates whose key type differs from the root's are skipped, and the
            // first one that verifies against the root key returns true. If none verifies, or the
            // list is empty, the result is false.
            for (X509Cert cert : certs2) {
                if (!cert.getPublicKey().getKeyType().equals(
                        rootkey.getKeyType())) {
                    continue;
                }

                ret = cert.verify(rootkey, session);

                if (ret) {
                    break;
                }
            }

            return ret;
        } catch (PKIException e) {
            MLog.e("verifyRoot", "PKIException", e);
            throw new PNXCryptoException("C0200023", e);
        }
    }

    /**
     * 验证多个根证书
     * @param roots base64编码的多个root证书
     * @return 验证结果
     */
    public boolean verifyRoot(String[] roots) throws PNXCryptoException {
        boolean ret = false;

        // Roots are tried in order and the first match stops the loop. An exception from any root
        // ends the whole call, and an empty array returns false.
        for (String root : roots) {
            ret = verifyRoot(root);

            if (ret) {
                break;
            }
        }

        return ret;
    }
}
