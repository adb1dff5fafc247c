/*
 * Loads PKCS#12 bytes from an array, a file path or a stream, and decrypt then opens them with a
 * password through a BouncyCastle key store. load must come before decrypt, and each load replaces
 * the stored bytes. decrypt fills the private key, its certificate and the list of all
 * certificates; these start as null.
 */
package cn.com.talvevo.android.ida.util.pki.pkcs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.JKey;

/**
 * PKCS#12（PFX）文件：载入后用口令解开，取私钥与证书。
 */
public class PKCS12 {

    /**
     * Holds the raw file bytes; load(byte[]) keeps the caller's array reference.
     */
    private byte[] pfx;
    private JKey privateKey;
    private X509Cert certificate;
    private X509Cert[] certs;

    public void load(byte[] pfx) {
        this.pfx = pfx;
    }

    /**
     * Opens the file and hands it to load(InputStream). Read errors become code 8230, and the file
     * is closed here in every case.
     */
    public void load(String path) throws PKIException {
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(path);
            load(fin);
        } catch (IOException e) {
            throw new PKIException("8230", "read pfx file failed", e);
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public void load(InputStream in) throws PKIException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int r;
            // Copies the stream in 4096-byte chunks until read reports no more bytes, then closes
            // the caller's stream.
            while ((r = in.read(buf)) > 0) {
                out.write(buf, 0, r);
            }
            in.close();
            this.pfx = out.toByteArray();
        } catch (IOException e) {
            throw new PKIException("8230", "read pfx failed", e);
        }
    }

    /**
     * 用口令解开，得到第一个私钥项的私钥、证书及全部证书。
     */
    public void decrypt(char[] password) throws PKIException {
        if (pfx == null) {
            throw new PKIException("8231", "load pfx first");
        }
        try {
            // The provider instance is passed directly, so it does not need to be registered
            // globally.
            KeyStore ks = KeyStore.getInstance("PKCS12", new BouncyCastleProvider());
            // A wrong password or damaged data fails here and is reported as code 8232 by the
            // generic catch.
            ks.load(new ByteArrayInputStream(pfx), password);
            List<X509Cert> all = new ArrayList<X509Cert>();
            for (Enumeration<String> e = ks.aliases(); e.hasMoreElements();) {
                String alias = e.nextElement();
                Certificate[] chain = ks.getCertificateChain(alias);
                // An entry with a single certificate but no chain is treated as a one-element
                // chain, so its certificate still reaches the list.
                if (chain == null && ks.getCertificate(alias) != null) {
                    chain = new Certificate[] { ks.getCertificate(alias) };
                }
                // Only the first key entry that yields a PrivateKey is used, together with the
                // first certificate of its chain; later entries still add their certificates to
                // the list.
                if (ks.isKeyEntry(alias) && privateKey == null) {
                    Key k = ks.getKey(alias, password);
                    if (k instanceof PrivateKey) {
                        certificate = new X509Cert(chain[0].getEncoded());
                        privateKey = new JKey(keyType(certificate), k.getEncoded());
                    }
                }
                if (chain != null) {
                    for (Certificate c : chain) {
                        all.add(new X509Cert(c.getEncoded()));
                    }
                }
            }
            certs = all.toArray(new X509Cert[0]);
        } catch (PKIException e) {
            throw e;
        } catch (Exception e) {
            throw new PKIException("8232", "decrypt pfx failed, may be a wrong password", e);
        }
        // A file that holds only certificates loads and fills certs, then fails here with code
        // 8233.
        if (privateKey == null) {
            throw new PKIException("8233", "no private key in pfx");
        }
    }

    private static String keyType(X509Cert cert) throws PKIException {
        String pub = cert.getPublicKey().getKeyType();
        // Replaces everything from the first underscore on: "SM2_Public" has its underscore at
        // index 3, giving "SM2" + "_Private".
        return pub.substring(0, pub.indexOf('_')) + "_Private";
    }

    public JKey getPrivateKey() {
        return privateKey;
    }

    public X509Cert getCertificate() {
        return certificate;
    }

    public X509Cert[] getCerts() {
        return certs;
    }
}
