/*
 * Revokes a certificate by posting its serial number, reason, description and project to the CA
 * cancel endpoint. When the server answers flag "0", it deletes the local certificate and its
 * database record and refreshes the certificate list. Transport errors, an empty body or a
 * non-zero flag come back as Result code "1" with a message.
 */
package com.mivevio.mybsdkzl.control;

import com.mivevio.mybsdkzl.config.MYBConfig;
import com.mivevio.mybsdkzl.util.ErrorMessages;
import com.mivevio.mybsdkzl.util.HttpUtil;
import com.mivevio.mybsdkzl.vo.Result;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.HttpException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控件：证书吊销
 *
 */
public class CertRevoker {
	
	private String applyName = "ApplyRevokeCert";
	private String cancelMobileUrl="cancelMobileCert";
	private String errorMessage ;
	
	public CertRevoker (){
		initUrls();
	}
	
	/**
	 * 吊销证书<br/>
	 * @param certSn <br/>
	 * 证书序列号<br/>
	 * @param cancelReason <br/>
	 * 吊销理由<br/>
	 * @param cancelDes <br/>
	 * 吊销描述<br/>
	 * @param projectId
	 * @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Result revokeCert(String certSn,String cancelReason, String cancelDes,String projectId){
		// Cleared per call because the final check decides success by whether errorMessage is
		// still empty.
		errorMessage = null;
		try {
		    String cancelResult = "";
			Map dataMap=new HashMap();
			dataMap.put("certSn", certSn);
			dataMap.put("cancelReason", cancelReason);
			dataMap.put("cancelDes", cancelDes);
			dataMap.put("projectId", projectId);
			
			cancelResult = new HttpUtil().post(cancelMobileUrl, dataMap);
			if(cancelResult == null || "".equals(cancelResult)){
				errorMessage = ErrorMessages.certRevokeFailed;
				return new Result("1",errorMessage);
			}else{
				// Local cleanup runs only after the server accepts the revocation; this path then
				// leaves the try block and reaches the code "0" Result below.
				if(new JSONObject(cancelResult).getString("flag").equals("0")){
					//删除证书和数据库信息
					MYBConfig.deleteCert(certSn);
					MYBConfig.deleteDBCertInfo(certSn);
					MYBConfig.refreshCert();
				}else{
					JSONObject jsonObject = new JSONObject(cancelResult);
					errorMessage = jsonObject.getString("message");
					String m = "证书注销失败"+errorMessage;
					return new Result("1",errorMessage);
				}
			}
		} catch (HttpException e) {
			errorMessage = this.applyName+"revokeReq"+ErrorMessages.httpError+e.getMessage();
		} catch (IOException e) {
			errorMessage = this.applyName+"revokeReq"+ErrorMessages.ioError+e.getMessage();	
		} catch (JSONException e) {
			errorMessage = this.applyName+"revokeReq"+ErrorMessages.jsonError+e.getMessage();
		}
		if(errorMessage != null && !"".equals(errorMessage)){
			return new Result("1",errorMessage);
		}else{
			return new Result("0","证书注销成功");
		}
	}

	
	/**
	 * Prefixes the endpoint with MYBConfig.caPath; the constructor already calls it, so another
	 * call would prefix it twice.
	 */
	public void initUrls() {
		cancelMobileUrl = MYBConfig.caPath + cancelMobileUrl;
	}
}
