/*
 * Sends one certificate-usage log record in the background. The constructor captures a target URL
 * and five log fields. Once the thread is started, run posts those fields as a map through
 * HttpUtil, so the code that starts it does not wait on the network.
 */
package com.mivevio.mybsdkzl.config;

import com.mivevio.mybsdkzl.util.HttpUtil;

import java.util.HashMap;

public class CertLogSender extends Thread {
	private String url ;
	private String certSn;
	private String systemFlag;
	private String operationName;
	private String busDes;
	private String optType;
	
	public CertLogSender(String url,String certSn, String systemFlag, String operationName, String busDes,String optType) {
		super();
		this.url = url;
		this.certSn = certSn;
		this.systemFlag = systemFlag;
		this.operationName = operationName;
		this.busDes = busDes;
		this.optType = optType;
	}

	@Override
	public void run() {
		HashMap<String, String> postData = new HashMap<String, String>();
		postData.put("certSn", certSn);
		postData.put("systemFlag", systemFlag);
		postData.put("operationName", operationName);
		postData.put("busDes", busDes);
		postData.put("optType", optType);
		
		// Any failure is only printed to standard error and never rethrown, so a lost log record
		// does not reach whoever started the thread.
		try {
			new HttpUtil().post(url, postData);
		} catch (Exception e) {
			String msg = "证书应用日志发送异常" + e.getMessage();
			System.err.println(msg);
			e.printStackTrace();
			
		}
		
	}
}
