package cn.com.talvevo.mctk.net;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Connect param<br/>
 * There are two occasions to be used by this class<br/>
 * One is to set url information, the other is to set up HTTP<br/>
 * POST the request header, body and body contents.<br/>
 * 
 */
public class ConnectParam implements Serializable {
	/**
	 * unique identifier
	 */
	private static final long serialVersionUID = 7362542431773604264L;

	/**
	 * server IP
	 */
	private String ip;

	/**
	 * server port
	 */
	private int port;
	
	/**
	 * The access to server path
	 */
	private String path;

	/**
	 * Soap namespace
	 */
	private String nameSpace;
	
	/**
	 * Soap Method Name
	 */
	private String methodName;
	
	/**
	 * Soap param Name
	 */
	private String paramName;
	
	/**
	 * Connect mode Default<br/>
	 * HTTPS
	 */
	private int mode = 1;
	
	/**
	 * HTTP request header
	 */
	private Map<String,String> headerParams;

	/**
	 * HTTP POST body contents
	 */
	private String bodyParams;
	
	/**
	 * HTTP POST body data
	 */
	private Map<String,Object> bodyMap;

	/**
	 * HTTP is Abort
	 */
	private boolean isAbort = true;

	/**
	 * Constructor.<br/>
	 * Set URL-related information<br/>
	 * <li>ip  HTTP ip
	 * <li>port  HTTP port
	 * <li>path  HTTP path
	 * <li>mode  HTTP mode
	 * <br/>
	 */
	public ConnectParam(String ip, int port, String path, int mode) {
		// Both constructors overwrite the field default of mode, so mode is always the caller's
		// value. HttpConnect builds an https URL only when it is 1, and an http URL for any other
		// value.
		this.ip = ip;
		this.port = port;
		this.path = path;
		this.mode = mode;
	}

	/**add headerParam*/
	public void addHeader(String key, String value) {
		// The header map is created on the first add, so getHeaderParams stays null until a header
		// is added or a map is set.
		if (this.headerParams == null) {
			this.headerParams = new HashMap<String, String>();
		}
		// A repeated key replaces the earlier value. After setHeaderParams, the map passed there
		// is the one written to.
		this.headerParams.put(key, value);
	}
	
	/**
	 * Get request body data
	 */
	public Map<String, Object> getBodyMap() {
		return bodyMap;
	}

	/**
	 * Get request body contents
	 */
	public String getBodyParams() {
		// A null body makes HttpConnect send a GET. Any non-null value, even an empty string,
		// makes it a POST.
		return bodyParams;
	}

	/**
	 * Get request header parameters
	 */
	public Map<String, String> getHeaderParams() {
		return headerParams;
	}

	/**
	 * Get ip
	 */
	public String getIp() {
		return ip;
	}
	
	/**
	 * Get SoapMethodName
	 */
	public String getMethodName() {
		return methodName;
	}

	/**
	 * Get mode
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * Get SoapNameSpace
	 */
	public String getNameSpace() {
		return nameSpace;
	}

	/**
	 * Get SoapParamName
	 */
	public String getParamName() {
		return paramName;
	}

	/**
	 * Get URL path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * Get port
	 */
	public int getPort() {
		return port;
	}

	/**
	 * Get the value of isAbort
	 */
	public boolean isAbort() {
		// True by default. HttpConnect then shuts down its shared client after each request, so
		// the next request builds a new client.
		return isAbort;
	}

	/**
	 * Set ISAbort
	 */
	public void setAbort(boolean isAbort) {
		this.isAbort = isAbort;
	}

	/**
	 * Set body data
	 */
	public void setBodyMap(Map<String, Object> bodyMap) {
		this.bodyMap = bodyMap;
	}

	/**
	 * Set body contents
	 */
	public void setBodyParams(String bodyParams) {
		this.bodyParams = bodyParams;
	}

	/**
	 * Set header parameter
	 */
	public void setHeaderParams(Map<String, String> headerParams) {
		this.headerParams = headerParams;
	}
	

	/**
	 * Set ip
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * Set mode
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Set URL
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Set port
	 */
	public void setPort(int port) {
		this.port = port;
	}


	/**
	 * Print HTTP request
	 */
	@Override
	public String toString() {
		// connServer logs this text, so header and body contents appear in the log output.
		return "ConnectParam{" +
				"ip='" + ip + '\'' +
				", port=" + port +
				", path='" + path + '\'' +
				", nameSpace='" + nameSpace + '\'' +
				", methodName='" + methodName + '\'' +
				", paramName='" + paramName + '\'' +
				", mode=" + mode +
				", headerParams=" + headerParams +
				", bodyParams='" + bodyParams + '\'' +
				", bodyMap=" + bodyMap +
				", isAbort=" + isAbort +
				'}';
	}

	/**
	 * This is a constructor<br/>
	 * The URL-related information is set up as well as the information related to the operation of Soap.
	 *
	 * @param ip server's IP
	 * @param port server's port
	 * @param path operation URL
	 * @param mode SSL type (HTTPS mode must be set to 1)
	 * @param nameSpace SOAP nameSpace
	 * @param methodName SOAP methodName
	 * @param paramName SOAP parameter name
	 */
	public ConnectParam(String ip, int port, String path, int mode,String nameSpace,String methodName,String paramName){
		// Namespace, method and parameter names have no setters, so this constructor is the only
		// place they are set.
		this(ip,port,path,mode);
		this.nameSpace = nameSpace;
		this.methodName = methodName;
		this.paramName = paramName;
	}

}
