/*
 * Wraps creating, loading and saving a BKS key store, with logging. load and store synchronize on
 * one shared lock, so a load and a save never overlap. Each of them closes the stream it is given,
 * on success and on failure.
 */
package cn.com.talvevo.android.ida.util.pki.util;

import cn.com.talvevo.mctk.log.config.MLog;

import java.io.EOFException;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;

public class NewKeystoreUtil {

	/**
	 * Type passed to KeyStore.getInstance; if no provider offers it, getKs logs the error and
	 * returns null.
	 */
	private static String sType = "BKS" ;
	private static Object lock = new Object();

	/**
	 * Deletes f if it exists and logs; any error is logged and never thrown.
	 */
	private static void del(File f) {
		try {
			if (f != null && f.exists()) {
				f.delete();
				MLog.e("jitdev",f.getAbsolutePath() + " del suceess.");
			}
		} catch (Throwable e) {
			MLog.e("jitdev","del" , e);
		}
	}
	
	/**
	 * 获取KeyStore实例
	 * 
	 * @return 失败时返回null
	 * 
	 */
	public static KeyStore getKs() {
		KeyStore ks = null;
	
		try {
			ks = KeyStore.getInstance(sType);
			MLog.i("jitdev","NewKeystore getKs keystore=>" + ks);
		} catch (KeyStoreException e) {
			MLog.e("jitdev","getKs" , e);
		}

		return ks;
	}

	/**
	 * 将密钥文件从流中读取出来
	 * 读取时遇到EOFException则删除该文件
	 * 
	 * @throws Exception
	 * 
	 */
	public static void load(KeyStore ks,InputStream inputStream,char [] pwd ,File f) throws Exception {
		synchronized (lock) {
			MLog.i("jitdev", "NewKeystore loadstore start=>" + ks);
			try {
				ks.load(inputStream, pwd);
				MLog.i("jitdev", "-->load success.");
			} catch (Exception ce) {
				MLog.e("jitdev", "load", ce);
				// An EOFException means the stream ended early, so the backing file f is deleted
				// before the exception is rethrown.
				if (ce instanceof EOFException) {
					del(f);
				}
				throw ce;
			} 
			finally {
				if (inputStream != null) {
					inputStream.close();
				}
			}
			MLog.i("jitdev", "NewKeystore loadstore end=>" + ks);
		}
	}

	/**
	 * 流方式存KeyStore
	 * 
	 * @throws Exception
	 * 
	 */
	public static void store(KeyStore ks, OutputStream out, char []pwd) throws Exception {

		synchronized (lock) {
			MLog.e("jitdev", "NewKeystore savestore start=>" + ks);
			try {
				// On success the stream is flushed and closed here; on failure it is closed in the
				// catch and the exception is rethrown to the caller.
				ks.store(out, pwd);
				MLog.e("jitdev", "store success.");
				out.flush();
				out.close();
			} catch (Exception e) {
				MLog.e("jitdev", "store", e);
				if (out != null) {
					out.close();
				}
				throw e;
			} 

			MLog.e("jitdev", "NewKeystore savestore end=>" + ks);
		}
	}
}
