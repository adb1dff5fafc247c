/*
 * Collects trust certificates from the app's asset root by file-name suffix and parses each into
 * an X509Cert; the returned list is never null.
 */
package cn.com.talvevo.mctk.net.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.mctk.log.config.MLog;

/**
 * 应用资源中的信任证书：assets 根目录下的 .cer、.crt 文件。
 */
public class KeyStoreUtils {

    public static List<X509Cert> getTrustCerts(Context context) {
        List<X509Cert> certs = new ArrayList<X509Cert>();
        try {
            String[] names = context.getAssets().list("");
            if (names == null) {
                return certs;
            }
            for (String name : names) {
                // The suffix test is case-sensitive, so a file named ROOT.CER is skipped.
                if (!name.endsWith(".cer") && !name.endsWith(".crt")) {
                    continue;
                }
                InputStream in = context.getAssets().open(name);
                try {
                    certs.add(new X509Cert(in));
                } catch (Exception e) {
                    // A file that does not parse is logged and skipped, and the others still load.
                    MLog.e("KeyStoreUtils", "not a certificate: " + name, e);
                }
            }
        } catch (Exception e) {
            // If listing or opening fails, the certificates read so far are returned.
            MLog.e("KeyStoreUtils", "getTrustCerts", e);
        }
        return certs;
    }
}
