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

//申请证书
public class CertApplyController {
	private String operationName = "ApplyWaitCert";
	private String errorMessage;
	public String p10;
	public String newCertSn;
	public String signCert;
	public String encCert;
	public String sessionKey;
	public String privateKey;
	public String sessionKeyAlg;
	public boolean imported = false;
	
	public String waitApplyCertsPath = "getWaitApplyCerts";
	public String mobileCertPath = "getMobileCert";
	public String certCallBackPath = "getCertCallBack";
	
	public CertApplyController()
	{
		initUrls();
	}
	
	//待申请证书查询
	public Result listWaitApplyCerts(String projectId, String certNum, String phoneNum) 
	{
        List<CertInfo> certList = new ArrayList<CertInfo>();
        try
        {
        	Map<String, String> params = new HashMap<String, String >();
            params.put("projectId", projectId);
            params.put("cardNum", certNum);
            params.put("phoneNum", phoneNum);
            
			String resp = new HttpUtil().post(waitApplyCertsPath, params);
			
			//{flag:“0”, certList:[{"whiteListId":“xxxx”,“certType”:“xxxx”,“secretType”:“”},...]}
			if(resp != null && !"".equals(resp))
			{
		        JSONObject jsonObject = new JSONObject(resp);

		        if(jsonObject.getString("flag").equals("0"))
		        {
		        	String resultValue = jsonObject.getString("certList");
		        	JSONArray result = new JSONArray(resultValue);
		        	for(int i=0;i<result.length();i++)
		        	{
		        		JSONObject temp = (JSONObject)result.get(i);
		        		CertInfo certInfo = new CertInfo();
		        		certInfo.setWhiteListId(temp.getString("whiteListId"));
		        		certInfo.setCertType(temp.getString("certType"));
		        		certInfo.setSecretType(temp.getString("secretType"));
		        		certInfo.setCertSubject(temp.optString("subject"));
		        		certList.add(certInfo);
		        	}
		            return new Result("0", "", certList, "");
		        }
		        else
		        {
		        	errorMessage = new JSONObject(resp).getString("message");
		            return new Result("1", errorMessage);
		        }
			}
			else
			{
				errorMessage = ErrorMessages.pendingCertFailed;
				return new Result("1", errorMessage);
			}
		} 
        catch (HttpException e)
        {
        	errorMessage = operationName + ErrorMessages.httpError + e.getMessage();
        	return new Result("1", errorMessage);
		}
        catch (IOException e)
        {
        	errorMessage = operationName + ErrorMessages.ioError + e.getMessage();
        	return new Result("1", errorMessage);
        }
        catch (JSONException e)
        {
        	errorMessage = operationName + ErrorMessages.jsonError + e.getMessage();
        	return new Result("1", errorMessage);
        }
	}
	
	//申请证书
	public Result applyCert(String projectId, String cardNum, String certType, String certSubject, String secretType, String whiteListId)
	{
        List<CertInfo> certInfoList = new ArrayList<CertInfo>();
        // An earlier call's error must not fail this one.
        errorMessage = null;

		try 
		{
			String algorithm = "";
			int keyLength = 0;
			if(secretType.indexOf("RSA") != -1) 
			{
				algorithm = "RSA";
				keyLength = Integer.parseInt(secretType.replace("RSA--", ""));
			}
			
			//请求p10
			requestP10(certSubject, MYBConfig.certPwd, keyLength, algorithm);
			if(p10 == null || "".equals(p10))
			{
				return new Result("1", ErrorMessages.p10GenerateFailed);
			}
			
			//请求移动证书
			if(!requestMobileCert(projectId, certType, whiteListId, cardNum))
			{
				return new Result("1", errorMessage);
			}
			
			//下载证书并导入
			imported = MYBConfig.certSupport.importCertWithP7b(MYBConfig.certPwd, algorithm, 
                    this.signCert, this.encCert, this.privateKey, sessionKeyAlg, this.sessionKey);
			if(!imported)
			{
				errorMessage = ErrorMessages.certImportFailed;
				return new Result("1", errorMessage);
			}
			
			//证书申请回调
			if(!confirmCert(projectId, newCertSn, whiteListId))
			{
				MYBConfig.deleteCert(newCertSn);
				return new Result("1", errorMessage);
			}
			
			//插库
			MYBConfig.addDBCertInfo(projectId, newCertSn, cardNum, certSubject, certType);
			
			certInfoList = MYBConfig.getCertInfo(newCertSn).getCertInfoList();
		} 
		catch (PNXCertException e) 
		{
			errorMessage += e.getMessage();
			return new Result("1", errorMessage);
		}
		
		if(errorMessage != null && !"".equals(errorMessage))
		{
			return new Result("1", errorMessage);
		}
        return new Result("0", "证书申请成功", certInfoList, certSubject);
	}
	
	//拼接请求地址
		public void initUrls()
		{
			this.waitApplyCertsPath = MYBConfig.caPath + waitApplyCertsPath;
			this.mobileCertPath = MYBConfig.caPath + mobileCertPath;
			this.certCallBackPath = MYBConfig.caPath + certCallBackPath;
		}
		
		//生成p10方法
		public void requestP10(String certSubject, String pin, int keyLength, String algorithm)
		{
			try 
			{
				this.p10 = MYBConfig.certSupport.requestP10WitchCredential(certSubject, pin, keyLength, algorithm);
			} 
			catch (PNXCertException e) 
			{				
				
			}
		}	
		
		//申请移动证书
		public boolean requestMobileCert(String projectId, String certType, String whiteListId, String cardNum)
	    {
	        try
	        {
	            Map<String, String> params = new HashMap<String, String>();
	            params.put("projectId", projectId);
	            params.put("p10", this.p10);
	            params.put("certType", certType);
	            params.put("whiteListId", whiteListId);
	            params.put("deviceNum", MYBConfig.deviceNum);
	            params.put("cardNum", cardNum);
	            
	            String resp = new HttpUtil().post(mobileCertPath, params);

	            if(resp != null && !"".equals(resp))
	            {
	            	JSONObject result = new JSONObject(resp);
	            	
	            	if(result.getString("flag").equals("0"))
	            	{
	            		this.newCertSn = result.getString("certSn");
	            		this.signCert = result.getString("p7b");
	            		this.encCert = result.getString("doubleP7b");
	            		this.sessionKey = result.getString("doubleEncryptedSessionKey");//双加密后的sessionKey
	            		this.privateKey = result.getString("doubleEncryptedPrivateKey");//双加密后的私钥
	            		this.sessionKeyAlg = result.getString("sessionKeyAlg");
	            		return true;
	            	}
	            	else
	            	{
	            		errorMessage = result.getString("message");
	            		return false;
	            	}
	            }
	            else
	            {
	            	errorMessage = ErrorMessages.gatewayAuthError;
	            	return false;
	            }
	        } 
	        catch (HttpException e)
	        {
	        	errorMessage = operationName +"getCert"+ ErrorMessages.httpError + e;
	        }
	        catch (IOException e)
	        {
	        	errorMessage = operationName +"getCert"+ ErrorMessages.ioError + e;
	        }
	        catch (JSONException e)
	        {
	        	errorMessage = operationName + "getCert" + ErrorMessages.jsonError + e.getMessage();
			}
	        
	        return false;
	    }
		
		//证书申请回调
		public boolean confirmCert(String projectId, String certSn, String whiteListId)
		{
	        try
	        {
	            Map<String, String> params = new HashMap<String, String>();
	            params.put("projectId", projectId);
	            params.put("certSn", certSn);
	            params.put("oldCertSn", "");
	            params.put("applyType", MYBConfig.OPTTYPE_ADD);
	            params.put("whiteListId", whiteListId);
	            
	            String resp = new HttpUtil().post(certCallBackPath, params);
	            
	            //{flag:‘0’,message:’’}
	            if(resp != null && !"".equals(resp))
	            {
	            	JSONObject result = new JSONObject(resp);
	            	
	            	if(result.getString("flag").equals("0"))
	            	{
	            		return true;
	            	}
	            	else
	            	{
	            		errorMessage = result.getString("message");
	            		return false;
	            	}
	            }
	            else
	            {
	            	errorMessage = ErrorMessages.certApplyCallbackFailed;
	            	return false;
	            }
	        }
	        catch (HttpException e)
	        {
	        	errorMessage = operationName + "checkCert" + ErrorMessages.httpError + e.getMessage();
	        }
	        catch (IOException e)
	        {
	        	errorMessage = operationName + "checkCert" + ErrorMessages.ioError +  e.getMessage();
	        }
	        catch (JSONException e)
	        {
	        	errorMessage = operationName + "checkCert" + ErrorMessages.jsonError +  e.getMessage();
			}
	        
	        return false;
		}
}
