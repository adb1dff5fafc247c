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

//更改证书(更新证书)
public class CertUpdateController {
	private String operationName = "ApplyUpdateCert";
	private String errorMessage;
	public String secretType;
	public String oldCertSn;
	public String newCertSn;
	public String p10;
	public String signCert;
	public String encCert;
	public String sessionKey;
	public String privateKey;
	public String sessionKeyAlg;
	public boolean imported = false;
	
	public String allowUpdatePath = "getAllowUpdate";
	public String updateMobilePath = "updateMobileCert";
	public String certAlgPath = "getCertAlg";
	public String certCallBackPath = "getCertCallBack";
	
	public CertUpdateController()
	{
		initUrls();
	}
	
	//获取密钥类型
	public Result queryCertAlg(String projectId)
	{
		try
		{
			Map<String, String> params = new HashMap<String, String>();
			params.put("projectId", projectId);
			
			String resp = new HttpUtil().post(certAlgPath, params);

			//{flag:“0”,secretType:“xxx”}
			JSONObject result = new JSONObject(resp);
			if(result.getString("flag").equals("0"))
			{
				secretType = result.getString("secretType");
				
				if(secretType != null && !"".equals(secretType))
					return new Result("0", secretType);
				else
					return new Result("1", ErrorMessages.keyTypeFailed);
			}
			else
				return new Result("1", result.getString("message"));
		}
		catch (HttpException e)
		{
			errorMessage = operationName + "getCertAlg" + ErrorMessages.httpError + e.getMessage();
		}
		catch (IOException e)
		{
			errorMessage = operationName + "getCertAlg " + ErrorMessages.ioError + e.getMessage();
        }
		catch (JSONException e)
		{
			errorMessage = operationName + "getCertAlg" + ErrorMessages.jsonError + e.getMessage();
        }
		return new Result("1", errorMessage);
	}
	
	//判断证书是否允许更新
	public Result isUpdateAllowed(String certSn, String projectId)
    {
        try
        {
            Map<String, String> params = new HashMap<String, String>();
            params.put("certSn", certSn);
            params.put("projectId", projectId);

            String resp = new HttpUtil().post(allowUpdatePath, params);

            //{flag:“0”,message:“”}
            if(resp != null && !"".equals(resp))
            {
        		JSONObject result = new JSONObject(resp);

                return new Result(result.getString("flag"), result.getString("message"));
            }
            else
            	return new Result("1", "判断是否更新返回信息为空");
        }
        catch (HttpException e)
        {
        	errorMessage = ErrorMessages.httpError + e.getMessage();
        }
        catch (IOException e)
        {
        	errorMessage = ErrorMessages.ioError + e.getMessage();
        }
        catch (JSONException e)
        {
        	e.getMessage();
        	errorMessage = ErrorMessages.jsonError + e.getMessage();
        }

        return new Result("1", errorMessage);
    }
	
	//更新证书
	public Result updateCert(String oldCertSn, String certSubject, String projectId)
	{
        List<CertInfo> certInfoList = new ArrayList<CertInfo>();
        // An earlier call's error must not fail this one.
        errorMessage = null;
		this.oldCertSn = oldCertSn;
		
		try 
		{
			//获取密钥类型
			Result result = queryCertAlg(projectId);
			if("1".equals(result.getResultCode()))
			{
				return new Result("1", result.getResultValue());
			}
			//密钥类型
			String algorithm = "";
			//密钥长度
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
				errorMessage = ErrorMessages.p10GenerateFailed;
				return new Result("1", errorMessage);
			}
			
			//移动证书更新
			if(!updateMobileCert(projectId, certSubject))
			{
				return new Result("1", errorMessage);
			}
			
			//判断证书是否导入成功
			imported = MYBConfig.certSupport.importCertWithP7b(MYBConfig.certPwd, algorithm, signCert, this.encCert, 
                    privateKey, sessionKeyAlg, sessionKey);
			
			if(!imported)
			{
				errorMessage = ErrorMessages.certImportFailed;
				return new Result("1", errorMessage);
			}
			
			//更新证书回调
			if(!confirmUpdate(newCertSn, projectId))
			{
				MYBConfig.deleteCert(newCertSn);
				return new Result("1", errorMessage);
			}
			
			//更新
			MYBConfig.updateDBCertInfo(newCertSn, oldCertSn);
			
			certInfoList = MYBConfig.getCertInfo(newCertSn).getCertInfoList();
		}
		catch (PNXCertException e) 
		{
			errorMessage += e.getErrorDesc();
		}

		if(errorMessage != null && !"".equals(errorMessage))
		{
			return new Result("1", errorMessage);
		}
        return new Result("0", "证书更新成功", certInfoList, certSubject);
	}
	
	//拼接请求地址
	public void initUrls()
	{
		allowUpdatePath = MYBConfig.caPath + allowUpdatePath;
		updateMobilePath = MYBConfig.caPath + updateMobilePath;
		certAlgPath = MYBConfig.caPath + certAlgPath;
		certCallBackPath = MYBConfig.caPath + certCallBackPath;
	}
	
	//请求p10
	public void requestP10(String certSubject, String pin, int keyLength, String algorithm)
	{
		try 
		{
			p10 = MYBConfig.certSupport.requestP10WitchCredential(certSubject, pin, keyLength, algorithm);
		} 
		catch (PNXCertException e) 
		{				
			
		}
	}	
	
	//移动证书更新
	public boolean updateMobileCert(String projectId, String certSubject)
    {
        try
        {
            Map<String, String> params = new HashMap<String, String>();
            params.put("certSn", oldCertSn);
            params.put("certSubject", certSubject);
            params.put("p10", p10);
            params.put("deviceNum", MYBConfig.deviceNum);
            params.put("projectId", projectId);

            String resp = new HttpUtil().post(updateMobilePath, params);

            if(resp != null && !"".equals(resp))
            {
        		JSONObject result = new JSONObject(resp);

                if (result.getString("flag").equals("0"))
                {
                    newCertSn = result.getString("certSn");
                    signCert = result.getString("p7b");
                    encCert = result.getString("doubleP7b");
                    sessionKey = result.getString("doubleEncryptedSessionKey");//双加密后的sessionKey
                    privateKey = result.getString("doubleEncryptedPrivateKey");//双加密后的私钥
                    sessionKeyAlg = result.getString("sessionKeyAlg");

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
        	errorMessage = operationName + "getCert" + ErrorMessages.httpError + e;
        }
        catch (IOException e)
        {
        	errorMessage = operationName + "getCert" + ErrorMessages.ioError + e;
        }
        catch (JSONException e)
        {
        	errorMessage = operationName + "getCert" + ErrorMessages.jsonError + e.getMessage();
		}
        
        return false;
    }
	
	//更新证书回调
	public boolean confirmUpdate(String certSn, String projectId)
	{
        try
        {
            Map<String, String> params = new HashMap<String, String>();
            params.put("certSn", certSn);
            params.put("oldCertSn", oldCertSn);
            params.put("applyType", MYBConfig.OPTTYPE_OTHER_UPDATE);
            params.put("projectId", projectId);
            
            String resp = new HttpUtil().post(certCallBackPath, params);
            
            //{flag:‘0’,message:’’}
            if(resp != null && !"".equals(resp))
            {
            	JSONObject result = new JSONObject(resp);
            	
            	if(result.getString("flag").equals("0"))
            	{
            		MYBConfig.deleteCert(oldCertSn);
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
