/*
 * Binds a guid and device id on a server, keeps the binding in SPUtil's default store, and derives
 * a numeric token from it. A singleton from init holds the Context; regInfo and unRegInfo post
 * form data over HTTPS, parse the JSON reply with parseJson, and on success update local storage
 * through the lazily built spTool. getToken requires a saved binding that matches the caller's
 * guid and device id, then passes them with a service id to generateTOTP and gen, which use SM3
 * and SM4 through a JCrypto session.
 */
package cn.com.talvevo.mctk.auth.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talvevo.android.ida.util.pki.cipher.lib.JExtCardLib;
import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.mctk.auth.exception.PNXAuthClientException;
import cn.com.talvevo.mctk.log.LogConfig;
import cn.com.talvevo.mctk.log.config.MLog;
import cn.com.talvevo.mctk.net.connect.HttpURLConnectionClient;
import cn.com.talvevo.mctk.net.exception.NetException;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UiasUtil {

	/**
	 * These names serve both as form parameter names in requests and as the SharedPreferences
	 * keys, so posted and stored names match.
	 */
	private final String UAIS_GUID = "guid";
	private final String UIAS_DEVICEID = "deviceId";

	private Context mContext;
	private final static String TAG = "UIAS";

	/**
	 * 以参数前12字节作为SM4密钥，加密参数的SM3摘要，取结果前8字节转为十进制数字串并截取指定长度
	 */
	private static final String gen(byte[] paramArray, int tokenLen) throws PKIException {
		
		JCrypto jc = JCrypto.getInstance();
		try {
			byte[] key = paramArray.clone();
			jc.initialize("JSOFT_LIB", null);
			Session s = jc.openSession("JSOFT_LIB");
			// paramArray needs at least 12 bytes; the 16-byte SM4 key takes its first 12 bytes and
			// keeps the last four as zero, while the SM3 digest covers the whole array.
			byte[] newKey = new byte[16];
			System.arraycopy(key, 0, newKey, 0, 12);
			Mechanism digFact = new Mechanism("SM3");
			byte[] digData = s.digest(digFact, key);
			JKey sm4Key = new JKey("SM4", newKey);
			Mechanism encFact = new Mechanism("SM4_ECB");
			byte[] enc = s.encrypt(encFact, sm4Key, digData);
			// Only the first 8 encrypted bytes are read, as an unsigned number of at most 20
			// decimal digits.
			byte[]toEncrypt = new byte[8];
			System.arraycopy(enc, 0, toEncrypt, 0, 8);
			// The leading tokenLen digits are kept, e.g. tokenLen 6 turns 12345678901234567890
			// into 123456; a number with fewer digits than tokenLen makes substring throw.
			String hash = new BigInteger(1, toEncrypt).toString().substring(0, tokenLen);
			return hash;
		} catch (Throwable e) {
			// Failures pass up unchanged; generateTOTP wraps them as C0200003.
			throw e;
		}
	}

	private UiasUtil(Context mContext) {
		this.mContext = mContext;
		loadLog();
	}

	private static UiasUtil util;

	/**
	 * 单例模式获取对象
	 * 
	 * @param context
	 * @return
	 */
	public synchronized static UiasUtil init(Context context) {
		// Only the first call builds the instance and runs loadLog with its Context; every later
		// call swaps in its own Context, which all later storage calls then use.
		if (util == null) {
			util = new UiasUtil(context);
		}
		util.mContext = context;
		return util;
	}

	/**
	 * 日志设置
	 */
	private void loadLog() {

		// Runs only from the constructor, so these global log settings are applied once when the
		// singleton is built.
		LogConfig.logSwitch = true;
		LogConfig.fileSwitch = true;
		LogConfig.setLogLevel(6);// 设置logcat过滤等级
		LogConfig.setSaveFileLevel(6);// 设置日志文件保存等级
		LogConfig.CLEAR_SWITCH = true;// 过期文件自动删除开关
		LogConfig.DELAY_DATE = 10;// 设置日志保存天数
		LogConfig.apkPackage = mContext.getPackageName();// 设置应用包名

	}

	/**
	 * 注册设备信息
	 * 
	 * @param ip
	 * @param port
	 * @param guid
	 * @param deviceId
	 * @throws PNXAuthClientException
	 * @throws NetException
	 */
	public final void regInfo(String ip, int port, String guid, String deviceId) throws PNXAuthClientException,NetException {

		StringBuffer sb = new StringBuffer();
		sb.append("https://").append(ip).append(":").append(port);
		sb.append("/uias/uias/custom/bindDevice.do");

		Map<String, String> maps = new HashMap<String, String>();
		maps.put(UAIS_GUID, guid);
		maps.put(UIAS_DEVICEID, deviceId);

		StringBuilder ouT = new StringBuilder();

		// HashMap iteration order is unspecified, so the body is guid=...&deviceId=... in either
		// order, with values appended as given.
		for (String key : maps.keySet()) {
			if (ouT.length() != 0) {
				ouT.append("&");
			}

			ouT.append(key).append("=").append(maps.get(key));

		}

		MLog.i(TAG, "url=>" + sb.toString());
		MLog.i(TAG, "ouT =>" + ouT.toString());

		String json = HttpURLConnectionClient.getInstance().httpsPost(sb.toString(), null, ouT.toString());

		// A reply that is not the expected JSON ends here as C0200005.
		Response res = parseJson(json);

		// On success the old stored pair is cleared before the new one is saved; a local save
		// failure surfaces as C0200004 after the server has accepted the binding.
		if (res.isSuccess()) {
			MLog.i(TAG, guid + "," + deviceId + ",reg success");
			get().remove2save(guid, deviceId);
		} else {
			// A refusal from the server carries the server's message.
			throw new PNXAuthClientException("C0200004", res.getRetMsg());
		}
	}

	/**
	 * 删除注册信息
	 * 
	 * @param ip
	 * @param port
	 * @param guid
	 * @param deviceId
	 * @throws PNXAuthClientException
	 * @throws NetException
	 */
	public final void unRegInfo(String ip, int port, String guid, String deviceId) throws PNXAuthClientException,
			NetException {

		// Builds the same form body as regInfo but posts it to the remove endpoint.
		StringBuffer sb = new StringBuffer();
		sb.append("httpS://").append(ip).append(":").append(port);
		sb.append("/uias/uias/custom/removeDevice.do");

		// 设置参数
		Map<String, String> maps = new HashMap<String, String>();
		maps.put(UAIS_GUID, guid);
		maps.put(UIAS_DEVICEID, deviceId);

		StringBuilder ouT = new StringBuilder();

		for (String key : maps.keySet()) {
			if (ouT.length() != 0) {
				ouT.append("&");
			}

			ouT.append(key).append("=").append(maps.get(key));

		}

		MLog.i(TAG, "unRegInfo url=>" + sb.toString());
		MLog.i(TAG, "unRegInfo ouT =>" + ouT.toString());

		String json = HttpURLConnectionClient.getInstance().httpsPost(sb.toString(), null, ouT.toString());

		Response res = parseJson(json);

		// On success the stored pair is cleared; remove logs its own errors and never throws.
		if (res.isSuccess()) {
			MLog.e(TAG, guid + "," + deviceId + ",unReg success");
			get().remove();
		} else {
			throw new PNXAuthClientException("C0200004", res.getRetMsg());
		}
	}

	/**
	 * Built on first use and reused afterwards.
	 */
	private final spTool get() {
		if (tool == null)
			tool = new spTool();
		return tool;
	}

	/**
	 * 接口返回结果
	 */
	public final class Response {
		private boolean successFlag;
		private String retMsg;

		public boolean isSuccessFlag() {
			return successFlag;
		}

		public void setSuccessFlag(boolean successFlag) {
			this.successFlag = successFlag;
		}

		public String getRetMsg() {
			return retMsg;
		}

		public void setRetMsg(String retMsg) {
			this.retMsg = retMsg;
		}

		public boolean isSuccess() {
			// Returns the same field as isSuccessFlag.
			return successFlag;
		}

		private Response() {
		}

	}

	/**
	 * 解析json
	 * 
	 * @param json
	 * @return
	 * @throws PNXAuthClientException
	 */

	private final Response parseJson(String json) throws PNXAuthClientException {
		Response res = null;
		try {
			// Both fields are required: a missing "success" or "message", non-JSON text or a null
			// reply all become C0200005 with the cause attached.
			res = new Response();
			JSONObject object = new JSONObject(json);
			res.setSuccessFlag(object.getBoolean("success"));
			res.setRetMsg(object.getString("message"));
		} catch (Throwable e) {
			throw new PNXAuthClientException("C0200005", e);
		}
		return res;
	}

	private spTool tool;

	/**
	 * 数据存储工具
	 */
	public final class spTool {

		private spTool() {
		}

		/**
		 * 先清除原先保存的数据
		 * 
		 * @param guid
		 * @param deviceId
		 */
		public void remove2save(String guid, String deviceId) throws PNXAuthClientException {
			remove();
			save(guid, deviceId);
		}

		/**
		 * 保存关键数据
		 * 
		 * @throws PNXAuthClientException
		 */
		public void save(String guid, String deviceId) throws PNXAuthClientException {

			// Any storage failure is logged and rethrown as C0200004 with a fixed message.
			try {
				SPUtil.put(mContext, UAIS_GUID, guid);
				SPUtil.put(mContext, UIAS_DEVICEID, deviceId);
				MLog.i(TAG, guid + "," + deviceId + ",save success");
				MLog.e(TAG, "save success");
			} catch (Throwable e) {
				MLog.e(TAG, "regInfo", e);
				throw new PNXAuthClientException("C0200004", "save param error");
			}

		}

		/**
		 * 删除关键数据
		 */
		public void remove() {
			// Errors are logged and swallowed, so callers get no signal that removal failed.
			try {
				SPUtil.remove(mContext, UAIS_GUID);
				SPUtil.remove(mContext, UIAS_DEVICEID);
				MLog.e(TAG, "remove success");
			} catch (Throwable e) {
				MLog.e(TAG, "unRegInfo", e);
			}
		}

	}

	/**
	 * @param guid
	 * @param deviceId
	 * @param serviceId
	 * @return
	 * @throws PNXAuthClientException
	 */
	public final String getToken(String guid, String deviceId, String serviceId) throws PNXAuthClientException {
		// The "" defaults make SPUtil.get use getString, so the cast holds; missing keys read as
		// empty and fail the check below.
		String guid2Save = (String) SPUtil.get(mContext, UAIS_GUID, "");
		String deviceId2Save = (String) SPUtil.get(mContext, UIAS_DEVICEID, "");
		if (TextUtils.isEmpty(guid2Save) || TextUtils.isEmpty(deviceId2Save)) {
			MLog.i(TAG, "请先绑定设备");
			throw new PNXAuthClientException("C0200004", "请先绑定设备");
		}
		// TextUtils.equals accepts nulls, so a null guid or device id never matches a stored
		// non-empty value.
		if (!TextUtils.equals(guid, guid2Save) || !TextUtils.equals(deviceId, deviceId2Save)) {
			MLog.e(TAG, "参数与绑定信息不一致");
			throw new PNXAuthClientException("C0200004", "参数与绑定信息不一致");
		}
		// The seed is the bytes of guid followed by deviceId, and the token is 6 characters long.
		String temp = guid + deviceId;
		return generateTOTP(temp.getBytes(), 0, 6, serviceId);
	}


	private String generateTOTP(byte[] seedString, int timeZoneOffset, int tokenLen) throws PNXAuthClientException {
		try {
			String strTmp = "%s";
			// The offset is in minutes, e.g. 480 adds 8 hours before formatting in the default
			// time zone; yyyyMMddHHmm yields exactly 12 characters, which fill the first 12 bytes
			// of cal, so the input changes each minute.
			long currentTimeZ = System.currentTimeMillis() + (timeZoneOffset * 60 * 1000);
			String tmd = "yyyyMMddHHmm";
			SimpleDateFormat format = new SimpleDateFormat(tmd);
			String timeCounter = format.format(new Date(currentTimeZ));
			strTmp = String.format(strTmp, timeCounter);
			byte[] cal = new byte[seedString.length + 12];
			System.arraycopy(strTmp.getBytes(), 0, cal, 0, 12);
			System.arraycopy(seedString, 0, cal, 12, seedString.length);
			JCrypto.getInstance().initialize("JHARD_ANDROID", null);
			JExtCardLib card = new JExtCardLib();
			MLog.i("generateTOTP", "cal:" + new String(cal));
			// The first tokenLen characters of the text returned by safeModelCal become the token.
			byte[] resultData = card.safeModelCal(cal);
			MLog.i("generateTOTP", "resultData:" + new String(resultData));
			String hash = new String(resultData).substring(0, tokenLen);
			return hash;

		} catch (Throwable e) {
			MLog.e("generateTOTP", "generateTOTP", e);
			// Any failure, including a result shorter than tokenLen, is reported as C0200003.
			throw new PNXAuthClientException("C0200003", e);
		}

	}

	private String generateTOTP(byte[] seedString, int timeZoneOffset, int tokenLen, String serviceID) throws PNXAuthClientException {
		try {
			// cal is the first 12 bytes of serviceID followed by the seed; serviceID must encode
			// to at least 12 bytes or arraycopy throws, caught below as C0200003. Because gen keys
			// SM4 with cal's first 12 bytes, the service id becomes the key and all of cal is
			// digested; no clock is read, so equal inputs give equal tokens.
			byte[] cal = new byte[seedString.length + 12];
			System.arraycopy(serviceID.getBytes(), 0, cal, 0, 12);
			System.arraycopy(seedString, 0, cal, 12, seedString.length);
			MLog.i("generateTOTP", "cal:" + new String(cal));
			String hash = gen(cal, tokenLen);
			return hash;

		} catch (Throwable e) {
			MLog.e("generateTOTP", "generateTOTP", e);
			throw new PNXAuthClientException("C0200003", e);
		}

	}
}
