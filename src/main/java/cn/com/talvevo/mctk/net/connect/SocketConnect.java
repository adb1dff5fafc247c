/*
 * Sends raw bytes over a plain or SSL TCP socket and reads back an HTTP-style response, returning
 * only its body. The socket, together with the ip, port and mode it was opened for, is held in
 * static fields. It is reused across calls until a call targets a different endpoint or mode, or
 * sets isAbort, which drops it. Every public path ends in the synchronized connServer of this
 * single eagerly created instance, so requests on the shared socket run one at a time. Failures
 * are mapped to NetException codes by exception type.
 */
package cn.com.talvevo.mctk.net.connect;

import cn.com.talvevo.mctk.log.config.MLog;
import cn.com.talvevo.mctk.net.ConnectParam;
import cn.com.talvevo.mctk.net.exception.NetException;
import cn.com.talvevo.mctk.net.exception.NetExceptionDec;
import cn.com.talvevo.mctk.net.ssl.SSLConfig;
import cn.com.talvevo.mctk.net.ssl.SSLContextFactory;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

public class SocketConnect implements IConnect {

	private static final String TAG = SoapConnect.class.getName();
	

	private static IConnect instance = new SocketConnect();
	
	/**
	 * Timeouts are in seconds and multiplied by 1000 when applied. They are mutable statics, so
	 * changing them affects later calls that use the defaults.
	 */
	public  static int DEF_CONNECTTIMEOUT = 40;
	public  static int DEF_REQUESTTIMEOUT = 300;
	// socket
	private static Socket socket;
	/**
	 * These record the endpoint the cached socket was opened for and are compared at the start of
	 * each call to decide whether it can be reused.
	 */
	private static String socketIp;
	private static int socketPort;
	private static int socketMode;

	private SocketConnect(){
		
	};
	
	/**
	 * Creates an unconnected socket from the SSLContextFactory context and connects it with a
	 * timeout in milliseconds, e.g. 40 s becomes 40000 ms. It then sets the read timeout the same
	 * way.
	 */
	private Socket createSSLSocket(String ip, int port, SSLConfig config,int connectTimeout,int requestTimeout) throws Exception{
		Socket ssl_socket=SSLContextFactory.getSSLContextInstance(false, config).getSocketFactory().createSocket();
		SocketAddress socketAddress=new InetSocketAddress(ip, port);
		ssl_socket.connect(socketAddress,connectTimeout*1000);
		ssl_socket.setSoTimeout(requestTimeout*1000);
		MLog.d("create SSLSocket","create a new SSLSocket " + ssl_socket.toString());
        return ssl_socket;
	}
    
	/**
	 * With the default requestTimeout of 300, each blocking read may wait up to 300000 ms.
	 */
	private Socket createSocket(String ip, int port, int connectTimeout,int requestTimeout) throws IOException{
		Socket socket=new Socket();
		socket.connect(new InetSocketAddress(ip,port),connectTimeout*1000);
		socket.setSoTimeout(requestTimeout*1000);
		return socket;
	}
	
	public static IConnect getInstance() {
		return instance;
	}

	/**
	 * Reads byte by byte until four CR or LF bytes arrive in a row, which ends the header. It then
	 * takes Content-Length from the header and reads exactly that many body bytes.
	 */
	private byte[] readResponse(InputStream in) throws Exception {
		if (in == null) {
			return null;
		}

		boolean httpHeaderFound = false;

		ByteArrayOutputStream buffer = new ByteArrayOutputStream();

		int contentLength = 0;

		int nextChar = 0;
		int endCharCount = 0;

		// nextChar stays 0, so the loop ends only through a break: end of stream or the header
		// end.
		do {
			int readed = in.read();
			if (readed == -1) {
				break;
			}

			// Any other byte resets the run, so only an unbroken sequence like "\r\n\r\n" counts
			// as the header end.
			if (readed != '\n' && readed != '\r') {
				if (endCharCount != 0) {
					endCharCount = 0;
				}
			} else {
				endCharCount++;
			}

			buffer.write(readed);

			if (endCharCount == 4) {
				httpHeaderFound = true;
				break;
			}

		} while (nextChar != -1);

		// If the stream ends before that blank line, the exception carries the partial header
		// bytes read so far.
		if (!httpHeaderFound) {
			byte[] errorData = buffer.toByteArray();
			String errorMsg = new String(errorData);
			MLog.d("HttpRequest data format error","Couldn't find HTTP header::"+errorMsg);
			throw new Exception(
					"HttpRequest data format error: couldn't find HTTP header::"
							+ errorMsg);
			
		}

		byte[] headersBuffer = buffer.toByteArray();
	
		// The header is decoded as UTF-8. Only the first line starting with exactly
		// "Content-Length:" (case-sensitive) is used. A non-numeric value throws
		// NumberFormatException, which connServer reports as NE000.
		BufferedReader br = new BufferedReader(new InputStreamReader(
				new ByteArrayInputStream(headersBuffer), "UTF-8"));

		String line;
		while ((line = br.readLine()) != null) {
			if (line.startsWith("Content-Length:")) {
				String clString = line.substring("Content-Length:".length(),
						line.length());
				contentLength = Integer.parseInt(clString.trim());
				break;
			}
		}

		// A missing header leaves contentLength at 0, so responses without a Content-Length are
		// rejected.
		if (contentLength <= 0) {
			throw new Exception("data length: " + contentLength
					+ " is inviable.");
		}

		byte[] postData = new byte[contentLength];

		// A single read may return fewer bytes than requested, and the loop gathers the rest. With
		// Content-Length 1000 and a first read of 600, the loop allocates 400 bytes and copies
		// them to offset 600.
		int startPost = in.read(postData);
		if (startPost == -1) {
			throw new Exception("read data content error.");
		}

		byte[] tempBuffer;

		int numRead;
		int totalReadSize = startPost;

		while (totalReadSize < contentLength) {
			tempBuffer = new byte[contentLength - totalReadSize];
			numRead = in.read(tempBuffer);
			System.arraycopy(tempBuffer, 0, postData, totalReadSize, numRead);
			totalReadSize += numRead;
		}
		return postData;
	}

	/**
	 * Uses the default 40 s connect and 300 s read timeouts. The body string is encoded with the
	 * platform default charset, and no SSL config is passed.
	 */
	@Override
	public byte[] connServer(ConnectParam param) throws NetException {
		MLog.d("SocketConnect.connServer INPARAM: ", param.toString());
		String data = param.getBodyParams();
		String ip = param.getIp();
		int port = param.getPort();
		int mod = param.getMode();
		boolean isAbort = param.isAbort();
		return connServer(ip, port, data.getBytes(), mod, isAbort, null, DEF_CONNECTTIMEOUT, DEF_REQUESTTIMEOUT);
	}

	@Override
	public byte[] connServer(ConnectParam param,int connectTimeout, int requestTimeout) throws NetException {
		MLog.d("SocketConnect.connServer INPARAM: ", param.toString());
		String data = param.getBodyParams();
		String ip = param.getIp();
		int port = param.getPort();
		int mod = param.getMode();
		boolean isAbort = param.isAbort();
		return connServer(ip, port, data.getBytes(), mod, isAbort, null,connectTimeout, requestTimeout);
	}

	
	@SuppressWarnings("finally")
	public synchronized byte[] connServer(String ip, int port, byte[] reqData,
			int connMode, boolean isAbort, SSLConfig sslConfig,int connectTimeout,int requestTimeout)
			throws NetException {
		// Start time, used only for the duration logged at the end.
		long s = System.currentTimeMillis();

		OutputStream out = null;
		InputStream in = null;
		byte[] result = null;
		// A cached socket whose recorded ip, port or mode differs from this call's is closed,
		// ignoring close errors, and cleared so a new one is opened below.
		try {
			// 0: plain socket, 1: SSL socket
			if (socket != null && (socketIp == null || !socketIp.equals(ip)
					|| socketPort != port || socketMode != connMode)) {
				try {
					socket.close();
				} catch (Exception ex) {
				}
				socket = null;
			}
			// A reused socket keeps the timeouts it was created with; the timeouts passed here
			// take effect only when a new socket is opened. With a mode other than 0 or 1 and no
			// cached socket, getOutputStream hits a null socket and the call fails with NE000.
			if (connMode == 0) {
				if (socket==null){
					socket=this.createSocket(ip,port,connectTimeout,requestTimeout);
				}
			} else if (connMode == 1) {
				if(socket==null){
					socket = this.createSSLSocket(ip,port,sslConfig,connectTimeout,requestTimeout);
				}
			}
			// The endpoint is recorded after a successful connect so the next call can compare
			// against it.
			socketIp = ip;
			socketPort = port;
			socketMode = connMode;
			// 输出流
			out = socket.getOutputStream();
			// 将数据写入Socket
			out.write(reqData);
			// Flush so the whole request is on the wire before blocking on the response.
			out.flush();

			in = socket.getInputStream();
			result = readResponse(in);
		
		} catch (final SocketException e) {
			throw new NetException(NetExceptionDec.NE010);
		} catch (final UnsupportedEncodingException e) {
			throw new NetException(NetExceptionDec.NE007);
		} catch (final ClientProtocolException e) {
			throw new NetException(NetExceptionDec.NE006);
		} catch (final UnknownHostException e) { // 目标地址错误
			throw new NetException(NetExceptionDec.NE001);
		} catch (final ConnectTimeoutException e) {
			throw new NetException(NetExceptionDec.NE004);
		} catch (final SocketTimeoutException e) {
			throw new NetException(NetExceptionDec.NE005);
		} catch (final Exception e) {
			MLog.d(TAG, e.getMessage());
			throw new NetException(NetExceptionDec.NE000, e);
		} finally {
			// With isAbort, both streams are closed, which closes the socket, and the cache is
			// cleared so the next call reconnects. Otherwise the socket stays open for reuse, even
			// after a failure.
			if (isAbort) {
				try {
					if (out != null) {
						out.close();
					}
				} catch (Exception e) {
				}
				try {
					if (socket != null) {
						in.close();
					}
				} catch (Exception e) {
				}
				socket = null;
			}
		}

		// The elapsed time is logged only on success, since exceptions leave the method earlier.
		long e = System.currentTimeMillis();
		MLog.d("Connect Server END Time", String.valueOf(e - s));
		return result;
	}
}
