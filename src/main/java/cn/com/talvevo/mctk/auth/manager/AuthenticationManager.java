/*
 * Produces PKCS#7 signatures with a key entry obtained from the attached IAuthHandler, choosing an
 * RSA or SM2 mechanism from the certificate. Any failure is turned into a PNXAuthClientException
 * carrying a message code. setHandler must run before signing, since getP7SignData calls
 * authHandler directly. setSignMechanism replaces the defaults, SHA256_RSA and SM3_SM2, only with
 * mechanisms of the matching algorithm.
 */
package cn.com.talvevo.mctk.auth.manager;

import android.text.TextUtils;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.cipher.param.P7Param;
import cn.com.talvevo.ida.util.pki.keystore.KeyEntry;
import cn.com.talvevo.ida.util.pki.pkcs.PKCS7;
import cn.com.talvevo.mctk.auth.constant.MessageCodeDesc;
import cn.com.talvevo.mctk.auth.constant.PNXClientSignMechanism;
import cn.com.talvevo.mctk.auth.exception.PNXAuthClientException;
import cn.com.talvevo.mctk.auth.handler.HardCardHandler;
import cn.com.talvevo.mctk.auth.handler.IAuthHandler;
import cn.com.talvevo.mctk.common.manager.BaseManager;
import cn.com.talvevo.mctk.common.util.CommonUtil;
import cn.com.talvevo.mctk.log.config.MLog;

import java.io.IOException;

public class AuthenticationManager extends BaseManager {
	private String TAG = this.getClass().getSimpleName();

	public IAuthHandler authHandler;

	public PNXClientSignMechanism rsaSignType = PNXClientSignMechanism.SHA256_RSA;
	public PNXClientSignMechanism sm2SignType = PNXClientSignMechanism.SM3_SM2;

	public byte[] getCertSignData(String certId, String pin) throws PNXAuthClientException {
		return getCertSignData(certId, pin, null);
	}

	/**
	 * An empty or null original is replaced by a value from CommonUtil.genOriginal, so callers may
	 * omit the data to sign.
	 */
	public byte[] getCertSignData(String certId, String pin, String original) throws PNXAuthClientException {
		
		String signData = null;
		if (TextUtils.isEmpty(original)) {
			signData = CommonUtil.genOriginal();
		} else {
			signData = original;
		}
		return getP7SignData(certId, signData, pin);
	}
	
	
	public byte[] getP7SignData(String certId, String sigData, String pin)
			throws PNXAuthClientException {
		byte[] signedData = null;
		String signmechanism = "";
		reset();
		// RSA is the default; it switches to the SM2 mechanism only when the key entry's
		// certificate is an SM2 certificate.
		signmechanism = rsaSignType.getSignMechanism();

		try {
			KeyEntry keyEntry = authHandler.queryKeyEntry(certId, pin);
			boolean isSMP7 = false;
			if (CommonUtil.isSM2Cert(keyEntry.getCert())) {
				isSMP7 = true;
				signmechanism = sm2SignType.getSignMechanism();
			}
			
			Session session = authHandler.getSession();
			Mechanism mechanism = new Mechanism(signmechanism);
			PKCS7 pkcs7 = new PKCS7(session);
			pkcs7.setIsSMP7(isSMP7);

			// set sign p7param
			P7Param p7param = new P7Param();
			p7param.SetSignParam(keyEntry.getKey(),
					mechanism, new X509Cert[] { keyEntry.getCert() },
					null, null, null);

			P7Param[] p7params = { p7param };
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			signedData = pkcs7.genP7_Sign(sigData.getBytes(), p7params, true);

		} catch (PNXAuthClientException e) {
			MLog.e("getP7SignData", "PNXAuthClientException", e);
			setErrorCode(e.getErrorCode());
			throw e;
		} catch (IOException e) {
			MLog.e(TAG, "CertSign IOException", e);
			throw new PNXAuthClientException(MessageCodeDesc.C0200001.name(), e);
		} catch (PKIException e) {
			MLog.e(TAG, "CertSign PKIException", e);
			e.printStackTrace();
			throw new PNXAuthClientException(MessageCodeDesc.C0200002.name(), e);
		} catch (Exception e) {
			MLog.e(TAG, "CertSign Exception", e);
			String code = MessageCodeDesc.C0200202.name();
			if (isHardCard()) {
				code = MessageCodeDesc.C0200701.name();
			}
			throw new PNXAuthClientException(code, e);
		}
		return signedData;
	}

	public boolean isHardCard() {
		// A null handler is not an instance of any class, so this returns false.
		if (authHandler instanceof HardCardHandler) {
			return true;
		}
		return false;

	}

	public String getErrorDesc() {
		String desc = "";
		String errorCode = getErrorCode();
		// Returns an empty string when no error code is recorded.
		if (errorCode != null && errorCode.length() > 0) {
			desc = MessageCodeDesc.getDesc(errorCode);
		}
		return desc;
	}

	public void setHandler(IAuthHandler handler) {
		this.authHandler = handler;
		// Pushes the manager's bind and context into the handler, overwriting what the handler
		// held; a null handler throws NullPointerException here.
		this.authHandler.setBind(bind);
		this.authHandler.setContext(context);
	}

	public void setSignMechanism(PNXClientSignMechanism rsa,
			PNXClientSignMechanism sm2) {
		// Example: passing an SM2 mechanism as rsa is ignored and rsaSignType keeps its previous
		// value; null arguments are ignored as well.
		if (rsa != null
				&& "RSA".equals(rsa.getEncrptyMechanism())) {
			this.rsaSignType = rsa;
		}

		if (sm2 != null
				&& "SM2".equals(sm2.getEncrptyMechanism())) {
			this.sm2SignType = sm2;
		}

	}

}
