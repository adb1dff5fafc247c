/*
 * Exposes the SDK's certificate operations as static calls that first check their required
 * arguments and answer with a Result whose code is "1" on any rejection. Calls that take a pin,
 * except resetPin, verify it through MYBConfig.certSupport before doing anything else, and stop
 * with the exception's description if verification throws. Local key work such as signing,
 * encryption and decryption is handed straight to a new MYBConfig on the calling thread.
 * Server-side work runs on a worker thread: the caller clears that thread class's static result,
 * starts the thread, spins until it ends and then returns the static field. init sets up
 * MYBConfig's server address, key store, certificate and PIN state in that order.
 */
package com.mivevio.mybsdkzl.control;

import android.content.Context;

import cn.com.talvevo.ida.util.pki.encoders.Base64;
import cn.com.talvevo.mctk.cert.exception.PNXCertException;
import cn.com.talvevo.mctk.common.exception.PNXClientException;
import cn.com.talvevo.mctk.common.util.CommonUtil;

import com.mivevio.mybsdkzl.config.MYBConfig;
import com.mivevio.mybsdkzl.thread.AuthCredentialThread;
import com.mivevio.mybsdkzl.thread.CertApplyThread;
import com.mivevio.mybsdkzl.thread.CertChangeThread;
import com.mivevio.mybsdkzl.thread.CertQueryThread;
import com.mivevio.mybsdkzl.thread.CertRevokeThread;
import com.mivevio.mybsdkzl.thread.CertUpdateThread;
import com.mivevio.mybsdkzl.thread.ScanJxcaTask;
import com.mivevio.mybsdkzl.thread.ScanSxcaTask;
import com.mivevio.mybsdkzl.vo.Result;

/**
 * All methods are static and the class holds no fields; shared state lives in MYBConfig and in the
 * static result fields of the worker thread classes.
 */
public class MainController {
	/**
	 * 证书申请接口
	 * 
	 * @param projectNo
	 *            项目ID
	 * @param idcard
	 *            身份证号
	 * @param certType
	 *            证书类型
	 * @param subject
	 *            证书主题
	 * @param algorithm_provider
	 *            密钥类型
	 * @param formNum
	 *            申请ID
	 * @param pin
	 *            PIN码
	 */
	public static synchronized Result applyCert(String projectNo, String idcard,
			String certType, String subject, String algorithm_provider,
			String formNum, String pin) {

		String msg = "";
		// All seven arguments must be non-empty; a single empty value rejects the request before
		// the PIN is checked.
		if (!CommonUtil.isEmpty(projectNo) && !CommonUtil.isEmpty(idcard)
				&& !CommonUtil.isEmpty(certType) && !CommonUtil.isEmpty(subject)
				&& !CommonUtil.isEmpty(algorithm_provider)
				&& !CommonUtil.isEmpty(formNum) && !CommonUtil.isEmpty(pin)) {
			boolean flag = false;
			try {
				// A thrown PNXCertException leaves flag false and its description becomes the
				// failure message; a plain false return keeps msg as initialized.
				flag = MYBConfig.certSupport.verifyPwd("", pin);
			} catch (PNXCertException e) {
				msg = e.getErrorDesc();
			}
			if (flag) {
				// result is a static field shared by every CertApplyThread, so it is cleared
				// before start; if the new thread never assigns it, null comes back instead of a
				// value from an earlier call.
				CertApplyThread.result = null;
				Thread certApplyThread = new CertApplyThread(projectNo, idcard, certType, subject, algorithm_provider,formNum,"applyCert");
				certApplyThread.start();
				// Busy-waits until the worker ends, so this call blocks its caller for as long as
				// the thread runs. Because this method and getWaitApplyCerts are both synchronized
				// on the class, those two never overlap on CertApplyThread.result.
				while (certApplyThread.isAlive()) {

				}
				return CertApplyThread.result;

			} else {
				return new Result("1", msg);
			}
		} else {
			return new Result("1", "项目ID,身份证号，证书类型，证书主题，密钥类型，申请ID，PIN码不能为空!!!");
		}
	}

	/**
	 * 证书补办申请
	 * 
	 * @param certSN
	 *            原证书序列号
	 * @param projectNo
	 *            项目ID
	 * @param certType
	 *            证书类型
	 * @param subject
	 *            证书主题
	 * @param setNum
	 *            读卡介质设置
	 * @param algorithm_provider
	 *            密钥算法及密码设备的提供程序
	 * @param pin
	 *            PIN码
	 */
	public static Result applyReissueCert(String certSN, String projectNo,
			String certType, String subject, String setNum,
			String algorithm_provider, String pin) {
		String msg = "";
		// certType is checked on its own first so a missing type gets its own message; the wider
		// check below includes it again.
		if (CommonUtil.isEmpty(certType)) {
			return new Result("1", "证书类型不能为空");
		}
		if (CommonUtil.isEmpty(subject) || CommonUtil.isEmpty(certType)
				|| CommonUtil.isEmpty(setNum) || CommonUtil.isEmpty(projectNo)
				|| CommonUtil.isEmpty(certSN) || CommonUtil.isEmpty(pin)
				|| CommonUtil.isEmpty(algorithm_provider)) {
			return new Result("1",
					"证书序列号,证书类型,证书主题,项目ID,密钥类型,身份证号,PIN码不能为空!!!");
		}

		boolean flag = false;
		try {
			flag = MYBConfig.certSupport.verifyPwd("", pin);
		} catch (PNXCertException e) {
			msg = e.getErrorDesc();
		}
		if (flag) {
			CertQueryThread.result = null;
			// Reissue runs through CertQueryThread with the "reissueCert" action string, passing
			// setNum and algorithm_provider along; getLoseCerts reads the same static result
			// field.
			Thread certQueryThread = new CertQueryThread(certSN, projectNo,
					certType, subject, setNum, algorithm_provider, "reissueCert");
			certQueryThread.start();

			while (certQueryThread.isAlive()) {

			}
			return CertQueryThread.result;
		} else {
			return new Result("1", msg);
		}
	}

	/**
	 * 证书更新申请
	 * 
	 * @param certSN
	 *            原证书序列号
	 * @param certSubject
	 *            证书主题
	 * @param projectNo
	 *            项目ID
	 * @param pin
	 *            PIN码
	 */
	public static Result applyUpdateCert(String certSN, String certSubject,
			String projectNo, String pin) {

		String msg = "";
		if (CommonUtil.isEmpty(certSubject) || CommonUtil.isEmpty(projectNo)
				|| CommonUtil.isEmpty(pin) || CommonUtil.isEmpty(certSN)) {
			return new Result("1", "证书序列号与证书主题,PIN码,项目ID不能为空!!!");
		}

		boolean flag = false;
		try {
			flag = MYBConfig.certSupport.verifyPwd("", pin);
		} catch (PNXCertException e) {
			msg = e.getErrorDesc();
		}
		if (flag) {
			CertUpdateThread.result = null;

			// The same CertUpdateThread class serves getIsUpdateCert; here it gets certSN first,
			// then the subject, the project and the "certApply" action string.
			Thread certUpdateThread = new CertUpdateThread(certSN, certSubject,
					projectNo, "certApply");
			certUpdateThread.start();
			while (certUpdateThread.isAlive()) {

			}
			return CertUpdateThread.result;
		} else {
			return new Result("1", msg);

		}
	}

	/**
	 * 公钥解密
	 * 
	 * @param data
	 *            密文
	 * @param certSN
	 *            证书序列号
	 * @param pin
	 *            PIN
	 */
	public static Result asyDecrypt(String data, String certSN, String pin) {
		String msg = "";
		if (CommonUtil.isEmpty(data) || CommonUtil.isEmpty(certSN)
				|| CommonUtil.isEmpty(pin)) {
			return new Result("1", "密文数据,证书序列号,PIN码不能为空!!!");
		}
		boolean flag = false;
		try {
			flag = MYBConfig.certSupport.verifyPwd("", pin);
		} catch (PNXCertException e) {
			msg = e.getErrorDesc();
		}
		if (flag) {
			// Decryption runs on the calling thread through a fresh MYBConfig, unlike the server
			// calls that use worker threads.
			return new MYBConfig().asyDecrypt(data, certSN);
		} else {
			return new Result("1", msg);
		}
	}

	/**
	 * 公钥加密接口
	 * 
	 * @param data
	 *            加密数据
	 * @param certSN
	 *            证书序列号
	 */
	public static Result asyEncrpt(String data, String certSN) {
		if (CommonUtil.isEmpty(data) || CommonUtil.isEmpty(certSN)) {
			return new Result("1", "加密数据,证书序列号不能为空!!!");
		}
		// No PIN is asked for here; only data and certSN are checked before MYBConfig encrypts.
		return new MYBConfig().asyEncrpt(data, certSN);
	}

	/**
	 * 网关鉴权
	 * 
	 * @param certSN
	 *            证书序列号
	 * @param url
	 *            网关地址
	 * @param pin
	 *            pin
	 */
	public static Result authOnWg(String certSN, String url, String pin) {
		String msg = "";
		if (CommonUtil.isEmpty(certSN) || CommonUtil.isEmpty(url)
				|| CommonUtil.isEmpty(pin)) {
			return new Result("1", "证书序列号与网关地址,PIN码不能为空!!!");
		}
		boolean flag = false;
		try {
			flag = MYBConfig.certSupport.verifyPwd("", pin);
		} catch (PNXCertException e) {
			msg = e.getErrorDesc();
		}
		if (flag) {
			AuthCredentialThread.result = null;
			// AuthCredentialThread receives the gateway url and a null appId; createAuthCredential
			// passes the reverse, a null url and an appId.
			Thread authCredentialThread = new AuthCredentialThread(certSN, url,
					null);
			authCredentialThread.start();
			while (authCredentialThread.isAlive()) {

			}
			return AuthCredentialThread.result;
		} else {
			return new Result("1", msg);
		}
	}

	/**
	 * 证书是否暂挂
	 * 
	 * @param certSN
	 *            证书序列号
	 * @param projectNo
	 *            项目ID
	 */
	public static Result certIsHold(String certSN, String projectNo) {
		if (CommonUtil.isEmpty(projectNo) || CommonUtil.isEmpty(certSN)) {
			return new Result("1", "证书序列号,项目ID不能为空!!!");
		}
		// Hold status needs no PIN; CertRevokeThread runs with the "certIsHold" action string and
		// its static result is returned.
		CertRevokeThread.result = null;
		Thread certRevokeThread = new CertRevokeThread(certSN, projectNo,
				"certIsHold");
		certRevokeThread.start();
		while (certRevokeThread.isAlive()) {

		}
		return CertRevokeThread.result;
	}

	/**
	 * 证书换领接口
	 * 
	 * @param projectNo
	 *            项目ID
	 * @param certSn
	 *            证书序列号
	 * @param certSubject
	 *            证书主题
	 * @param pin
	 *            PIN码
	 */
	public static Result changeCert(String projectNo, String certSn,
			String certSubject, String pin) {
		String msg = "";
		if (CommonUtil.isEmpty(projectNo) || CommonUtil.isEmpty(certSn)
				|| CommonUtil.isEmpty(certSubject) || CommonUtil.isEmpty(pin)) {
			return new Result("1", "项目ID,证书序列号,证书主题,PIN码不能为空");
		}
		boolean flag = false;
		try {
			flag = MYBConfig.certSupport.verifyPwd("", pin);
		} catch (PNXCertException e) {
			msg = e.getErrorDesc();
		}
		if (flag) {
			CertChangeThread.result = null;
			// The four-argument CertChangeThread with "certApply" is used here, while
			// getIsChangeCert uses the three-argument form with "certIsChange".
			Thread certChange = new CertChangeThread(projectNo, certSn,
					certSubject, "certApply");
			certChange.start();
			while (certChange.isAlive()) {

			}
			return CertChangeThread.result;
		} else {
			return new Result("1", msg);

		}
	}

	/**
	 * 修改PIN码
	 * 
	 * @param oldPin
	 *            旧PIN码
	 * @param newPin
	 *            新PIN码
	 */
	public static Result changePin(String oldPin, String newPin) {
		if (CommonUtil.isEmpty(oldPin) || CommonUtil.isEmpty(newPin)) {
			return new Result("1", "旧pin码,新pin码不能为空!!!");
		}

		// Unlike the other PIN-taking calls, no verifyPwd runs here; both values go straight to
		// MYBConfig.changePin.
		return new MYBConfig().changePin(oldPin, newPin);

	}

	/**
	 * 生成授权凭证
	 * 
	 * @param certSN
	 *            证书序列号
	 * @param pin
	 *            PIN码
	 * @param appId
	 *            应用Id
	 */
	public static Result createAuthCredential(String certSN, String pin,
			String appId) {
		String msg = "";
		if (CommonUtil.isEmpty(certSN) || CommonUtil.isEmpty(pin)
				|| CommonUtil.isEmpty(appId)) {
			return new Result("1", "证书序列号PIN码,应用Id不能为空!!!");
		}

		boolean flag = false;
		try {
			flag = MYBConfig.certSupport.verifyPwd("", pin);
		} catch (PNXCertException e) {
			msg = e.getErrorDesc();
		}
		if (flag) {
			// AuthCredentialThread.result is shared with authOnWg, so it is cleared before each
			// start.
			AuthCredentialThread.result = null;
			Thread authCredentialThread = new AuthCredentialThread(certSN,
					null, appId);
			authCredentialThread.start();
			while (authCredentialThread.isAlive()) {

			}
			return AuthCredentialThread.result;
		} else {
			return new Result("1", msg);
		}
	}

	/**
	 * 私钥解密
	 * 
	 * @param data
	 *            密文数据
	 * @param certSN
	 *            证书序列号
	 * @param pin
	 *            PIN码
	 */
	public static Result decrypt(String data, String certSN, String pin) {
		String msg = "";
		if (CommonUtil.isEmpty(data) || CommonUtil.isEmpty(certSN)
				|| CommonUtil.isEmpty(pin)) {
			return new Result("1", "密文数据,证书序列号,PIN码不能为空!!!");
		}
		boolean flag = false;
		try {
			flag = MYBConfig.certSupport.verifyPwd("", pin);
		} catch (PNXCertException e) {
			msg = e.getErrorDesc();
		}
		if (flag) {
			// The Result comes directly from MYBConfig.decrypt once the PIN check has passed.
			return new MYBConfig().decrypt(data, certSN);
		} else {
			return new Result("1", msg);
		}
	}

	/**
	 * 私钥加密接口
	 * 
	 * @param data
	 *            加密数据
	 * @param certSN
	 *            证书序列号
	 */
	public static Result encrpt(String data, String certSN) {
		if (CommonUtil.isEmpty(data) || CommonUtil.isEmpty(certSN)) {
			return new Result("1", "加密数据,证书序列号不能为空!!!");
		}
		// Unlike decrypt and the signing calls, no PIN is checked before MYBConfig.encrpt runs.
		return new MYBConfig().encrpt(data, certSN);
	}

	/**
	 * 用证书公钥加密
	 * 
	 * @param data
	 *            加密数据
	 * @param certSN
	 *            证书序列号
	 */
	public static Result encryptByPubkey(String data, String certSN) {
		if (CommonUtil.isEmpty(data) || CommonUtil.isEmpty(certSN)) {
			return new Result("1", "加密数据,证书序列号不能为空!!!");
		}

		// Only emptiness of data and certSN is checked; no PIN is involved.
		return new MYBConfig().encryptByPubkey(data, certSN);
	}

	/**
	 * 获取证书信息接口
	 * 
	 * @param certSN
	 *            证书序列号
	 */
	public static Result getCertInfo(String certSN) {

		if (CommonUtil.isEmpty(certSN)) {
			return new Result("1", "证书序列号不能为空");
		} else {
			// getCertInfo is static on MYBConfig, so no MYBConfig instance is created here.
			return MYBConfig.getCertInfo(certSN);
		}
	}

	/**
	 * 根据身份证号获取当前手机内置的所有证书
	 * 
	 * @param projectNo
	 *            项目iD
	 * @param idcard
	 *            身份证号
	 */
	public static Result getCertList(String projectNo, String idcard) {

		if (CommonUtil.isEmpty(projectNo) || CommonUtil.isEmpty(idcard)) {
			return new Result("1", "项目ID,身份证号不能为空!!!");
		} else {
			// Both projectNo and idcard are forwarded to an instance call on a new MYBConfig.
			return new MYBConfig().getCertList(projectNo, idcard);
		}
	}

	/**
	 * 证书是否可以换领
	 * 
	 * @param projectNo
	 *            项目ID
	 * @param certSn
	 *            证书序列号
	 */
	public static Result getIsChangeCert(String projectNo, String certSn) {
		if (CommonUtil.isEmpty(projectNo) || CommonUtil.isEmpty(certSn)) {
			return new Result("1", "项目ID,证书序列号不能为空");
		} else {
			CertChangeThread.result = null;
			// The three-argument CertChangeThread with "certIsChange" only answers whether an
			// exchange is allowed; no PIN is required.
			Thread certChange = new CertChangeThread(projectNo, certSn,
					"certIsChange");
			certChange.start();
			while (certChange.isAlive()) {

			}
			return CertChangeThread.result;
		}

	}

	/**
	 * 证书是否能够更新接口
	 * 
	 * @param projectNo
	 *            项目ID
	 * @param certSN
	 *            证书序列号
	 */
	public static Result getIsUpdateCert(String projectNo, String certSN) {
		if (CommonUtil.isEmpty(projectNo) || CommonUtil.isEmpty(certSN)) {
			return new Result("1", "项目ID,证书序列号不能为空");
		} else {
			CertUpdateThread.result = null;
			// Here projectNo comes before certSN, while applyUpdateCert passes certSN first to the
			// same thread class; "allowUpdate" is the action string.
			Thread certUpdateThread = new CertUpdateThread(projectNo, certSN,
					"allowUpdate");
			certUpdateThread.start();
			while (certUpdateThread.isAlive()) {

			}
			return CertUpdateThread.result;
		}
	}

	/**
	 * 注销类型为密钥信息丢失的证书信息
	 * 
	 * @param phone
	 *            手机号
	 * @param idcard
	 *            身份证号
	 * @param projectNo
	 *            项目ID
	 */
	public static Result getLoseCerts(String phone, String idcard,
			String projectNo) {
		if (CommonUtil.isEmpty(projectNo) || CommonUtil.isEmpty(idcard)
				|| CommonUtil.isEmpty(phone)) {
			return new Result("1", "手机号,身份证号，项目ID不能为空!!!");
		}
		CertQueryThread.result = null;

		// CertQueryThread runs with phone, idcard and projectNo plus the "getLoseCerts" action
		// string, and no PIN is required.
		Thread certQueryThread = new CertQueryThread(phone, idcard,
				projectNo, "getLoseCerts");
		certQueryThread.start();
		while (certQueryThread.isAlive()) {

		}
		return CertQueryThread.result;
	}

	/**
	 * 证书申请调用（待申请）
	 * 
	 * @param projectNo
	 *            项目ID
	 * @param idcard
	 *            证件编号
	 * @param phone
	 *            手机号
	 */
	public static synchronized Result getWaitApplyCerts(String projectNo, String idcard,
			String phone) {

		if (CommonUtil.isEmpty(projectNo) || CommonUtil.isEmpty(idcard)
				|| CommonUtil.isEmpty(phone)) {
			return new Result("1", "项目ID,身份证号，手机号不能为空!!!");
		}
		// This method is synchronized like applyCert, since both clear and read
		// CertApplyThread.result.
		CertApplyThread.result = null;
		Thread certApplyThread = new CertApplyThread(projectNo, idcard, phone,
				"getWaitApplyCerts");
		certApplyThread.start();
		while (certApplyThread.isAlive()) {

		}
		return CertApplyThread.result;
	}

	/**
	 * 容器初始化
	 */
	public static Result init(String serverAddress, Context context) {
		if (CommonUtil.isEmpty(serverAddress)) {
			return new Result("1", "服务端地址不能为空");
		} else {
			try {
				// The steps run in this order and the first exception skips the rest. A
				// PNXClientException reports a container failure and a PNXCertException reports a
				// certificate failure, both with code "1".
				MYBConfig mybConfig = new MYBConfig();
				mybConfig.initServerAddress(serverAddress);
				mybConfig.initKeyStory(context);
				MYBConfig.initCert();
				MYBConfig.initCertPwd();

			} catch (PNXClientException e) {
				e.printStackTrace();
				return new Result("1", "容器初始化失败");
			} catch (PNXCertException e) {
				e.printStackTrace();
				return new Result("1", "证书初始化失败");
			}
			// Code "0" is returned only when all four initialization steps finish without an
			// exception.
			return new Result("0", "初始化成功");
		}

	}

	/**
	 * 重置PIN码
	 * 
	 * @param pin
	 *            新PIN码
	 */
	public static Result resetPin(String pin) {
		if (CommonUtil.isEmpty(pin)) {
			return new Result("1", "PIN码不能为空!!!");
		} else {
			// The new PIN is passed on without verifying any current PIN first.
			return new MYBConfig().resetPin(pin);
		}
	}

	/**
	 * 扫码登陆
	 * 
	 * @param scanContent
	 *            [扫描内容]
	 * @param certSn
	 *            [证书序列号]
	 * @param pin
	 *            [pin码]
	 */
	public static Result scanJxca(String scanContent, String certSn, String pin) {
		String msg = "";
		if (CommonUtil.isEmpty(scanContent) || CommonUtil.isEmpty(certSn)
				|| CommonUtil.isEmpty(pin)) {
			return new Result("1", "扫描内容，证书序列号PIN码不能为空!!!");
		}
		boolean flag = false;
		try {
			flag = MYBConfig.certSupport.verifyPwd("", pin);
		} catch (PNXCertException e) {
			// flag is already false at this point; the assignment keeps the failure path explicit.
			flag = false;
			msg = e.getErrorDesc();
		}
		if (flag) {
			ScanJxcaTask.result = null;
			// The PIN is both verified here and handed to ScanJxcaTask.
			Thread certApplyThread = new ScanJxcaTask(scanContent, certSn, pin);
			certApplyThread.start();
			while (certApplyThread.isAlive()) {

			}
			return ScanJxcaTask.result;
		} else {
			return new Result("1", msg);

		}
	}

	/**
	 * 扫码登陆
	 * 
	 * @param scanContent
	 *            [扫描内容]
	 * @param certSn
	 *            [证书序列号]
	 * @param pin
	 *            [pin码]
	 */
	public static Result scanSxca(String scanContent, String certSn, String pin) {
		String msg = "";
		if (CommonUtil.isEmpty(scanContent) || CommonUtil.isEmpty(certSn)
				|| CommonUtil.isEmpty(pin)) {
			return new Result("1", "扫描内容，证书序列号PIN码不能为空!!!");
		}
		boolean flag = false;
		try {
			flag = MYBConfig.certSupport.verifyPwd("", pin);
		} catch (PNXCertException e) {
			flag = false;
			msg = e.getErrorDesc();
		}
		if (flag) {
			ScanSxcaTask.result = null;
			// Same flow as scanJxca, but through ScanSxcaTask and its own static result field.
			Thread certApplyThread = new ScanSxcaTask(scanContent, certSn, pin);
			certApplyThread.start();
			while (certApplyThread.isAlive()) {

			}
			return ScanSxcaTask.result;
		} else {
			return new Result("1", msg);

		}
	}

	/**
	 * attach方式签名
	 * 
	 * @param data
	 *            签名数据
	 * @param isBase64
	 *            是否base64编码，1：是;0：否
	 * @param certSn
	 *            证书序列号
	 * @param pin
	 *            pin码
	 * @return BASE64编码p7签名串
	 */
	public static Result signAttach(String data, String isBase64,
			String certSn, String pin) {
		String msg = "";
		if (CommonUtil.isEmpty(data)
				|| CommonUtil.isEmpty(certSn) || CommonUtil.isEmpty(pin)) {
			return new Result("1", "证书序列号与签名数据,是否base64编码，PIN码不能为空!!!");
		}
		boolean flag = false;
		try {
			flag = MYBConfig.certSupport.verifyPwd("", pin);
		} catch (PNXCertException e) {
			msg = e.getErrorDesc();
		}
		if (flag) {

			// isBase64 "0" signs the raw bytes of data in the platform default charset; any other
			// value, including null, Base64-decodes data first. For example, "abc" with "0" signs
			// three bytes. "ATTACH" is passed to signP7 as the mode.
			return new MYBConfig().signP7("0".equals(isBase64) ? data.getBytes()
					: Base64.decode(data), certSn, "ATTACH");
		} else {
			return new Result("1", msg);
		}
	}

	/**
	 * detach方式签名
	 * 
	 * @param data
	 *            签名数据
	 * @param isBase64
	 *            是否base64编码，1：是;0：否
	 * @param certSn
	 *            证书序列号
	 * @param pin
	 *            pin码
	 * @return BASE64编码p7签名串
	 */
	public static Result signDetach(String data, String isBase64,
			String certSn, String pin) {
		String msg = "";
		if (CommonUtil.isEmpty(data)
				|| CommonUtil.isEmpty(certSn) || CommonUtil.isEmpty(pin)) {
			return new Result("1", "证书序列号与签名数据,是否base64编码，PIN码不能为空!!!");
		}
		boolean flag = false;
		try {
			flag = MYBConfig.certSupport.verifyPwd("", pin);
		} catch (PNXCertException e) {
			msg = e.getErrorDesc();
		}

		if (flag) {
			// Input handling is the same as in signAttach; only the mode string passed to signP7
			// differs.
			return new MYBConfig().signP7("0".equals(isBase64) ? data.getBytes()
					: Base64.decode(data), certSn, "DETACH");
		} else {
			return new Result("1", msg);
		}

	}

	/**
	 * p1签名
	 * 
	 * @param data
	 *            签名数据
	 * @param isBase64
	 *            是否base64编码，1：是;0：否
	 * @param certSn
	 *            证书序列号
	 * @param pin
	 *            pin码
	 * @return BASE64编码签名结果结果串
	 */
	public static Result signP1(String data, String isBase64, String certSn,
			String pin) {
		String msg = "";
		if (CommonUtil.isEmpty(data)
				|| CommonUtil.isEmpty(certSn) || CommonUtil.isEmpty(pin)) {
			return new Result("1", "证书序列号与签名数据,是否base64编码，PIN码不能为空!!!");
		}
		boolean flag = false;
		try {
			flag = MYBConfig.certSupport.verifyPwd("", pin);
		} catch (PNXCertException e) {
			msg = e.getErrorDesc();
		}

		if (flag) {
			// The same isBase64 rule applies, but the bytes go to MYBConfig.signP1, which takes no
			// mode string.
			return new MYBConfig().signP1("0".equals(isBase64) ? data.getBytes()
					: Base64.decode(data), certSn);
		} else {
			return new Result("1", msg);
		}

	}

	/**
	 * 验证pin码
	 * 
	 * @param pin
	 *            pin码
	 */
	public static Result verifyPin(String pin) {
		if (CommonUtil.isEmpty(pin)) {
			return new Result("1", "PIN码不能为空!!!");
		}
		boolean flag;
		String msg = "";
		try {
			flag = MYBConfig.certSupport.verifyPwd("", pin);
			// Only a true result sets a success message; a false return without an exception
			// yields code "1" with msg as initialized.
			msg = flag ? "验证成功" : "";
		} catch (PNXCertException e) {
			msg = e.getErrorDesc();
			flag = false;
		}
		if (flag) {
			return new Result("0", msg);
		} else {
			return new Result("1", msg);
		}
	}

	/**
	 * p7验证签名(attach方式)
	 * 
	 * @param data
	 *            验签的整体数据
	 */
	public static Result verifySignAttach(String data) {

		if (CommonUtil.isEmpty(data)) {
			return new Result("1", "验签数据不能为空!!!");
		}
		// The data string is converted with getBytes and not Base64-decoded, and a null content
		// argument selects the attached verification.
		return new MYBConfig().getVerifySignResultByP7(data.getBytes(), null);

	}

	/**
	 * p7验证签名(detach)
	 * 
	 * @param data
	 *            签名串
	 * @param content
	 *            签名原文
	 */
	public static Result verifySignDetach(String data, String content) {
		if (!CommonUtil.isEmpty(data) && !CommonUtil.isEmpty(content)) {
			// The signature and the original text both go in as their String bytes, and passing
			// content selects the detached check.
			return new MYBConfig().getVerifySignResultByP7(data.getBytes(),
					content.getBytes());
		} else {

			return new Result("1", "验签数据,签名原文不能为空!!!");
		}

	}

	/**
	 * p1验证签名(detach)
	 * 
	 * @param data
	 *            签名串
	 * @param content
	 *            签名原文
	 * @param cert
	 *            公钥证书
	 */
	public static Result verifySignP1(String data, String content, String cert) {

		if (!CommonUtil.isEmpty(data) && !CommonUtil.isEmpty(content)
				&& !CommonUtil.isEmpty(cert)) {

			// The certificate is passed on as a String, while the signature and the content are
			// converted to bytes.
			return new MYBConfig().getVerifySignResultByP1(data.getBytes(),
					content.getBytes(), cert);
		} else {

			return new Result("1", "验签数据,签名原文，公钥证书不能为空!!!");
		}
	}

}
