/*
 * Handles a scanned QR code with a locally held certificate chosen by serial number. The
 * certificate is looked up in the shared list on MYBConfig and its expiry is checked. The QR
 * content then either drives gateway authentication or yields a URL whose response selects
 * encryption, decryption or signing. Each of those three results is posted back to the resultUrl
 * carried in the fetched data. The signers, crypto helper and auth support are static objects on
 * MYBConfig, and only successful scans are logged through MYBConfig.sendCertAppLog.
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
import com.mivevio.mybsdkzl.vo.JsonReply;
import com.mivevio.mybsdkzl.vo.Result;
import com.mivevio.mybsdkzl.vo.SignData;
import com.mivevio.mybsdkzl.vo.SignResponse;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpException;
import org.json.JSONException;

public class CertSignHandler2 
{
	public CertSignHandler2()
	{
		
	}
	/**
	 * 根据唯一标识，匹配证书列表中的证书，并返回匹配的证书，如果没有找到证书则返回空
	 * @param uniqueID
	 */
	public CertEntry findCertBySerialNumber(String uniqueID)
	{
		// Stays null when the list is null or empty or when no serial number matches, which the
		// caller reports as failure to get the certificate.
		CertEntry retCert=null;
		try
		{
			List<CertEntry> certEntryList=MYBConfig.certEntryList;
			if(certEntryList!=null && certEntryList.size()>0)
			{
				//根据扫描内容中的唯一标识，获取证书列表中的证书
				for (CertEntry certEntry : certEntryList) 
				{
					//获取唯一表示，比对一致的时候，选择这个证书作为操作证书
					String strCertSerialNumber=certEntry.getStringSerialNumber();
					// The loop does not break, so if several entries share a serial number the
					// last one wins; a null uniqueID never matches.
					if (strCertSerialNumber.equals(uniqueID)) {
						retCert=certEntry;
					}
				}
			}
		}
		catch(Exception e)
		{
			// Any exception, such as an entry with a null serial number, is only printed, and
			// whatever match was found before it is still returned.
			e.printStackTrace();
		}
		return retCert;
	}

	/**
	 * 对二维码中的内容进行处理，处理成功返回成果，处理失败或异常，则返回错误消息.
	 * 获取加密、获取解密和获取签名的内容，都是在这里获得的.
	 * @param qrContent
	 */
	public Result processScanRequest(String qrContent,String certSNO,String certPassword)
	{
		//生成返回结果
		Result scanActionResult;
		//定义用户最终选择的签名证书业务信息
		CertEntry selectCertInfo;
		// These stay null on failure paths; they are read only for the success log at the end.
		String businessName=null;
		String OperTypeStr=null;
		String BusinessOptType=null;
		
		//获取操作证书
		selectCertInfo=findCertBySerialNumber(certSNO);
		//进行操作
		if(selectCertInfo!=null)
		{
			//检查证书有效期
			Date checkDateTime=new Date();
			// Only the expiry date is checked, and now must be strictly before notAfter; the
			// not-before date is not tested.
			if(checkDateTime.before(selectCertInfo.getNotAfter()))
			{
				//检查是网关认证还是签名
				String requestURL=MYBConfig.getUrl(qrContent);
				// A null URL from MYBConfig.getUrl means the QR content is not a data-fetch
				// request, so it is treated as a gateway login.
				if(requestURL==null)
				{
					//进行网关认证
					SignResponse authenticateResult=authenticateQrCode(qrContent,selectCertInfo,certPassword);
					if("0".equals(authenticateResult.getCode()))
					{
						//进行解析
						OperTypeStr=authenticateResult.getData().operationType;
						businessName=authenticateResult.getData().appName;
						BusinessOptType="身份认证";
						scanActionResult=new Result("0", "认证成功");
					}
					else
					{
						scanActionResult=new Result("1", authenticateResult.getMessage());
					}
				}
				else
				{
					//获得网关返回的信息
					SignResponse getDataResult=fetchSignConfig(requestURL);
					if("0".equals(getDataResult.getCode()))
					{
						//根据路径，判断进行的是 获取签名数据、获取加密数据还是获取解密数据
						SignData signData=getDataResult.getData();
						// The check uses greater than zero, so the marker must appear after the
						// first character, as in a path ending in mGetEncryptInfoUrl; a URL with
						// neither marker falls through to signing.
						if(requestURL.indexOf("mGetEncryptInfoUrl")>0)
						{
							//进行加密请求处理
							OperTypeStr=signData.operationType;
							businessName=signData.appName;
							BusinessOptType="扫码加密";
							//进行SM2的加密
							SignResponse encryptResult=encryptWithSm2(signData,selectCertInfo,certPassword);
							if("0".equals(encryptResult.getCode()))
							{
								//构成要发送的数据
								Map<String, String> sendMap=new HashMap<String, String>();
								sendMap.put("resultCode", "0");
								// The Base64 cipher text from encryptWithSm2 is sent under the key
								// cipher together with the request's uniqueId.
								sendMap.put("cipher", encryptResult.getData().cipherText);
								sendMap.put("uniqueId", encryptResult.getData().uniqueId);
								//发送结果到服务端
								scanActionResult=sendScanResult(encryptResult.getData().resultUrl,sendMap);
							}
							else
							{
								scanActionResult=new Result("1", encryptResult.getMessage());
							}
						}
						else
						{
							if(requestURL.indexOf("mGetDecryptInfoUrl")>0)
							{
								//进行解密请求处理
								OperTypeStr=signData.operationType;
								businessName=signData.appName;
								BusinessOptType="扫码解密";
								SignResponse decryptResult=decryptMessage(signData,selectCertInfo,certPassword);
								if("0".equals(decryptResult.getCode()))
								{
									//构成要发送的数据
									Map<String, String> sendMap=new HashMap<String, String>();
									sendMap.put("resultCode", "0");
									// The decrypted plain text is also posted under the key
									// cipher, so the server reads both results from the same
									// field.
									sendMap.put("cipher", decryptResult.getData().plainText);
									sendMap.put("uniqueId", decryptResult.getData().uniqueId);
									//发送结果到服务端
									scanActionResult=sendScanResult(decryptResult.getData().resultUrl,sendMap);
								}
								else
								{
									scanActionResult=new Result("1", decryptResult.getMessage());
								}
							}
							else
							{
								//进行签名请求处理
								OperTypeStr=signData.operationType;
								businessName=signData.appName;
								BusinessOptType="扫码签名";
								SignResponse signResult=prepareSignRequest(signData, selectCertInfo, certPassword);
								if("0".equals(signResult.getCode()))
								{
									//构成要发送的数据
									Map<String, String> sendMap=new HashMap<String, String>();
									sendMap.put("resultCode", "0");
									// The whole SignData is sent as its toString form, which
									// carries the signature and certificate set by the signer.
									sendMap.put("data", signResult.getData().toString());
									//发送结果到服务端
									scanActionResult=sendScanResult(signResult.getData().resultUrl,sendMap);
								}
								else
								{
									scanActionResult=new Result("1", signResult.getMessage());
								}
							}
						}
					}
					else
					{
						scanActionResult=new Result("1", getDataResult.getMessage());
					}
				}
			}
			else
			{
				scanActionResult=new Result("1", "证书已过期");
			}
		}
		else
		{
			scanActionResult=new Result("1", "获取证书失败");
		}
		//记录日志，只记录成功的操作
		if("0".equals(scanActionResult.getResultCode()))
		{
			// Logging happens only for result code 0, after the result has been posted, so a
			// failed post is not logged.
			MYBConfig.sendCertAppLog(certSNO, businessName, BusinessOptType, OperTypeStr, MYBConfig.businessOptType);
		}
		return scanActionResult;
	}
	/**
	 * 将业务处理的结果，发送至服务器端.
	 * @param actionURL 服务器处理的路径
	 * @param actionDataMap 发送的数据封装
	 */
	public Result sendScanResult(String actionURL,Map actionDataMap)
	{
		Result sendResult;
		try
		{
			//发送结果，用字符串类型返回，不需要解析，看返回的内容长度是否正确
			String dataUpladedResult=new HttpUtil().post(actionURL, actionDataMap);
			// Success is judged only by a non-empty reply body; the content is not parsed, so any
			// non-empty text counts as success.
			if(dataUpladedResult==null || dataUpladedResult.length()==0)
			{
				sendResult=new Result("1", ErrorMessages.httpError);
			}
			else
			{
				sendResult=new Result("0", "操作成功");
			}
		}
		catch(HttpException e)
		{
			sendResult=new Result("1", "发送扫码结果"+ErrorMessages.httpError);
		}
		catch(IOException e)
		{
			sendResult=new Result("1", "发送扫码结果"+ErrorMessages.ioError);
		}
		return sendResult;
	}
	/**
	 * 根据指定的签名类型进行签名.
	 * @param signData 签名的原文.
	 * @param selectCertInfo 签名证书.
	 * @param certPin 签名证书密码.
	 */
	public SignResponse prepareSignRequest(SignData signData,CertEntry selectCertInfo,String certPin) 
	{
		SignResponse preSignRequestResp = null;
		// When both sign types are empty strings, an attached PKCS7 signature is made with
		// defaults chosen by key type.
		if ("".equals(signData.sm2SignType) && "".equals(signData.rsaSignType)) {
			// Any key type containing SM2 selects SM2 with SM3; every other key type selects RSA
			// with SHA256. The digest is only defaulted when it is empty or null.
			if (selectCertInfo.getKeyType().indexOf("SM2") != -1) {
				signData.keyAlg = "SM2";
				if ("".equals(signData.digestAlg) || signData.digestAlg == null) {
					signData.digestAlg = "SM3";
				}
			} else {
				signData.keyAlg = "RSA";
				if ("".equals(signData.digestAlg) || signData.digestAlg == null) {
					signData.digestAlg = "SHA256";
				}
			}
			preSignRequestResp = signWithPkcs7(signData, "ATTACH", selectCertInfo,
					certPin);
		} else {
			// Exactly one empty sign type is rejected, so the two types must be given together or
			// left empty together.
			if ("".equals(signData.sm2SignType) || "".equals(signData.rsaSignType)) {
				preSignRequestResp = new SignResponse(
						"1",
						"SM2和RSA签名类型参数错误");
			} else {
				if (selectCertInfo.getKeyType().indexOf("SM2") != -1) {
					signData.keyAlg = "SM2";
					if ("".equals(signData.digestAlg) || signData.digestAlg == null) {
						signData.digestAlg = "SM3";
					}
					// P1 routes to PKCS1 and any other value is passed to PKCS7 as its sign type.
					// For example, with sm2SignType P1 and rsaSignType P7, an SM2 certificate is
					// signed PKCS1 with SM3, while an RSA certificate is signed PKCS7 with type
					// P7.
					if ("P1".equals(signData.sm2SignType)) {
						preSignRequestResp = signWithPkcs1(signData, selectCertInfo,
								certPin);
					} else {
						preSignRequestResp = signWithPkcs7(signData,
								signData.sm2SignType, selectCertInfo, certPin);
					}
				} else {
					signData.keyAlg = "RSA";
					if ("".equals(signData.digestAlg) || signData.digestAlg == null) {
						signData.digestAlg = "SHA256";
					}
					if ("P1".equals(signData.rsaSignType)) {
						preSignRequestResp = signWithPkcs1(signData, selectCertInfo,
								certPin);
					} else {
						preSignRequestResp = signWithPkcs7(signData,
								signData.rsaSignType, selectCertInfo, certPin);
					}
				}
			}
		}
		return preSignRequestResp;
	}

	/**
	 * 使用PKCS7方式进行签名.
	 * @param signData 签名的数据.
	 * @param signType 签名类型.
	 * @param selectCertInfo 选择的签名证书.
	 * @param certPin 签名证书的PIN码.
	 */
	public SignResponse signWithPkcs7(SignData signData, String signType,CertEntry selectCertInfo, String certPin) 
	{
		SignResponse signResponse;
		try 
		{
			// Sign type, digest and password are held on the shared signer, so they must be set
			// before sign is called.
			MYBConfig.pKCS7Signer.setSignType(signType);
			MYBConfig.pKCS7Signer.setDigestAlg(signData.digestAlg);
			MYBConfig.pKCS7Signer.setCertPwd(certPin);
			byte[] PKCS7Data = null;
			// 如果是base64编码的需要对内容进行decode
			if ("1".equals(signData.encodeFlag)) 
			{
				PKCS7Data = Base64.decode(signData.originalData);
			} 
			else 
			{
				PKCS7Data = signData.originalData.getBytes();
			}
			PKCS7Data = MYBConfig.pKCS7Signer.sign(PKCS7Data,selectCertInfo.getAilas());	
			// The caller's SignData is changed in place and returned, now carrying the Base64
			// signature and the signing certificate.
			signData.signature = new String(Base64.encode(PKCS7Data));
			signData.certificate = selectCertInfo.getBase64Cert();
			signResponse = new SignResponse("0",signData);
		}
		catch (PNXCryptoException e) 
		{
			// Only PNXCryptoException becomes an error response; other exceptions, such as bad
			// Base64 input, propagate to the caller.
			signResponse = new SignResponse("1",ErrorMessages.signError);
		}
		return signResponse;
	}
	/**
	 * 认证二维码
	 * @param qrContent
	 * @param selectCertInfo
	 * @param certPin
	 */
	public SignResponse authenticateQrCode(String qrContent,CertEntry selectCertInfo,String certPin)
	{
		SignResponse retResp;
		//读取扫描的二维码，进行扫描
		if(selectCertInfo.getKeyType().contains("RSA"))
		{
			//进行RSA签名证书认证
			try
			{
				MYBConfig.authAskSupport.ScanedQRcode(qrContent);
				MYBConfig.authAskSupport.QRAuth(qrContent, selectCertInfo.getAilas(), certPin, "");
				SignData returnData = new SignData();
				returnData.operationType="网关登录";
				returnData.appName =MYBConfig.authAskSupport.GetAppNameFromQRStr(qrContent);
				retResp = new SignResponse("0", returnData);
			}
			catch(Exception e)
			{
				retResp = new SignResponse("1", e.getLocalizedMessage());
			}
		}
		else
		{
			//进行SM2签名证书认证
			try
			{
				// 二维码内容中第一个逗号之前为网关地址
				String gatewayHost = qrContent.substring(0, qrContent.indexOf(","));
		
				// The gateway login on port 443 with the certificate alias and PIN comes before
				// the scan and authorize calls.
				MYBConfig.authAskSupport.authLogin(gatewayHost, 443, selectCertInfo.getAilas(), certPin);
				MYBConfig.authAskSupport.ScanedQRcode(qrContent);
				MYBConfig.authAskSupport.qrAuthorize(qrContent, "");
				SignData returnData = new SignData();
				returnData.operationType="网关登录";
				returnData.appName=MYBConfig.authAskSupport.GetAppNameFromQRStr(qrContent);
				retResp = new SignResponse("0", returnData);
			}
			catch(Exception e)
			{
				retResp = new SignResponse("1", e.getLocalizedMessage());
			}
		}
		return retResp;
	}
	/**
	 * 使用PKCS1的方式进行签名.
	 * @param signData 签名的原文.
	 * @param selectCertInfo 选择的证书信息.
	 * @param certPin 签名证书的密码.
	 */
	public SignResponse signWithPkcs1(SignData signData,CertEntry selectCertInfo, String certPin) 
	{
		SignResponse signResponse = null;
		try 
		{
			byte[] data;
			if ("1".equals(signData.encodeFlag)) 
			{
				data = Base64.decode(signData.originalData);
			} 
			else 
			{
				data = signData.originalData.getBytes();
			}
			
			// As with PKCS7, digest and password are set on the shared PKCS1 signer before sign.
			MYBConfig.pKCS1Signer.setDigestAlg(signData.digestAlg);
			MYBConfig.pKCS1Signer.setCertPwd(certPin);
			byte[] signResult = MYBConfig.pKCS1Signer.sign(data,selectCertInfo.getAilas());
			signData.signature = new String(Base64.encode(signResult));
			signData.certificate = selectCertInfo.getBase64Cert();
			signResponse = new SignResponse("0",signData);
		} 
		catch (PNXCryptoException e) 
		{
			signResponse = new SignResponse("1",ErrorMessages.signError);
		}
		return signResponse;
	}
	/**
	 * 向业务服务器进行请求，获取签名配置，返回封装的实体中携带着业务服务器返回的信息.
	 * @param requestURL 获取签名配置的请求地址.
	 */
	public SignResponse fetchSignConfig(String requestURL) 
	{
		SignResponse retResponse=null;
		try 
		{
			// The config request is a POST with no parameters; all selection data is in the URL
			// itself.
			String data = new HttpUtil().post(requestURL, null);

			// A null body is reported as a QR timeout rather than as an HTTP error.
			if (data != null) 
			{
				JsonReply reply = new JsonReply(data);
				if (reply.getCode().equals("0")) 
				{
					SignData signData = new SignData(reply.getData());
					retResponse = new SignResponse("0", signData);
				} 
				else 
				{
					// On a non-zero code the reply's data text becomes the error message shown to
					// the user.
					retResponse = new SignResponse("1", reply.getData());
				}
			} 
			else 
			{
				retResponse = new SignResponse("1",ErrorMessages.qrTimeout);
			}
		}
		catch (HttpException e) 
		{
			retResponse = new SignResponse("1", ErrorMessages.httpError);
		} 
		catch (IOException e) 
		{
			retResponse = new SignResponse("1", ErrorMessages.ioError);
		} 
		catch (JSONException e) 
		{
			retResponse = new SignResponse("1", ErrorMessages.jsonError);
		}
		return retResponse;
	}
	/**
	 * 根据收到的原文，提取加密证书后，对原文进行加密，加密后把编码加密后的信息封装后，返回结果.
	 * @param signData
	 * @param selectCertinfo
	 * @param certPin
	 */
	public SignResponse encryptWithSm2(SignData signData,CertEntry selectCertinfo, String certPin) 
	{
		SignResponse encryptResponse;
		if (selectCertinfo.getKeyType().indexOf("SM2") != -1) 
		{
			// The limit is measured in platform-default bytes, not characters: under UTF-8, 100
			// CJK characters are 300 bytes and are rejected.
			if(signData.plainText.getBytes().length<=256)
			{
				try 
				{
					// 证书获取公钥
					byte[] publicKey = new X509Cert(selectCertinfo.getBase64EncCert().getBytes()).getPublicKey().getKey();
					byte[] encryptResult = MYBConfig.sysCrypto.asySMEncrpt(signData.plainText.getBytes(), publicKey);
					signData.cipherText = new String(Base64.encode(encryptResult));
					signData.certificate = selectCertinfo.getBase64Cert();
					encryptResponse = new SignResponse("0", signData);
				}
				catch (PKIException e) 
				{
					encryptResponse = new SignResponse("1", e.getErrDesc());
				}
				catch (PNXCryptoException e) 
				{
					encryptResponse = new SignResponse("1", e.getErrorDesc());
				}
			}
			else
			{
				encryptResponse = new SignResponse("1","加密内容错误，请确认长度不超过256字节");
			}
		} 	
		else
		{
			encryptResponse = new SignResponse("1","请选择SM2证书加密");
		}
		return encryptResponse;
	}
	/**
	 * 对收到的二维码内容进行解密.
	 * @param signData
	 * @param selectCertInfo
	 * @param certPin
	 */
	public SignResponse decryptMessage(SignData signData,CertEntry selectCertInfo, String certPin) 
	{
		SignResponse decryptResponse;
		try 
		{			
			// The cipher text is passed as a string, and the key is reached by alias and PIN. The
			// plain text is rebuilt with the platform default charset.
			byte[] decryptResult = MYBConfig.sysCrypto.asyDecrypt(signData.cipherText, selectCertInfo.getAilas() , certPin);
			signData.plainText = new String(decryptResult);
			signData.certificate = selectCertInfo.getBase64Cert();
			decryptResponse = new SignResponse("0", signData);
		} 
		catch (PNXCryptoException e) 
		{
			decryptResponse = new SignResponse("1", e.getErrorDesc());
		}
		return decryptResponse;
	}
}
