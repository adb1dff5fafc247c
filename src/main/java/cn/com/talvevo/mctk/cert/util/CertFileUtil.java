/*
 * Static helpers for certificate files kept in the cache directory, where each path is the cache
 * dir plus an alias and a suffix. An SM2 key file may be stored whole or split into three parts,
 * alias_1, alias_2 and alias_3, with a .jit or .doublejit suffix; the existence, verify and delete
 * helpers work on those three parts. loadSM2SplitFile reads the parts, merges them with
 * SmSplitFile and parses the result with SMFileTool. SM2 loaders then read the certificate and key
 * back through SMFileTool's no-argument getters, so each parse must come directly before them.
 */
package cn.com.talvevo.mctk.cert.util;

import android.content.Context;

import cn.com.talvevo.android.ida.util.pki.util.SmSplitFile;
import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.keystore.KeyEntry;
import cn.com.talvevo.android.ida.util.pki.pkcs.PKCS12;
import cn.com.talvevo.ida.util.pki.util.SMFileTool;
import cn.com.talvevo.mctk.cert.constant.CertConfigConstant;
import cn.com.talvevo.mctk.cert.exception.PNXCertException;
import cn.com.talvevo.mctk.cert.pojo.PubFileVo;
import cn.com.talvevo.mctk.common.constant.PNXConfigConstant;
import cn.com.talvevo.mctk.common.exception.PNXClientException;
import cn.com.talvevo.mctk.common.util.CommonUtil;
import cn.com.talvevo.mctk.common.util.file.FileUtil;
import cn.com.talvevo.mctk.log.config.MLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class CertFileUtil
{
  /**
   * Joins alias and ft with no separator, so ft must carry its own dot: alias "abc_1" with ".jit"
   * gives CACHEDIR/abc_1.jit.
   */
  public static String buildFilePathByChdir(String alias, String ft)
  {
    StringBuffer tempPath = new StringBuffer();
    tempPath.append(PNXConfigConstant.CACHEDIR).append(File.separator).append(alias).append(ft);
    return tempPath.toString();
  }
  
  public static void deleteDoubleSplitFile(String alias)
  {
    // Removes whichever of the three .doublejit parts exist; missing parts are skipped, so calling
    // this when none exist does nothing.
    String firstFileNameStr = buildFilePathByChdir(alias + "_1", ".doublejit");
    if (isFileExist(firstFileNameStr)) {
      deleteFile(firstFileNameStr);
    }
    String secondFileNameStr = buildFilePathByChdir(alias + "_2", ".doublejit");
    if (isFileExist(secondFileNameStr)) {
      deleteFile(secondFileNameStr);
    }
    String thirdFileNameStr = buildFilePathByChdir(alias + "_3", ".doublejit");
    if (isFileExist(thirdFileNameStr)) {
      deleteFile(thirdFileNameStr);
    }
  }
  
  public static void deleteFile(String filePath)
  {
    File file = new File(filePath);
    // The boolean result of delete is ignored, so a file that cannot be removed stays in place
    // without any error.
    file.delete();
  }
  
  public static void deleteSignleSplitFile(String alias)
  {
    // Same pattern as deleteDoubleSplitFile, but for the .jit parts.
    String firstFileNameStr = buildFilePathByChdir(alias + "_1", ".jit");
    if (isFileExist(firstFileNameStr)) {
      deleteFile(firstFileNameStr);
    }
    String secondFileNameStr = buildFilePathByChdir(alias + "_2", ".jit");
    if (isFileExist(secondFileNameStr)) {
      deleteFile(secondFileNameStr);
    }
    String thirdFileNameStr = buildFilePathByChdir(alias + "_3", ".jit");
    if (isFileExist(thirdFileNameStr)) {
      deleteFile(thirdFileNameStr);
    }
  }
  
  public static KeyEntry[] getDoubleSm2CertEntrys(String[] alias)
    throws PKIException, FileNotFoundException
  {
    // There is one entry per alias, in the same order, and each carries only a certificate, no
    // private key; an empty alias array gives an empty result.
    KeyEntry[] keys = new KeyEntry[alias.length];
    for (int i = 0; i < alias.length; i++)
    {
      keys[i] = new KeyEntry();
      String filePath = buildFilePathByChdir(alias[i], ".doublecer");
      // Prefers the .doublecer file and falls back to .cer; if neither exists, the FileInputStream
      // throws FileNotFoundException and no array is returned.
      if (isFileExist(filePath)) {
        keys[i].setCert(new X509Cert(new FileInputStream(filePath)));
      } else {
        keys[i].setCert(new X509Cert(new FileInputStream(buildFilePathByChdir(alias[i], ".cer"))));
      }
    }
    return keys;
  }
  
  private static PubFileVo getPubFileAttbute(File file)
    throws Exception
  {
    PubFileVo pubFile = new PubFileVo();
    
    pubFile.setFileName(file.getName());
    pubFile.setPath(file.getAbsolutePath());
    BufferedReader reader = new BufferedReader(new FileReader(file));
    try
    {
      int i = 0;
      for (String temp = null; 
          (temp = reader.readLine()) != null; i++) {
        if (i == 0) {
          pubFile.setP10(temp);
        } else {
          pubFile.setEncP10(temp);
        }
      }
    }
    finally
    {
      // Closing in finally releases the reader even when readLine throws.
      reader.close();
    }
    return pubFile;
  }
  
  public static List<PubFileVo> getPubFileContent(String suffix, String path)
  {
    List<PubFileVo> pubFileList = new ArrayList<PubFileVo>();
    List<File> files = FileUtil.loadFilesByEXT(suffix, path);
    // A file that fails to read is logged and left out, so the list may be shorter than the file
    // list, and it is empty when nothing matches.
    for (File file : files) {
      try
      {
        PubFileVo pubfile = getPubFileAttbute(file);
        pubFileList.add(pubfile);
      }
      catch (Exception ex)
      {
        MLog.e("getPubFileContent", "getPubFileContent", ex);
      }
    }
    return pubFileList;
  }
  
  public static KeyEntry getSm2CertEntry(String alias)
    throws PKIException, FileNotFoundException
  {
    // Only the .cer certificate is loaded; the entry has no private key.
    KeyEntry key = new KeyEntry();
    String temp = buildFilePathByChdir(alias, ".cer");
    key.setCert(new X509Cert(new FileInputStream(temp)));
    return key;
  }
  
  public static KeyEntry[] getSm2CertEntrys(String[] alias)
    throws PKIException, FileNotFoundException
  {
    KeyEntry[] keys = new KeyEntry[alias.length];
    for (int i = 0; i < alias.length; i++)
    {
      keys[i] = new KeyEntry();
      String temp = buildFilePathByChdir(alias[i], ".cer");
      keys[i].setCert(new X509Cert(new FileInputStream(temp)));
    }
    return keys;
  }
  
  public static boolean isFileExist(String realFilePath)
  {
    return new File(realFilePath).exists();
  }
  
  public static boolean isSm2AllSplitFileExists(String alias)
    throws PNXCertException
  {
    // Per suffix the outcome is false if no part exists, true if all three exist, and
    // PNXCertException C0100122 if only some exist. The .doublejit check runs only when the .jit
    // check returns true.
    return (isSm2SplitFileExists(alias, ".jit")) && 
      (isSm2SplitFileExists(alias, ".doublejit"));
  }
  
  public static boolean isSm2DoubleCert(String alias)
  {
    // A double certificate needs both the .doublep12 and the .p12 file for the alias.
    String signP12 = buildFilePathByChdir(alias, ".doublep12");
    String cryptoP12 = buildFilePathByChdir(alias, ".p12");
    return (isFileExist(signP12)) && (isFileExist(cryptoP12));
  }
  
  public static boolean isSm2SplitFileExists(String alias, String fileSuffix)
    throws PNXCertException
  {
    String fileName01 = buildFilePathByChdir(alias + "_1", fileSuffix);
    String fileName02 = buildFilePathByChdir(alias + "_2", fileSuffix);
    String fileName03 = buildFilePathByChdir(alias + "_3", fileSuffix);
    // Any single part is enough to enter this branch, where isSm2SplitFileVerify then requires all
    // three. For example, if only alias_1.jit is present, it throws C0100122 for alias_2.jit.
    if ((isFileExist(fileName01)) || (isFileExist(fileName02)) || 
      (isFileExist(fileName03)))
    {
      MLog.i("FileUtil isSm2SplitFileExists", "alias:" + alias + ",fileSuffix:" + fileSuffix + ", one of exist");
      isSm2SplitFileVerify(alias, fileSuffix);
      return true;
    }
    MLog.i("FileUtil isSm2SplitFileExists", "alias:" + alias + ",fileSuffix:" + fileSuffix + ", not exist");
    return false;
  }
  
  public static boolean isSm2SplitFileVerify(String alias)
    throws PNXCertException
  {
    return isSm2SplitFileVerify(alias, ".jit");
  }
  
  public static KeyEntry loadP12File(InputStream pfxin, char[] password)
    throws PNXClientException
  {
    try
    {
      PKCS12 p12 = new PKCS12();
      // load must come before decrypt; any PKIException from load, decrypt or the getters is
      // reported as C0100110.
      p12.load(pfxin);
      
      p12.decrypt(password);
      KeyEntry key = new KeyEntry();
      key.setCert(p12.getCertificate());
      key.setKey(p12.getPrivateKey());
      return key;
    }
    catch (PKIException e)
    {
      MLog.e("loadP12File", "InputStream May be a wrong password", e);
      throw new PNXClientException("C0100110", e);
    }
  }
  
  public static KeyEntry loadSM2File(String filePath, String password)
    throws PNXCertException
  {
    try
    {
      // A null password throws NullPointerException here, and that is not converted. The
      // no-argument getters below read back the result of this parse, so they must follow it.
      SMFileTool.parseSMFile(filePath, password.toString());
      KeyEntry key = new KeyEntry();
      key.setCert(SMFileTool.getCert());
      key.setKey(SMFileTool.getPrvKey());
      return key;
    }
    catch (PKIException e)
    {
      MLog.e("loadSM2File", "May be a wrong password", e);
      throw new PNXCertException("C0100110", e);
    }
  }
  
  public static KeyEntry loadSM2KeyEntry(String password, String path)
    throws PNXCertException
  {
    try
    {
      // Takes password before path, the reverse of loadSM2File; a PNXCertException is rethrown
      // unchanged.
      return loadSM2File(path, password);
    }
    catch (PNXCertException e)
    {
      throw e;
    }
  }
  
  public static KeyEntry loadSM2SplitFile(String alias, String inputPWD, Context context, String oldNewOrEmail)
    throws PNXClientException, PNXCertException
  {
    return loadSM2SplitFile(alias, inputPWD, context, oldNewOrEmail, ".jit");
  }
  
  public static byte[] readfile(String filePath)
    throws Exception
  {
    RandomAccessFile raf = new RandomAccessFile(filePath, "r");
    // The buffer is sized from the file length and filled with a single read; the int cast limits
    // this to files under 2 GB.
    byte[] file = new byte[(int)raf.length()];
    raf.read(file);
    raf.close();
    return file;
  }
  
  public static void recordCertAlias(String certAlias, String type)
  {
    // Only the exact type "SM2" is converted with FileUtil.convertBase64Biagonal; any other type,
    // including null, is stored as given. CERT_ALIAS is static, so this changes the alias for all
    // later readers.
    if ("SM2".equals(type)) {
      CertConfigConstant.CERT_ALIAS = FileUtil.convertBase64Biagonal(certAlias);
    } else {
      CertConfigConstant.CERT_ALIAS = certAlias;
    }
  }
  
  public static void verifySm2SplitFile(String fileNamePath)
    throws PNXCertException
  {
    if (!isFileExist(fileNamePath))
    {
      MLog.e("FileUtil", "path:" + fileNamePath + "is not exist");
      throw new PNXCertException("C0100122");
    }
  }
  
  public static boolean isSm2SplitFileVerify(String alias, String fileSuffix)
    throws PNXCertException
  {
    MLog.i("FileUtil isSm2SplitFileExists", "alias:" + alias);
    String fileName01 = buildFilePathByChdir(alias + "_1", fileSuffix);
    // Parts are checked in order 1, 2, 3, and the first missing one throws C0100122, so this
    // method never returns false.
    verifySm2SplitFile(fileName01);
    String fileName02 = buildFilePathByChdir(alias + "_2", fileSuffix);
    verifySm2SplitFile(fileName02);
    String fileName03 = buildFilePathByChdir(alias + "_3", fileSuffix);
    verifySm2SplitFile(fileName03);
    return true;
  }
  
  public static KeyEntry loadSM2SplitFile(String alias, String inputPWD, Context context, String oldNewOrEmail, String fileSuffix)
    throws PNXCertException, PNXClientException
  {
    MLog.i("FileUtil loadSM2SplitFile", "alias:" + alias);
	
    byte[] seg1,seg2,seg3;
	
    String emailPwd = null;
    String nwePwd = null;
    
    // With "1", the password derived by genPassWord from the context is tried first and the raw
    // input second. Any other value, including null, tries the raw input first and the derived one
    // second.
    if ("1".equals(oldNewOrEmail))
    {
      nwePwd = CommonUtil.genPassWord(context, inputPWD);
      emailPwd = inputPWD;
    }
    else
    {
      emailPwd = CommonUtil.genPassWord(context, inputPWD);
      nwePwd = inputPWD;
    }
    int flag = 0;
    try
    {
      //获取文件路径
      String fileNameStr01 = buildFilePathByChdir(alias + "_1", fileSuffix);
      String fileNameStr02 = buildFilePathByChdir(alias + "_2", fileSuffix);
      String fileNameStr03 = buildFilePathByChdir(alias + "_3", fileSuffix);
		
      //获取分割文件
      seg1 = readfile(fileNameStr01);
      seg2 = readfile(fileNameStr02);
      seg3 = readfile(fileNameStr03);
    }
    catch(Exception e)
    {
      // Any failure reading a part, such as a missing file, becomes PNXClientException C0100123;
      // the merge runs only after all three parts were read.
      throw new PNXClientException("C0100123",e);
    }
      //合并分割文件
      byte[] data = SmSplitFile.parseSm2SplitFile(seg1, seg2, seg3);
      
    // The first attempt catches every exception and only sets flag, so a wrong first password
    // falls through to the second attempt.
    try
    {
      //数据解析证书文件
      SMFileTool.parseSMFile(data, nwePwd);
    }
    catch (Exception ex)
    {
      MLog.e("Parse P12 Cert exception", "May be a wrong password or bind is not match,continue find next p12", ex);
      flag = 1;
    }
    if (flag != 0)
    {
      MLog.i("againP", "op againP:");
      try
      {
        // Only a PKIException from this retry is mapped to C0100110; other exception types
        // propagate as they are.
        SMFileTool.parseSMFile(data, emailPwd);
      }
      catch (PKIException e)
      {
        MLog.e("Parse P12 Cert exception[C0100110]", "May be a wrong password", e);
        throw new PNXCertException("C0100110", e);
      }
    }
    try
    {
      // Reads the certificate and key left by whichever parse succeeded; a failure here is
      // reported as PNXClientException C0100110.
      KeyEntry key = new KeyEntry();
      key.setCert(SMFileTool.getCert());
      key.setKey(SMFileTool.getPrvKey());
      return key;
    }
    catch (Exception exp)
    {
      MLog.e("loadSM2SplitFile", "May be a wrong password", exp);
      throw new PNXClientException("C0100110", exp);
    }
  }
  

  
  public static KeyEntry loadSM2KeyEntry(String password, String path, Context context, String oldNewOrEmail)
    throws PNXCertException, PNXClientException
  {
    // Delegates to the four-argument loadSM2File, with the same two-password order as
    // loadSM2SplitFile.
    return loadSM2File(path, password, context, oldNewOrEmail);
  }
  
  public static boolean isSm2SplitFileExists(String alias)
    throws PNXCertException
  {
    // Checks only the .jit parts, with the same false, true or throw outcomes as the two-argument
    // version.
    return isSm2SplitFileExists(alias, ".jit");
  }
  
  
  public static KeyEntry loadSM2File(String filePath, String password, Context context, String oldNewOrEmail)
    throws PNXClientException, PNXCertException
  {
    String emailPwd = null;
    String nwePwd = null;
    // Uses the same password order as loadSM2SplitFile but parses the whole file at filePath; here
    // a failure in the final getters is reported as PNXCertException rather than
    // PNXClientException.
    if ("1".equals(oldNewOrEmail))
    {
      nwePwd = CommonUtil.genPassWord(context, password);
      emailPwd = password;
    }
    else
    {
      emailPwd = CommonUtil.genPassWord(context, password);
      nwePwd = password;
    }
    int flag = 0;
    try
    {
      SMFileTool.parseSMFile(filePath, nwePwd);
    }
    catch (Exception ex)
    {
      MLog.i("Parse P12 Cert exception", "May be a wrong password or bind is not match,continue find next p12", ex);
      flag = 1;
    }
    if (flag != 0)
    {
      MLog.i("againP", "op againP:");
      try
      {
        SMFileTool.parseSMFile(filePath, emailPwd);
      }
      catch (PKIException e)
      {
        MLog.e("loadSM2File", "May be a wrong password", e);
        throw new PNXCertException("C0100110", e);
      }
    }
    try
    {
      KeyEntry key = new KeyEntry();
      key.setCert(SMFileTool.getCert());
      key.setKey(SMFileTool.getPrvKey());
      return key;
    }
    catch (Exception exp)
    {
      MLog.e("loadSM2File", "May be a wrong password", exp);
      throw new PNXCertException("C0100110", exp);
    }
  }
  
  public static KeyEntry loadP12File(byte[] pfx, char[] password)
    throws PNXClientException
  {
    try
    {
      PKCS12 p12 = new PKCS12();
      // Same steps as the stream version, but loads from a byte array.
      p12.load(pfx);
      
      p12.decrypt(password);
      KeyEntry key = new KeyEntry();
      key.setCert(p12.getCertificate());
      key.setKey(p12.getPrivateKey());
      return key;
    }
    catch (PKIException e)
    {
      MLog.e("loadP12File", "May be a wrong password", e);
      throw new PNXClientException("C0100110", e);
    }
  }
}
