/*
 * Either loads a properties asset into a string map for lookups, or only collects certificate
 * asset names, depending on the constructor. The two-argument constructor looks for the file in
 * the asset root, sets isReader, copies every property into map and always prints whether the file
 * was found. The three-argument constructor never creates map and only fills files, either from
 * the "jitcert" asset folder or with the single given name. On such instances add and get throw
 * NullPointerException, while getSuffixMap returns an empty map.
 */
package cn.com.talvevo.mctk.net.utils;

import android.content.res.AssetManager;
import android.content.res.Resources;

import cn.com.talvevo.mctk.log.config.MLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;

public class ResourceUtils {
	
	public final static String JIT_CERT="jitcert";

	private Map<String, String> map = null;
	private boolean isReader=false;
	private String[] files = null;

	public ResourceUtils(Resources res) {
		this(res,"keyalg.properties");
	}
	
	private void printReader(String proName){
		if(isReader){
			System.out.println("file:"+proName+" is exist and read....");
		}else{
			System.out.println("file:"+proName+" is not exist and read....");
		}
	}
	
	public void add(String key,String value){
		map.put(key, value);
	}
	
	public Object get(String key){
		return map.get(key);
	}
	
	public InputStream getDataByFileName(Resources res,String filename) throws IOException{
		// The caller owns the returned stream and must close it.
		MLog.e("getDataByFileName", "getDataByFileName filename = > "+filename);
		AssetManager am = res.getAssets();
		InputStream is = am.open(filename);
		return is;
	}
	
	public String[] getFiles() {
		return files;
	}

	public Map<String, String> getSuffixMap(String key,String suffix){
		if(key==null||suffix==null){
			return null;
		}
		Map<String, String> result =new HashMap<String, String>();
		StringBuffer str=new StringBuffer();
		str.append(key).append(".").append(suffix).append(".");
		String mat_str=str.toString();
		if(map!=null){
			for(Entry<String, String> entry:map.entrySet()){
				// Matches key.suffix. anywhere in a map key and removes every occurrence of it:
				// with key rsa and suffix sign, rsa.sign.alg becomes alg and x.rsa.sign.alg
				// becomes x.alg, each keeping its value.
				if(entry.getKey().indexOf(mat_str)!=-1){
					result.put(entry.getKey().replace(mat_str, ""), entry.getValue());
				}
			}
		} 
		return result;
	}

	public boolean isReader() {
		return isReader;
	}

	/**
	 * Only the top level of the assets folder is listed, so a name inside a subfolder is never
	 * found; isReader is only ever set to true here.
	 */
	public void setIsRead(Resources res,String proName) throws IOException {
		AssetManager am = res.getAssets();
		String[] fs=am.list("");
		for(String fsss:fs){
			if(fsss.equals(proName))
			{ 
				isReader=true;
				break;
			}
		}
	}

	public ResourceUtils(Resources res,String proName) {
		map=new HashMap<String, String>();
		try {
			setIsRead(res,proName);
			if(isReader){
				Properties properties = new Properties();
				AssetManager am = res.getAssets();
				// No charset is given, so the reader uses the platform default charset.
				BufferedReader reader = new BufferedReader(new InputStreamReader(am.open(proName)));
				try {
					properties.load(reader);
				} finally {
					reader.close();
				}
				Set<Object> set=properties.keySet();
				for(Object key:set){
					map.put((String)key, (String)properties.get(key));
				}
			}
		} catch (IOException e) {
			MLog.e("ProReader","strut method =>"+e.toString());
			// Entries are copied only after load succeeds, so after an IOException the map stays
			// empty.
			isReader=false;
		}finally{
			printReader(proName);
		}
	}
	
	public ResourceUtils(Resources res, String proName, boolean isDir) {
		if(isDir){
			try {
				AssetManager am = res.getAssets();
				files=am.list(JIT_CERT);
			} catch (IOException e) {
				// If listing fails, files stays null and getFiles returns null.
				e.printStackTrace();
			}
		}else{
			files=new String[1];
			files[0]=proName;
		}
	}
}
