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

public class CertStatusController {

	public static String certIsCancelPath = "getCertIsCancel";
	public static String certsCancelListPath = "getCertsCancelList";
	public static String certIsHoldPath = "getCertIsHold";
	private String errorMessage;

	// 获取注销证书序列号列表
	public Result listCancelCerts(String projectId) {
		try {
			Map<String, String> params = new HashMap<String, String >();
			params.put("certSns", projectId);
			
			String resp = new HttpUtil().post(MYBConfig.caPath+certsCancelListPath, params);
			if(resp != null && !"".equals(resp)){
				JSONObject result = new JSONObject(resp);
				if(result.getString("flag").equals("0")){
					return new Result("0", result.getString("message"));
				}else{
					return new Result("1", result.getString("message"));
				}
			}else{
				return new Result("0", "");
			}
		} catch (HttpException e) {
			errorMessage = ErrorMessages.httpError + e.getMessage();
		} catch (IOException e) {
			errorMessage = ErrorMessages.ioError + e.getMessage();
		} catch (JSONException e) {
			e.getMessage();
			errorMessage = ErrorMessages.jsonError + e.getMessage();
		}
		return new Result("1", errorMessage);
	}
	
	//判断证书是否注销
	public Result isCertCancelled(String certSn, String projectId) {
		try {
			Map<String, String > params = new HashMap<String, String >();
			params.put("certSn", certSn);
			params.put("projectId", projectId);
			
			String resp = new HttpUtil().post(MYBConfig.caPath+certIsCancelPath, params);
			if(resp != null && !"".equals(resp)){
				//{flag:"" ,message:""}
				JSONObject result = new JSONObject(resp);
				return new Result(result.getString("flag"), result.getString("message"));
			}else{
				return new Result("1", "判断证书是否注销返回信息为空");
			}
		} catch (HttpException e) {
			errorMessage = ErrorMessages.httpError + e.getMessage();
		} catch (IOException e) {
			errorMessage = ErrorMessages.ioError + e.getMessage();
		} catch (JSONException e) {
			e.getMessage();
			errorMessage = ErrorMessages.jsonError + e.getMessage();
		}
		return new Result("1", errorMessage);
	}
	
	//判断证书是否冻结
	public Result isCertHold(String certSn, String projectId) {
		try {
			Map<String, String > params = new HashMap<String, String >();
			params.put("certSn", certSn);
			params.put("projectId", projectId);
			
			String resp = new HttpUtil().post(MYBConfig.caPath+certIsHoldPath, params);
			if(resp != null && !"".equals(resp)){
				//{flag:"" ,message:""}
				JSONObject result = new JSONObject(resp);
				return new Result(result.getString("flag"), result.getString("message"));
			}else{
				return new Result("1", "判断证书是否冻结返回信息为空");
			}
		} catch (HttpException e) {
			errorMessage = ErrorMessages.httpError + e.getMessage();
		} catch (IOException e) {
			errorMessage = ErrorMessages.ioError + e.getMessage();
		} catch (JSONException e) {
			e.getMessage();
			errorMessage = ErrorMessages.jsonError + e.getMessage();
		}
		return new Result("1", errorMessage);
	}
}
