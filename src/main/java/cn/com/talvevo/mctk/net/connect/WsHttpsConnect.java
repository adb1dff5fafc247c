/*
 * Performs SOAP calls over HTTPS with ksoap2 as a lazily created singleton. requestService builds
 * a SoapObject from the param's namespace, method name and body map, and wraps it in a VER10
 * envelope. It sends the envelope to the URL from getUrl and returns the response's string form,
 * or an empty string when there is none. Failures are logged and rethrown as NetException codes.
 */
package cn.com.talvevo.mctk.net.connect;

import cn.com.talvevo.mctk.log.config.MLog;
import cn.com.talvevo.mctk.net.ConnectParam;
import cn.com.talvevo.mctk.net.exception.NetException;
import cn.com.talvevo.mctk.net.exception.NetExceptionDec;
import cn.com.talvevo.mctk.net.soapssl.SslTrust;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpsTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WsHttpsConnect extends WsConnectService {

	private static WsHttpsConnect connect;

	private String Tag = getClass().getSimpleName();

	private WsHttpsConnect() {

	}

	public static synchronized WsHttpsConnect getInstance() {
		if (connect == null) {
			connect = new WsHttpsConnect();
		}
		return connect;
	}

	/**
	 * get wsop for soap run ,actually it's the same as path
	 * 
	 * @param param wsop
	 * @return wsop
	 */
	private String getWsop(ConnectParam param) {
		// Prefixes the path with a slash, e.g. "svc" becomes "/svc", and passes it to the
		// transport as its file argument.
		StringBuffer sb = new StringBuffer();
		sb.append("/");
		sb.append(param.getPath());
		return sb.toString();
	}

	public String requestService(ConnectParam param) throws NetException {
		// The ksoap2 timeout is in milliseconds, so the default is 40 seconds.
		return requestService(param,40000);
	}
	
	public String requestService(ConnectParam param,int timeOut) throws NetException {
		String serviceUrl = getUrl(param);
		String wsop = getWsop(param);
		SoapObject soapObject = new SoapObject(param.getNameSpace(), param.getMethodName());
		// Each body map entry becomes a SOAP property. A null map sends the method with no
		// properties. A key that is not a String fails the cast and is caught as NE000.
		if (param.getBodyMap() != null) {
			Iterator iter = param.getBodyMap().entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				Object key = entry.getKey();
				Object val = entry.getValue();
				soapObject.addProperty((String) key, val);
			}
		}

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		soapEnvelope.bodyOut = soapObject;

		HttpsTransportSE httpsTransportSE = null;
		try {
			// The transport's port is parsed from getParamName(), not getPort(). A non-numeric
			// value throws NumberFormatException, reported as NE000.
			httpsTransportSE = new HttpsTransportSE(serviceUrl,Integer.parseInt(param.getParamName()),wsop, timeOut);
			MLog.i(Tag, "serviceUrl:" + serviceUrl + ",methodName:" + param.getMethodName() + ",timeOut:" + timeOut + ",wsop:" + wsop);
			SslTrust.allowSSL(serviceUrl);
			MLog.i(Tag, "SoapObject:" + soapObject);
			// The call is made with a null SOAP action.
			httpsTransportSE.call(null, soapEnvelope);
			if (soapEnvelope.getResponse() != null) {
				Object response = soapEnvelope.getResponse();
				if (response != null) {
					return response.toString();
				}
			}
		} catch (HttpResponseException e) {
			e.printStackTrace();
			MLog.e(Tag, "HttpResponseException", e);
			throw new NetException(NetExceptionDec.NE013);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			MLog.e(Tag, "SocketTimeoutException", e);
			throw new NetException(NetExceptionDec.NE005);
		} catch (IOException e) {
			e.printStackTrace();
			MLog.e(Tag, "IOException", e);
			throw new NetException(NetExceptionDec.NE014);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			MLog.e(Tag, "XmlPullParserException", e);
			throw new NetException(NetExceptionDec.NE009);
		} catch (Throwable e) {
			e.printStackTrace();
			MLog.e(Tag, "requestServiceException", e);
			throw new NetException(NetExceptionDec.NE000);
		}
		// Reached when the envelope has no response. SoapConnect turns this empty string into a
		// null byte array.
		return "";
	}

}
