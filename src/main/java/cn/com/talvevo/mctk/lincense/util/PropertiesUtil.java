/*
 * Reads settings from the classpath resource /assets/mctk.properties, which is loaded once and
 * cached in a static field on first access. It also returns the bundled license file as bytes.
 * Each getter falls back to a default when its key is absent: an empty string for the address,
 * signature and validity date, "0" for the port, and true for the two flags.
 */
package cn.com.talvevo.mctk.lincense.util;

import cn.com.talvevo.mctk.log.config.MLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/*
 * 参数配置工具类
 */
public class PropertiesUtil {
    /**
     * Null until the first getProperties call triggers readProperties.
     */
    private static Properties properties;
    
	private static final String LIC = "mctk-license.lce";
	
    
    public static final String getIP() {
    	Properties pro = getProperties();
    	String ip = "";
    	if (pro.get("lic.servip") != null) {
    		ip = getProperties().getProperty("lic.servip", "");
    	} else {
			return ip;
		}
		return ip;
    }
    
    /**
     * Returns null when the resource is missing or reading fails; otherwise the stream is read to
     * its end.
     */
    public static final byte[] getLicData(){
		try {
			InputStream is = PropertiesUtil.class.getResourceAsStream("/assets/lic/"+LIC);
			byte[] data = toByteArray(is);
			return data;
		} catch (Throwable e1) {
			MLog.e(LicUtil.TAG, "getLicData", e1);
			return null;
		}
    }
    
    public static final String getPort() {
    	Properties pro = getProperties();
    	String port = "0";
    	// When the key exists its value is returned as is, even if it is empty.
    	if (pro.get("lic.servport") != null) {
    		port = getProperties().getProperty("lic.servport", "");
    	}
		return port;
    }
    
    /**
     * A failed load still leaves an empty Properties in place, so later calls never retry and
     * every getter returns its default.
     */
    public static Properties getProperties() {
    	if (null == properties) {
    		readProperties();
    	}
        return properties;
    }
    
    public static final String getSignature() {
    	Properties pro = getProperties();
    	String signature = "";
    	if (pro.get("lic.signature") != null) {
    		signature = getProperties().getProperty("lic.signature", "");
    	} else {
			return signature;
		}
		return signature;
    }
    
    public static final String getvalidDate() {
    	Properties pro = getProperties();
    	String validDate = "";
    	if (pro.get("lic.validDate") != null) {
    		validDate = getProperties().getProperty("lic.validDate", "");
    	} else {
			return validDate;
		}
		return validDate;
    }
    
    /**
     * Boolean.parseBoolean yields true only for "true" in any case. A present but misspelled value
     * therefore turns the flag off, while an absent key leaves it true.
     */
    public static final boolean isL() {
    	boolean fg = true;
    	Properties pro = getProperties();
    	if (pro.get("isL") != null) {
    		String  isL = (String)getProperties().get("isL");
    		fg = Boolean.parseBoolean(isL);
    	} else {
			return fg;
		}
    	return fg;
    }
    
    public static final boolean isPlatForm() {
    	boolean fg = true;
    	Properties pro = getProperties();
    	if (pro.get("isp") != null) {
    		String  isP = (String)getProperties().get("isp");
    		fg = Boolean.parseBoolean(isP);
    	} else {
			return fg;
		}
    	return fg;
    }
    
    private static void readProperties() {
        try {
            InputStream  is = PropertiesUtil.class.getResourceAsStream("/assets/mctk.properties");
            // Assigned before load, so a missing resource, which makes load throw, still leaves a
            // non-null empty object.
            properties = new Properties();
            properties.load(is);
        } catch ( Throwable ex ) {
            ex.printStackTrace();
        }
    }
    
    
    /**
     * Copies in 4096-byte chunks until read returns -1; a null stream gives null.
     */
    private static byte[] toByteArray(InputStream input) throws IOException {
  		if (null==input) {
  			return null;
  		}
  		else {
  			ByteArrayOutputStream output=new ByteArrayOutputStream();
  			byte[] buffer=new byte[4096];
  			int n=0;
  			while (-1!=(n=input.read(buffer))) {
  				output.write(buffer, 0, n);
  			}
  			return output.toByteArray();
  		}
  	}
    
}
