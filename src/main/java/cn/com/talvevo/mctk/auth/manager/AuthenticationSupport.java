/*
 * Builds authentication request strings. It signs through AuthenticationManager, Base64-encodes
 * the PKCS#7 result and wraps it with MessageAssembly, optionally including the pin. The handler
 * and sign mechanisms set here go straight to that manager.
 */
package cn.com.talvevo.mctk.auth.manager;

import android.text.TextUtils;

import cn.com.talvevo.ida.util.pki.encoders.Base64;
import cn.com.talvevo.mctk.auth.constant.MessageCodeDesc;
import cn.com.talvevo.mctk.auth.constant.PNXClientSignMechanism;
import cn.com.talvevo.mctk.auth.exception.PNXAuthClientException;
import cn.com.talvevo.mctk.auth.handler.IAuthHandler;
import cn.com.talvevo.mctk.auth.netConfig.MessageAssembly;
import cn.com.talvevo.mctk.common.support.PNXClientSupport;

public class AuthenticationSupport extends
		PNXClientSupport<AuthenticationManager> {

	public AuthenticationSupport() {
		super(new AuthenticationManager());
	}

	public String createAuthCredential(String certId, String pin, String appId,
			String original) throws PNXAuthClientException {

		// A null original is passed through, and getCertSignData then generates the data to sign.
		byte[] p7SignedData = pnxManager.getCertSignData(certId, pin, original);
		if (p7SignedData == null) {
			throw new PNXAuthClientException("C0000201");
		}

		// With no original the two-argument request is built; with a caller-supplied original the
		// literal "1.1" is passed as an extra argument.
		String signData = new String(Base64.encode(p7SignedData));
		String request = "";
		if (TextUtils.isEmpty(original)) {
			request = MessageAssembly.createAttachRequest(
					signData, appId);
		} else {
			request = MessageAssembly.createAttachRequest(
					signData, appId, "1.1");
		}

		return request;
	}

	public String createAuthCredentialWithPin(String certId, String pin,
			String appId, String original) throws PNXAuthClientException {
		byte[] p7SignedData = pnxManager.getCertSignData(certId, pin, original);
		if (p7SignedData == null) {
			throw new PNXAuthClientException("C0000201");
		}

		String signData = new String(Base64.encode(p7SignedData));
		String request = "";
		if (TextUtils.isEmpty(original)) {
			// Same branching as createAuthCredential, with true and the pin added to each request.
			request = MessageAssembly.createAttachRequest(
					signData, appId, true, pin);
		} else {
			request = MessageAssembly.createAttachRequest(
					signData, appId, "1.1", true, pin);
		}

		return request;
	}
	
	@Override
	public String getErrorInfo(String errorCode) {
		// An unknown code makes MessageCodeDesc throw IllegalArgumentException rather than return
		// null.
		return MessageCodeDesc.getDesc(errorCode);
	}

	public void setAuthHandler(IAuthHandler authHandler) {
		pnxManager.setHandler(authHandler);
	}

	public void setSignMechanism(PNXClientSignMechanism rsa,
			PNXClientSignMechanism sm2) {
		pnxManager.setSignMechanism(rsa, sm2);
	}

	public String createAuthCredential(String certId, String pin, String appId)
			throws PNXAuthClientException {
		// Passing a null original makes getCertSignData generate the signed data.
		return createAuthCredential(certId, pin, appId, null);
	}

	public String createAuthCredentialWithPin(String certId, String pin,
			String appId) throws PNXAuthClientException {
		return createAuthCredentialWithPin(certId, pin, appId, null);
	}

}
