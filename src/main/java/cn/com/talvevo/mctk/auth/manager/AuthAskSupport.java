/*
 * Client-facing facade over one AuthAskManager, which the constructor creates and passes to the
 * superclass as pnxManager. It covers QR-code authorization, several login forms, OAuth code and
 * token requests, local proxy servers and app attributes. Every method forwards to that manager,
 * sometimes under a different name or with reordered or defaulted arguments. The handler attached
 * through setAuthHandler is the one PNXAuthContext supplies.
 */
package cn.com.talvevo.mctk.auth.manager;

import cn.com.talvevo.mctk.auth.constant.PNXClientSignMechanism;
import cn.com.talvevo.mctk.auth.exception.PNXAuthClientException;
import cn.com.talvevo.mctk.auth.handler.IAuthHandler;
import cn.com.talvevo.mctk.auth.pojo.AppInfo;
import cn.com.talvevo.mctk.auth.pojo.AuthResult;
import cn.com.talvevo.mctk.common.support.PNXClientSupport;
import cn.com.talvevo.mctk.net.exception.NetException;

public class AuthAskSupport extends PNXClientSupport<AuthAskManager> {

	public AuthAskSupport() {
		super(new AuthAskManager());
	}

	public String getAuthorizeXml(String userId, String appId) throws PNXAuthClientException {
		// Defaults the user extension to an empty string.
		return getAuthorizeXml(userId, appId, "");
	}
	
	public String getAuthorizeXml(String userId, String appId, String userExtension) throws PNXAuthClientException {
		// A null extension is sent as an empty string, so the manager never receives null from
		// this overload.
		if (userExtension == null) {
			userExtension = "";
		}
		return pnxManager.getQRAuthorizeXml(userId, appId, userExtension);
	}
	
	public String getAuthorizeXml(String userId, String appId, byte[] userExtension) throws PNXAuthClientException {
		// A null byte array falls back to the string overload with an empty extension; otherwise
		// the string extension is empty and the bytes travel as a separate argument.
		if (userExtension == null) {
			return getAuthorizeXml(userId, appId, "");
		}
		return pnxManager.getQRAuthorizeXml(userId, appId, "", userExtension);
	}

	public void setAuthHandler(IAuthHandler authHandler) {
		pnxManager.setHandler(authHandler);
	}

	public void setSignMechanism(PNXClientSignMechanism rsa,
			PNXClientSignMechanism sm2) {
		pnxManager.setSignMechanism(rsa, sm2);
	}

	/**
	 * Of the two QRAuth overloads, this one discards any result, while the other returns the
	 * manager's boolean.
	 */
	public void QRAuth(String strAppUUID, String strAppName, String strMessage,
			String originalData) throws PNXAuthClientException, NetException {
		pnxManager.QRAuth(strAppUUID, strAppName, strMessage, originalData);
	}

	public boolean QRAuth(String appId, String userId, int loginMethod,
			String loginPassword, String clientIp, String message)
			throws PNXAuthClientException, NetException {
		return pnxManager.QRAuth(appId, userId, loginMethod, loginPassword, clientIp, message);
	}

	public boolean qrAuthorize(String appId, String appName, String userId, int apptype)
			throws PNXAuthClientException, NetException {
		return pnxManager.QRAuthorize(appId, appName, userId, apptype);
	}

	public byte[] fetchAppAttribute(String appId, int type, String flag)
			throws PNXAuthClientException {
		return pnxManager.getAppAttribute(appId, type, flag);
	}

	/**
	 * The GM variant maps to createGMLocalProxyServer and pairs with closeGMSSLProxyServer;
	 * createProxyServer and closeProxyServer map to the manager's plain local proxy methods.
	 */
	public String createGMSSLProxyServer(String clientID, int serverPort)
			throws PNXAuthClientException {
		return pnxManager.createGMLocalProxyServer(clientID, serverPort);
	}

	public int closeGMSSLProxyServer(String serverID)
			throws PNXAuthClientException {
		return pnxManager.closeGMSSLProxyServer(serverID);
	}

	public String createProxyServer(String clientID, int serverPort)
			throws PNXAuthClientException {
		return pnxManager.createLocalProxyServer(clientID, serverPort);
	}

	public int closeProxyServer(String serverID)
			throws PNXAuthClientException {
		return pnxManager.closeLocalProxyServer(serverID);
	}

	@Override
	public String getErrorInfo(String errorCode) {
		return null;
	}
	

	/**
	 * With only a user id this goes to the manager's authLoginDefault; the other authLogin
	 * overloads reach the manager's authLogin with the same arguments.
	 */
	public boolean authLogin(String host, int port, String userId) throws PNXAuthClientException,
			NetException {
		return pnxManager.authLoginDefault(host, port, userId);
	}

	public AuthResult authLoginForOAuth(String host, int port, String clientId, String pwd)
			throws PNXAuthClientException, NetException {
		return pnxManager.authLoginForOAuth(host, port, clientId, pwd);
	}

	public String oAuthForCode(String host, int port, String userId, String clientId, String pwd)
			throws PNXAuthClientException, NetException {
		return pnxManager.oAuthForCode(host, port, userId, clientId, pwd);
	}

	public String authToken(String host, int port) throws PNXAuthClientException,
			NetException {
		return pnxManager.authToken(host, port);
	}

	public boolean authLogin(String host, int port, String clientId,
			String loginPassword)
			throws PNXAuthClientException, NetException {
		return pnxManager.authLogin(host, port, clientId, loginPassword);
	}

	public AuthResult authLogin(String host, int port, String clientId,
			String userName, String loginPassword, String userInfo)
			throws PNXAuthClientException, NetException {
		return pnxManager.authLogin(host, port, clientId, userName, loginPassword, userInfo);
	}

	public boolean authLogin(String host, int port, String clientId,
			byte[] clientSignData, byte[] userInfoSignData)
			throws PNXAuthClientException, NetException {
		return pnxManager.authLogin(host, port, clientId, clientSignData, userInfoSignData);
	}

	/**
	 * The manager takes the type before the message, so the last two arguments are swapped when
	 * forwarding.
	 */
	public boolean ScanedQRcode(String strAppUUID, String strMessage, int type)
			throws PNXAuthClientException, NetException {
		return pnxManager.ScanedQRcode(strAppUUID, type, strMessage);
	}

	// uses port 443 by default
	public void ScanedQRcode(String qrcodeURL)
			throws PNXAuthClientException, NetException {
		pnxManager.ScanedQRcode(qrcodeURL, 443);
	}

	/**
	 * This two-string form goes to QRAuthorize(strUUID, strEnCode) and returns nothing, unlike the
	 * four-argument qrAuthorize, which returns the manager's boolean.
	 */
	public void qrAuthorize(String strUUID, String strEnCode)
			throws PNXAuthClientException, NetException {
		pnxManager.QRAuthorize(strUUID, strEnCode);
	}

	public String GetAppNameFromQRStr(String strEncodeStr)
			throws PNXAuthClientException {
		return pnxManager.GetAppNameFromQRStr(strEncodeStr);
	}

	public String GetQRTimeFromQRStr(String strEncodeStr)
			throws PNXAuthClientException {
		return pnxManager.GetQRTimeFromQRStr(strEncodeStr);
	}

	public AuthResult getAuthResult() {
		return pnxManager.getAuthResult();
	}

	public AppInfo getSelectedAppInfo() {
		return pnxManager.getSelectedAppInfo();
	}

	public boolean logout() throws PNXAuthClientException {
		return pnxManager.logout();
	}


	public String getOriginal(String bindString, int input_iterations) {
		return pnxManager.getOriginal(bindString, input_iterations);
	}

}
