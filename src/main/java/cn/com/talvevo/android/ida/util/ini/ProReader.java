package cn.com.talvevo.android.ida.util.ini;

import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 公用Properties文件读取类实现
 * 
 */
public class ProReader {
	/** isReader:是否读到此文件 */
	private boolean isReader;
	/** map:存储读出的key,value */
	private Map<String, String> map = null;

	/**
	 * 读取默认文件 keyalg.properties
	 */
	public ProReader(Resources res) {
		// Same as the two-argument constructor with "keyalg.properties".
		this(res, "keyalg.properties");
	}

	/**
	 * @param propertyName 文件名称
	 */
	public ProReader(Resources res, String propertyName) {
		// Never throws: any failure is swallowed, leaving isReader false and the map empty.
		InputStream is = null;
		this.map = null;
		this.isReader = false;
		map = new HashMap<String, String>();
		try {
			// Looks only in the assets root and needs an exact name match, with no trimming.
			setIsRead(res, propertyName);
			if (isReader) {
				Properties pro = new Properties();
				is = IniReaderUtil.getPkiToolIni(res, propertyName);
				pro.load(new BufferedReader(new InputStreamReader(is)));
				for (Object key : pro.keySet()) {
					// Properties.load yields only String keys and values, so these casts hold.
					map.put((String) key, (String) pro.get(key));
				}
			}
		} catch (Exception e) {
			String msg = "strut method =>" + e.toString();
			isReader = false;
		} finally {// 释放资源
			try {
				if (null != is) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Runs on success and failure alike, so the status line is always printed.
			printReader(propertyName);
		}

	}

	/**
	 * @param fileName 文件名称
	 */
	private void printReader(String fileName) {
		if (isReader) {
			System.out.println("file:" + fileName + " is exist and read....");
		} else {
			System.out
					.println("file:" + fileName + " is not exist and read....");
		}
	}

	/**
	 * Changes only the in-memory map, never the asset.
	 */
	public void add(String key, String value) {
		this.map.put(key, value);
	}

	/**
	 * @param key
	 *            健
	 * @return 值对象
	 */
	public Object get(String key) {
		return this.map.get(key);
	}

	/**
	 * 获得指定前缀的Map
	 * 
	 * @param section
	 *            标题
	 * @param field
	 *            段
	 * @return 返回Map
	 */
	public Map<String, String> getSuffixMap(String section, String field) {
		// Returns null for a null argument, and an empty map when no key matches.
		if (null == section || null == field)
			return null;
		Map<String, String> retMap = new HashMap<String, String>();
		StringBuffer key = new StringBuffer();
		key.append(section).append(".").append(field).append(".");
		String strKey = key.toString();

		if (null != this.map) {
			for (Map.Entry entry : this.map.entrySet()) {
				// Matches the prefix only at the start of the key and removes that one occurrence.
				// With section "a" and field "b", "a.b.x" maps to "x" and "z.a.b.x" is skipped.
				if (((String) entry.getKey()).startsWith(strKey)) {
					retMap.put(((String) entry.getKey()).substring(strKey.length()),
							(String) entry.getValue());
				}
			}
		}
		return retMap;
	}

	/**
	 * @return Returns the isReader.
	 */
	public boolean isReader() {
		return isReader;
	}

	/**
	 * @param res
	 *            资源
	 * @param fileName
	 *            文件名称
	 * @throws IOException
	 */
	public void setIsRead(Resources res, String fileName) throws IOException {
		// Sets isReader to true only on a match and never resets it to false.
		String strFiles[] = res.getAssets().list("");
		for (String file : strFiles) {
			if (file.equals(fileName)) {
				this.isReader = true;
				break;
			}
		}
	}
}
