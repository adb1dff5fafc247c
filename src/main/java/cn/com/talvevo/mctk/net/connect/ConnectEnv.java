package cn.com.talvevo.mctk.net.connect;

import android.content.Context;

import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.mctk.log.config.MLog;
import cn.com.talvevo.mctk.net.ssl.JitSSLSocketFactory;
import cn.com.talvevo.mctk.net.utils.KeyStoreUtils;

import java.util.List;

public class ConnectEnv {

	/**
	 * 设置请求路径
	 * 
	 * @param domain
	 */
	public static final void setDomain(String domain) {
		AbsConnect.setProContext(domain);
	}

	/**
	 * 设置连接网络超时时间,及网络请求超时时间
	 * 
	 * @param connTime
	 *            连接时间，以秒为单位
	 * @param responseTime
	 *            数据请求时间，以秒为单位
	 */
	public static final void setEnv(int connTime, int responseTime) {
		// Values are in seconds. They only reach a client built afterwards, since HttpConnect
		// reuses its cached client until that client is shut down.
		HttpConnect.DEF_CONNECTTIMEOUT = connTime;
		HttpConnect.DEF_REQUESTTIMEOUT = responseTime;
	}

	/**
	 * 设置是否进行PKI验证 只有设置验证后，才进行PKI验证 此设置需在网络前设置
	 * 
	 * @param context
	 *            上下文
	 * @param isCheck
	 *            true: 进行PKI验证
	 */
	public static final void setPkiCheck(Context context, boolean isCheck) {
		MLog.e("httpclient", "isCheck = >" + isCheck);
		JitSSLSocketFactory.checked = isCheck;
		// When checking is on, trust certificates already loaded are kept, and only a null or
		// empty list is reloaded from the context. Turning checks off drops the list.
		if (isCheck == true) {
			// 在checked=true的情况下，再次验证是否有需要验证的证书
			List<X509Cert> trustCerts = JitSSLSocketFactory.trustCerts;
			if (trustCerts == null
					|| trustCerts.size() == 0) {
				// 证书列表为空，加载信任证书
				JitSSLSocketFactory.trustCerts = KeyStoreUtils
						.getTrustCerts(context);
			}
		} else {
			// 不进行证书的验证，设置为null
			JitSSLSocketFactory.trustCerts = null;
		}
	}

	/**
	 * 设置网络代理 如果为wap模式 设置该值
	 * 
	 * @param name
	 *            代理名称
	 * @param port
	 *            代理端口号
	 */
	public static final void setProxy(String name, int port) {
		AbsConnect.setNetProxy(name, port);
	}

}
