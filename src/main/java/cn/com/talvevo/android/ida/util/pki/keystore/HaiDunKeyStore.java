/*
 * Prepares a native certificate store and reads its signing certificate. init copies a fixed set
 * of shared-library assets into an assets folder under the app data directory, skipping any that
 * are already present, then calls getCert and sets a key label on LoginKeyInfo. getCert asks
 * JNIAPI.XKF_ReadCert to fill a 4096-byte buffer, passing szAppPath, and parses the reported
 * number of bytes as an X.509 certificate. szAppPath is set only by init, so init has to run
 * before getCert.
 */
package cn.com.talvevo.android.ida.util.pki.keystore;

import cn.com.talvevo.android.ida.util.ini.PKIConstant;
import cn.com.talvevo.android.ida.util.pki.cipher.param.LoginKeyInfo;

import com.safekey.JNIAPI;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class HaiDunKeyStore {
  /**
   * Empty until init runs; getCert hands it to the native reader as the path where the libraries
   * were copied.
   */
  private String szAppPath = "";
  private JNIAPI m_XKF = new JNIAPI();

  public void init() throws Exception {
    try {
      szAppPath = PKIConstant.getAndroidContext().getApplicationContext().getApplicationInfo().dataDir + "/assets";
      File szAsset = new File(szAppPath);
      if (!szAsset.exists()) {
        szAsset.mkdirs();
      }
      String[] filenames = new String[]{"sdvpn_api_HSIC.so", "sdvpn_api_WA.so", "sdvpn_api_YY.so", "sdvpn_api_JN.so", "sdvpn_api_BHA.so", "sdvpn_api_DMWZ.so", "libUAI.so"
      };
      for (String fileName : filenames) {
        File szSoFile = new File(szAppPath, fileName);
        // A file that already exists is kept as it is, so a changed asset is not copied again
        // until the old file is removed.
        if (!szSoFile.exists()) {
          InputStream is = PKIConstant.getAndroidContext().getResources().getAssets().open(fileName);
          // The asset is copied in chunks of at most 1 MiB until the end of the stream.
          byte[] buffer = new byte[1024 * 1024];
          int count;

          FileOutputStream fos = new FileOutputStream(szSoFile);
          while ((count = is.read(buffer)) != -1) {
            fos.write(buffer, 0, count);
          }
          fos.close();
          is.close();
        }
      }

      getCert();
      LoginKeyInfo.getInstance().setKey("oldhaidudnkey");
    } catch (Exception e) {
      System.out.println("HaiDunKeyStore#init exception:" + e.getMessage());
      // Any failure, including one from getCert, is rethrown wrapped; files copied before the
      // failure stay on disk.
      throw new Exception(e);
    }
  }

  public X509Certificate getCert() throws Exception {
    System.out.println("getStringSerialNumber szAppPath:" + szAppPath);
    byte[] m_szSignCert = new byte[4096];
    // A one-element array lets the native call report the certificate length back to Java.
    int[] m_szSignCert_len = new int[1];
    //读取证书
    int iRet = m_XKF.XKF_ReadCert(null, m_szSignCert, m_szSignCert_len, szAppPath);
    System.out.println("getStringSerialNumber iRet :" + iRet);
    if (iRet != 0) {
      System.out.println("getStringSerialNumber XKF_ReadCert return_iRet:" + iRet);
      throw new Exception("XKF_ReadCert return_iRet:" + iRet);
    }

    X509Certificate x509CertSign = null;

    // Only the first m_szSignCert_len[0] bytes are parsed; the rest of the 4096-byte buffer is
    // ignored.
    InputStream certIS = new ByteArrayInputStream(m_szSignCert, 0, m_szSignCert_len[0]);
    try {
      // 读取签名证书
      CertificateFactory cf = CertificateFactory.getInstance("X.509");
      x509CertSign = (X509Certificate) cf.generateCertificate(certIS);
      if (x509CertSign == null) {
        System.out.println("X509Certificate 证书为空");
        throw new Exception("X509Certificate 证书为空");
      }
    } catch (Exception e) {
      System.out.println("解析证书失败");
      // Every parse error is reported as a new exception with a fixed message.
      throw new Exception("解析证书失败");
    }
    return x509CertSign;
  }
}
