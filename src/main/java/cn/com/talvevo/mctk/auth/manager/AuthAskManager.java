/*
 * Drives certificate-based login against an authentication gateway, along with the related
 * QR-code, OAuth and local-proxy operations, for an Android client. Most login methods share one
 * path: clear the success flag, get the challenge text (from the gateway through
 * authService.askGWServer, or from a comma-separated QR string), sign it with the key entry the
 * handler returns, put certificate, signature and algorithm names into an AuthRequest, send it,
 * and turn the reply into true or an exception. The login and QR operations record an error code
 * with setErrorCode before they throw. The success field is set by these flows and cleared by
 * reset, and it gates getAuthResult, getSelectedAppInfo, getAppAttribute and
 * createLocalProxyServer. setHandler must run before any call that signs or builds an envelope,
 * because those calls use authHandler.
 */
package cn.com.talvevo.mctk.auth.manager;

import android.text.TextUtils;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.Parser;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.param.CBCParam;
import cn.com.talvevo.ida.util.pki.cipher.param.P7Param;
import cn.com.talvevo.ida.util.pki.encoders.Base64;
import cn.com.talvevo.ida.util.pki.keystore.KeyEntry;
import cn.com.talvevo.ida.util.pki.pkcs.PKCS7;
import cn.com.talvevo.mctk.auth.constant.PNXClientSignMechanism;
import cn.com.talvevo.mctk.auth.exception.PNXAuthClientException;
import cn.com.talvevo.mctk.auth.handler.HardCardHandler;
import cn.com.talvevo.mctk.auth.handler.IAuthHandler;
import cn.com.talvevo.mctk.auth.netConfig.GwReponseParse;
import cn.com.talvevo.mctk.auth.pojo.AppInfo;
import cn.com.talvevo.mctk.auth.pojo.AuthRequest;
import cn.com.talvevo.mctk.auth.pojo.AuthResult;
import cn.com.talvevo.mctk.auth.pojo.AuthorizeRequest;
import cn.com.talvevo.mctk.auth.pojo.AuthorizeResult;
import cn.com.talvevo.mctk.auth.service.AuthService;
import cn.com.talvevo.mctk.common.manager.BaseManager;
import cn.com.talvevo.mctk.common.util.CommonUtil;
import cn.com.talvevo.mctk.common.util.device.DeviceUtil;
import cn.com.talvevo.mctk.common.util.porperties.PropertiesUtils;
import cn.com.talvevo.mctk.log.config.MLog;
import cn.com.talvevo.mctk.net.ConnectFactory;
import cn.com.talvevo.mctk.net.ConnectParam;
import cn.com.talvevo.mctk.net.exception.NetException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 认证登录Manager
 * 
 */
public class AuthAskManager extends BaseManager{
	/**
	 * Log tag, taken from the runtime class name, so a subclass logs under its own name.
	 */
	private String TAG = getClass().getSimpleName();
	/**
	 * Source of key entries and crypto sessions. It is null until setHandler runs, and
	 * genCertSignData and the enveloping getQRAuthorizeXml both depend on it.
	 */
	public IAuthHandler authHandler;
	/**
	 * True only after the most recent login or authorize flow passed. reset clears it, and every
	 * catch branch sets it back to false before rethrowing.
	 */
	private boolean success = false;
	/**
	 * Holds the gateway address, the port and the last AuthResult across calls. decErMaPos2 reads
	 * its stored encryption key, so the order of calls matters.
	 */
	private AuthService authService=new AuthService();
	//默认RSA签名算法
	public PNXClientSignMechanism rsaSignType = PNXClientSignMechanism.SHA256_RSA;
	//默认SM2签名算法
	public PNXClientSignMechanism sm2SignType = PNXClientSignMechanism.SM3_SM2;
	/**
	 * msg must follow the four-slot layout built by genCertSignData or genSignData: Base64
	 * certificate, Base64 signature, encryption mechanism name, digest mechanism name. strINFO is
	 * sent as the signed original. If URL-encoding fails, the error is only printed, so the
	 * request goes out with no custom attributes.
	 */
	private AuthRequest createAuthRequest(String[] msg, String strINFO, String strAUTHMODE,String customAttributes) {

		AuthRequest authRequest = new AuthRequest();
		authRequest.setAuthmode(strAUTHMODE);
		authRequest.setCERTB64(msg[0]);//数字证书
		authRequest.setSINGDATA(msg[1]);//签名值
		authRequest.setSIGNALGID(msg[2]);
		authRequest.setALGID(msg[3]);
		authRequest.setORIGINAL(strINFO);//签名原文
		try {
			//扫码登录自定义属性添加
			authRequest.setCustomAttributes(URLEncoder.encode(customAttributes,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The client address comes from the device itself and is never taken from the caller.
		authRequest.setClientip(DeviceUtil.localIp());
		return authRequest;
	}

	/**
	 * 使用认证结果中的密钥解密二维码内容
	 * 
	 * @throws PKIException
	 * @throws PNXAuthClientException
	 */
	private String decErMaPos2(String encQRBase64) throws PKIException, PNXAuthClientException {
		// Decrypts the payload of a "QRAuthENC" QR code. It needs an AuthResult already stored in
		// authService that carries an encryption key.
		String strPosInfo;
		MLog.i(TAG, "authService = >" + authService);
		// Reads the service's result directly instead of going through getAuthResult, so the
		// success flag does not block this. A reset at the start of ScanedQRcode therefore still
		// leaves decryption possible.
		AuthResult p = authService.getAuthResult();
		MLog.i(TAG, "authResult = >" + p);
		if (p != null && p.getEnckey() != null) {
			JCrypto jCrypto = JCrypto.getInstance();
			jCrypto.initialize("JSOFT_LIB", null);
			Mechanism mech = new Mechanism("SM4_ECB");
			// The stored key is Base64 text. After decoding it is used as a raw SM4 key, and the
			// QR payload is decrypted in ECB mode through a JSOFT_LIB session.
			byte[] aesKey = Base64.decode(p.getEnckey());
			JKey key = new JKey("SM4", aesKey);
			byte[] encQR = Base64.decode(encQRBase64);
			byte[] pos2 = jCrypto.openSession("JSOFT_LIB").decrypt(mech, key, encQR);
			// The decrypted bytes become text in the platform default charset. Callers then split
			// that text on commas, just like a plain QR string.
			strPosInfo = new String(pos2);
			MLog.i(TAG, "decErMaPos2 QRStr =>" + strPosInfo);
			return strPosInfo;
		} else {
			MLog.e(TAG, "authResult OR authResult.getEnckey is null");
			// Raised when there is no earlier auth result or it has no key. Callers pass this code
			// through to setErrorCode.
			throw new PNXAuthClientException("C0200503");
		}
	}


	/**
	 * Signs the challenge with the key entry the handler finds for index and password. It returns
	 * the four-slot array that createAuthRequest expects.
	 */
	private String[] genCertSignData(String index, String strINFO, String password) throws PNXAuthClientException {
		long start = System.currentTimeMillis();

		// The RSA mechanism names are the defaults, and all three are replaced together when the
		// certificate turns out to be SM2, so the mechanisms always match the key type.
		String signMechanism = rsaSignType.getSignMechanism();
		String encrptyMechanism = rsaSignType.getEncrptyMechanism();
		String digestMechanism  = rsaSignType.getDigestMechanism();
		try {
			KeyEntry keyEntry = authHandler.queryKeyEntry(index, password);

			X509Cert x509Cert = keyEntry.getCert();

			boolean isSM2Cert = CommonUtil.isSM2Cert(x509Cert);
			if (isSM2Cert) {
				signMechanism     = sm2SignType.getSignMechanism();
				encrptyMechanism  = sm2SignType.getEncrptyMechanism();
				digestMechanism   = sm2SignType.getDigestMechanism();
			}

			// strINFO must be Base64 text. Its decoded bytes are what gets signed, while
			// createAuthRequest sends the undecoded text as the original.
			byte[] rawData = Base64.decode(strINFO);
			//签名调用此处传入的是已Base64转码的二维码、挑战码等原文
			byte[] signDate = authHandler.getSession().sign(new Mechanism(signMechanism), keyEntry.getKey(), rawData);
			// Slot order: 0 is the DER certificate in Base64, 1 is the signature in Base64, 2 is
			// the encryption mechanism, 3 is the digest mechanism.
			String[] strResult = new String[4];
			strResult[0] = new String(Base64.encode(x509Cert.getEncoded()));
			strResult[1] = new String(Base64.encode(signDate));
			strResult[2] = encrptyMechanism;
			strResult[3] = digestMechanism;

			String costTime = "getCertSingData END Time:" + String.valueOf(System.currentTimeMillis() - start);
			return strResult;
		} catch (PNXAuthClientException e) {
			MLog.e("genCertSignData", "PNXAuthClientException", e);
			throw e;
		} catch (IOException e) {
			MLog.e("genCertSignData", "IOException", e);
			throw new PNXAuthClientException("C0200001", e);
		} catch (Exception e) {
			MLog.e("genCertSignData", "Exception", e);
			String errorCode = isHardCard() ? "C0200701" : "C0200202";
			throw new PNXAuthClientException(errorCode, e);
		}
	}

	/**
	 * Builds the same four-slot array as genCertSignData but performs no signing. rawData goes
	 * into slot 1 as-is, so it must already be a signature.
	 */
	private String[] genSignData(byte[] cert, byte[] rawData) throws PNXAuthClientException {

		long start = System.currentTimeMillis();
		String encrptyMechanism = rsaSignType.getEncrptyMechanism();
		String digestMechanism  = rsaSignType.getDigestMechanism();
		try {

			// The certificate is parsed only to decide between RSA and SM2 mechanism names. A
			// parse failure lands in the catch and maps to C0200703.
			boolean isSM2Cert = CommonUtil.isSM2Cert(new X509Cert(cert));
			if (isSM2Cert) {
				encrptyMechanism  = sm2SignType.getEncrptyMechanism();
				digestMechanism   = sm2SignType.getDigestMechanism();
			}

			String[] strResult = new String[4];
			strResult[0] = new String(Base64.encode(cert));
			strResult[1] = new String(Base64.encode(rawData));
			strResult[2] = encrptyMechanism;
			strResult[3] = digestMechanism;

			MLog.i("PNXAuthClient", "getCertSingData END Time" + String.valueOf(System.currentTimeMillis() - start));
			return strResult;
		} catch (Exception e) {
			MLog.i("genSignData", "Exception", e);
			throw new PNXAuthClientException("C0200703", e);
		}
	}


	/**
	 * Fills size random bytes, but key[1], key[2] and key[4] are drawn so that their unsigned
	 * values sum to 255. size must be at least 5 for that to happen. For example, a=100 makes b
	 * come from nextInt(155); if b=50, then key[4]=255-100-50=105.
	 */
	private byte[] generateKey(int size) {
		long start = System.currentTimeMillis();
		byte[] key = new byte[size];
		int a = 0;
		int b = 0;
		for (int i = 0; i < key.length; i++) {
			SecureRandom random = new SecureRandom();
			if (i == 1) {
				// nextInt(0xff) yields 0..254, so 0xff - a is at least 1 and the next nextInt call
				// always gets a positive bound.
				a = random.nextInt(0xff);
				key[1] = (byte) (a & 0xff);
			} else if (i == 2) {
				// b lies in 0..254-a, so a+b never exceeds 254 and the value placed in key[4]
				// stays between 1 and 255.
				b = random.nextInt(0xff - a);
				key[2] = (byte) (b & 0xff);
			} else if (i == 4) {
				key[4] = (byte) ((0xff - a - b) & 0xff);
			} else {
				key[i] = (byte) (random.nextInt(256) & 0xff);
			}
		}
		long end = System.currentTimeMillis();
		return key;
	}

	/**
	 * Returns true or throws; it never returns false. A null result and any error code other than
	 * "0" both map to C0200501, and in the second case the message has the form "[code] message".
	 */
	private boolean isAuthPass(AuthResult authResult) throws PNXAuthClientException {
		if (authResult == null) {
			throw new PNXAuthClientException("C0200501");
		}
		if (!"0".equals(authResult.getErrorcode())) {
			String errorMsg = CommonUtil.appendStrings("[", authResult.getErrorcode(), "] ", authResult.getErrormsg());
			throw new PNXAuthClientException("C0200501", errorMsg);
		}
		return true;
	}

	/**
	 * Same as isAuthPass, except that the gateway code A00F0D09 maps to C0200503. That check must
	 * come first, because the general non-"0" check would otherwise report it as C0200501.
	 */
	private boolean isOAuthPass(AuthResult authResult) throws PNXAuthClientException {
		if (authResult == null) {
			throw new PNXAuthClientException("C0200501");
		}
		if ("A00F0D09".equals(authResult.getErrorcode())) {
			String errorMsg = CommonUtil.appendStrings("[", authResult.getErrorcode(), "] ", authResult.getErrormsg());
			throw new PNXAuthClientException("C0200503", errorMsg);
		}
		if (!"0".equals(authResult.getErrorcode())) {
			String errorMsg = CommonUtil.appendStrings("[", authResult.getErrorcode(), "] ", authResult.getErrormsg());
			throw new PNXAuthClientException("C0200501", errorMsg);
		}
		return true;
	}

	/**
	 * Returns the third comma-separated field, so "a,b,c" gives "c". With fewer than three fields,
	 * or a null string, it records and throws C0200001.
	 */
	public String GetAppNameFromQRStr(String QRStr) throws PNXAuthClientException {
		String strEncINFO;
		try {
			String[] result = QRStr.split(",");
			strEncINFO = result[2];
		} catch (Exception e) {
			this.setErrorCode("C0200001");
			throw new PNXAuthClientException("C0200001");
		}
		return strEncINFO;
	}

	/**
	 * For a "QRAuthENC" code it decrypts the second field and reads the plaintext; for any other
	 * code it reads the string itself. The fourth field of that text is formatted as a time.
	 */
	public String GetQRTimeFromQRStr(String QRStr) throws PNXAuthClientException {
		String strEncINFO;
		String strPosInfo;
		String strQRTime;
		try {
			String[] result = QRStr.split(",");
			if (TextUtils.equals("QRAuthENC", result[0])) {
				strPosInfo = decErMaPos2(result[1]);// 解密
			} else {
				strPosInfo = QRStr;
			}
			String[] posResult = strPosInfo.split(",");
			strEncINFO = posResult[3];
			// Any failure in this block, such as a missing fourth field, a non-numeric time or a
			// failed decryption, surfaces as C0200001 with the original exception as its cause.
			strQRTime = timeStamp2Date(strEncINFO, null);
		} catch (Exception e) {
			this.setErrorCode("C0200001");
			throw new PNXAuthClientException("C0200001", e);
		}
		return strQRTime;
	}

	/**
	 * Returns "" for empty input or the literal text "null". Otherwise it passes the value to new
	 * Date as epoch milliseconds and formats it in the device's default time zone; a non-numeric
	 * value throws NumberFormatException.
	 */
	private String timeStamp2Date(String seconds, String format) {
		if (TextUtils.isEmpty(seconds) || "null".equals(seconds)) {
			return "";
		}
		if (TextUtils.isEmpty(format)) {
			format = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date(Long.valueOf(seconds)));
	}

	/**
	 * QRcode登录（宿主宿主app重发挑战）
	 * 
	 * @param QRStr
	 *            二维码
	 * @return 是否登录成功
	 * @throws PNXAuthClientException
	 */
	public boolean QRAuth(String QRStr, String strGWIP, int serverPort, String certIndex, String password, String customAttribute)
			throws PNXAuthClientException, NetException {
		// Clears the success flag first, so a failure partway through cannot leave an earlier
		// login looking valid.
		reset();
		long start = System.currentTimeMillis();
		try {
			String[] result = QRStr.split(",");
			// The QR string needs at least two fields: 0 is the gateway address and 1 is the
			// challenge to sign.
			if (result.length <= 1) {
				throw new PNXAuthClientException("C0200001");
			}
			String strAuthIp = result[0];
			String strINFO = result[1];

			// An empty strGWIP makes the QR's own gateway address the destination. The port is
			// always set from the serverPort argument.
			if (TextUtils.isEmpty(strGWIP)) {
				strGWIP = strAuthIp;
			}

			authService.setStrGWIP(strGWIP);
			authService.setGwPort(serverPort);
			String[] msg = genCertSignData(certIndex, strINFO, password);

			// Auth mode "11" marks QR login; the gateway logins below send "2".
			AuthRequest sentObj = createAuthRequest(msg, strINFO, "11", customAttribute);
			AuthResult authResult = authService.authGWServer(sentObj);
			// isAuthPass either returns true or throws, so a normal return from this method always
			// yields true.
			success = isAuthPass(authResult);
		} catch (NetException e) {
			success = false;
			MLog.e("PNXAuthClient", "NetException", e);
			this.setErrorCode("C0200502");
			throw e;
		} catch (PNXAuthClientException e) {
			success = false;
			MLog.e("PNXAuthClient", "PNXAuthClientException", e);
			this.setErrorCode(e.getErrorCode());
			throw e;
		} catch (Exception e) {
			success = false;
			MLog.e("PNXAuthClient", "Exception", e);
			this.setErrorCode("C0200501");
			throw new PNXAuthClientException("C0200501", e);
		}
		MLog.i("PNXAuthClient", "authLogin END Time" + String.valueOf(System.currentTimeMillis() - start));
		return success;
	}

	/**
	 * QRcode登录（使用二维码中的网关地址）
	 * 
	 * @param QRStr
	 *            二维码
	 * @return 是否登录成功
	 * @throws PNXAuthClientException
	 */
	public boolean QRAuth(String QRStr, String certIndex, String password, String customAttribute)
			throws PNXAuthClientException, NetException {
		reset();
		long start = System.currentTimeMillis();
		try {
			String[] result = QRStr.split(",");
			if (result.length <= 1) {
				throw new PNXAuthClientException("C0200001");
			}
			String strAuthIp = result[0];
			String strINFO = result[1];

			// The gateway address always comes from the QR string here, and the port is left at
			// whatever authService already holds.
			authService.setStrGWIP(strAuthIp);
			String[] msg = genCertSignData(certIndex, strINFO, password);

			AuthRequest sentObj = createAuthRequest(msg, strINFO, "11", customAttribute);
			AuthResult authResult = authService.authGWServer(sentObj);
			success = isAuthPass(authResult);
		} catch (NetException e) {
			success = false;
			MLog.e("PNXAuthClient", "NetException", e);
			this.setErrorCode("C0200502");
			throw e;
		} catch (PNXAuthClientException e) {
			success = false;
			MLog.e("PNXAuthClient", "PNXAuthClientException", e);
			this.setErrorCode(e.getErrorCode());
			throw e;
		} catch (Exception e) {
			success = false;
			MLog.e("PNXAuthClient", "Exception", e);
			this.setErrorCode("C0200501");
			throw new PNXAuthClientException("C0200501", e);
		}
		MLog.i("PNXAuthClient", "authLogin END Time" + String.valueOf(System.currentTimeMillis() - start));
		return success;
	}

	/**
	 * 网关认证登录
	 * 
	 * @param host
	 *            /ip
	 * @param port
	 *            端口
	 * @param certIndex
	 *            证书索引
	 * @return 是否登录成功
	 * @throws PNXAuthClientException
	 */
	public boolean authLogin(String host, int port, String certIndex, String password)
			throws PNXAuthClientException, NetException {
		reset();
		long start = System.currentTimeMillis();
		try {
			// The challenge comes from the gateway itself, not from the caller.
			String strINFO = authService.askGWServer(host, port);
			String[] msg = genCertSignData(certIndex, strINFO, password);
			AuthRequest sentObj = createAuthRequest(msg, strINFO, "2", "");
			// Only this login adds the device fingerprint. It reads the context inherited from the
			// base class, which must be set by now.
			sentObj.setHardwarefinger(DeviceUtil.getInstance(context).getDeviceInfo());
			AuthResult authResult = authService.authGWServer(sentObj);
			success = isAuthPass(authResult);
		} catch (NetException e) {
			success = false;
			MLog.e("authLogin", "NetException", e);
			this.setErrorCode("C0200502");
			throw e;
		} catch (PNXAuthClientException e) {
			success = false;
			MLog.e("authLogin", "PNXAuthClientException", e);
			this.setErrorCode(e.getErrorCode());
			throw e;
		} catch (Exception e) {
			success = false;
			MLog.e("authLogin", "Exception", e);
			this.setErrorCode("C0200501");
			throw new PNXAuthClientException("C0200501", e);
		}
		MLog.i("authLogin END Time", String.valueOf(System.currentTimeMillis() - start));
		return success;
	}
	
	/**
	 * 扫描二维码
	 * 
	 * @param QRStr
	 * @return 是否解密成功
	 * @throws PNXAuthClientException
	 */
	public boolean ScanedQRcode(String QRStr, int serverPort) throws PNXAuthClientException, NetException {
		// A null gateway address makes the three-argument form use the address found in the QR
		// string.
		return ScanedQRcode(QRStr, serverPort, null);
	}

	/**
	 * 扫描二维码
	 * 
	 * @param QRStr
	 * @param port
	 * @return 是否解密成功
	 * @throws PNXAuthClientException
	 */
	public boolean ScanedQRcode(String QRStr, int port, String gwIp) throws PNXAuthClientException, NetException {
		// reset runs here, but nothing in this method sets success to true again, so getAuthResult
		// returns null afterwards even when the scan succeeds.
		reset();
		MLog.i(TAG, "ScanedQRcode QRStr = >" + QRStr);
		long start = System.currentTimeMillis();
		try {
			String[] result = QRStr.split(",");
			if (result.length <= 1) {
				throw new PNXAuthClientException("C0200001");
			}
			String strAuthIp = null;
			String strEncINFO = null;
			// An encrypted code is replaced by its decrypted text, and then fields 0 and 1 are
			// read from the plaintext. A plaintext with one field throws and maps to C0200501.
			if (TextUtils.equals("QRAuthENC", result[0])) {
				String strPosInfo = decErMaPos2(result[1]);// 解密
				result = strPosInfo.split(",");
			}
			strAuthIp = result[0];// 网关地址
			strEncINFO = result[1];// 网关ID
			if (gwIp == null || gwIp.isEmpty()) {
				gwIp = strAuthIp;
			}
			// The connection's SSL mode comes from the properties, not from the caller. The QR's
			// second field is appended to the request path exactly as read.
			int sslMode = PropertiesUtils.getSSLMode();
			ConnectParam connectParam = new ConnectParam(gwIp, port, "", sslMode);
			connectParam.setPath("jit_qrcode_scanning?jit_qrcode=" + strEncINFO);

			byte[] responseData = ConnectFactory.getConnect("httpclient").connServer(connectParam);
			// No response data returns false without setting an error code. A parsed reply whose
			// code is not "0" falls through to the final false.
			if (responseData == null) {
				return false;
			}
			AuthResult authResult = GwReponseParse.parseAuthXml(responseData);
			if (authResult.getErrorcode().equals("0")) {
				return true;
			}
		} catch (NetException e) {
			success = false;
			MLog.e("PNXAuthClient", "NetException", e);
			this.setErrorCode("C0200502");
			throw e;
		} catch (PNXAuthClientException e) {
			success = false;
			MLog.e("PNXAuthClient", "PNXAuthClientException", e);
			this.setErrorCode(e.getErrorCode());
			throw e;
		} catch (Exception e) {
			success = false;
			MLog.e("PNXAuthClient", "Exception", e);
			this.setErrorCode("C0200501");
			throw new PNXAuthClientException("C0200501", e);
		}
		MLog.i("PNXAuthClient", "authLogin END Time" + String.valueOf(System.currentTimeMillis() - start));
		return false;
	}
	
	/**
	 * 静默方式调用认证登录
	 * 
	 * @param host
	 * @param port
	 * @param strINFO
	 * @param cert
	 * @param rawData
	 * @return 是否登录成功
	 * @throws PNXAuthClientException
	 */
	public boolean authLogin(String host, int port, String strINFO, byte[] cert, byte[] rawData)
			throws PNXAuthClientException, NetException {
		// Needs no handler: the caller supplies the challenge and a signature already made over
		// it. genSignData only packages them.
		reset();

		long start = System.currentTimeMillis();
		try {
			String[] msg = genSignData(cert, rawData);
			AuthRequest sentObj = createAuthRequest(msg, strINFO, "2", "");
			AuthResult authResult = authService.authGWServer(sentObj);
			success = isAuthPass(authResult);
		} catch (NetException e) {
			success = false;
			MLog.e("authLogin", "NetException", e);
			this.setErrorCode("C0200502");
			throw e;
		} catch (PNXAuthClientException e) {
			success = false;
			MLog.e("authLogin", "PNXAuthClientException", e);
			this.setErrorCode(e.getErrorCode());
			throw e;
		} catch (Exception e) {
			success = false;
			MLog.e("authLogin", "Exception", e);
			this.setErrorCode("C0200501");
			throw new PNXAuthClientException("C0200501", e);
		}
		MLog.d("authLogin END Time", String.valueOf(System.currentTimeMillis() - start));
		return success;
	}

	/**
	 * 使用默认证书索引进行网关认证登录
	 * 
	 * @param host
	 * @param port
	 * @param password
	 * @return 是否登录成功
	 * @throws PNXAuthClientException
	 */
	public boolean authLoginDefault(String host, int port, String password)
			throws PNXAuthClientException, NetException {
		reset();
		long start = System.currentTimeMillis();
		try {
			String strINFO = authService.askGWServer(host, port);
			// An empty string is passed as the certificate index to queryKeyEntry. Everything else
			// matches the four-argument authLogin, except that no device fingerprint is sent.
			String[] msg = genCertSignData("", strINFO, password);
			AuthRequest sentObj = createAuthRequest(msg, strINFO, "2", "");
			AuthResult authResult = authService.authGWServer(sentObj);
			success = isAuthPass(authResult);
		} catch (NetException e) {
			success = false;
			MLog.e("PNXAuthClient", "NetException:", e);
			this.setErrorCode("C0200502");
			throw e;
		} catch (PNXAuthClientException e) {
			success = false;
			MLog.e("PNXAuthClient", "PNXAuthClientException:", e);
			this.setErrorCode(e.getErrorCode());
			throw e;
		} catch (Exception e) {
			success = false;
			MLog.e("PNXAuthClient", "Exception:", e);
			this.setErrorCode("C0200501");
			throw new PNXAuthClientException("C0200501", e);
		}
		MLog.i("PNXAuthClient", "authLoginDefault:END Time " + String.valueOf(System.currentTimeMillis() - start));
		return success;
	}

	/**
	 * 网关认证登录，返回认证结果
	 * 
	 * @param host
	 * @param port
	 * @param certIndex
	 * @param password
	 * @return 认证结果
	 * @throws PNXAuthClientException
	 */
	public AuthResult authLoginForOAuth(String host, int port, String certIndex, String password)
			throws PNXAuthClientException, NetException {
		// Matches authLogin but returns the gateway's AuthResult. It only returns when that result
		// passed isAuthPass.
		reset();
		long start = System.currentTimeMillis();
		AuthResult authResult;
		try {
			String strINFO = authService.askGWServer(host, port);
			String[] msg = genCertSignData(certIndex, strINFO, password);
			AuthRequest sentObj = createAuthRequest(msg, strINFO, "2", "");
			authResult = authService.authGWServer(sentObj);
			success = isAuthPass(authResult);
		} catch (NetException e) {
			success = false;
			MLog.e("authLoginForOAuth", "NetException", e);
			this.setErrorCode("C0200502");
			throw e;
		} catch (PNXAuthClientException e) {
			success = false;
			MLog.e("authLoginForOAuth", "PNXAuthClientException", e);
			this.setErrorCode(e.getErrorCode());
			throw e;
		} catch (Exception e) {
			success = false;
			MLog.e("authLoginForOAuth", "Exception", e);
			this.setErrorCode("C0200501");
			throw new PNXAuthClientException("C0200501", e);
		}
		MLog.i("authLoginForOAuth", "END Time:" + String.valueOf(System.currentTimeMillis() - start));
		return authResult;
	}

	/**
	 * 是否使用硬证书
	 * 
	 * @return
	 */
	public boolean isHardCard() {
		// False when no handler is set. genCertSignData uses this to choose its error code.
		if (authHandler instanceof HardCardHandler) {
			return true;
		}
		return false;
	}

	@Override
	public void reset() {
		// Runs the base reset first, then clears the success gate.
		super.reset();
		success = false;
	}

	/**
	 * 获取认证结果
	 * 
	 * @return
	 */
	public AuthResult getAuthResult() {
		// Null unless the last flow succeeded, even when authService still holds an earlier
		// result.
		if (!success) {
			return null;
		}
		return authService.getAuthResult();
	}

	/**
	 * 获取当前选定的应用的信息(目前大多是AD域用户的一些信息)
	 * 
	 * @return
	 */
	public AppInfo getSelectedAppInfo() {
		// Gated the same way as getAuthResult.
		if (!success) {
			return null;
		}
		return authService.getSelectedAppInfo();
	}

	/**
	 * 获取App的私有属性信息
	 * 
	 * @param appId
	 *            应用id
	 * @param attributeId
	 *            属性id
	 * @param ip
	 * @return
	 * @throws PNXAuthClientException
	 */
	public byte[] getAppAttribute(String appId, int attributeId, String ip) throws PNXAuthClientException {
		// Throws C0200503 instead of returning null when there is no successful login.
		if (!success) {
			throw new PNXAuthClientException("C0200503");
		}
		return authService.getAppAttribute(appId, attributeId, ip);
	}

	/**
	 * 注销
	 * 
	 * @return
	 * @throws PNXAuthClientException
	 */
	public boolean logout() throws PNXAuthClientException {
		// The log line is written before the service call, so it appears even when logout fails.
		MLog.i("logout", " logout finish");
		return authService.logout();
	}

	/**
	 * 创建本地代理服务
	 * 
	 * @param appID
	 * @return
	 * @throws PNXAuthClientException
	 */
	public String createLocalProxyServer(String appID, int port) throws PNXAuthClientException {
		// Requires a successful login and throws C0200503 otherwise. The GM proxy and close
		// methods below have no such check.
		if (!success) {
			throw new PNXAuthClientException("C0200503");
		}
		return authService.createAppProxyService(appID, port);
	}

	/**
	 * 创建国密本地代理服务
	 * 
	 * @param gmUrl
	 * @param localPort
	 * @return
	 * @throws PNXAuthClientException
	 */
	public String createGMLocalProxyServer(String gmUrl, int localPort) throws PNXAuthClientException {
		return authService.createGMProxyService(gmUrl, localPort);

	}
	public int closeGMSSLProxyServer(String proxyId) throws PNXAuthClientException {
		return authService.closeGMSSLProxyServer(proxyId);

	}

	/**
	 * 关闭本地代理服务(单个应用)
	 * 
	 * @param appID
	 * @return
	 * @throws PNXAuthClientException
	 */
	public int closeLocalProxyServer(String appID) throws PNXAuthClientException {
		return authService.closeAppProxyService(appID);
	}

	/**
	 * 获取原文
	 * 
	 * @param host
	 * @param port
	 * @return
	 */
	public String getOriginal(String host, int port) {
		// Any failure is printed and swallowed, so a failed request returns "" and the caller
		// cannot tell it from an empty reply.
		String original = "";
		try {
			original = authService.askGWServer(host, port);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return original;
	}

	/**
	 * 设置RSA及SM2签名算法
	 *
	 * @param rsaPemission
	 * @param sm2PermiumPemission
	 */
	public void setSignMechanism(PNXClientSignMechanism rsaPemission, PNXClientSignMechanism sm2PermiumPemission) {

		// rsa设置的类型存在
		if (   rsaPemission != null
				&& "RSA".equals(rsaPemission.getEncrptyMechanism())) {
			// A mechanism is accepted only when its encryption name matches its slot. For example,
			// an SM2 mechanism passed as the first argument is ignored and SHA256_RSA stays. Null
			// leaves the current value.
			this.rsaSignType = rsaPemission;
		}
		if (  sm2PermiumPemission != null
				&& "SM2".equals(sm2PermiumPemission.getEncrptyMechanism())) {
			this.sm2SignType = sm2PermiumPemission;
		}
	}

	/**
	 * OAuth认证登录
	 *
	 * @param host
	 * @param port
	 * @param clientId
	 * @param redirectUri
	 * @param certIndex
	 * @param password
	 * @return 认证结果
	 * @throws PNXAuthClientException
	 */
	public AuthResult authLogin(String host, int port, String clientId, String redirectUri, String certIndex,
			String password) throws PNXAuthClientException, NetException {
		// Same challenge-and-sign flow as authLogin, with client id and redirect URI added and
		// sent through the OAuth endpoint.
		reset();
		long start = System.currentTimeMillis();
		AuthResult authResult;
		try {
			String strINFO = authService.askGWServer(host, port);

			String[] msg = genCertSignData(certIndex, strINFO, password);
			AuthRequest sentObj = createAuthRequest(msg, strINFO, "2", "");
			sentObj.setClient_id(clientId);
			sentObj.setRedirect_uri(redirectUri);
			authResult = authService.authGWServerForOAuth(sentObj);

			success = isAuthPass(authResult);
		} catch (NetException e) {
			success = false;
			MLog.e("authLogin", "NetException", e);
			this.setErrorCode("C0200502");
			throw e;
		} catch (PNXAuthClientException e) {
			success = false;
			MLog.e("authLogin", "PNXAuthClientException", e);
			this.setErrorCode(e.getErrorCode());
			throw e;
		} catch (Exception e) {
			success = false;
			MLog.e("authLogin", "exception", e);
			this.setErrorCode("C0200501");
			throw new PNXAuthClientException("C0200501", e);
		} finally {
			// The finally block logs the elapsed time on both the success path and the error path.
			MLog.i("authLogin END Time", String.valueOf(System.currentTimeMillis() - start));
		}

		return authResult;
	}

	/**
	 * O 认证登录
	 *
	 * @param host
	 * @param port
	 * @param serverToken
	 * @param clientId
	 * @param redirectUri
	 * @return 授权码
	 * @throws PNXAuthClientException
	 */
	public String oAuthForCode(String host, int port, String serverToken, String clientId, String redirectUri)
			throws PNXAuthClientException, NetException {
		// 清空
		reset();
		// 用以计算时间消耗
		long start = System.currentTimeMillis();

		// Stays null unless the result passes isOAuthPass. Since isOAuthPass throws on failure, a
		// normal return always carries the code that the result holds.
		String authorizationCode = null;

		try {
			// An empty host or a zero port keeps the gateway address or port that authService
			// already holds.
			if (!TextUtils.isEmpty(host)) {
				authService.setStrGWIP(host);
			}

			if (port != 0) {
				authService.setGwPort(port);
			}

			// This request carries no certificate or signature, only the server token and the
			// client details.
			AuthRequest sentObj = new AuthRequest();
			sentObj.setClient_id(clientId);
			sentObj.setRedirect_uri(redirectUri);
			sentObj.setServer_token(serverToken);
			AuthResult authResult = authService.oauthForCode(sentObj);
			success = isOAuthPass(authResult);
			if (success) {
				authorizationCode = authResult.getAuthorizationCode();
			}
		} catch (NetException e) {
			success = false;
			MLog.e("PNXAuthClient", "NetException", e);
			this.setErrorCode("C0200502");
			throw e;
		} catch (PNXAuthClientException e) {
			success = false;
			MLog.e("PNXAuthClient", "PNXAuthClientException", e);
			this.setErrorCode(e.getErrorCode());
			throw e;
		} catch (Exception e) {
			success = false;
			MLog.e("PNXAuthClient", "Exception", e);
			this.setErrorCode("C0200501");
			throw new PNXAuthClientException("C0200501", e);
		} finally {
			MLog.i("PNXAuthClient", "oAuthForCode END Time" + String.valueOf(System.currentTimeMillis() - start));
		}

		return authorizationCode;
	}

	/**
	 * 设置Handler
	 * 
	 * @param handler
	 */
	public void setHandler(IAuthHandler handler) {
		// Copies the current bind and context values into the handler. Later reassignment of those
		// fields on this manager does not reach the handler unless setHandler is called again.
		authHandler = handler;
		authHandler.setBind(this.bind);
		authHandler.setContext(this.context);
	}

	/**
	 * @param host
	 * @param port
	 * @return
	 * @throws NetException
	 */
	public String authToken(String host, int port) throws PNXAuthClientException, NetException {
		// Fetches only the gateway challenge. On NetException it rethrows without recording an
		// error code, while other failures record C0200501.
		reset();

		long start = System.currentTimeMillis();
		String goToken = "";
		try {
			goToken = authService.askGWServer(host, port);
		} catch (NetException e) {
			MLog.e("authToken", "NetException", e);
			throw e;
		} catch (Exception e) {
			MLog.e("authLogin", "authToken", e);
			this.setErrorCode("C0200501");
			throw new PNXAuthClientException("C0200501", e);
		}
		MLog.i("PNXAuthClient", "authToken END Time" + String.valueOf(System.currentTimeMillis() - start));
		return goToken;
	}

	/**
	 * 扫码 扫码成功之后向服务端发送oauth验证(非静默方式)
	 * 
	 * @param QRStr：扫码得到的二维码
	 * @param token:认证token
	 * @return
	 * @throws PNXAuthClientException
	 * @throws NetException
	 */
	public boolean QRAuthorize(String QRStr, String token) throws PNXAuthClientException, NetException {
		// A null host and port 0 make the four-argument form use the QR's gateway address and keep
		// the service's current port.
		return QRAuthorize(QRStr, token, null, 0);
	}

	/**
	 * 扫码 扫码成功之后向服务端发送oauth验证(静默方式)
	 * 
	 * @param QRStr
	 * @param token
	 * @param host
	 * @param port
	 * @return
	 * @throws PNXAuthClientException
	 * @throws NetException
	 */
	public boolean QRAuthorize(String QRStr, String token, String host, int port)
			throws PNXAuthClientException, NetException {
		// This flow does not call reset, but it does overwrite success with the authorize result.
		long start = System.currentTimeMillis();
		try {
			String[] result = QRStr.split(",");
			if (result.length <= 1) {
				throw new PNXAuthClientException("C0200001");
			}
			// An encrypted code is decrypted first. The resulting text needs at least three
			// fields, because field 2 is the config index; fewer fields end as C0200501.
			if (TextUtils.equals("QRAuthENC", result[0])) {
				String strPosInfo = decErMaPos2(result[1]);// 解密
				result = strPosInfo.split(",");
			}
			String strAuthIp = result[0];// 网关地址
			String strINFO = result[1];// 网关ID
			String strConfigIndex = result[2];
			if (host != null && !host.isEmpty()) {
				strAuthIp = host;
			}
			authService.setStrGWIP(strAuthIp);

			if (port != 0) {
				authService.setGwPort(port);
			}

			AuthorizeRequest sentObj = new AuthorizeRequest(
					strINFO,
					strConfigIndex,
					token);

			AuthorizeResult authorizeResult = authService.qrAuthorize(sentObj);

			// A failed result is thrown with the server's own code and message. The
			// PNXAuthClientException branch below then records that code.
			success = authorizeResult.isSuccess();
			if (!success) {
				throw new PNXAuthClientException(authorizeResult.getCode(), authorizeResult.getMessage());
			}
		} catch (NetException e) {
			success = false;
			MLog.e("PNXAuthClient", "NetException ", e);
			this.setErrorCode("C0200502");
			throw e;
		} catch (PNXAuthClientException e) {
			success = false;
			MLog.e("PNXAuthClient", "PNXAuthClientException ", e);
			this.setErrorCode(e.getErrorCode());
			throw e;
		} catch (Exception e) {
			success = false;
			MLog.e("PNXAuthClient", "Exception ", e);
			this.setErrorCode("C0200501");
			throw new PNXAuthClientException("C0200501", e);
		}
		MLog.i("PNXAuthClient", "authLogin END Time" + String.valueOf(System.currentTimeMillis() - start));
		return success;
	}

	/**
	 * 生成二维码的oauth认证xml
	 *
	 * @param authCode
	 * @param QRStr
	 * @param password
	 * @return
	 * @throws PNXAuthClientException
	 */
	public String getQRAuthorizeXml(String authCode, String QRStr, String password) throws PNXAuthClientException {
		// Unlike QRAuthorize, this never decrypts "QRAuthENC" codes. Fields 1 and 2 are read as
		// they are, and the XML is returned Base64-encoded from its platform-default bytes.
		String xml;
		try {
			String[] result = QRStr.split(",");
			if (result.length <= 1) {
				// This C0200000 exception is caught by the catch below and re-raised as C0200129
				// with it as the cause, so callers only ever see C0200129.
				throw new PNXAuthClientException("C0200000", new Exception("二维码格式有误"));
			}
			String strINFO = result[1];// 网关ID
			String strConfigIndex = result[2];

			AuthorizeRequest consoleClientRequest = new AuthorizeRequest(
					strINFO,
					strConfigIndex,
					password);
			consoleClientRequest.setToken(authCode);
			xml = consoleClientRequest.generateXML();
			xml = new String(Base64.encode(xml.getBytes()));
		} catch (Exception e) {
			MLog.e(TAG, "getQRAuthorizeXml exception", e);
			throw new PNXAuthClientException("C0200129", e);
		}
		return xml;
	}

	/**
	 * 生成二维码的oauth认证xml(使用证书加密为数字信封)
	 *
	 * @param authCode
	 * @param QRStr
	 * @param password
	 * @param certData
	 * @return
	 * @throws PNXAuthClientException
	 */
	public String getQRAuthorizeXml(String authCode, String QRStr, String password, byte[] certData) throws PNXAuthClientException {
		String xml;
		try {
			// Accepts the certificate either as DER or as Base64 text, and decodes the text form
			// to DER first.
			if(Parser.isBase64Encode(certData)) {
				certData = Base64.decode(Parser.convertBase64(certData));
			}
			String[] result = QRStr.split(",");
			if (result.length <= 1) {
				throw new PNXAuthClientException("C0200000", new Exception("二维码格式有误"));
			}
			String strINFO = result[1];// 网关ID
			String strConfigIndex = result[2];

			AuthorizeRequest consoleClientRequest = new AuthorizeRequest(
					strINFO,
					strConfigIndex,
					password);
			consoleClientRequest.setToken(authCode);

			X509Cert x509Cert = new X509Cert(certData);

			// The PKCS#7 envelope is built on the handler's session, so setHandler must have run
			// before this call.
			PKCS7 pkcs7 = new PKCS7(authHandler.getSession());
			P7Param p7Param = new P7Param();
			X509Cert[] certs = {x509Cert};
			JKey key;
			Mechanism mechs;
			Mechanism[] keyAlgs = new Mechanism[1];
			String keyType = x509Cert.getPublicKey().getKeyType();
			// For an SM2 certificate, a random 16-byte SM4 key encrypts the XML in ECB mode and is
			// wrapped with SM2_RAW. The PKCS#7 object is also switched to its SM form.
			if ("SM2_Public".equals(keyType)) {
				key = JCrypto.getInstance().openSession("JSOFT_LIB", null).generateKey(new Mechanism("SM4"), 16);
				mechs = new Mechanism("SM4_ECB");
				keyAlgs[0] = new Mechanism("SM2_RAW");
				pkcs7.setIsSMP7(true);
			} else {
				// For any other key type, a 24-byte DESede key from generateKey encrypts the XML
				// in CBC mode with a fresh random 8-byte IV, and the key is wrapped with RSA
				// PKCS#1 padding.
				key = new JKey("DESede", generateKey(24));
				mechs = new Mechanism("DESede/CBC/PKCS7Padding");
				SecureRandom random = new SecureRandom();
				byte bytes[] = new byte[8];
				random.nextBytes(bytes);
				CBCParam param = new CBCParam();
				param.setIv(bytes);
				mechs.setParam(param);
				keyAlgs[0] = new Mechanism("RSA/ECB/PKCS1PADDING");
			}

			p7Param.SetEnvParam(key, mechs, certs, keyAlgs);
			String encXml = consoleClientRequest.generateXML();
			MLog.i("AuthAskManager", "xml length:" + encXml.length());
			// The XML's platform-default bytes are enveloped for the single certificate, and the
			// envelope is returned as Base64 text.
			xml = new String(Base64.encode(pkcs7.genP7_Env(encXml.getBytes(), p7Param)));
		} catch (Exception e) {
			e.printStackTrace();
			MLog.e(TAG, "getQRAuthorizeXml exception", e);
			throw new PNXAuthClientException("C0200129", e);
		}
		return xml;
	}
}
