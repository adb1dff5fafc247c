/*
 * Adapts SOAP web-service calls to the IConnect interface as a lazily created singleton. Each
 * connServer or connServerStr call asks WsConnectFactory for the connection matching the param's
 * mode, sends the request and logs the returned string. The String variants pass that result
 * through unchanged. The byte variants encode it with the platform default charset and return null
 * when it is null or empty.
 */
package cn.com.talvevo.mctk.net.connect;

import android.text.TextUtils;

import cn.com.talvevo.mctk.log.config.MLog;
import cn.com.talvevo.mctk.net.ConnectParam;
import cn.com.talvevo.mctk.net.exception.NetException;

public class SoapConnect extends SoapConnectService {

	private static IConnect instance;
	
	private SoapConnect(){
		
	}
	
	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized IConnect getInstance() {
		if (instance == null)
			instance = new SoapConnect();
		return instance;
	}
	
	public byte[] connServer(ConnectParam connParam, int soTimeout,
			int requstTimeout) throws NetException {
		
		return null;
	}


	@Override
	public byte[] connServer(ConnectParam param) throws NetException {
		// The mode picks the transport implementation. The factory call and requestService may
		// throw NetException, which propagates to the caller.
		String result = WsConnectFactory.getConnect(param.getMode()).requestService(param);
		MLog.i("soap", "result:" + result);
		if(!TextUtils.isEmpty(result)){
			return result.getBytes();
		}
		return null;
	}
	
	@Override
	public String connServerStr(ConnectParam param) throws NetException {
		String result = WsConnectFactory.getConnect(param.getMode()).requestService(param);
		MLog.i("soap", "result:" + result);
		return result;
	}

	@Override
	public String connServerStr(ConnectParam param, int timeOut) throws NetException {
		String result = WsConnectFactory.getConnect(param.getMode()).requestService(param, timeOut);
		MLog.i("soap", "result:" + result);
		return result;
	}
	
	@Override
	public byte[] connServer(ConnectParam param, int timeOut) throws NetException {
		// The timeout is passed straight to requestService without conversion.
		String result = WsConnectFactory.getConnect(param.getMode()).requestService(param, timeOut);
		MLog.i("soap", "result:" + result);
		if(!TextUtils.isEmpty(result)){
			return result.getBytes();
		}
		return null;
	}
}
