/*
 * Concrete license handler, held as a single shared instance that keeps the most recently supplied
 * Android Context. A download posts a request built by LicUtil to the configured server and parses
 * the reply into a Lic. It then requires a success result, attaches the local certificate from
 * AsniUtil as the verification key, checks the signature over the device hardware id, and only
 * then writes the local file. verifyLic later reads that file back and repeats the same signature
 * check.
 */
package cn.com.talvevo.mctk.lincense;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talvevo.android.ida.util.pki.util.DevUtil;
import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.encoders.Base64;
import cn.com.talvevo.mctk.lincense.bean.Lic;
import cn.com.talvevo.mctk.lincense.exception.PNXLicException;
import cn.com.talvevo.mctk.lincense.signure.CheckerFactory;
import cn.com.talvevo.mctk.lincense.signure.CheckerInf;
import cn.com.talvevo.mctk.lincense.util.AsniUtil;
import cn.com.talvevo.mctk.lincense.util.JsonUtil;
import cn.com.talvevo.mctk.lincense.util.LicUtil;
import cn.com.talvevo.mctk.lincense.util.PropertiesUtil;
import cn.com.talvevo.mctk.log.config.MLog;
import cn.com.talvevo.mctk.net.ConnectParam;
import cn.com.talvevo.mctk.net.exception.NetException;
import cn.com.talvevo.mctk.net.executor.NetExecutors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 核心控制类,主要是下载Lic文件
 * </p>
 *
 */
@SuppressWarnings("unused")
public class LicContext extends BaseLic {
	private static LicContext lincenseContext = null;
	private Context mContext = null;
	private static final String licName = "mctk.lic";
	private String TAG = LicUtil.TAG;
	private LicContext() {
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance; every call replaces
	 * the stored Context with ctx, so the last caller's Context is the one used.
	 */
	public static synchronized LicContext getLincenseContext(Context ctx) {
		if (null == ctx) {
			throw new NullPointerException("ctx is null");
		}
		if (null == lincenseContext) {
			lincenseContext = new LicContext();
		}
		if (null != ctx) {
			lincenseContext.mContext = ctx;
		}
		return lincenseContext;
	}

	/**
	 * 下载.lic的URI地址.
	 */
	private final static String PLATFORM_LIC_SERVNAME = "api/JabQueryService/v1/jab/mctkService";
	private final static String GATEWAY_LIC_SERVNAME = "mctkService";

	/**
	 * Result返回码
	 */
	private final static String RESULT_SUCESS_CODE = "true";

	/**
	 * 根据lic文本内容,生成asni文件
	 * 
	 * @param lic
	 *            void
	 */
	private void createAsniFile(Lic lic) {
		AsniUtil.createAsniFile(lic, mContext);
	}

	/**
	 * 判定授权成功与否.
	 * 
	 * @param lic
	 * @return boolean
	 */
	private final boolean isAuthPass(Lic lic) throws PNXLicException {
		if (null == lic) {
			throw new PNXLicException("C0400002");
		} else {
			// Only the exact string "true" counts as success; any other value, including null,
			// throws C0400004 carrying the server's error message.
			if (RESULT_SUCESS_CODE.equals(lic.getResult())) {
				return true;
			} else {
				throw new PNXLicException("C0400004",lic.getErrorMessage());
			}
		}
	}

	/**
	 * 验签流程
	 * 
	 * @param lic
	 *            void
	 * @throws PNXLicException
	 */
	private void verifySign(Lic lic) throws PNXLicException {
		if (TextUtils.isEmpty(lic.getSignature())) {
			throw new PNXLicException("C0400007");
		}

		if (null == lic.getPubkeyList() || lic.getPubkeyList().size() == 0) {
			throw new PNXLicException("C0400008");
		}

		if (TextUtils.isEmpty(lic.getHardId())) {
			throw new PNXLicException("C0400009");
		}
		// The license is bound to this device: the hardware id it names has to equal the id
		// DevUtil derives from the current Context.
		String devid = DevUtil.getDevIDFilter(mContext);
		if (!devid.equals(lic.getHardId())) {
			throw new PNXLicException("C0400011");
		}
		JCrypto mCrypto = JCrypto.getInstance();
		Session session = null;
		try {
			mCrypto.initialize("JSOFT_LIB", null);
			session = mCrypto.openSession("JSOFT_LIB");
		} catch (PKIException e) {
			MLog.e(TAG, "verifySign", e);
			throw new PNXLicException("C0400006");
		}
		boolean verifyResult = false;
		// Keys are tried in list order, and the first one that verifies stops the loop; with an
		// SM2 key that fails and an RSA key that passes, the method returns normally after the
		// second.
		for (JKey key : lic.getPubkeyList()) {
			try {
				// Key type "RSA_Public" in any letter case selects SHA1 with RSA; every other type
				// is treated as SM3 with SM2. The signed data is the hardware id's bytes in the
				// platform default charset.
				if ("RSA_Public".equalsIgnoreCase(key.getKeyType())) {
					verifyResult = session.verifySign(new Mechanism("SHA1withRSAEncryption"), key, lic.getHardId().getBytes(), Base64.decode(lic.getSignature()));
				} else {
					verifyResult = session.verifySign(new Mechanism("SM3withSM2Encryption"), key, lic.getHardId().getBytes(), Base64.decode(lic.getSignature()));
				}
			} catch (PKIException e) {
				// A crypto error on one key is only logged, so the remaining keys still get tried.
				MLog.e(TAG, String.format("verifySign[%s]", key.getKeyType()), e);
			}
			if (verifyResult) {
				MLog.e(TAG, String.format("verifySign is success[%s]", key.getKeyType()));
				break;
			} else {
				MLog.e(TAG, String.format("verifySign is fail[%s]", key.getKeyType()));
			}
		}
		if (!verifyResult) {
			MLog.e(TAG, "all verifySign is fail =>C0400005");
			throw new PNXLicException("C0400005");
		}
	}

	/**
	 * 下载lic.
	 */
	@Override
	public void downLoadLic(String addr, int port) throws NetException, PNXLicException {
		// 请求报文
		String request = LicUtil.requestXml(mContext);
		// 请求头
		Map<String, String> headerParams = new HashMap<String, String>();
		headerParams.put("User-Agent", "Sample Http Client/Android");
		String serviceName = null;
		
		boolean isPlatForm = PropertiesUtil.isPlatForm();
		if (isPlatForm) { // 平台方式
			serviceName = PLATFORM_LIC_SERVNAME;
			StringBuffer reqUrl = new StringBuffer("https://").append(addr)
					.append(":").append(port).append("/").append(PLATFORM_LIC_SERVNAME);
			headerParams.put("Content-Type", "application/xml;charset=UTF-8");
			
		} else {
			serviceName = GATEWAY_LIC_SERVNAME;
			StringBuffer reqUrl = new StringBuffer("https://").append(addr)
					.append(":").append(port).append("/").append(GATEWAY_LIC_SERVNAME);
			headerParams.put("Content-Type", "text/xml;charset=UTF-8");
		}

		// 请求参数
		ConnectParam connectParams = new ConnectParam(addr, port, serviceName, 1);
		connectParams.setHeaderParams(headerParams);
		connectParams.setBodyParams(request);
		
		// 发送请求
		byte[] result = NetExecutors.getHttpExecutor().execute(connectParams);

		JsonUtil.parseJson(result);

		Lic lic = LicUtil.parseXml(result);
		// This call throws rather than returning false, so nothing below runs for a rejected or
		// missing response.
		isAuthPass(lic);
		List<JKey> cert = new ArrayList<JKey>();
		cert.add(AsniUtil.getCert());
		// Whatever key list parsing produced is replaced by the single certificate from AsniUtil,
		// so the signature is checked only against that key.
		lic.setPubkeyList(cert);
		verifySign(lic);
		// The file is written last, so a response that fails either check is never stored locally.
		createAsniFile(lic);
	}

	@Override
	public boolean isExistLic() {
		try {
			// The outcome is read only from whether this call throws: any PNXLicException means
			// there is no usable local file.
			LicUtil.isExistAsniFile(mContext);
		} catch (PNXLicException e) {
			MLog.e(TAG,"isExistLic",e);
			return false;
		}
		return true;
	}

	@Override
	public void verifyLic() throws PNXLicException {
		Lic lic = AsniUtil.parseAsni(mContext);
		verifySign(lic);
	}

	@Override
	public boolean verifyLicSingure2Date() throws PNXLicException {
		List<CheckerInf> lciList = CheckerFactory.getCheckerList();
		if (null != lciList) {
			for (CheckerInf lci : lciList) {
				// A checker that throws stops the loop and propagates. Otherwise the method
				// returns false after all checkers run, and returns true only when the factory
				// gives null.
				lci.check();
			}
			return false;
		}
		return true;
	}

	@Override
	public void verifyParam(String addr, int port) throws PNXLicException {
		if (TextUtils.isEmpty(addr)) {
			throw new PNXLicException("C0400000");
		}
		// Only a lower bound is checked; zero and negative ports throw C0400001.
		if (port <= 0) {
			throw new PNXLicException("C0400001");
		}

	}

}
