/*
 * Sends one HTTP or HTTPS request described by a ConnectParam and returns the response body as
 * bytes, through a singleton that keeps one shared DefaultHttpClient in a static field. connServer
 * gets or builds that client in createHttpClient, turns the param into a GET or POST in
 * createHttpRequest with a URL from getUrl, and runs it with responseHandler, while
 * requestRetryHandler decides retries. Library IO exceptions are mapped to NetException codes.
 * When the param's abort flag is set, which is its default, the request is aborted and the shared
 * client is dropped after each call, so the next call builds a new client with the timeouts and
 * proxy current at that time.
 */
package cn.com.talvevo.mctk.net.connect;

import android.text.TextUtils;

import cn.com.talvevo.mctk.log.config.MLog;
import cn.com.talvevo.mctk.net.ConnectParam;
import cn.com.talvevo.mctk.net.exception.NetException;
import cn.com.talvevo.mctk.net.exception.NetExceptionDec;
import cn.com.talvevo.mctk.net.ssl.JitSSLSocketFactory;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NoHttpResponseException;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * Connect The Server Of HTTP
 */
public class HttpConnect extends AbsConnect implements IConnect {

	private static final String TAG = HttpConnect.class.getName();
	private static final String USER_AGENT = "Example Http Client/Android";

	/**
	 * Timeouts are in seconds and are multiplied by 1000 in newParams. ConnectEnv.setEnv
	 * overwrites them, and they take effect only when a new client is built.
	 */
	public static int DEF_CONNECTTIMEOUT = 40;
	public static int DEF_REQUESTTIMEOUT = 300;

	/**
	 * Private, so getInstance is the only way to get an object. The synchronized instance methods
	 * lock on that single object, which serializes client creation and teardown.
	 */
	private HttpConnect() {
	}

	private static final String HTTP = "http";
	private static final String HTTPS = "https";
	private static IConnect instance = null;
	/** 本地代理环境的IP */
	private static String proxyName;
	/** 本地代理环境的端口 */
	private static int proxyPort;
	/** 定义缓存 */
	private static DefaultHttpClient httpClient = null;

	/**
	 * 异常重试机制
	 */
	private static HttpRequestRetryHandler requestRetryHandler = new HttpRequestRetryHandler() {
		// Called by HttpClient after an execution fails with an IOException. executionCount counts
		// the executions so far, so the first check stops a request after its third attempt.
		@Override
		public boolean retryRequest(IOException exception, int executionCount,
				HttpContext context) {
			MLog.e(TAG, "retryRequest exception =>\n" + exception.toString());
			MLog.e(TAG, "retryRequest executionCount =>" + executionCount);
			// 设置恢复策略，在发生异常时候将自动重试N次
			if (executionCount >= 3) {
				// 如果超过最大重试次数,那么就不要继续了
				return false;
			}
			if (exception instanceof NoHttpResponseException) {
				// 如果服务器丢掉了连接，那么就重试
				return true;
			}
			if (exception instanceof SSLHandshakeException) {
				// 不要重试SSL握手异常
				return false;
			}
			if (exception instanceof SocketTimeoutException) {
				// 读取数据超时
				String szMsg = exception.getMessage();
				// Only a timeout whose message is exactly "connect timed out" counts as a connect
				// failure and is retried. Any other SocketTimeoutException, such as one hit while
				// reading the response, is not retried.
				if (TextUtils.equals("connect timed out", szMsg)) {
					// connect timed out ，属于连接超时，那么就重试
					return true;
				}
				return false;
			}
			if (exception instanceof ConnectTimeoutException) {
				// 连接超时，那么就重试
				return true;
			}
			// Any other IOException is decided by the request. A request carrying an entity, such
			// as the HttpPost built for a non-null body, is not retried, while a GET is. A missing
			// request attribute also fails instanceof and so leads to a retry.
			HttpRequest request = (HttpRequest) context
					.getAttribute(ExecutionContext.HTTP_REQUEST);
			boolean idempotent = (request instanceof HttpEntityEnclosingRequest);
			if (!idempotent) {
				// 请求不带实体，那么就重试
				return true;
			}
			return false;
		}
	};
	/**
	 * 读取HTTP的响应数据
	 */
	private static ResponseHandler<byte[]> responseHandler = new ResponseHandler<byte[]>() {

		@Override
		public byte[] handleResponse(HttpResponse response)
				throws ClientProtocolException, IOException {
			// 获取响应实体
			HttpEntity entity = response.getEntity();
			StatusLine line = response.getStatusLine();
			// Any status other than 200 is logged and yields null without the entity being read. A
			// 200 response with no entity also yields null, so connServer can return null for a
			// request that completed.
			if (line.getStatusCode() != HttpStatus.SC_OK) {
				MLog.e("HttpConnect.connServer Error Response", line.toString());
				return null;
			}
			if (entity != null) {
				return readResponse(entity.getContent());
			}
			return null;
		}
	};

	/**
	 * 抛出异常后，释放http网络
	 * 
	 * @param httpRequestBase
	 *            httpPost;
	 */
	private synchronized void abortConnection(HttpRequestBase httpRequestBase) {
		// Idle pooled connections of the shared client are closed; connections still in use by
		// other requests are left to finish. Setting the field to null makes the next
		// createHttpClient build a new client.
		if (httpRequestBase != null) {
			httpRequestBase.abort();
		}
		if (httpClient != null) {
			httpClient.getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
		}
		httpClient = null;
	}

	/**
	 * 创建HttpClient
	 * 
	 * @param port
	 *            - 端口
	 * @return DefaultHttpClient 实例
	 * @throws NetException
	 */
	private synchronized DefaultHttpClient createHttpClient(int port,
			int connectTimeout, int responseTimeout) throws NetException {
		// A cached client is returned as is. The port, timeouts and proxy passed here matter only
		// when a new client is built, which happens on the first call or the first call after
		// abortConnection.
		if (httpClient != null) {
			return httpClient;
		}
		MLog.i("http", "connectTime:" + connectTimeout + ",responseTime:"
				+ responseTimeout);
		HttpParams httpParams = newParams(connectTimeout, responseTimeout);
		SchemeRegistry registry = new SchemeRegistry();
		// The port becomes the default port of both schemes. It is used only for URLs without an
		// explicit port, and getUrl always writes one.
		registry.register(new Scheme(HTTP, PlainSocketFactory
				.getSocketFactory(), port));
		SSLSocketFactory socketFactory = JitSSLSocketFactory
				.getHttpSSLSocketFactory();
		// Without an SSL factory, no client is built and httpClient stays null. Each later call
		// therefore tries again and throws NE016 again.
		if (null == socketFactory) {
			MLog.e("httpclient", "SSLSocketFactory = null.");
			throw new NetException(NetExceptionDec.NE016);
		}
		// 在使用HTTPS的时候，校验证书中的主机名
		socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		registry.register(new Scheme(HTTPS, socketFactory, port));
		// The thread-safe manager lets several threads run requests on the shared client at once.
		ClientConnectionManager manager = new ThreadSafeClientConnManager(
				httpParams, registry);
		httpClient = new DefaultHttpClient(manager, httpParams);
		// The proxy comes from this class's own static proxyName and proxyPort, which are set by
		// HttpConnect.setProxy. An empty name or a port of 0 or less means a direct connection.
		if (!TextUtils.isEmpty(proxyName) && proxyPort > 0) {
			MLog.i("HttpeConnect", "--------proxyName:" + proxyName
					+ ",proxyPort:" + proxyPort);
			HttpHost proxy = new HttpHost(proxyName, proxyPort);
			httpClient.getParams().setParameter(
					ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		httpClient.setHttpRequestRetryHandler(requestRetryHandler);
		MLog.d("CREATE A NEW HTTPCLIENT", httpClient.toString());
		return httpClient;
	}

	/**
	 * 创建HttpPost
	 * 
	 * @param connectParam
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private HttpRequestBase createHttpRequest(ConnectParam connectParam)
			throws UnsupportedEncodingException {
		HttpRequestBase httpPost;
		String fullUrl = getUrl(connectParam);
		MLog.d("HttpConnect Request URL1", fullUrl);
		// A null body gives a GET. Any non-null body, even an empty string, gives a POST whose
		// entity is the body encoded as UTF-8; this encoding step is where
		// UnsupportedEncodingException can arise.
		if (connectParam.getBodyParams() == null) {
			httpPost = new HttpGet(fullUrl);
		} else {
			httpPost = new HttpPost(fullUrl);
			((HttpPost) httpPost).setEntity(new StringEntity(connectParam.getBodyParams(), "UTF-8"));
		}
		Map<String, String> headerMap = connectParam.getHeaderParams();
		if (headerMap != null) {
			// addHeader appends rather than replaces, so these headers are sent alongside any the
			// client adds itself.
			for (String key : headerMap.keySet()) {
				httpPost.addHeader(key, headerMap.get(key));
			}
		}
		return httpPost;
	}

	/**
	 * Returns the shared instance.
	 * 
	 * @return HttpConnect instance
	 */
	public synchronized static IConnect getInstance() {
		// Created lazily under the class lock, so concurrent first calls still share one object.
		if (instance == null) {
			instance = new HttpConnect();
		}
		return instance;
	}

	/**
	 * Build the request URL.
	 * 
	 */
	private String getUrl(ConnectParam connectParam) {
		String protol = HTTP;
		// Mode 1 selects https; every other value, including 0 and negatives, gives http.
		if (connectParam.getMode() == 1) {
			protol = HTTPS;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(protol);
		sb.append("://");
		sb.append(connectParam.getIp());
		sb.append(":");
		sb.append(connectParam.getPort());
		sb.append("/");
		sb.append(AbsConnect.getUrl(connectParam.getPath()));
		return sb.toString();
	}

	/**
	 * The new constructor is initialized.
	 * 
	 * @return
	 */
	private HttpParams newParams(int conn, int req) {
		// 参数
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setUseExpectContinue(params, false);
		HttpProtocolParams.setUserAgent(params, USER_AGENT);
		// Seconds become milliseconds: the defaults 40 and 300 give 40000 ms to connect and 300000
		// ms of socket read timeout. Values above 2147483 overflow int.
		HttpConnectionParams.setConnectionTimeout(params, conn * 1000); // 设置连接超时
		HttpConnectionParams.setSoTimeout(params, req * 1000); // 设置请求超时
		// A request waits at most 5000 ms for a free connection from the manager's pool.
		ConnManagerParams.setTimeout(params, 5000);
		return params;
	}

	/**
	 * 读取响应
	 * 
	 */
	private static byte[] readResponse(InputStream content) throws IOException {
		// The body is returned byte for byte as received.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads in 4096-byte chunks until the stream reports its end, so the whole body is held in
		// memory. An empty body gives an empty array, not null.
		byte[] buf = new byte[4096];
		int n;
		while ((n = content.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * This is a function method to the local agent address and port settings.
	 * If the server side is convenient to set up a proxy.
	 * 
	 * @param name
	 *            : Local proxy address IP
	 * @param port
	 *            : local proxy address port
	 */
	public static void setProxy(String name, int port) {
		proxyName = name;
		proxyPort = port;
	}

	/**
	 * Uses the static DEF_CONNECTTIMEOUT and DEF_REQUESTTIMEOUT, which take effect only if this
	 * call builds the client. The result is null for a non-200 status or a response without an
	 * entity.
	 */
	@Override
	public byte[] connServer(ConnectParam conParam) throws NetException {
		System.out.println("connserver param:" + conParam.toString());
		MLog.d("HttpConnect.connServer INPARAM: ", conParam.toString());
		long startTime = System.currentTimeMillis();
		HttpRequestBase httpPost = null;
		byte[] result;
		try {
			// The returned client is kept so that execute below uses the same instance.
			DefaultHttpClient client = createHttpClient(conParam.getPort(), DEF_CONNECTTIMEOUT,
					DEF_REQUESTTIMEOUT);
			httpPost = createHttpRequest(conParam);
			result = (byte[]) client.execute(httpPost, responseHandler);
		} catch (UnsupportedEncodingException e) {
			MLog.e(TAG, "UnsupportedEncodingException", e);
			throw new NetException(NetExceptionDec.NE007);
		} catch (ClientProtocolException e) {
			MLog.e(TAG, "ClientProtocolException", e);
			throw new NetException(NetExceptionDec.NE006);
		} catch (UnknownHostException e) {
			MLog.e(TAG, "UnknownHostException", e);
			throw new NetException(NetExceptionDec.NE001);
		} catch (HttpHostConnectException e) {
			MLog.e(TAG, "HttpHostConnectException", e);
			// java.net.ConnectException: Connection refused
			throw new NetException(NetExceptionDec.NE002);
		} catch (BindException e) {
			MLog.e(TAG, "BindException", e);
			// java.net.BindException: Cannot assign requested address
			throw new NetException(NetExceptionDec.NE003);
		} catch (ConnectTimeoutException e) {
			MLog.e(TAG, "ConnectTimeoutException", e);
			throw new NetException(NetExceptionDec.NE004);
		} catch (SocketTimeoutException e) {
			MLog.e(TAG, "SocketTimeoutException", e);
			throw new NetException(NetExceptionDec.NE005);
		} catch (Exception e) {
			// Any exception not matched above, including runtime errors, ends here and is wrapped
			// as NE000 with the original kept as its cause. The more specific catches must stay
			// before this one to keep their own codes.
			MLog.e(TAG, "Exception", e);
			throw new NetException(NetExceptionDec.NE000, e);
		} finally {
			// Runs on both success and failure. With abort off, the shared client and its pooled
			// connections stay in place for the next call to reuse.
			if (conParam.isAbort()) {
				abortConnection(httpPost);
			}
		}
		// Elapsed time is logged only on success, because every failure path leaves through a
		// throw first.
		MLog.d("HttpConnect.connServer END Time",
				(System.currentTimeMillis() - startTime) + "");
		return result;
	}

	/**
	 * Follows the same flow as the other connServer, but uses the caller's timeouts in seconds,
	 * both for a newly built client and on this request.
	 */
	@Override
	public byte[] connServer(ConnectParam conParam, int connTime, int responseTime)
			throws NetException {
		MLog.d("HttpConnect.connServer INPARAM: ", conParam.toString());
		long startTime = System.currentTimeMillis();
		HttpRequestBase httpPost = null;
		byte[] result;
		try {
			// connTime and responseTime are also set on the request, so they apply to a cached client.
			DefaultHttpClient client = createHttpClient(conParam.getPort(), connTime, responseTime);
			httpPost = createHttpRequest(conParam);
			// Example: connTime 10 and responseTime 60 give 10000 ms and 60000 ms for this request
			// only, overriding the client's values.
			HttpConnectionParams.setConnectionTimeout(httpPost.getParams(), connTime * 1000);
			HttpConnectionParams.setSoTimeout(httpPost.getParams(), responseTime * 1000);
			result = (byte[]) client.execute(httpPost, responseHandler);
		} catch (UnsupportedEncodingException e) {
			MLog.e(TAG, "UnsupportedEncodingException", e);
			throw new NetException(NetExceptionDec.NE007);
		} catch (ClientProtocolException e) {
			MLog.e(TAG, "ClientProtocolException", e);
			throw new NetException(NetExceptionDec.NE006);
		} catch (UnknownHostException e) {
			MLog.e(TAG, "UnknownHostException", e);
			throw new NetException(NetExceptionDec.NE001);
		} catch (HttpHostConnectException e) {
			MLog.e(TAG, "HttpHostConnectException", e);
			// java.net.ConnectException: Connection refused
			throw new NetException(NetExceptionDec.NE002);
		} catch (BindException e) {
			MLog.e(TAG, "BindException", e);
			// java.net.BindException: Cannot assign requested address
			throw new NetException(NetExceptionDec.NE003);
		} catch (ConnectTimeoutException e) {
			MLog.e(TAG, "ConnectTimeoutException", e);
			throw new NetException(NetExceptionDec.NE004);
		} catch (SocketTimeoutException e) {
			MLog.e(TAG, "SocketTimeoutException", e);
			throw new NetException(NetExceptionDec.NE005);
		} catch (Exception e) {
			MLog.d(TAG, "Exception", e);
			throw new NetException(NetExceptionDec.NE000, e);
		} finally {
			if (conParam.isAbort()) {
				abortConnection(httpPost);
			}
		}
		MLog.d("HttpConnect.connServer END Time",
				(System.currentTimeMillis() - startTime) + "");
		return result;
	}
}
