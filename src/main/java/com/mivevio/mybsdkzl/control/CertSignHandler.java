/*
 * Runs the QR-scan certificate workflow. handleScanResult parses the scanned JSON for a service
 * url and guid and finds a local certificate by serial number. If the certificate is unexpired, it
 * fetches the pending request from getInitMessage and dispatches on businessCode to a sign,
 * encrypt, decrypt, login or stamp routine. Each routine fills the request's value and extMessage.
 * The outcome is posted to saveCaMessageResult with status "2" on success; each failure path after
 * the certificate lookup posts status "3" through sendFailResult. Signers and crypto come from
 * static objects in MYBConfig, and results use code "0" for success and "1" for failure.
 */
package com.mivevio.mybsdkzl.control;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.encoders.Base64;
import cn.com.talvevo.mctk.cert.pojo.CertEntry;
import cn.com.talvevo.mctk.crypto.exception.PNXCryptoException;

import com.mivevio.mybsdkzl.config.MYBConfig;
import com.mivevio.mybsdkzl.util.ErrorMessages;
import com.mivevio.mybsdkzl.util.HttpUtil;
import com.mivevio.mybsdkzl.vo.OperationResult2;
import com.mivevio.mybsdkzl.vo.Result;
import com.mivevio.mybsdkzl.vo.SignRequest;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.httpclient.HttpException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 执行签名
 */
public class CertSignHandler {

	/**
	 * 根据证书序列号在证书列表中筛选出指定的证书
	 */
	public CertEntry findCertEntry(String certSn) {
		// Returns null if the list is null, empty or has no match. The loop does not break, so
		// with duplicate serials the last match wins. An exception inside the loop is printed, and
		// whatever was matched so far is returned.
		CertEntry certEntry = null;
		try {
			List<CertEntry> cals = MYBConfig.certEntryList;
			if(cals != null && cals.size() > 0) {
				Iterator<CertEntry> it = cals.iterator();
				while(it.hasNext()) { 
					CertEntry cal = it.next();
					String calSerial = cal.getStringSerialNumber();
					if(calSerial.equals(certSn)) {
						certEntry = cal;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return certEntry;
	}
	
	/**
	 * 发送签名结果
	 */
	public Result sendSignResult(SignRequest requestObj) {
		Result result;
		String requestUrl = requestObj.baseUrl;
		// handleScanResult strips a trailing slash from baseUrl before it gets here, so the path
		// joins with a single slash.
		requestUrl += "/saveCaMessageResult";
		
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("guid", requestObj.guid);
		String signValue = requestObj.value;
		// A null value or extMessage is posted as an empty string rather than left out.
		if(signValue == null) {
			signValue = "";
		}
		hashMap.put("value", signValue);
		// Status "2" reports a completed operation; sendFailResult posts "3".
		hashMap.put("status", "2");
		String extMessage = requestObj.extMessage;
		if(extMessage == null) {
			extMessage = "";
		}
		hashMap.put("extMessage", extMessage);
		
		try {
			HttpUtil httpUtil = new HttpUtil();
			String jsonStr = httpUtil.post(requestUrl, hashMap);
			JSONObject retJObj = new JSONObject(jsonStr);
			String invokeCode = retJObj.optString("invokeCode");
			// This endpoint acknowledges with invokeCode "1". optString gives "" for a missing
			// key, so a missing code falls to the failure branch.
			if("1".equals(invokeCode)) {
				result = new Result("0", "操作成功");
			}else {
				result = new Result("1", "发送结果"+retJObj.optString("failMessage"));
			}
		} catch (HttpException e) {
			result = new Result("1", "发送签名结果"+ErrorMessages.httpError);
		} catch (IOException e) {
			result = new Result("1", "发送签名结果"+ErrorMessages.ioError);
		} catch (JSONException e) {
			result = new Result("1", "发送签名结果返回信息"+ErrorMessages.jsonError);
		}
		return result;
	}
	
	/**
	 * 执行扫码签名服务器端返回来的数据
	 */
	public Result handleScanResult(String calAndUrlObj, String certSn, String certPwd) {
	    Result result;
	    
	    String businessType = null;
	    String businessOptType = null;
	    
	    // Without a matching certificate, or with an expired one, nothing is fetched; the failure
	    // is posted straight from the QR content.
	    CertEntry cal = findCertEntry(certSn);
	    if(cal != null) {
		    Date dt = new Date();
		    Date expiredDt = cal.getNotAfter();
		    // before() is strict, so a certificate is treated as expired from the exact notAfter
		    // instant onward.
		    if(dt.before(expiredDt)) {  
		    	// These are declared outside the try so the JSONException handler can still pass
		    	// them to sendFailResult.
		    	String baseUrl = null, guid = null;
			    try {
	    			JSONObject retJObj = new JSONObject(calAndUrlObj);
	    			baseUrl = retJObj.getString("url");
	    			if(baseUrl.endsWith("/")) {
	    				baseUrl = baseUrl.substring(0, baseUrl.lastIndexOf("/"));
	    			}
	    			guid = retJObj.getString("guid");
	    			OperationResult2 fetchResult = fetchInitMessage(baseUrl, guid);
	    			
	    			if("0".equals(fetchResult.getCode())) {
	    				SignRequest requestObj = fetchResult.getRequest();
	    				if("1".equals(requestObj.invokeCode)) {
	    					
	    					OperationResult2 signResult = null;
	    					
	    					// Codes 1 to 5 map to detached SM3 sign, SM2 encrypt, decrypt, login
	    					// sign and stamp info. Only these branches set businessType, so the
	    					// log further down never gets nulls.
	    					if("1".equals(requestObj.businessCode)) {
	    						businessType = "数字签名";
	    						businessOptType = "扫码签名";
								signResult = signDetachedSm3(requestObj, cal, certPwd);
					    	}else if("2".equals(requestObj.businessCode)) {
					    		businessType = "加密";
					    		businessOptType = "扫码加密";
					    		signResult = encryptSm2(requestObj, cal, certPwd);
							}else if("3".equals(requestObj.businessCode)) {
								businessType = "解密";
								businessOptType = "扫码解密";
								signResult = decrypt(requestObj, cal, certPwd);
							}else if("4".equals(requestObj.businessCode)) {
								businessType = "登录";
								businessOptType = "扫码登录";
								signResult = signDetachedDefault(requestObj, cal, certPwd);
							}else if("5".equals(requestObj.businessCode)) {
								businessType = "盖章";
								businessOptType = "扫码盖章";
								signResult = attachCertInfo(requestObj, cal, certPwd);
							}else{
								// An unknown code returns early, skipping the log at the end.
								sendFailResult(baseUrl, guid);
					    		result = new Result("1", "业务编码错误"); 
					    		return result;
					    	}
	    					
	    					if("0".equals(signResult.getCode())) {
	    						// The routine has filled value and extMessage on this same
	    						// request, which still carries baseUrl and guid from
	    						// fetchInitMessage.
	    						requestObj = signResult.getRequest();
	    						result = sendSignResult(requestObj);
	    					}else {
		    					sendFailResult(baseUrl, guid);
		    					result = new Result("1", signResult.getMessage());
		    				}
	    						
	    				}else {
	    					sendFailResult(baseUrl, guid);
		    				result = new Result("1", "获取服务数据失败:"+requestObj.failMessage);
	    				}
	    			}else {
	    				sendFailResult(baseUrl, guid);
	    				result = new Result("1", fetchResult.getMessage());
	    			}
				} catch (JSONException e) {
					sendFailResult(baseUrl, guid);
					result = new Result("1", "解析二维码内容"+ErrorMessages.jsonError);
				}
		    }else {
		    	// baseUrl and guid were not parsed on this path, so sendScanFailResult parses the
		    	// QR content again.
		    	sendScanFailResult(calAndUrlObj);
		    	result = new Result("1", "证书已过期");
		    }
		}else {
			sendScanFailResult(calAndUrlObj);
	    	result = new Result("1", "获取证书失败");
	    }
	    
	    // A log entry is sent only when the result code is "0", which only sendSignResult can
	    // produce here.
	    if("0".equals(result.getResultCode())) {
	    	//操作成功，记录证书操作日志
            MYBConfig.sendCertAppLog(certSn, MYBConfig.systemFlag, businessType, businessOptType, MYBConfig.businessOptType);
	    }
	    return result;
	}
	
	
	/**
	 * Builds a detached PKCS#7 signature over the bytes of content, using the platform default
	 * charset, with the key named by the entry's alias.
	 */
	public OperationResult2 signDetached(CertEntry yz, String pwd, SignRequest requestObj, String digestAlg) {
		OperationResult2 result;
		try {
			// The signer is a shared static object, so type, digest and password are set right
			// before every sign call.
			MYBConfig.pKCS7Signer.setSignType("DETACH");
			MYBConfig.pKCS7Signer.setDigestAlg(digestAlg);
			MYBConfig.pKCS7Signer.setCertPwd(pwd);
			//用服务端返回的数据源，生成分离式P7签名
			byte[] p7Sign = MYBConfig.pKCS7Signer.sign(requestObj.content.getBytes(), yz.getAilas());
			//对签名值，进行Base64编码
			String p7SignBase64 = new String(Base64.encode(p7Sign));
			
			String base64Cert = yz.getBase64Cert();
	    	
	    	// extMessage carries the subject, the fixed factory_type "5" and the Base64
	    	// certificate, for the server to verify against.
	    	JSONObject jobj = new JSONObject();
			jobj.put("certSubject", yz.getSubject());
			jobj.put("factory_type", "5");
			jobj.put("caCert", base64Cert);  
			
			requestObj.value = p7SignBase64;
			requestObj.extMessage = jobj.toString();
			result = new OperationResult2("0", requestObj);
		} catch (PNXCryptoException e) {
			result = new OperationResult2("1", ErrorMessages.signError);
		} catch (JSONException e) {
			result = new OperationResult2("1", ErrorMessages.jsonError);
		}
		return result;
	} 
	
	/**
	 * SM2证书用SM3摘要的签名
	 */
	public OperationResult2 signDetachedSm3(SignRequest requestObj, CertEntry yz, String pwd) {
		// This produces the same output as signDetachedDefault; both pass "SM3".
		return signDetached(yz, pwd, requestObj, "SM3");
	}

	/**
	 * 从服务器获取初始化数据，扫描二维码时用到该方法
	 */
	public OperationResult2 fetchInitMessage(String baseUrl, String guid) {
		OperationResult2 result;
		String requestUrl = baseUrl;
		requestUrl += "/getInitMessage";
		
		try {
			
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("guid", guid);
			
			HttpUtil httpUtil = new HttpUtil();
			String jsonStr = httpUtil.post(requestUrl, hashMap);
			// SignRequest is built from the response JSON. baseUrl and guid are set afterwards so
			// that sendSignResult can reach the same endpoint and record.
			SignRequest requestObj = new SignRequest(jsonStr);
			requestObj.baseUrl = baseUrl;
	        requestObj.guid = guid;
	        
	        result = new OperationResult2("0", requestObj);
			
		} catch (HttpException e) { 
			result = new OperationResult2("1", "获取服务数据:"+ErrorMessages.httpError);
		} catch(IOException e) {
			result = new OperationResult2("1", "获取服务数据:"+ErrorMessages.ioError);
		} catch(JSONException e) {
			result = new OperationResult2("1", "获取服务数据:"+ErrorMessages.jsonError);
		}
		
		return result;
	}
	
	/**
	 * 从二维码内容中取出服务地址及guid，发送错误结果
	 */
	private void sendScanFailResult(String calAndUrlObj) {
		try {
			JSONObject retJObj = new JSONObject(calAndUrlObj);
			String baseUrl = retJObj.getString("url");
			if(baseUrl.endsWith("/")) {
				baseUrl = baseUrl.substring(0, baseUrl.lastIndexOf("/"));
			}
			sendFailResult(baseUrl, retJObj.getString("guid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 业务逻辑失败，发送错误结果，表明用户没能继续进行签名、解析操作
	 */
	public Result sendFailResult(String baseUrl, String guid) {
		Result result;
		String requestUrl = baseUrl;
		requestUrl += "/saveCaMessageResult";
		
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("guid", guid);
		// Only guid and status are posted; no value or extMessage.
		hashMap.put("status", "3");
		
		try {
			HttpUtil httpUtil = new HttpUtil();
			String jsonStr = httpUtil.post(requestUrl, hashMap);
			JSONObject retJObj = new JSONObject(jsonStr);
			String invokeCode = retJObj.optString("invokeCode");
			// Unlike sendSignResult, this acknowledgement is checked against invokeCode "0".
			// Callers ignore the returned Result.
			if("0".equals(invokeCode)) { 
				result = new Result("0", "失败结果发送成功");
			}else {
				result = new Result("1", retJObj.optString("failMessage"));
			}
		} catch (HttpException e) {
			result = new Result("1", "发送失败结果"+ErrorMessages.httpError);
		} catch (IOException e) {
			result = new Result("1", "发送失败结果"+ErrorMessages.ioError);
		} catch (JSONException e) {
			result = new Result("1", "发送失败结果返回信息"+ErrorMessages.jsonError);
		}
		return result;
	}
	
	
	/**
	 * Produces a PKCS#1 signature. Unlike signDetached, content is treated as Base64 and decoded
	 * before signing.
	 */
	public OperationResult2 signRaw(CertEntry cal, String calsPwd, SignRequest requestObj, String digestAlg) { 
		OperationResult2 result;
		try {
			// 将原文由Base64解码为字节数组
			byte[] original = Base64.decode(requestObj.content);
			
			// 设置PKCS#1使用的摘要算法
			MYBConfig.pKCS1Signer.setDigestAlg(digestAlg);
			// 设置签名证书的密码
			MYBConfig.pKCS1Signer.setCertPwd(calsPwd);
			// PKCS#1签名
			byte[] signDatas = MYBConfig.pKCS1Signer.sign(original, cal.getAilas());
			
			String base64Cert = cal.getBase64Cert();
	    	
			String signBase64 = new String(Base64.encode(signDatas));
			
			// Unlike signDetached, extMessage here omits certSubject.
			JSONObject jobj = new JSONObject();
			jobj.put("caCert", base64Cert);
			jobj.put("factory_type", "5"); 
			  
			requestObj.value = signBase64;
			requestObj.extMessage = jobj.toString();
			result = new OperationResult2("0", requestObj);
		} catch (PNXCryptoException e) {
			result = new OperationResult2("1", ErrorMessages.signError);
		} catch (JSONException e) {
			result = new OperationResult2("1", ErrorMessages.jsonError);
		}
		return result;
	}
	
	/**
	 * 用于SM2证书用SM3摘要进行的签名
	 */
	public OperationResult2 signRawSm3(SignRequest requestObj, CertEntry yz, String pwd) {
		return signRaw(yz, pwd, requestObj, "SM3");
	}
	
	
	/**
	 * 用于登录，使用SM3摘要的分离式签名
	 */
	public OperationResult2 signDetachedDefault(SignRequest requestObj, CertEntry yz, String pwd) {
		return signDetached(yz, pwd, requestObj, "SM3");
	}
	
	/**
	 * 用于盖章，返回证书subject及证书
	 */
	public OperationResult2 attachCertInfo(SignRequest requestObj, CertEntry yz, String pwd) {
		// No cryptographic step is performed. value is left as it came from the fetched request,
		// and only the certificate details are returned.
		OperationResult2 result;
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("certSubject", yz.getSubject());
			jobj.put("factory_type", "5");
			jobj.put("caCert", yz.getBase64Cert());
			
			requestObj.extMessage = jobj.toString();
			result = new OperationResult2("0", requestObj);
		} catch (JSONException e) {
			result = new OperationResult2("1", ErrorMessages.jsonError);
		}
		return result;
	}
	
	/**
	 * 使用sm2公钥加密
	 */
	public OperationResult2 encryptSm2(SignRequest requestObj, CertEntry yz, String pwd) {
		OperationResult2 result;
		// The key type only has to contain "SM2", so any type string that includes it passes.
		if(yz.getKeyType().indexOf("SM2") != -1) {
			String original = requestObj.content;
			// The limit counts encoded bytes, not characters: in UTF-8, 90 three-byte characters
			// give 270 bytes and are rejected.
			if(original.getBytes().length <= 256) {
				try { 
					// Encryption uses the public key from the entry's encryption certificate,
					// while the caCert returned below comes from getBase64Cert.
					byte[] encodeCert = yz.getBase64EncCert().getBytes();
			    	X509Cert cert = new X509Cert(encodeCert); 
					byte[] publicKeyEnvelop = cert.getPublicKey().getKey();
					//用加密证书的公钥对原文进行SM2加密
					byte[] resultEnvelop = MYBConfig.sysCrypto.asySMEncrpt(original.getBytes(), publicKeyEnvelop);
					
					String base64Cert = yz.getBase64Cert();
			    	requestObj.value = new String(Base64.encode(resultEnvelop));
					
					JSONObject jobj = new JSONObject(); 
					jobj.put("factory_type", "5");
					jobj.put("caCert", base64Cert);
					
					requestObj.extMessage = jobj.toString();
					result = new OperationResult2("0", requestObj);
				} catch (PKIException e) {
					result = new OperationResult2("1", e.getErrDesc());
				} catch (PNXCryptoException e) {
					result = new OperationResult2("1", e.getErrorDesc());
				} catch(JSONException e) {
					result = new OperationResult2("1", ErrorMessages.jsonError);
				}
			}else {
				result = new OperationResult2("1", "加密内容错误，请确认长度不超过256字节");
			}
		}else {
			result = new OperationResult2("1", "请选择SM2证书加密");
		}
		 
		return result;
	}
	
	/**
	 * 使用证书解密
	 */
	public OperationResult2 decrypt(SignRequest requestObj, CertEntry yz, String pwd) {
		OperationResult2 result;
		
		String encStr = requestObj.content;
		try {
			// content is passed to asyDecrypt as a string, and the plaintext bytes are turned back
			// into a string with the default charset.
			byte[] resultEnc = MYBConfig.sysCrypto.asyDecrypt(encStr, yz.getAilas(), pwd);
			String decStr = new String(resultEnc);
			JSONObject jobj = new JSONObject();
			jobj.put("factory_type", "5");
			jobj.put("caCert", yz.getBase64Cert());
			
			// The decrypted text itself becomes value and is posted back to the server.
			requestObj.value = decStr;
			requestObj.extMessage = jobj.toString();
			result = new OperationResult2("0", requestObj);
		} catch (PNXCryptoException e) { 
			result = new OperationResult2("1", e.getErrorDesc());
		} catch (JSONException e) {
			result = new OperationResult2("1", ErrorMessages.jsonError);
		}
		return result;
	}
	
}
