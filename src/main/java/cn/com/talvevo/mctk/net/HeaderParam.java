package cn.com.talvevo.mctk.net;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to store the HTTP Header parameters provided by the developer.<br/>
 * (When creating this class object, add one by one using add (), and get them using the getHeaderParam method.)
 * 
 */
public class HeaderParam {
	/**
	 * Store the added HTTP Param
	 */
	public Map<String, String> headerParams = null;

	/**
	 * Constructor.
	 */
	public HeaderParam() {
	}

	/**
	 * Gets the saved HTTP heard param
	 * @return Stored the added HTTP Param
	 */
	public Map<String, String> getHeaderParam() {
		return headerParams;
	}

	/**
	 * Add HTTP Header Param.
	 * @param key HTTP header param key
	 * @param value HTTP header param value
	 */
	public void add(String key, String value) {
		// The map stays null until the first add, so getHeaderParam returns null when nothing was
		// added. Adding an existing key replaces its value.
		if (this.headerParams == null) {
			this.headerParams = new HashMap<String, String>();
		}
		this.headerParams.put(key, value);
	}
}
