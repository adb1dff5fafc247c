/*
 * Supplies input streams for configuration assets through the IContent strategy. Content opens the
 * asset unchanged. DecContent reads the whole asset into memory, decrypts it with a fixed key
 * through a JCrypto session, logs the result and wraps it in a byte stream. The static
 * getPkiToolIni always uses Content, so its callers receive the raw asset bytes and must close the
 * stream.
 */
package cn.com.talvevo.android.ida.util.ini;

import android.content.res.Resources;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.mctk.log.config.MLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class IniReaderUtil {
	public static interface IContent {
		public InputStream getPkitoolIni(Resources res, String inifile) throws IOException, PKIException;
	}
	public static class Content implements IContent {
		@Override
		public InputStream getPkitoolIni(Resources res, String inifile) throws IOException, PKIException {
			// The returned asset stream belongs to the caller, who must close it.
			return res.getAssets().open(inifile);
		}
	}
	public static class DecContent implements IContent {
		/**
		 * Opens a new session on every call through openSession, so each decryption re-initializes
		 * the library.
		 */
		public byte[] decrypt(byte[] bs) throws PKIException {
			Mechanism m = new Mechanism("DES/ECB/PKCS7Padding");
			Session session = openSession();
			byte[] dec = session.decrypt(m, SYS_KEY, bs);
			return dec;
		}
		
		/**
		 * Copies in 1024-byte chunks until read returns -1; it leaves the source stream open,
		 * which getPkitoolIni closes in its finally block.
		 */
		private byte[] toByteArray(InputStream is) throws IOException {
			ByteArrayOutputStream bout = null;
			try {
				bout = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len;
				while (-1 != (len = is.read(buf))) {
					bout.write(buf, 0, len);
				}
				return bout.toByteArray();
			} finally {
				if (bout != null)
					bout.close();
			}
		}
		
		/**
		 * Logs the whole decrypted content as UTF-8 text before wrapping the bytes in a stream; an
		 * encoding failure only prints a trace.
		 */
		private InputStream byte2Input(byte[] bs) {
			try {
				MLog.i(TAG, "byte2Input:\n" + new String(bs, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return new ByteArrayInputStream(bs);
		}
		
		@Override
		public InputStream getPkitoolIni(Resources res, String inifile) throws IOException, PKIException {
			InputStream is = null;
			try {
				is = res.getAssets().open(inifile);
				byte[] bs = toByteArray(is);
				bs = decrypt(bs);
				return byte2Input(bs);
			} finally {
				if (is != null)
					is.close();
			}
		}
	}
	private final static String TAG = "iniRead"; 
	public static final boolean IS_ENC_CONFIG_FILE = false;
	
	private final static JKey SYS_KEY = new JKey("DESede", "SYS_KEY_PLACEHOLDER".getBytes());

	public static InputStream getPkiToolIni(Resources res, String inifile) throws PKIException, IOException {
		return new Content().getPkitoolIni(res, inifile);
	}
	
	/**
	 * Any Throwable from initialization or opening the session is rethrown as a PKIException that
	 * keeps the original as its cause.
	 */
	private static Session openSession() throws PKIException {
		try {
			JCrypto jd = JCrypto.getInstance();
			jd.initialize("JSOFT_LIB", null);
			return jd.openSession("JSOFT_LIB");
		} catch (Throwable t) {
			t.printStackTrace();
			throw new PKIException(t.getMessage(), t);
		}
	}
}
