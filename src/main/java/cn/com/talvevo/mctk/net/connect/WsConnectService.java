/*
 * Builds a connection URL from connection parameters, picking the scheme from the mode and joining
 * host, port and path.
 */
package cn.com.talvevo.mctk.net.connect;

import cn.com.talvevo.mctk.net.ConnectParam;

public abstract class WsConnectService implements WsIConnect {

	/**
	 * get url from connectParam
	 * 
	 * @param param connectParam
	 * @return url
	 */
	public String getUrl(ConnectParam param) {
		StringBuffer sb = new StringBuffer();
		// Mode 0 gives http and any other mode gives https.
		if (param.getMode() == 0) {
			sb.append("http");
			sb.append("://");
		} else {
			sb.append("https");
			sb.append("://");
		}
		sb.append(param.getIp());
		sb.append(":");
		sb.append(param.getPort());
		sb.append("/");
		sb.append(param.getPath());
		return sb.toString();
	}

}
