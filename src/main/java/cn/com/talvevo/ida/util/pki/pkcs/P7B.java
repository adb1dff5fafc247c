/*
 * Extracts the certificates from a P7B chain. The path form reads the whole file and hands it to
 * the byte form. The byte form removes PEM armour when present, then relies on PKCS7.load for DER
 * or Base64 decoding and requires signed data.
 */
package cn.com.talvevo.ida.util.pki.pkcs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;

/**
 * P7B证书链：只含证书的PKCS#7签名数据（DER、Base64或PEM）。
 */
public class P7B {

    public X509Cert[] parseP7b(String path) throws PKIException {
        InputStream in = null;
        try {
            File f = new File(path);
            in = new FileInputStream(f);
            // The buffer is sized from the file length, and the loop repeats because a single read
            // may return fewer bytes than requested; it stops at end of stream or when the buffer
            // is full.
            byte[] data = new byte[(int) f.length()];
            int off = 0;
            int r;
            while (off < data.length && (r = in.read(data, off, data.length - off)) > 0) {
                off += r;
            }
            return parseP7b(data);
        } catch (IOException e) {
            throw new PKIException("8219", "read p7b file failed", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // 已读完
                }
            }
        }
    }

    public X509Cert[] parseP7b(byte[] data) throws PKIException {
        // The text view is used only to look for PEM armour; binary DER data normally contains no
        // "-----BEGIN" marker and passes through unchanged.
        String text = new String(data);
        int begin = text.indexOf("-----BEGIN");
        if (begin >= 0) {
            // The body starts after the newline that ends the BEGIN line and stops at the END
            // marker, so only the Base64 text, line breaks included, reaches PKCS7.load.
            int start = text.indexOf('\n', begin) + 1;
            int end = text.indexOf("-----END", start);
            data = text.substring(start, end).getBytes();
        }
        PKCS7 p7 = new PKCS7();
        // Load type 2 is signed data; enveloped or plain data is rejected here.
        if (p7.load(data) != 2) {
            throw new PKIException("8219", "p7b is not signed data");
        }
        X509Cert[] certs = p7.GetP7Cnt().GetCerts();
        // A signed data without certificates yields an empty array rather than null.
        return certs == null ? new X509Cert[0] : certs;
    }
}
