/*
 * Replaces a certificate with one under a new subject name through the CA service. updateCert asks
 * queryCertAlg for the project's key algorithm, builds a P10 with it and posts it in
 * changeMobileCert together with the old serial number. It imports the returned P7b and
 * double-certificate material and reports the change through reportCertCallback, which deletes the
 * old certificate on success; the database record is updated last. checkCertChanged is a separate
 * query that passes the server's answer into a Result. The steps hand data on through public
 * fields and the shared errorMessage, so their order matters.
 */
package com.mivevio.mybsdkzl.control;

import cn.com.talvevo.mctk.cert.exception.PNXCertException;

import com.mivevio.mybsdkzl.config.MYBConfig;
import com.mivevio.mybsdkzl.data.CertInfo;
import com.mivevio.mybsdkzl.util.ErrorMessages;
import com.mivevio.mybsdkzl.util.HttpUtil;
import com.mivevio.mybsdkzl.vo.Result;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控件：证书更新
 *
 */
public class CertUpdater {

	// 申请更新证书名称；
	private String applyName="ApplyUpdateCert";
	/**
	 * Relative endpoint names; initUrls, run by the constructor, prefixes each with
	 * MYBConfig.caPath, so caPath must be set before an instance is created.
	 */
	public String certIsChangeUrl="getCertIsChange";
	public String changeMobileCertUrl="changeMobileCert";
	public String certAlgUrl="getCertAlg";
	public String certCallbackUrl="getCertCallBack";
	
	/**
	 * Filled by queryCertAlg and read by updateCert; a value containing "RSA" must carry the key
	 * length after "RSA--".
	 */
	public String secretType; //加密算法和密钥长度
	public String p10; //P10请求
	public String certSn; //证书序列号
	public String p7b; //P7b
	public String oldCertSn; //老证书序列号
	public String certSubject; //证书主体名
	public String doubleP7b; //双证书
	public String doubleEncryptedSessionKey; //双证书会话密钥
	public String doubleEncryptedPrivateKey; //双证书私钥
	public String sessionKeyAlg; //双证书会话密钥算法
	/**
	 * Written by the helpers on failure and read by updateCert to build its failed Result.
	 */
	private String errorMessage ; //错误信息
	public boolean certImported =false;
	
	public CertUpdater(){
		initUrls();
	}
	
	/**
	 * 获取密钥算法
	 * @param projectId
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public Result queryCertAlg(String projectId){
		Map datas = new HashMap();
		datas.put("projectId", projectId);
		try {
			// The response is parsed without an empty check; an empty body makes the JSONObject
			// constructor throw JSONException, which becomes the code "1" Result below.
			String certAlgResult = new HttpUtil().post(certAlgUrl, datas);
			JSONObject jsonObject = new JSONObject(certAlgResult);
			String flag = jsonObject.getString("flag");
			if(flag.equals("0")){
				this.secretType = jsonObject.getString("secretType");
				if(secretType == null || "".equals(secretType)){
					return new Result("1",ErrorMessages.keyTypeFailed);
				}else{
					// On success the Result value carries the algorithm text, and secretType keeps
					// it for updateCert.
					return new Result("0",this.secretType );
				}
			}else {
				return new Result("1",jsonObject.getString("message") );
			}
		} catch (HttpException e) {
			errorMessage = this.applyName+"getCertAlg"+ErrorMessages.httpError+e.getMessage();
		} catch (IOException e) {
			errorMessage = this.applyName+"getCertAlg "+ErrorMessages.ioError+e.getMessage();
		} catch (JSONException e) {
			errorMessage =  this.applyName+"getCertAlg"+ErrorMessages.jsonError+e.getMessage();
		}
		// Reached only from the catch blocks, carrying the message they set.
		return new Result("1",errorMessage);
	}
	
	
	/**
	 * 校验证书是否变更<br/>
	 * @param certSn <br/>
	 * 证书序列号<br/>
	 * @param projectId <br/>
	 * 项目代码<br/>
	 * @return 返回服务端结果代码和信息，附带证书主体名<br/>
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Result checkCertChanged(String certSn,String projectId) {

		Result result;
		Map dataMap = new HashMap();
		dataMap.put("certSn", certSn);
		dataMap.put("projectId", projectId);
		try {
			String certChangeResult = new HttpUtil().post(certIsChangeUrl, dataMap);
			if(certChangeResult == null || "".equals(certChangeResult)){
				return new Result("1","判断是否变更返回信息为空");
			}else{
				JSONObject jsonObject = new JSONObject(certChangeResult);
				// The server's flag becomes the result code as it is, so codes other than "0" and
				// "1" can reach the caller; certSubject is optional and becomes an empty string
				// when absent.
				result = new Result(jsonObject.getString("flag"),jsonObject.getString("message"),null,jsonObject.optString("certSubject"));
				return result;
			}
		} catch (HttpException e) {
			errorMessage = ErrorMessages.httpError + e.getMessage();
		} catch (IOException e) {
			errorMessage = ErrorMessages.ioError + e.getMessage();
		} catch (JSONException e) {
			e.getMessage();
			errorMessage = ErrorMessages.jsonError + e.getMessage();
		} 
		return new Result("1",errorMessage);
	}

	
	/**
	 * 变更证书<br/>
	 * @param projectId <br/>
	 * 项目代码<br/>
	 * @param oldCertSn <br/>
	 * 老证书证书序列号<br/>
	 * @param newCertSubject<br/>
	 *  修改后新的证书主体名称<br/>
	 * @return 返回结果代码Result值(0 表示变更成功，附带证书信息List<CertInfo>和证书主体名)<br/>
	 */
	public Result updateCert(String projectId,String oldCertSn,String newCertSubject){
		List<CertInfo> list = new ArrayList<CertInfo>();
		int keyLength = 0;
		// certSubject and oldCertSn are stored because changeMobileCert and reportCertCallback
		// read them from the fields.
		this.certSubject = newCertSubject;
		this.oldCertSn = oldCertSn;
		errorMessage = null;
		try {
			// queryCertAlg must run first: it fills secretType, which the algorithm choice below
			// reads.
			Result result = queryCertAlg(projectId);
			if("1".equals(result.getResultCode())){
				return new Result("1", result.getResultValue());
			}
			// Example: secretType "RSA--2048" gives RSA with length 2048; a value without "RSA"
			// gives SM2 with length 0.
			String keyType = "SM2";
			if(secretType.indexOf("RSA")!=-1){
				keyType = "RSA";
				keyLength = Integer.parseInt(secretType.replace("RSA--", ""));
			}
			this.requestP10(certSubject, MYBConfig.certPwd, keyLength, keyType);
			if(this.p10 == null || "".equals(this.p10)){
				errorMessage = ErrorMessages.p10GenerateFailed + (errorMessage == null ? "" : errorMessage);
				return new Result("1", errorMessage);
			}else{
				boolean certChanged = changeMobileCert(projectId);
				if(certChanged == false){
					return new Result("1", errorMessage);
				}else {
					boolean importCertResult = MYBConfig.certSupport.importCertWithP7b(MYBConfig.certPwd
							,keyType,this.p7b,this.doubleP7b,this.doubleEncryptedPrivateKey,this.sessionKeyAlg,this.doubleEncryptedSessionKey);
					// certImported reflects this import whether or not it succeeded.
					certImported = importCertResult;//证书导入成功标识,
					if(importCertResult == false){
						errorMessage = ErrorMessages.certImportFailed;
						return new Result("1",errorMessage);					
					}else {
						// On a failed callback the new certificate is deleted and the old one is
						// kept, since reportCertCallback deletes it only on success.
						if(!reportCertCallback(this.certSn,projectId)){
							//上报失败删除已导入证书
							MYBConfig.deleteCert(certSn);
							return new Result("1", errorMessage);
						}else {
							// 更新数据库状态
							MYBConfig.updateDBCertInfo(certSn,oldCertSn,newCertSubject);
							list = MYBConfig.getCertInfo(certSn).getCertInfoList();
						}
					}
				}
			}
		} catch (PNXCertException e) {
			// Appends the exception description to whatever errorMessage held, then falls through
			// to the failure Result below.
			errorMessage = errorMessage + e.getErrorDesc();
		}
		if(errorMessage != null && !"".equals(errorMessage)){
			return new Result("1", errorMessage);
		}else {
			return new Result("0","证书更新成功",list,certSubject);
		}
	}
	
	/**
	 * Every call prefixes the four endpoints again, so a second call after the constructor would
	 * double the prefix.
	 */
	public void initUrls() {
		certIsChangeUrl = MYBConfig.caPath + certIsChangeUrl;
		changeMobileCertUrl = MYBConfig.caPath + changeMobileCertUrl;
		certAlgUrl = MYBConfig.caPath + certAlgUrl;
		certCallbackUrl = MYBConfig.caPath + certCallbackUrl;
	}
	
	/**
	 * 密钥生成p10请求<br/>
	 * @param subject <br/>
	 * 主体名称<br/>
	 * @param password <br/>
	 * 证书密码<br/>
	 * @param keyLength <br/>
	 * 密钥长度<br/>
	 * @param keyType <br/>
	 * 密钥类型RSA/SM2<br/>
	 */
	public void requestP10(String subject,String password,int keyLength,String keyType){
		// A PNXCertException leaves p10 null and its description in errorMessage. Callers treat a
		// null or empty p10 as a generation failure.
		p10 = null;
		try {
			p10 = MYBConfig.certSupport.requestP10WitchCredential(subject, password, keyLength,keyType);
		} catch (PNXCertException e) {
			errorMessage = e.getErrorDesc();
		}	
	}
	
	
	/**变更申请
	 * @param projectId
	 * @return
	 */
	public boolean changeMobileCert(String projectId){
		// Sends the old serial number, the new subject and the P10 from requestP10; on flag "0"
		// the six response values fill the fields that updateCert passes to importCertWithP7b.
		Map dataMap = new HashMap();
		dataMap.put("certSn", this.oldCertSn);
		dataMap.put("certSubject", certSubject);
		dataMap.put("p10", this.p10);
		dataMap.put("deviceNum", MYBConfig.deviceNum);
		dataMap.put("projectId", projectId);
		try {
			String certResult = new HttpUtil().post(changeMobileCertUrl, dataMap);
			// An empty response sets the error and falls through to the false return.
			if(certResult == null || "".equals(certResult)){
				this.errorMessage = ErrorMessages.p7bFailed;	
			}else{
				JSONObject jsonObject = new JSONObject(certResult);
				if(jsonObject.getString("flag").equals("0") == false){
					errorMessage = jsonObject.getString("message");
					return false;
				}else{
					// A missing value throws JSONException and the method returns false, possibly
					// after earlier fields were already overwritten.
					this.certSn = jsonObject.getString("certSn");
					this.p7b = jsonObject.getString("p7b");
					this.doubleP7b = jsonObject.getString("doubleP7b");
					this.doubleEncryptedSessionKey = jsonObject.getString("doubleEncryptedSessionKey");
					this.doubleEncryptedPrivateKey = jsonObject.getString("doubleEncryptedPrivateKey");
					this.sessionKeyAlg = jsonObject.getString("sessionKeyAlg");
					return true;
				}
			}
		} catch (HttpException e) {
			errorMessage = this.applyName+"getCert"+ErrorMessages.httpError+e;
		} catch (IOException e) {
			errorMessage = this.applyName+"getCert"+ErrorMessages.ioError+e;
		}catch (JSONException e) {
			errorMessage = this.applyName+"getCert"+ErrorMessages.jsonError+e.getMessage();
		} 
		return false;
	}
	
	/**
	 * 上报证书更新回调<br/>
	 * @param certSn <br/>
	 * 新证书序列号<br/>
	 * @param projectId <br/>
	 * 项目代码<br/>
	 * @return boolean<br/>
	 * 是否上报成功<br/>
	 */
	@SuppressWarnings({ "rawtypes" })
	public boolean reportCertCallback(String certSn,String projectId) {
		// Uses the alter apply type and sends the new subject along with both serial numbers.
		Map dataMap = new HashMap();
		dataMap.put("certSn", certSn);
		dataMap.put("oldCertSn", this.oldCertSn);
		dataMap.put("applyType", MYBConfig.OPTTYPE_ALTER);
		dataMap.put("projectId", projectId);
		dataMap.put("certSubject",this.certSubject);
		
		try {
			String certCallbackResult = new HttpUtil().post(certCallbackUrl, dataMap);
			if(certCallbackResult == null || "".equals(certCallbackResult)){
				errorMessage = ErrorMessages.certApplyCallbackFailed;
			}else{
				JSONObject jsonObject = new JSONObject(certCallbackResult);
				if(!jsonObject.getString("flag").equals("0") ){
					errorMessage = jsonObject.getString("message");
					return false;
				}else{
					// Once the callback succeeds, the old certificate is removed, so only the new
					// one remains on the device.
					MYBConfig.deleteCert(this.oldCertSn);
					return true;
				}
			}
		} catch (HttpException e) {
			errorMessage = this.applyName+"checkCert"+ErrorMessages.httpError+e.getMessage();
		} catch (IOException e) {
			errorMessage = this.applyName+"checkCert"+ErrorMessages.ioError+e.getMessage();
		}catch (JSONException e) {
			errorMessage = this.applyName+"checkCert"+ErrorMessages.jsonError+e.getMessage();
		} 
		return false;
	}
	
}
