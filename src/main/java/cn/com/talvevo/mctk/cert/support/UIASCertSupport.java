/*
 * Thin facade over a UIASCertManager: the constructor creates the manager and hands it to
 * PNXClientSupport, and each other public method forwards its arguments either to that manager
 * through the inherited pnxManager field or to a static helper. It keeps no state of its own, so
 * results and exceptions come straight from whatever it calls.
 */
package cn.com.talvevo.mctk.cert.support;

import android.app.Activity;

import cn.com.talvevo.mctk.cert.constant.CertExceptionCodeDec;
import cn.com.talvevo.mctk.cert.exception.PNXCertException;
import cn.com.talvevo.mctk.cert.handler.ICertHandler;
import cn.com.talvevo.mctk.cert.manager.UIASCertManager;
import cn.com.talvevo.mctk.cert.pojo.ApplyResult;
import cn.com.talvevo.mctk.cert.pojo.CertEntry;
import cn.com.talvevo.mctk.common.support.PNXClientSupport;
import cn.com.talvevo.mctk.common.util.CommonUtil;
import cn.com.talvevo.mctk.net.exception.NetException;

import java.util.List;

public class UIASCertSupport extends PNXClientSupport<UIASCertManager> {

	public UIASCertSupport() {
		super(new UIASCertManager());
	}

	public boolean changeCertPassword(String email, String oldPWD, String newPWD)
			throws PNXCertException {
		return this.pnxManager.changeCertPwd(email, oldPWD, newPWD);
	}

	public boolean changeJHardPin(String oldPIN, String newPIN)
			throws PNXCertException {

		// Reuses the certificate-password change with an empty email, so a PIN change goes through
		// the same manager call as changeCertPassword.
		return this.pnxManager.changeCertPwd("", oldPIN, newPIN);
	}

	public boolean deleteCert(String email) throws PNXCertException {
		return this.pnxManager.deleteCert(email);
	}

	public List<CertEntry> getCertList() throws PNXCertException {
		return this.pnxManager.getCertList();
	}

	public String getDeviceID(Activity activity) {
		// The device ID is whatever CommonUtil reports as the local MAC address for this activity.
		return CommonUtil.getLocalMacAddress(activity);
	}

	public String getErrorInfo(String errorCode) {
		return CertExceptionCodeDec.getDec(errorCode);
	}

	public boolean requestCert(String email, String type, String alias,
			int period, int setupPNXType) throws PNXCertException,
			NetException {
		return this.pnxManager.genRSACert(email, type, alias, period,
				setupPNXType);
	}

	public boolean requestCerts(String email, String type, String alias,
			int period, int setupPNXType, String accessPWD)
			throws PNXCertException, NetException {
		// Differs from requestCert only in also passing accessPWD on to genCerts.
		return this.pnxManager.genCerts(email, type, alias, period,
				setupPNXType, accessPWD);
	}

	public boolean requestSM2Cert(String email, String type, String alias,
			int setupPNXType) throws PNXCertException, NetException {
		// Unlike requestCert, this takes no validity period.
		return this.pnxManager.genSM2Cert(email, type, alias, setupPNXType);
	}

	public ApplyResult sendSmsWithIdentifyCode(String email, String code,
			int setupPNXType) throws PNXCertException, NetException {
		return this.pnxManager.sendSmsWithIdentifyCode(email, code,
				setupPNXType);
	}

	public void setCertHandler(ICertHandler handler) {
		this.pnxManager.setCertHandler(handler);
	}
}
