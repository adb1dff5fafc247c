package com.mivevio.mybsdkzl.control;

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

public class WaitApplyCertController {

	private String operationName = "GetWaitApplyCert";
	private String errorMessage;

	public String waitApplyCertsPath = "getWaitApplyCerts";

	public boolean loaded = false;

	public WaitApplyCertController() {
		this.initUrls();
	}

	// 待申请证书查询
	public Result listWaitApplyCerts(String projectId, String userName,
			String certNum, String phoneNum) {
		List<CertInfo> certList = new ArrayList<CertInfo>();
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("projectId", projectId);
			params.put("userName", userName);
			params.put("cardNum", certNum);
			params.put("phoneNum", phoneNum);

			String resp = new HttpUtil().post(waitApplyCertsPath, params);

			// {flag:“0”,
			// certList:[{"whiteListId":“xxxx”,“certType”:“xxxx”,“secretType”:“”},...]}
			if (resp != null && !"".equals(resp)) {
				JSONObject jsonObject = new JSONObject(resp);

				if (jsonObject.getString("flag").equals("0")) {
					String resultValue = jsonObject.getString("certList");
					JSONArray result = new JSONArray(resultValue);
					for (int i = 0; i < result.length(); i++) {
						JSONObject temp = (JSONObject) result.get(i);
						CertInfo certInfo = new CertInfo();
						certInfo.setWhiteListId(temp
								.getString("whiteListId"));
						certInfo.setCertType(temp.getString("certType"));
						certInfo.setSecretType(temp.getString("secretType"));
						certInfo.setCertSubject(temp.optString("subject"));
						certList.add(certInfo);
					}
					return new Result("0", "", certList, "");
				} else {
					errorMessage = new JSONObject(resp).getString("message");
					return new Result("1", errorMessage);
				}
			} else {
				errorMessage = ErrorMessages.pendingCertFailed;
				return new Result("1", errorMessage);
			}
		} catch (HttpException e) {
			errorMessage = operationName + ErrorMessages.httpError
					+ e.getMessage();
			return new Result("1", errorMessage);
		} catch (IOException e) {
			errorMessage = operationName + ErrorMessages.ioError
					+ e.getMessage();
			return new Result("1", errorMessage);
		} catch (JSONException e) {
			errorMessage = operationName + ErrorMessages.jsonError
					+ e.getMessage();
			return new Result("1", errorMessage);
		}
	}

	// 拼接请求地址
	public void initUrls() {
		waitApplyCertsPath = MYBConfig.caPath + waitApplyCertsPath;
	}
}
