/*
 * Holds static connection settings shared by the whole process, and builds request paths by
 * prefixing the configured domain. The setters overwrite these shared fields for every later
 * request.
 */
package cn.com.talvevo.mctk.net.connect;

import android.text.TextUtils;

public abstract class AbsConnect {
	/** 本地代理环境的IP */
	public static String proxyName;
	/** 本地代理环境的端口 */
	public static int proxyPort;
	/** url前面的路径 */
	public static String mDomain;

	public static final String getUrl(String url) {
		StringBuffer urlBuffer = new StringBuffer();
		// With domain "app", both "/login" and "login" give "app/login". An empty or null domain
		// returns the path unchanged.
		if (!TextUtils.isEmpty(mDomain)) {
			if (url.startsWith("/")) {
				urlBuffer.append(mDomain);
				urlBuffer.append(url);
			} else {
				urlBuffer.append(mDomain);
				urlBuffer.append("/");
				urlBuffer.append(url);
			}
		} else {
			urlBuffer.append(url);
		}
		return urlBuffer.toString();
	}

	public static final void setNetProxy(String proxyName, int proxyPort) {
		AbsConnect.proxyName = proxyName;
		AbsConnect.proxyPort = proxyPort;
	}

	public static final void setProContext(String domain) {
		mDomain = domain;
	}
}
