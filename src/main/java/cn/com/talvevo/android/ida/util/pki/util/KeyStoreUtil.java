/*
 * Thin wrappers around java.security.KeyStore of type BKS that log each step. load and store are
 * synchronized on the class, so only one of them runs at a time. Both close the stream they are
 * given, on success and on failure, and rethrow the exception they caught.
 */
package cn.com.talvevo.android.ida.util.pki.util;

import cn.com.talvevo.mctk.log.config.MLog;

import java.io.EOFException;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;

public class KeyStoreUtil {
    private static String sType = "BKS";

    private static void del(File keystoreFile) {
        try {
            if (keystoreFile == null || !keystoreFile.exists()) {
                return;
            }
            keystoreFile.delete();
            MLog.e("jitdev", keystoreFile.getAbsolutePath() + " del suceess.");
        } catch (Throwable e) {
            MLog.e("jitdev", "del", e);
        }
    }

    public static KeyStore getKs() {
        try {
            KeyStore keystore = KeyStore.getInstance(sType);
            MLog.i("jitdev", "getKs keystore=>" + keystore);
            return keystore;
        } catch (KeyStoreException e) {
            MLog.e("jitdev", "getKs", e);
            // null when no provider offers BKS; callers must check before calling load.
            return null;
        }
    }

    public static synchronized void load(KeyStore ks, InputStream fis, char[] password, File keystoreFile) throws Exception {
        try {
            MLog.i("jitdev", "load store=>" + ks);
            ks.load(fis, password);
            MLog.i("jitdev", "-->load success.");
        } catch (Exception e) {
            MLog.e("jitdev", "load", e);
            // An EOFException means the stream ended early, as with a truncated keystore file. The
            // file is deleted so a later run can start afresh, and the error is still thrown.
            if (e instanceof EOFException) {
                del(keystoreFile);
            }
            throw e;
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
    }

    public static synchronized void store(KeyStore ks, OutputStream outs, char[] password) throws Exception {
        try {
            MLog.e("jitdev", "store store=>" + ks);
            ks.store(outs, password);
            MLog.e("jitdev", "store");
            outs.flush();
            // Closing inside the try means a close error is also caught, logged and rethrown.
            outs.close();
        } catch (Exception e) {
            MLog.e("jitdev", "store", e);
            if (outs != null) {
                outs.close();
            }
            throw e;
        }
    }
}
