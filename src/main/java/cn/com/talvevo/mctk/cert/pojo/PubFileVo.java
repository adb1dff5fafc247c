/*
 * Keeps a locally stored certificate pub file in memory: its name and path, the original P10, an
 * encrypted copy of it, a parsed X509Cert and alias fields. isEquals checks a token by deriving a
 * 24-byte DESede key from it, decrypting encP10 and comparing the result with p10. getP10Alias
 * hashes the P10's public key with SHA1 and Base64-encodes the digest. Both open a session on the
 * same library name, and on PKIException both log the error and return null or false.
 */
package cn.com.talvevo.mctk.cert.pojo;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.encoders.Base64;
import cn.com.talvevo.ida.util.pki.pkcs.PKCS10;
import cn.com.talvevo.mctk.log.config.MLog;

import java.util.Arrays;

/**
 * 证书pub文件本地存储中间层
 **/
public class PubFileVo {
    private String fileName;

    private String path;
    /**
     * 原有P10
     */
    private String p10;

    /**
     * 加密之后的P10
     */
    private String encP10;

    private X509Cert cert;

    private String alias;

    /**
     * Public and also reachable through accessors, so either path can change it.
     */
    public String repacleAlias;

    /**
     * Builds the 24-byte key. The token's default-charset bytes fill the start and any remaining
     * slots get '\n'. For "abc", bytes 0 to 2 hold a, b and c, and bytes 3 to 23 hold 0x0A. A
     * token longer than 24 bytes is cut to its first 24, and the fill loop never runs.
     */
    private byte[] create3DesByte(String token) {
        byte[] passbyte = token.getBytes();
        byte[] desKey = new byte[24];
        System.arraycopy(passbyte, 0, desKey, 0, Math.min(passbyte.length, desKey.length));
        for (int i = passbyte.length; i < desKey.length; i++) {
            desKey[i] = (byte) ('\n');
        }
        return desKey;
    }

    public String getAlias() {
        return alias;
    }

    public X509Cert getCert() {
        return cert;
    }

    public String getEncP10() {
        return encP10;
    }

    public String getFileName() {
        return fileName;
    }

    public String getP10() {
        return p10;
    }

    public String getP10Alias() {
        try {
            Session session = JCrypto.getInstance().openSession("JSOFT_LIB",
                    null);
            PKCS10 p10 = new PKCS10(session);
            // The P10 text's bytes go straight to load. A null p10 throws NullPointerException,
            // which the PKIException catch does not handle.
            p10.load(this.p10.getBytes());
            JKey jKey = p10.getPubKey();
            byte[] digest = session.digest(new Mechanism("SHA1"),
                    jKey.getKey());
            return new String(Base64.encode(digest));
        } catch (PKIException e) {
            MLog.e("getP10Alias", "generate P10 pubkey digest error", e);
        }
        return null;
    }

    public String getPath() {
        return path;
    }

    public String getRepacleAlias() {
        return repacleAlias;
    }

    public boolean isEquals(String token) {
        try {
            byte[] desKey = create3DesByte(token);
            JKey key = new JKey();
            key.setKey(desKey);
            key.setKeyType("DESede");

            byte[] p10_byte = Base64.decode(this.encP10);
            Session session = JCrypto.getInstance().openSession("JSOFT_LIB",
                    null);
            // Either a decrypt failure, caught below as PKIException, or plaintext that differs
            // from p10 makes the result false.
            byte[] plainBytes = session.decrypt(
                    new Mechanism("DESede/ECB/PKCS7Padding"), key, p10_byte);
            // Compares byte for byte against p10's default-charset bytes, so p10 must hold exactly
            // the text that was encrypted.
            return Arrays.equals(plainBytes, this.p10.getBytes());
        } catch (PKIException e) {
            MLog.e("isEquals", "decrypt error", e);
        }
        return false;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCert(X509Cert cert) {
        this.cert = cert;
    }

    public void setEncP10(String encP10) {
        this.encP10 = encP10;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setP10(String p10) {
        this.p10 = p10;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRepacleAlias(String repacleAlias) {
        this.repacleAlias = repacleAlias;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("PubFileVo [fileName=")
                .append(this.fileName).append(", path=").append(this.path)
                .append(", p10=").append(this.p10).append(", encP10=")
                .append(this.encP10).append(", cert=").append(this.cert)
                .append(", alias=").append(this.alias).append(", repacleAlias=")
                .append(this.repacleAlias).append("]").toString();
    }
}
