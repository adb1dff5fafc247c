/*
 * Locates the license file, reads the device identifier and handles the XML registration exchange.
 * getAnsiFile picks the app's external files directory and falls back to StorageUtil, and
 * getWriteAnsiFile and isExistAsniFile append mctk.lic to that directory. requestXml builds the
 * registration request carrying the device id. parseXml turns a response into a Lic and wraps
 * failures in PNXLicException codes.
 */
package cn.com.talvevo.mctk.lincense.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.com.talvevo.android.ida.util.pki.util.DevUtil;
import cn.com.talvevo.mctk.lincense.bean.Lic;
import cn.com.talvevo.mctk.lincense.exception.PNXLicException;
import cn.com.talvevo.mctk.log.config.MLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 集成工具类
 */
public class LicUtil {
	private static final String DEFAULT_ENCODING = "UTF-8";
	
	public static final String SERVICE_TYPE = "mctkService";
	
	public static final String REG_SERVICE_TYPE = "mctkRegisterService";
	
	/**设备号+证书生成的加密文件名**/
	private static final String licName = "mctk.lic";
	
	/**
	 * Also used as the log tag by AsniUtil and StorageUtil.
	 */
	public static String TAG = "LIC";

	/**
	 * 获取外部存储卡ansi目录
	 * @param context
	 * @return
	 * @throws PNXLicException 
	 */
	public static final File getAnsiFile(Context context) throws PNXLicException{
		// When the platform returns null, a path built from the external storage root is used
		// instead, and that fallback is itself null unless storage is mounted.
		File dirs = context.getExternalFilesDir(null);
		if(dirs == null){
			dirs = StorageUtil.getExternalStorageAppFilesFile(context);
		}
		// Code C0400013 covers both having no directory and having a directory that does not exist
		// on disk.
		if(dirs == null || !dirs.exists()){
			throw new PNXLicException("C0400013");//异常错误码
		}
		return dirs;
	}
	
	/**
	 * 获取设备唯一标识码(IMEI)
	 * @param context
	 * @return
	 */
	public static String getIMEI(Context context){
		// getDeviceId needs the READ_PHONE_STATE permission and can return null on devices without
		// telephony.
		TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);  
		String imei=tm.getDeviceId();
		return imei;
	}
	
	/**
	 * 获取写入证书路径
	 * @param context
	 * @return
	 * @throws PNXLicException 
	 */
	public static final String getWriteAnsiFile(Context context) throws PNXLicException{
		// Only the path is built; the file's existence is not checked, so writers such as
		// AsniUtil.createAsniFile create or overwrite it.
		File dirs = getAnsiFile(context);
		StringBuffer sbFile = new StringBuffer(dirs.getAbsolutePath());
		sbFile.append(File.separator).append(licName);
		return sbFile.toString();
	}
	
	/**
	 * 判断ansi文件是否存在
	 * @return
	 * @throws PNXLicException 
	 */
	public static final String isExistAsniFile(Context context) throws PNXLicException{
		File dirs = getAnsiFile(context);
		StringBuffer sbFile = new StringBuffer(dirs.getAbsolutePath());
		sbFile.append(File.separator).append(licName);
		File licFile = new File(sbFile.toString());
		// Reuses C0400013, so callers cannot tell a missing file from a missing directory.
		if(!licFile.exists()){
			throw new PNXLicException("C0400013");//异常错误码
		}
		return sbFile.toString();
		
	}
	
	public static boolean isExistFile(String path){
		File licFile = new File(path);
		return licFile.exists();
	}
	
	/**
	 * The expected shape is a root with head children (version, serviceType) and body children
	 * (rezult, errorMessage, hardId, signature). Tag names match ignoring case, other elements are
	 * skipped, and a repeated tag overwrites the earlier value. For example,
	 * <message><head><version>1.0</version></head><body><rezult>0</rezult></body></message> gives
	 * version "1.0", result "0" and null for the other fields.
	 */
	public static final Lic parseXml(byte[] data)throws PNXLicException{
		if (data == null || data.length == 0) {
			throw new PNXLicException("C0400002");
		}

		BufferedReader reader = null;
		try{
			// The whole payload is logged, including any signature it carries.
			MLog.i("parserCertResponse", "parserCertResponse OUTPARAM:"+new String(data, DEFAULT_ENCODING));
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
		SimpleElement simpleElement = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data), DEFAULT_ENCODING));
			SimpleDOMParser domParser = new SimpleDOMParser();
			simpleElement = domParser.parse(reader);
			Lic model = null;
			// A null root from the parser gives a null return rather than an exception.
			if (simpleElement != null) {
				Object[] messageChildObjects = simpleElement.getChildElements();
				if (messageChildObjects == null) {
					throw new PNXLicException("C0400002","xml content is null");
				}
				
				model = new Lic();
				for (int i = 0; i < messageChildObjects.length; i++) {
					 SimpleElement localSimpleElement = (SimpleElement) messageChildObjects[i];
					if(localSimpleElement.getTagName().equalsIgnoreCase("head")){
						Object[]  headeObjects=localSimpleElement.getChildElements();
						for (int j = 0; j < headeObjects.length; j++) {
							SimpleElement headSimpleElement=(SimpleElement)headeObjects[j];
							if(headSimpleElement.getTagName().equalsIgnoreCase("version")){
								model.setVersion(headSimpleElement.getText());
							}
							if(headSimpleElement.getTagName().equalsIgnoreCase("serviceType")){
								model.setServiceType(headSimpleElement.getText());
							}
						}
					}
					if(localSimpleElement.getTagName().equalsIgnoreCase("body")){
						Object[]  bodyObjects=localSimpleElement.getChildElements();
						for (int j = 0; j < bodyObjects.length; j++) {
							SimpleElement bodySimpleElement=(SimpleElement)bodyObjects[j];
							if(bodySimpleElement.getTagName().equalsIgnoreCase("rezult")){
								model.setResult(bodySimpleElement.getText());
							}
							if(bodySimpleElement.getTagName().equalsIgnoreCase("errorMessage")){
								model.setErrorMessage(bodySimpleElement.getText());
							}
							if(bodySimpleElement.getTagName().equalsIgnoreCase("hardId")){
								model.setHardId(bodySimpleElement.getText());
							}
							if(bodySimpleElement.getTagName().equalsIgnoreCase("signature")){
								model.setSignature(bodySimpleElement.getText());
							}
						}
					}
				}
			}
			return model;
		} catch (PNXLicException e) {
			MLog.e("parserCertResponse", "PNXCertException", e);
			throw e;
		} catch (Throwable e) {
			MLog.e("parserCertResponse", "Throwable", e);
			throw new PNXLicException("C0400003", "XML format error.", e);
		}
	}
	
	
	/**
	 * Builds the registration request with the fixed version 1.0, serviceType REG_SERVICE_TYPE and
	 * the filtered device id appended verbatim as hardId. parseXml reads a response with the same
	 * head and body layout.
	 */
	public static final String requestXml(Context context){
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		buffer.append("<message>");
		buffer.append("<head>").append("<version>");
		buffer.append("1.0").append("</version>");
		buffer.append("<serviceType>").append(REG_SERVICE_TYPE).append("</serviceType>");
		buffer.append("</head>");
		buffer.append("<body>").append("<hardId>").append(DevUtil.getDevIDFilter(context)).append("</hardId>").append("</body>");
		buffer.append("</message>");
		return buffer.toString();
	}
}
