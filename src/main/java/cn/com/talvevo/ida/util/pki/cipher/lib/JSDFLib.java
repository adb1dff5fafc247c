/*
 * Performs cipher operations through a native PKIToolkits instance created in the constructor, and
 * hands mechanisms it does not route itself to the JSoftJNILib superclass. Every JNI call fills a
 * fresh HandleResult; a non-success result becomes a PKIException carrying its hex error code,
 * otherwise its result data is returned. Key pairs from generateKeyPair feed the other methods:
 * SM2 public keys get the pubHead prefix, and non-exported private keys hold only a key number
 * under a type name ending in ID, which decrypt checks. Streaming encryption is left entirely to
 * the superclass.
 */
package cn.com.talvevo.ida.util.pki.cipher.lib;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cipher.JHandle;
import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.ida.util.pki.cipher.JKeyPair;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.Mechanisms;
import cn.com.talvevo.ida.util.pki.cipher.param.CBCParam;
import cn.com.talvevo.ida.util.pki.cipher.param.GenKeyAttribute;
import cn.com.talvevo.ida.util.pki.encoders.Base64;
import cn.com.talvevo.ida.util.pki.util.ArraysUtil;
import cn.com.talvevo.platform.pki.Flag;
import cn.com.talvevo.platform.pki.HandleResult;
import cn.com.talvevo.platform.pki.PKIToolkits;

import java.util.Arrays;

public class JSDFLib extends JSoftJNILib{

	/**
	 * Fixed byte prefix concatenated in front of the SM2 public key bytes returned by the native
	 * layer, in both branches of generateKeyPair.
	 */
	private byte[] pubHead = Base64.decodeFast("MFkwEwYHKoZIzj0CAQYIKoEcz1UBgi0DQgA=");
	/**
	 * Native toolkit shared by every operation; set once in the constructor and released in
	 * finalize.
	 */
	private PKIToolkits jniKits;

	public JSDFLib(String libPath, String pkiType, String libPassword)
	throws PKIException {
		super();
		try{
			tag="JSDF_LIB";
			// Any exception from opening the toolkit is rethrown as a PKIException with code 8100.
			jniKits = PKIToolkits.getInstance(libPath, pkiType, libPassword);
		}catch(Exception e){
			throw new PKIException("8100",e);
		}
	}

	public byte[] decrypt(Mechanism mechanism, JKey key, byte[] data)
	throws PKIException {
		// Only a CBCParam supplies an IV; for any other or missing parameter iv stays null and is
		// passed to the native call as is.
		Object objParam =  mechanism.getParam();
		byte[] iv = null;
		if(objParam !=null && objParam instanceof CBCParam){
			CBCParam cbcParam = (CBCParam)objParam;
			iv  = cbcParam.getIv();
		}
		HandleResult ret = new HandleResult();
		try{
			// A MASTERKEY key is checked before any mechanism, so it wins for every mechanism; its
			// own bytes are not passed, and the internal-key call gets the fixed arguments 1 and 0
			// instead.
			if("MASTERKEY".equals(key.getKeyType())){
				getJniKits().symmetricalInternalKeyDecryption(1, data, getJniEncAlgo(mechanism),0,iv,ret);
				if(!ret.isSuccess()){
					throw new PKIException("8121", "decryption operation failed "+"JNI ERROR CODE: "+ret.hexErrorCode()+"(in JSDFLib).");
				}else{
					return ret.resultData;
				}
			}else if (mechanism.equals(Mechanisms.SM2_RAW)) {
				if (!key.getKeyType().equals("SM2_PrivateID")) {
					// Takes 32 bytes of the key, offsets 7 through 38, as the private key value
					// handed to the native call.
					byte[]keyFile=ArraysUtil.copyOfRange(key.getKey(), 7, 39);
					getJniKits().asymmetricDecryption(keyFile,4,data,ret);
				}
				if(!ret.isSuccess()){
					throw new PKIException("8121", "decryption operation failed "+"JNI ERROR CODE: "+ret.hexErrorCode()+"(in JSDFLib).");
				}else{
					return ret.resultData;
				}
			}else if (mechanism.equals(Mechanisms.RSA_PKCS)) {
				if (!key.getKeyType().equals("RSA_PrivateID")) {
					// The whole RSA private key is passed unchanged with argument 0, unlike
					// encrypt, which converts the key with JKey2JniKey.
					getJniKits().asymmetricDecryption(key.getKey(),0,data,ret);
				}
				if(!ret.isSuccess()){
					throw new PKIException("8121", "decryption operation failed "+"JNI ERROR CODE: "+ret.hexErrorCode()+"(in JSDFLib).");
				}else{
					return ret.resultData;
				}
			}else if(mechanism.equals(Mechanisms.AES_CBC)||mechanism.equals(Mechanisms.AES_ECB)||mechanism.equals(Mechanisms.AES_XTS)||mechanism.equals(Mechanisms.AES_CTR)||
					mechanism.equals(Mechanisms.DES3_CBC) ||mechanism.equals(Mechanisms.DES3_ECB)||mechanism.equals(Mechanisms.SM1_CBC) ||mechanism.equals(Mechanisms.SM1_ECB)||
					mechanism.equals(Mechanisms.SM4_CBC) ||mechanism.equals(Mechanisms.SM4_ECB)||mechanism.equals(Mechanisms.SM4_XTS)||mechanism.equals(Mechanisms.SM4_CTR)||
					mechanism.equals(Mechanisms.SF33_CBC) ||mechanism.equals(Mechanisms.SF33_ECB)){
				String algorithm = getJniEncAlgo(mechanism);
				// For example, if getJniEncAlgo yields A for an unpadded mechanism, the native
				// call receives A/NO_PADDING; padded mechanisms pass A unchanged.
				if(!mechanism.isPad()){
					algorithm = algorithm + "/NO_PADDING";
				}
				getJniKits().symmetricalDecryption(data, algorithm,0, key.getKey(), iv, ret);
				if(!ret.isSuccess()){
					throw new PKIException("8121", "decryption operation failed "+"JNI ERROR CODE: "+ret.hexErrorCode()+"(in JSDFLib).");
				}else{
					return ret.resultData;
				}
			}
		}catch(Exception e){
			// Exceptions thrown above, including the PKIException for a failed result, are wrapped
			// again under the message call JNI decrypt.
			throw new PKIException("call JNI decrypt",e);
		}
		// Reached only when neither the key type nor the mechanism matched a branch above.
		return super.decrypt(mechanism, key, data);
	}

	public byte[] encrypt(Mechanism mechanism, JKey key, byte[] data)
	throws PKIException {
		Object objParam =  mechanism.getParam();
		byte[] iv = null;
		if(objParam !=null && objParam instanceof CBCParam){
			CBCParam cbcParam = (CBCParam)objParam;
			iv  = cbcParam.getIv();
		}
		HandleResult ret = new HandleResult();
		try{
			if("MASTERKEY".equals(key.getKeyType())){
				// Same MASTERKEY rule as decrypt, with the internal-key call taking its arguments
				// in a different order.
				getJniKits().symmetricalInternalKeyEncryption(1, getJniEncAlgo(mechanism), iv,0, data, ret);
				if(!ret.isSuccess()){
					throw new PKIException("8120", "encryption failed "+"JNI ERROR CODE: "+ret.hexErrorCode()+"(in JSDFLib).");
				}else{
					return ret.resultData;
				}
			}else if (mechanism.equals(Mechanisms.SM2_RAW)) {
				byte[] keyFile=key.getKey();
				// Only the last 65 bytes of the public key are used and any leading bytes are
				// dropped; for a 100-byte key that is offsets 35 through 99.
				getJniKits().asymmetricEncryption(ArraysUtil.copyOfRange(keyFile, keyFile.length-65, keyFile.length),4,data,ret);
				if(!ret.isSuccess()){
					throw new PKIException("8120", "encryption failed "+"JNI ERROR CODE: "+ret.hexErrorCode()+"(in JSDFLib).");
				}else{
					return ret.resultData;
				}
			}else if (mechanism.equals(Mechanisms.RSA_PKCS)) {
				getJniKits().asymmetricEncryption(JKey2JniKey(key),0,data,ret);
				if(!ret.isSuccess()){
					throw new PKIException("8120", "encryption failed "+"JNI ERROR CODE: "+ret.hexErrorCode()+"(in JSDFLib).");
				}else{
					return ret.resultData;
				}
			}else if(mechanism.equals(Mechanisms.AES_CBC)||mechanism.equals(Mechanisms.AES_ECB)||mechanism.equals(Mechanisms.AES_XTS)||mechanism.equals(Mechanisms.AES_CTR) ||
					mechanism.equals(Mechanisms.DES3_CBC) ||mechanism.equals(Mechanisms.DES3_ECB)||mechanism.equals(Mechanisms.SM1_CBC) ||mechanism.equals(Mechanisms.SM1_ECB)||
					mechanism.equals(Mechanisms.SM4_CBC) ||mechanism.equals(Mechanisms.SM4_ECB)||mechanism.equals(Mechanisms.SM4_XTS)||mechanism.equals(Mechanisms.SM4_CTR)||
					mechanism.equals(Mechanisms.SF33_CBC) ||mechanism.equals(Mechanisms.SF33_ECB)){
				String algorithm = getJniEncAlgo(mechanism);
				// Flag 4 is set for the SM1, SM4 and SF33 mechanisms and stays 0 for AES and DES3;
				// decrypt always passes 0.
				int flag =0;
				if(mechanism.equals(Mechanisms.SM1_CBC)||mechanism.equals(Mechanisms.SM1_ECB)||mechanism.equals(Mechanisms.SM4_CBC)||mechanism.equals(Mechanisms.SM4_ECB)||mechanism.equals(Mechanisms.SM4_XTS)||mechanism.equals(Mechanisms.SM4_CTR)||mechanism.equals(Mechanisms.SF33_CBC)||mechanism.equals(Mechanisms.SF33_ECB)){
					flag=4;
				}
				if(!mechanism.isPad()){
					algorithm = algorithm + "/NO_PADDING";
				}
				getJniKits().symmetricalEncryption(algorithm, key.getKey(), iv,flag, data, ret);
				if(!ret.isSuccess()){
					throw new PKIException("8120", "encryption failed "+"JNI ERROR CODE: "+ret.hexErrorCode()+"(in JSDFLib).");
				}else{
					return ret.resultData;
				}
			}
		}catch(Exception e){
			// As in decrypt, every exception, including a failed-result PKIException, is wrapped
			// again, here as call JNI encrypt.
			throw new PKIException("call JNI encrypt",e);
		}
		return super.encrypt(mechanism, key, data);
	}

	/**
	 * encryptInit, encryptUpdate and encryptFinal only delegate, so multi-part encryption never
	 * reaches the native toolkit from this class.
	 */
	public byte[] encryptFinal(JHandle handle, Mechanism mechanism, byte[] data)
	throws PKIException {
		return super.encryptFinal(handle, mechanism, data);
	}

	public JHandle encryptInit(Mechanism mechanism, JKey key)
	throws PKIException {
		return super.encryptInit(mechanism, key);
	}

	public byte[] encryptUpdate(JHandle handle, Mechanism mechanism, byte[] data)
	throws PKIException {
		return super.encryptUpdate(handle, mechanism, data);
	}

	public void finalize() throws Exception {
		// Releases the toolkit through closeInstance when the garbage collector finalizes this
		// object, so the timing is not predictable.
		getJniKits().closeInstance();
	}

	public JKey generateKey(Mechanism mechanism, int keySize)
	throws PKIException {
		try{
			HandleResult ret = new HandleResult();
			// keySize is passed unchanged as the random length, so the new key's bytes are exactly
			// what randomNumber returns for that size, typed with the mechanism type.
			getJniKits().randomNumber(keySize,ret);
			if(!ret.isSuccess()){
				throw new PKIException("8110","A symmetric key operation failed" + "jni error:" + ret.hexErrorCode()+"(in JSDFLib).");
			}else{
				return new JKey(mechanism.getMechanismType(), ret.getResultData());
			}
		}catch (Exception e) {
			// A PKIException for a failed result is caught here too and wrapped again under 8110.
			throw new PKIException("8110", e);
		}
	}

	public JKeyPair generateKeyPair(Mechanism mechanism, int keySize)
	throws PKIException {
		boolean isSM2 = false;
		// Only mechanism types SM2 and RSA are handled natively; the native algorithm argument is
		// 1 for SM2 and 0 for RSA, and any other type goes to the superclass.
		if("SM2".equals(mechanism.getMechanismType())){
			isSM2 = true;
		}else if("RSA".equals(mechanism.getMechanismType())){
			isSM2 = false;
		}else{
			return super.generateKeyPair(mechanism, keySize);
		}
		HandleResult ret = new HandleResult();
		JKey pub = null;
		JKey pri = null;
		// By default a new pair is generated and exported; a GenKeyAttribute parameter can instead
		// select an existing pair by keyNum.
		boolean isExport = true;
		int keyNum = 0;
		try{
			if(mechanism.getParam()!=null && mechanism.getParam() instanceof GenKeyAttribute){
				GenKeyAttribute param = (GenKeyAttribute)mechanism.getParam();
				isExport = param.getIsExport();
				keyNum = param.getKeyNum();
			}
			if(isExport){
				getJniKits().generateKeyPair(isSM2?1:0, keySize, ret);
				if (!ret.isSuccess()){
					throw new PKIException("8111","An asymmetric key pair failed" + "jni error:" + ret.hexErrorCode()+"(in JSDFLib).");
				}else{
					// The public key comes from getCert, with pubHead prepended for SM2; the
					// private key bytes come from the result data.
					pub = new JKey(isSM2?"SM2_Public":"RSA_Public", isSM2?ArraysUtil.concat(pubHead, ret.getCert()):ret.getCert());
					pri = new JKey(isSM2?"SM2_Private":"RSA_Private", ret.getResultData());
				}
			}else{
				// Looks up an existing pair by keyNum; its public key is in the result data, and
				// the private JKey keeps only keyNum under a type name ending in ID.
				getJniKits().findKeyPair(isSM2?1:0, keyNum, ret);
				if (!ret.isSuccess()){
					throw new PKIException("8111","An asymmetric key pair failed" + "jni error:" + ret.hexErrorCode()+"(in JSDFLib).");
				}else{
					pub = new JKey(isSM2?"SM2_Public":"RSA_Public", isSM2?ArraysUtil.concat(pubHead, ret.getResultData()):ret.getResultData());
					pri = new JKey(isSM2?"SM2_PrivateID":"RSA_PrivateID", keyNum);
				}
			}
		}catch(PKIException e){
			throw e;
		}catch(Exception e){
			throw new PKIException("8111",e);
		}
		return new JKeyPair(pub, pri);
	}

	public byte[] generateRandom(Mechanism mechanism, int len)
	throws PKIException {
		String mechanismType = mechanism.getMechanismType();
		// The type must equal Random exactly; len goes straight to randomNumber as the requested
		// length.
		if(!mechanism.getMechanismType().equals("Random")){
			throw new PKIException("8113","Failed to generate random number " + "This operation does not support this type of mechanism "+mechanismType);
		}
		try{
			HandleResult ret = new HandleResult();
			getJniKits().randomNumber(len, ret);
			if (!ret.isSuccess()){
				throw new PKIException("8113","Failed to generate random number" + "jni error:" + ret.hexErrorCode()+"(in JSDFLib).");
			}else{
				return ret.getResultData();
			}
		}catch(Exception e){
			throw new PKIException("8113",e);
		}
	}

	public PKIToolkits getJniKits()
	throws PKIException {
		return jniKits;
	}

	public byte[] mac(Mechanism mechanism, JKey key, byte[] data)
	throws PKIException {
		// Only the five CMAC mechanisms use the toolkit; every other mechanism is computed by the
		// superclass.
		if(mechanism.equals(Mechanisms.CMAC_AES)||mechanism.equals(Mechanisms.CMAC_DES3)||mechanism.equals(Mechanisms.CMAC_SF33)
				||mechanism.equals(Mechanisms.CMAC_SM1)||mechanism.equals(Mechanisms.CMAC_SM4)){
			byte[] iv  = null;
			try{
				HandleResult ret = new HandleResult();
				if(mechanism.getParam() !=null && mechanism.getParam() instanceof CBCParam){
					CBCParam cbcParam = (CBCParam) mechanism.getParam();
					iv  = cbcParam.getIv();
				}
				String algorithm = getJniMacAlgo(mechanism);
				if(!mechanism.isPad()){
					algorithm = algorithm + "/NO_PADDING";
				}
				// Algorithm naming follows encrypt: getJniMacAlgo plus /NO_PADDING when the
				// mechanism is unpadded, with the IV taken only from a CBCParam.
				getJniKits().calculateMAC(algorithm, key.getKey(), iv, data, ret);
				if (!ret.isSuccess()) {
					throw new PKIException("8120", "encryption failed "+"JNI ERROR CODE: "+ret.hexErrorCode()+"(in JSDFLib).");
				}else{
					return ret.resultData;
				}
			}catch(Exception e){
				// A failed result first throws 8120, which this catch wraps, so callers see 8123
				// with the 8120 exception as its cause.
				throw new PKIException("8123", "MAC operation failed",e);
			}
		}
		return super.mac(mechanism, key, data);
	}

	public byte[] signHash(Mechanism mechanism, JKey key, byte[] data)
	throws PKIException {
		if(!mechanism.isSignabled()){
			throw new PKIException("8125","signature operation failed "+ "This operation does not support this type of mechanism "+mechanism.getMechanismType());
		}
		// The Flag marks SM2 mechanisms, and its toFlag value is what the native signer receives.
		Flag flag = new Flag(false);
		flag.setSM2(isSM2(mechanism));
		HandleResult ret = new HandleResult();
		String alg = getJniDigestAlgo(mechanism);
		if(alg!=null){
			byte[] jniKey = JKey2JniKey(key);
			// Only SM3_SM2 and the RSA variants listed here sign natively; any other signable
			// mechanism with a digest mapping goes to the superclass, after jniKey has already
			// been built.
			if(mechanism.equals(Mechanisms.SM3_SM2)||
					mechanism.equals(Mechanisms.SHA1_RSA)||mechanism.equals(Mechanisms.SHA224_RSA)||
					mechanism.equals(Mechanisms.SHA256_RSA)||mechanism.equals(Mechanisms.SHA384_RSA)||
					mechanism.equals(Mechanisms.SHA512_RSA)||mechanism.equals(Mechanisms.MD5_RSA)){
				try{
					getJniKits().p1DigestSign(jniKey,alg,flag.toFlag(),data, ret);
				}catch(Exception e){
					throw new PKIException("8125", e);
				}
				if (!ret.isSuccess()) {
					throw new PKIException("8125", "signature operation failed "+"JNI ERROR CODE: "+ret.hexErrorCode()+"(in JSDFLib).");
				}else{
					return ret.getResultData();
				}
			}else{
				return super.signHash(mechanism, key, data);
			}
		}else{
			// A null digest algorithm means the mechanism has no native mapping, so it fails with
			// 8125 without trying the superclass.
			throw new PKIException("8125","signature operation failed "+ "This operation does not support this type of mechanism "+mechanism.getMechanismType()+"(in JSDFLib).");
		}
	}

	public boolean verifyMac(Mechanism mechanism, JKey key, byte[] data,
			byte[] mac) throws PKIException {
		// Recomputes the MAC with mac and compares whole arrays, so any length or byte difference
		// returns false.
		if (Arrays.equals(mac(mechanism, key, data), mac)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean verifySignHash(Mechanism mechanism, JKey key, byte[] data,
			byte[] sig) throws PKIException {
		if(!mechanism.isSignabled()){
			throw new PKIException("8125","signature operation failed "+ "This operation does not support this type of mechanism "+mechanism.getMechanismType());
		}
		// Follows signHash: the same signable check, flag, digest mapping and list of natively
		// handled mechanisms.
		Flag flag = new Flag(false);
		flag.setSM2(isSM2(mechanism));
		HandleResult ret = new HandleResult();
		String alg = getJniDigestAlgo(mechanism);
		if(alg!=null){
			byte[] jniKey = JKey2JniKey(key);
			if(mechanism.equals(Mechanisms.SM3_SM2)||
					mechanism.equals(Mechanisms.SHA1_RSA)||mechanism.equals(Mechanisms.SHA224_RSA)||
					mechanism.equals(Mechanisms.SHA256_RSA)||mechanism.equals(Mechanisms.SHA384_RSA)||
					mechanism.equals(Mechanisms.SHA512_RSA)||mechanism.equals(Mechanisms.MD5_RSA)){
				try{
					getJniKits().p1DigestVerify(sig,alg,jniKey,flag.toFlag(),data, ret);
				}catch(Exception e){
					throw new PKIException("8125", e);
				}
				// A non-success native result throws 8125 rather than returning false, so true is
				// the only value this branch returns.
				if (!ret.isSuccess()) {
					throw new PKIException("8125", "signature operation failed "+"JNI ERROR CODE: "+ret.hexErrorCode()+"(in JSDFLib).");
				}else if(!ret.isSuccess()){
					return false;
				}else{
					return true;
				}
			}else{
				return super.verifySignHash(mechanism, key, data, sig);
			}
		}else{
			throw new PKIException("8125","signature operation failed "+ "This operation does not support this type of mechanism "+mechanism.getMechanismType()+"(in JSDFLib).");
		}
	}

	public boolean isSDF () {
		return true;
	}

}
