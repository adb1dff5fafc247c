/*
 * Reissues a mobile certificate through HTTP calls to the CA service and local certificate
 * operations. listLoseCerts posts the device and identity data and turns the returned certInfoList
 * into CertInfo objects. reissueCert generates a P10 request with the configured certificate
 * password and posts it with the old serial number. It then imports the returned P7b and
 * double-certificate material and reports the new serial number back; only after that does it
 * record the certificate in the local database. The helpers hand data on through the public fields
 * and the shared errorMessage field, so calls on one instance depend on their order; a Result with
 * code "0" means success.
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控件：补发证书
 *
 */
public class CertReissuer {

	/**
	 * Prefix for the error messages built by applyReissue and reportReissueCallback.
	 */
	private String applyName="ApplyReissueCert";
	/**
	 * Relative endpoint names: initUrls, run by the constructor, prefixes each of the three with
	 * MYBConfig.caPath, so caPath must be set before an instance is created.
	 */
	private String loseCertListUrl="getLoseCertList";
	private String reissueUrl="reissueMobileCert";
	private String certCallbackUrl="getCertCallBack";
	
	public String p10; //P10请求
	public String certSn; //证书序列号
	public String p7b; //P7b
	public String oldCertSn; //老证书序列号
	public String doubleP7b; //双证书
	public String doubleEncryptedSessionKey; //双证书会话密钥
	public String doubleEncryptedPrivateKey; //双证书私钥
	public String sessionKeyAlg; //双证书会话密钥算法
	/**
	 * Written by requestP10, applyReissue and reportReissueCallback on failure and read back by
	 * reissueCert to build its failed Result; reissueCert clears it at the start of each run.
	 */
	private String errorMessage ; //错误信息
	/**
	 * Holds the outcome of the most recent import in reissueCert; false until an import succeeds.
	 */
	public boolean certImported =false;
	
	public CertReissuer(){
		initUrls();
	}
	
	/**
	 * 获取可补发证书列表<br/>
	 * @param projectId <br/>
	 * 项目代码<br/>
	 * @param cardNum <br/>
	 * 身份证号码<br/>
	 * @param phoneNum <br/>
	 * 手机号码<br/>
	 * @return <br/>
	 * 返回结果代码Result值(0 表示获取成功)<br/>
	 */
	public Result listLoseCerts(String projectId,String cardNum ,String phoneNum){
		List<CertInfo> list = new ArrayList<CertInfo>();
		Result result;
		try {
			Map loseDatas = new HashMap();
			loseDatas.put("certSns", MYBConfig.certSnString);
			loseDatas.put("phoneNum", phoneNum);
			loseDatas.put("cardNum", cardNum);
			loseDatas.put("projectId", projectId);
			loseDatas.put("deviceNum", MYBConfig.deviceNum);
			String loseCertListResult = new HttpUtil().post(loseCertListUrl,loseDatas);
			// A null or empty response body is a failure with code "1".
			if(loseCertListResult != null && !"".equals(loseCertListResult)){
				JSONObject jsonObject = new JSONObject(loseCertListResult);
				if(jsonObject.getString("flag").equals("0")){
					// The text of certInfoList is parsed as a JSON array. Each element must be an
					// object holding all six fields, or the resulting exception ends the whole
					// listing with code "1".
					JSONArray jsonArray = new JSONArray(jsonObject.getString("certInfoList"));
					if(jsonArray.length() > 0){
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = (JSONObject)jsonArray.get(i);
							CertInfo certInfo = new CertInfo();
							certInfo.setCertSubject(json.getString("certSubject"));
							certInfo.setCertSN(json.getString("certSn"));
							certInfo.setSecretType(json.getString("secretType"));
							certInfo.setCertType(json.getString("certType"));
							certInfo.setNotAfter(json.getString("notAfter"));
							certInfo.setNotBefore(json.getString("notBefore") );
							// setTime receives both validity bounds, notBefore first, in addition
							// to the two separate setters above.
							certInfo.setTime(json.getString("notBefore"), json.getString("notAfter"));
							list.add(certInfo);
						}
						result = new Result("0","true",list,"");
					}else{
						 // An empty array still returns code "0" but with value "false" and no
						 // list, so callers must check the value as well as the code.
						 result = new Result("0","false");
					}
				}else{
					result = new Result("1",jsonObject.getString("message"));
				}
			}else{
				result = new Result("1", "获取补发证书异常");
			}
			
		} catch (HttpException e) {
			errorMessage ="getLoseCerts"+ErrorMessages.httpError+e.getMessage();
			result = new Result("1", errorMessage);
		} catch (IOException e) {
			errorMessage ="getLoseCerts"+ErrorMessages.ioError+e.getMessage();
			result =  new Result("1", errorMessage);
		}catch (JSONException e) {
			errorMessage = "getLoseCerts"+ErrorMessages.jsonError+e.getMessage();
			result = new Result("1", errorMessage);
		}catch (Exception e1) {
			result = new Result("1", "获取补发证书列表异常"+e1.getMessage());
		}
		return result;
	}
	
	/**
	 * 补发证书<br/>
	 * @param projectId <br/>
	 * 项目代码<br/>
	 * @param oldCertSn <br/>
	 * 老证书序列号<br/>
	 * @param certSubject <br/>
	 * 证书主体名<br/>
	 * @param cardNum <br/>
	 * 身份证号码<br/>
	 * @param phoneNum<br/>
	 *  手机号码<br/>
	 * @param keyType <br/>
	 * 密钥算法<br/>
	 * @return 返回结果代码Result值(0 表示补发成功，附带证书信息List<CertInfo>和证书主体名)<br/>
	 */
	public Result reissueCert(String projectId,String oldCertSn,String certSubject,String cardNum,String phoneNum,String keyType) {
		// oldCertSn is read later by applyReissue and reportReissueCallback; clearing errorMessage
		// lets the final check tell success from failure.
		this.oldCertSn = oldCertSn;
		this.errorMessage = null;
		List<CertInfo> list = new ArrayList<CertInfo>();
		int keyLength = 0;
		try {
			// Any keyType containing "RSA" must look like "RSA--2048", which gives RSA with length
			// 2048 once the prefix is stripped; anything else means SM2 with length 0. A form such
			// as "RSA2048" makes parseInt throw NumberFormatException to the caller.
			String keyType_ = "SM2";
			if(keyType.indexOf("RSA")!=-1){
				keyType_ = "RSA";
				keyLength = Integer.parseInt( keyType.replace("RSA--", ""));
			}
			requestP10(certSubject, MYBConfig.certPwd, keyLength, keyType_);
			// requestP10 reports failure only through fields, so p10 is checked here and any
			// exception text it left in errorMessage is appended to the generic message.
			if(this.p10 == null || "".equals(this.p10)){
				this.errorMessage = ErrorMessages.p10GenerateFailed + (this.errorMessage == null ? "" : this.errorMessage);
				return new Result("1", this.errorMessage);
			}else{
				boolean applyReissueResult = applyReissue(projectId,certSubject);
				if(applyReissueResult == false){
					return new Result("1", this.errorMessage);
				}else{
					// Imports with the same algorithm used for the P10 and with the key material
					// that applyReissue stored in the fields.
					certImported = MYBConfig.certSupport.importCertWithP7b(MYBConfig.certPwd
								,keyType_,this.p7b,this.doubleP7b,this.doubleEncryptedPrivateKey,this.sessionKeyAlg,this.doubleEncryptedSessionKey);
					if(certImported == false){
						this.errorMessage = ErrorMessages.certImportFailed;
						return new Result("1", this.errorMessage);
					}else{
						// If the server rejects the callback, the just-imported certificate is
						// deleted again; the database is written only after a confirmed callback.
						if(!reportReissueCallback(this.certSn,projectId)){
							//删除已导入证书
							MYBConfig.deleteCert(this.certSn);
							return new Result("1", this.errorMessage);
						}else{
							MYBConfig.addDBCertInfo(projectId, this.certSn, cardNum, certSubject,phoneNum);
							list = MYBConfig.getCertInfo(this.certSn).getCertInfoList();
						}
					}
				}
			}
		} catch (PNXCertException e) {
			// A PNXCertException from the certificate calls above replaces errorMessage with its
			// description and falls through to the failure Result below.
			this.errorMessage = e.getErrorDesc();
		}
		if(this.errorMessage != null && !"".equals(this.errorMessage)){
			return new Result("1", this.errorMessage);
		}else{
			return new Result("0","证书补发成功",list,certSubject);
		}
	}

	/**
	 * Prefixes each endpoint with MYBConfig.caPath; every call prefixes again, so a second call
	 * after the constructor would double the prefix.
	 */
	public void initUrls() {
		loseCertListUrl = MYBConfig.caPath + loseCertListUrl;
		reissueUrl = MYBConfig.caPath + reissueUrl;
		certCallbackUrl = MYBConfig.caPath + certCallbackUrl;
	}
	
	/**
	 * 密钥生成P10请求<br/>
	 * @param subject <br/>
	 * 证书主体名称<br/>
	 * @param password <br/>
	 * 证书密码<br/>
	 * @param keyLength <br/>
	 *  密钥长度<br/>
	 * @param keyType <br/>
	 * 密钥算法RSA/SM2<br/>
	 */
	public void requestP10(String subject,String password,int keyLength,String keyType){
		try {
			// Either stores the generated request or, on PNXCertException, sets p10 to null and
			// keeps the description for reissueCert to append.
			p10 = MYBConfig.certSupport.requestP10WitchCredential(subject,password,keyLength,keyType);
		} catch (PNXCertException e) {
			p10 = null;
			errorMessage = e.getErrorDesc();
		}
	}
	
	/**
	 * 补发证书申请<br/>
	 * @param projectId <br/>
	 * 项目代码<br/>
	 * @param certSubject <br/>
	 * 证书主体名称<br/>
	 * @return Boolean<br/>
	 * 是否申请成功<br/>
	 */
	public boolean applyReissue(String projectId,String certSubject){
		// The P10 from requestP10 and the oldCertSn set by reissueCert must already be in the
		// fields.
		Map dataMap = new HashMap();
		dataMap.put("certSn", this.oldCertSn);
		dataMap.put("deviceNum", MYBConfig.deviceNum);
		dataMap.put("p10",  p10);
		dataMap.put("certSubject", certSubject);
		dataMap.put("projectId", projectId);
		try {
			String certReissueResult = new HttpUtil().post(reissueUrl, dataMap);
	   		// An empty response sets the error and falls through to the false return at the end.
	   		if(certReissueResult == null || "".equals(certReissueResult)){
	   			this.errorMessage = ErrorMessages.p7bFailed ;
	   		}else{
	   			JSONObject jsonObject = new JSONObject(certReissueResult);
	   			// On flag "0" all six values must be present; a missing one throws JSONException
	   			// and the method returns false, possibly after some fields were already
	   			// overwritten.
	   			if(jsonObject.getString("flag").equals("0") ){
					// The qualified this refers to the same instance as plain this.
					CertReissuer.this.certSn = jsonObject.getString("certSn");
					this.p7b = jsonObject.getString("p7b") ;
					this.doubleP7b = jsonObject.getString("doubleP7b");
					this.doubleEncryptedSessionKey = jsonObject.getString("doubleEncryptedSessionKey");
					this.doubleEncryptedPrivateKey = jsonObject.getString("doubleEncryptedPrivateKey");
					this.sessionKeyAlg = jsonObject.getString("sessionKeyAlg");
					return true;
				}else {
					errorMessage = jsonObject.getString("message");
					return false;
				}
	   		}
		} catch (HttpException e) {
			errorMessage = this.applyName+"getCert"+ErrorMessages.httpError+e;
		} catch (IOException e) {
			errorMessage = this.applyName+"getCert"+ErrorMessages.ioError+e;
		} catch (JSONException e) {
			errorMessage = this.applyName+"getCert"+ErrorMessages.jsonError+e.getMessage();
		} 
		return false;
	}
	
	/**
	 * 上报证书补发回调<br/>
	 * @param certSn <br/>
	 * 新证书序列号<br/>
	 * @param projectId <br/>
	 * 项目代码<br/>
	 * @return boolean<br/>
	 * 是否上报成功<br/>
	 */
	@SuppressWarnings({ "rawtypes" })
	public boolean reportReissueCallback(String certSn,String projectId){
		// Reports the new serial number against oldCertSn with the other-reissue apply type;
		// returns true only when the server answers flag "0".
		Map dataMap = new HashMap();
		dataMap.put("certSn", certSn);
		dataMap.put("oldCertSn", this.oldCertSn);
		dataMap.put("applyType", MYBConfig.OPTTYPE_OTHER_REISSUE);
		dataMap.put("projectId", projectId);
		
		try {
			String certCallbackResult = new HttpUtil().post(certCallbackUrl, dataMap);
			if(certCallbackResult == null || "".equals(certCallbackResult)){
				errorMessage = ErrorMessages.certApplyCallbackFailed;
			}else {
				JSONObject jsonObject = new JSONObject(certCallbackResult);
				if(!"0".equals(jsonObject.getString("flag"))){
					errorMessage = jsonObject.getString("message");
					return false;
				}else{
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
