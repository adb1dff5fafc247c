/*
 * Produces and checks PKCS#7 signatures over byte arrays, using a pluggable ICryptoHandler that
 * supplies sessions and key entries. Signing first resolves a KeyEntry: either the first entry in
 * the module, or an entry by alias taken from a .p12 file, an SM2 split file or the module, tried
 * in that order. It then maps digestAlg to a signature mechanism and passes both to genP7_Sign,
 * with signType deciding whether the content is embedded. Verification loads the signed bytes,
 * reconciles external and embedded content and checks every signer. On success it leaves the
 * signer's certificate details and the plain text in fields that getCertEntry and getPlainDta read
 * back. setHandler must be called first, because every signing and verifying path reaches
 * cryptoHandler.getSession, and the mofsign/mofverify pair repeats the flow through MOFPKCS7 with
 * an SM3withSM2 mechanism.
 */
package cn.com.talvevo.mctk.crypto.manager;

import android.text.TextUtils;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.cipher.param.P7Param;
import cn.com.talvevo.ida.util.pki.cipher.param.p7signInfo;
import cn.com.talvevo.ida.util.pki.encoders.Base64;
import cn.com.talvevo.ida.util.pki.keystore.KeyEntry;
import cn.com.talvevo.ida.util.pki.pkcs.MOFPKCS7;
import cn.com.talvevo.ida.util.pki.pkcs.PKCS7;
import cn.com.talvevo.mctk.cert.pojo.CertEntry;
import cn.com.talvevo.mctk.cert.util.CertFileUtil;
import cn.com.talvevo.mctk.common.exception.PNXClientException;
import cn.com.talvevo.mctk.common.manager.BaseManager;
import cn.com.talvevo.mctk.crypto.constant.CryptoConfigConstant;
import cn.com.talvevo.mctk.crypto.exception.PNXCryptoException;
import cn.com.talvevo.mctk.crypto.handler.HardHandler;
import cn.com.talvevo.mctk.crypto.handler.ICryptoHandler;
import cn.com.talvevo.mctk.log.config.MLog;

import java.io.InputStream;
import java.util.List;

/**
 * Instances hold mutable configuration (signType, digestAlg, certPwd) and the results of the most
 * recent successful verification. Each later verification overwrites those results.
 */
public class PKCS7SignerManager extends BaseManager{
	/**
	 * 签名类型
	 */
	public String signType;
	
	/**
	 * 摘要值
	 */
	public String digestAlg;

	private static final long serialVersionUID = 7164750916287275326L;

	/**
	 * 验签后的明文
	 */
	private byte[] vplaindata = null;
	
	/**
	 * 验签证书属性实体类
	 */
	private CertEntry certEntry = null;
	
	/**
	 * 加密控件处理者
	 */
	private ICryptoHandler cryptoHandler = null;
	
	/**
	 * 证书口令
	 */
	public String certPwd;	
	
	/**
	 * 构造无参数签名管理类
	 */
	public PKCS7SignerManager(){
		// signResult only checks whether signType equals ATTACH, ignoring case. Any other text
		// produces a signature without embedded content.
		signType = "ATTACH";		
		digestAlg = "SHA1";
	}
	
	/**
	 * 构造签名管理类
     * @param signType 签名类型(ATTACH为带原文签名，其他值为不带原文签名)
     * @param digestAlg 摘要算法(SHA1、MD5、SM3、SHA256)
     */	
	public PKCS7SignerManager(String signType,String digestAlg){
		// Neither value is checked here. An unsupported digestAlg only fails at signing time, when
		// convertAlg throws C0200017.
		this.signType = signType;
		this.digestAlg = digestAlg;
	}	
	
	/**
	 * 转化算法
	 * @param algStr 此和算法必须是本算法中所述的四种摘要算法
	 * @return 对应的签名算法
	 * @throws PNXCryptoException
	 */
	private String convertAlg(String algStr)throws PNXCryptoException{
		String alg = "";
		// Matching ignores case but not surrounding spaces, which is why callers trim first. For
		// example, " sm3 " trimmed to "sm3" gives SM3withSM2Encryption, while "SHA512" falls
		// through to C0200017.
		if(algStr.equalsIgnoreCase("SHA1")){
			alg = "SHA1withRSAEncryption";
		}else if(algStr.equalsIgnoreCase("SHA256")){
			alg = "SHA256withRSAEncryption";
		}else if(algStr.equalsIgnoreCase("MD5")){
			alg = "MD5withRSAEncryption";
		}else if(algStr.equalsIgnoreCase("SM3")){
			alg = "SM3withSM2Encryption";
		}else{
			throw new PNXCryptoException("C0200017");
		}			
		return alg;
	}
	
	/**
	 * 设置加密控件处理者
	 * @param cryptoHandler ICryptoHandler接口的处理类
	 */
    public void setHandler(ICryptoHandler cryptoHandler){
    	// The handler is stored as given. Sessions and key entries for later calls come from
    	// whatever handler was set last.
    	this.cryptoHandler = cryptoHandler;
    }
	
	/**
	 * 使用密码模块中的第一个证书对数据进行P7签名
	 * 
     * @param data 将要签名的明文
     * @return P7格式签名信息
     * @throws PNXCryptoException
	 */
	public byte[] sign(byte[] data)throws PNXCryptoException{
		if(data == null)
			throw new PNXCryptoException("C0200013");
		
		KeyEntry myKeyEntry = null;
		// A missing or empty password is replaced by a fixed built-in value and written back to
		// certPwd, so later calls on this instance keep using it.
		if(certPwd == null || certPwd.equals(""))
			certPwd = "jitbks";
		try{			
			// Only the alias of the first listed entry is used. The entry is then fetched again by
			// that alias with certPwd, and that second entry is the one signed with.
			List<KeyEntry> keyEntryList = cryptoHandler.getKeyEntryList();
			// An empty list becomes C0200004. Failures other than PNXClientException are collapsed
			// into the same code by the catch below.
			if(keyEntryList.isEmpty())
				throw new PNXCryptoException("C0200004");
			
			KeyEntry loadkeyEntry = keyEntryList.get(0);
			String ail = loadkeyEntry.getAilas();
			myKeyEntry = cryptoHandler.getKeyEntry(ail, certPwd);			
		}catch(PNXClientException e){
			MLog.e("sign", "PNXClientException", e);
			throw new PNXCryptoException(e.getErrorCode(), e.getErrorDesc());
		}catch(Exception e){
			MLog.e("sign", "Exception", e);
			throw new PNXCryptoException("C0200004");
		}
		
		return signResult(myKeyEntry, data, cryptoHandler);
	}
	
	/**
	 * 对数据进行P7签名
	 * 
     * @param data 将要签名的明文
     * @param alias 证书别名
     * @return P7格式签名信息
     * @throws PNXCryptoException
	 */
	public byte[] sign(byte[] data,String alias)throws PNXCryptoException{
		KeyEntry myKeyEntry = null;
		if(data == null)
			throw new PNXCryptoException("C0200013");

		if(certPwd == null || certPwd.equals(""))
			certPwd = "jitbks";
		try{
			// The .p12 path is derived from the alias. The first source that exists wins, so a
			// .p12 file takes precedence over a split file or a module entry with the same alias.
			String p12path = CertFileUtil.buildFilePathByChdir(alias, ".p12");
			// 依次尝试p12文件、SM2分离文件和密码模块
			if (CertFileUtil.isFileExist(p12path)) {
				myKeyEntry = CertFileUtil.loadSM2KeyEntry(certPwd, p12path,
						context, bind);
			} else if (CertFileUtil.isSm2SplitFileExists(alias)) {
				myKeyEntry = CertFileUtil.loadSM2SplitFile(alias, certPwd,
						context, bind);
			} else {
				myKeyEntry = cryptoHandler.getKeyEntry(alias, certPwd);
			}
		}catch(PNXClientException e){
			MLog.e("sign", "PNXClientException", e);
			throw new PNXCryptoException(e.getErrorCode(), e.getErrorDesc());
		}catch(Exception e){
			MLog.e("sign", "Exception", e);
			// This overload reports key lookup failures as C0200019, whereas the first-entry
			// variant uses C0200004.
			throw new PNXCryptoException("C0200019");
		}		
		return signResult(myKeyEntry, data, cryptoHandler);
	}	
	
	/**
	 * 对数据进行P7签名
	 * 
     * @param data 将要签名的明文
     * @param alias 证书别名或签名私钥的路径
     * @param isRTimeStamp 传给genP7_Sign的第一个附加标志
     * @param isMakeByDate 传给genP7_Sign的第二个附加标志
     * @return P7格式签名信息
     * @throws PNXCryptoException
	 */
	public byte[] sign(byte[] data,String alias,boolean isRTimeStamp,boolean isMakeByDate)throws PNXCryptoException{
		// Key resolution matches the two-argument alias overload. The two boolean flags are passed
		// unchanged to the extended signResult.
		KeyEntry myKeyEntry = null;
		if(data == null)
			throw new PNXCryptoException("C0200013");

		if(certPwd == null || certPwd.equals(""))
			certPwd = "jitbks";
		try{
			String p12path = CertFileUtil.buildFilePathByChdir(alias, ".p12");
			// 依次尝试p12文件、SM2分离文件和密码模块
			if (CertFileUtil.isFileExist(p12path)) {
				myKeyEntry = CertFileUtil.loadSM2KeyEntry(certPwd, p12path,
						context, bind);
			} else if (CertFileUtil.isSm2SplitFileExists(alias)) {
				myKeyEntry = CertFileUtil.loadSM2SplitFile(alias, certPwd,
						context, bind);
			} else {
				myKeyEntry = cryptoHandler.getKeyEntry(alias, certPwd);
			}
		}catch(PNXClientException e){
			MLog.e("sign", "PNXClientException", e);
			throw new PNXCryptoException(e.getErrorCode(), e.getErrorDesc());
		}catch(Exception e){
			MLog.e("sign", "Exception", e);
			throw new PNXCryptoException("C0200019");
		}		
		return signResult(myKeyEntry, data, cryptoHandler,isRTimeStamp,isMakeByDate);
	}

	/**
	 * 进行P7签名
	 * @param myKeyEntry 指定的私钥对象
	 * @param data 将要签名的明文
	 * @param handler 密码模块处理者 
	 * @return P7格式签名信息
	 * @throws PNXCryptoException
	 */
	private byte[] signResult(KeyEntry myKeyEntry, byte[] data, ICryptoHandler handler)
			throws PNXCryptoException {
		// A null entry, for example from a lookup that returned nothing, is rejected before any
		// session is opened.
		if (myKeyEntry == null || myKeyEntry.equals("")) {
			throw new PNXCryptoException("C0200004");
		}
		Session mysession;
		try {
			// The session comes from the handler passed in, and failing to obtain it becomes
			// C0200005.
			mysession = handler.getSession();
		} catch (PKIException e) {
			throw new PNXCryptoException("C0200005");
		}
		X509Cert x509cert = myKeyEntry.getCert();
		PKCS7 pkcs = new PKCS7(mysession);
		X509Cert cert[] = { x509cert };
		P7Param p7param[] = { new P7Param() };
		// digestAlg is only checked after the session has been obtained, so with an empty digest
		// the session call still happens before C0200014 is thrown.
		if(digestAlg == null || digestAlg.equals(""))
			throw new PNXCryptoException("C0200014");
		else{
			String alg = convertAlg(digestAlg.trim());
			// For an SM3 digest the PKCS7 object is switched to its SM mode before the signer
			// parameters are built. RSA mechanisms leave it unchanged.
			if(alg.equals("SM3withSM2Encryption")){
				pkcs.setIsSMP7(true);
			}
			Mechanism mech = new Mechanism(alg);
			// There is exactly one signer, and its certificate list holds only the signer's own
			// certificate. The remaining three parameters are null.
			p7param[0].SetSignParam(myKeyEntry.getKey(), mech, cert, null, null,
				null);
		}
		byte b64plain[] = Base64.encode(data);
		byte[] p7signResult = null;
		try {
			// The third argument true embeds the data in the result. For any other signType, false
			// is passed.
			if (signType.equalsIgnoreCase("ATTACH")) {
				p7signResult = pkcs
						.genP7_Sign(Base64.decode(b64plain), p7param, true);
			} else {
				p7signResult = pkcs.genP7_Sign(Base64.decode(b64plain),
						p7param, false);
			}
		} catch (PKIException e) {
			MLog.e("signResult", "PKIException", e);
			throw new PNXCryptoException("C0200006",e);
		}
		return p7signResult;
	}

	/**
	 * Identical to the three-argument signResult except that isRTimeStamp and isMakeByDate are
	 * added to both genP7_Sign calls. Keep the two in step when changing either.
	 */
	private byte[] signResult(KeyEntry myKeyEntry, byte[] data, ICryptoHandler handler,boolean isRTimeStamp,boolean isMakeByDate)
			throws PNXCryptoException {
		if (myKeyEntry == null || myKeyEntry.equals("")) {
			throw new PNXCryptoException("C0200004");
		}
		Session mysession;
		try {
			mysession = handler.getSession();
		} catch (PKIException e) {
			throw new PNXCryptoException("C0200005");
		}
		X509Cert x509cert = myKeyEntry.getCert();
		PKCS7 pkcs = new PKCS7(mysession);
		X509Cert cert[] = { x509cert };
		P7Param p7param[] = { new P7Param() };
		if(digestAlg == null || digestAlg.equals(""))
			throw new PNXCryptoException("C0200014");
		else{
			String alg = convertAlg(digestAlg.trim());
			if(alg.equals("SM3withSM2Encryption")){
				pkcs.setIsSMP7(true);
			}
			Mechanism mech = new Mechanism(alg);
			p7param[0].SetSignParam(myKeyEntry.getKey(), mech, cert, null, null,
				null);
		}
		byte b64plain[] = Base64.encode(data);
		byte[] p7signResult = null;
		try {
			if (signType.equalsIgnoreCase("ATTACH")) {
				p7signResult = pkcs
						.genP7_Sign(Base64.decode(b64plain), p7param, true, isRTimeStamp, isMakeByDate);
			} else {
				p7signResult = pkcs.genP7_Sign(Base64.decode(b64plain),
						p7param, false, isRTimeStamp, isMakeByDate);
			}
		} catch (PKIException e) {
			MLog.e("signResult", "PKIException", e);
			throw new PNXCryptoException("C0200006",e);
		}
		return p7signResult;
	}

	/**
	 * Unlike signResult, this reads cryptoHandler directly and checks only that the entry is not
	 * null. It also assumes digestAlg is non-null, which mofsign checks beforehand.
	 */
	private byte[] mofsignResult(KeyEntry entry, byte[] data, byte[] servName)
			throws PNXCryptoException {
		if (entry == null) {
			throw new PNXCryptoException("C0200004");
		}
		Session mysession = null;
		try {
			mysession = cryptoHandler.getSession();
		} catch (PKIException e) {
			throw new PNXCryptoException("C0200005");
		}
		X509Cert x509cert = entry.getCert();
		X509Cert cert[] = { x509cert };
		P7Param p7param[] = { new P7Param() };
		// convertAlg still validates digestAlg, but the result is then forced to SM3. So "SHA1"
		// signs with SM3withSM2Encryption, while "SHA512" throws C0200017 before anything is
		// signed.
		String alg = convertAlg(digestAlg.trim());
		if (!alg.equals("SM3withSM2Encryption")) {
			alg = "SM3withSM2Encryption";
		}

		Mechanism mech = new Mechanism(alg);
		p7param[0].SetSignParam(entry.getKey(), mech, cert, null, null, null);
		byte[] p7signResult = null;
		try {
			MOFPKCS7 pkcs7 = new MOFPKCS7(mysession);
			// servName is passed through unchanged, and both trailing flags are fixed to true.
			p7signResult = pkcs7.genP7_Sign(data, servName, p7param, true, true);
		} catch (PKIException e) {
			MLog.e("signResult", "PKIException", e);
			throw new PNXCryptoException("C0200006",e);
		}
		return p7signResult;
	}
	
	/**
	 * 对P7格式的签名结果验证签名、获取证书
	 * @param signedData P7格式的签名信息 
     * @param plainData 验证签名的明文
     * @return true:验签通过
     * @throws PNXCryptoException
	 */
	public boolean verify(byte[] signedData, byte[] plainData)throws PNXCryptoException{
		Session softSession = null;
		// A HardHandler verifies with its separate soft session. If obtaining the session fails,
		// the exception is only printed and softSession stays null.
		if(cryptoHandler instanceof HardHandler){
			HardHandler hardHandler = (HardHandler)cryptoHandler;
			try {
				softSession = hardHandler.getSoftSession();
			} catch (PKIException e) {
				e.printStackTrace();
			}
		}else{
			try {
				softSession = cryptoHandler.getSession();
			} catch (PKIException e) {
				e.printStackTrace();
			}
		}
		
		if(signedData == null)
			throw new PNXCryptoException("C0200015");
		
		PKCS7 pkcs7 = new PKCS7(softSession);
		
		try {
			// load is given the Base64 form of signedData, so callers pass the binary signature. A
			// parse failure becomes C0200007.
			pkcs7.load(Base64.encode(signedData));
		}catch (Exception e) {
			throw new PNXCryptoException("C0200007",e);
		}
		
		P7Param p7param = null;
		try {
			p7param = pkcs7.GetP7Cnt();
		} catch (PKIException e) {
			throw new PNXCryptoException("C0200007",e);
		}
		
		pkcs7.setSession(softSession);
		
		p7signInfo[] p7signinfos = p7param.GetSignInfos();
		
		// The external data is Base64-encoded here and decoded again in handlePlainData, so the
		// bytes that reach verification equal plainData. A null plainData stays null.
		byte[] vdata = plainData != null ? Base64.encode(plainData) : plainData;
		vdata = handlePlainData(vdata, p7param);
		
		return verifyP7Signatures(vdata, p7signinfos, pkcs7, p7param);
	}

	/**
	 * Unlike verify, sigBytes go to load without Base64 encoding and the data is read from a
	 * stream. Any load result other than 2 returns false without checking. Any Throwable becomes
	 * C0200022 with its message, and neither certEntry nor the stored plain text is updated.
	 */
	public boolean verifyPKCS7(byte[] sigBytes, InputStream dataStream) throws PNXCryptoException {
		try {
			PKCS7 pkcs7 = new PKCS7(cryptoHandler.getSession());
			int type = pkcs7.load(sigBytes);
			if (type != 2) {
				return false;
			}
			return pkcs7.verifyP7Sign_os(dataStream, null);
		} catch (Throwable e) {
			MLog.e("verifyPKCS7", "verifyPKCS7", e);
			throw new PNXCryptoException("C0200022", e.getMessage());
		}
	}

	/**
	 * 对P7格式的签名结果验证签名、获取证书 根据传入的证书验证签名
	 * @param signedData P7格式的签名信息 
     * @param plainData 验证签名的明文
     * @param cert 证书的二进制序列化(X509证书序列化字符串base64编码前)
     * @return true:合法签名
     * @throws PNXCryptoException
	 */
	public boolean verify(byte[] signedData, byte[] plainData, byte[] cert)throws PNXCryptoException{
		// This follows the same steps as the two-argument verify, except that each signer is
		// checked against the caller-supplied certificate instead of one taken from the signature.
		Session softSession = null;
		if(cryptoHandler instanceof HardHandler){
			HardHandler hardHandler = (HardHandler)cryptoHandler;
			try {
				softSession = hardHandler.getSoftSession();
			} catch (PKIException e) {
				MLog.e("verify", "PKIException", e);
				e.printStackTrace();
			}
		}else{
			try {
				softSession = cryptoHandler.getSession();
			} catch (PKIException e) {
				MLog.e("verify", "PKIException", e);
				e.printStackTrace();
			}
		}		
		
		if(signedData == null)
			throw new PNXCryptoException("C0200015");
		
		PKCS7 pkcs7 = new PKCS7(softSession);
		
		try {
			pkcs7.load(Base64.encode(signedData));
		}catch (Exception e) {
			throw new PNXCryptoException("C0200007",e);
		}
		
		P7Param p7param = null;
		try {
			p7param = pkcs7.GetP7Cnt();
		} catch (PKIException e) {
			MLog.e("verify", "PKIException", e);
			throw new PNXCryptoException("C0200007",e);
		}
		
		pkcs7.setSession(softSession);
		
		p7signInfo[] p7signinfos = p7param.GetSignInfos();
		
		byte[] vdata = plainData != null ? Base64.encode(plainData) : plainData;
		vdata = handlePlainData(vdata, p7param);
		
		return verifyP7Signatures(vdata, p7signinfos, pkcs7, p7param, cert);
	}
	
	/**
	 * 获取验签后的明文
	 * @return 原文二进制
	 */
	public byte[] getPlainDta(){
		// This stays null until verify succeeds. verifyPKCS7 and mofverify never set it.
		return this.vplaindata;
	}
	
	/**
	 * 获取签名时的证书信息
	 * @return CertEntry 证书属性实体类，包括颁发者、主题、序列号、Base64编码的证书、开始时间、结束时间
	 */
	public CertEntry getCertEntry(){
		// This reflects the last successful verify call. A failed verification throws but leaves
		// the previous entry in place.
		return this.certEntry;
	}
	
	// 外部原文与P7内原文必须有且只有一个
	private byte[] handlePlainData(byte[]vdata,P7Param p7param)throws PNXCryptoException{
		// Embedded only returns null, and on success the embedded source becomes the stored plain
		// text. External only returns the decoded external bytes. Both present gives C0200010, and
		// neither gives C0200011.
		byte[] source = p7param.GetSource();
		byte[] p7param_data = null;
		if(source != null && vdata == null)
			p7param_data = null;
		else if(source == null && vdata != null)
			p7param_data = Base64.decode(vdata);
		else if(source != null && vdata != null)
			throw new PNXCryptoException("C0200010");			
		else if(source == null && vdata == null)
			throw new PNXCryptoException("C0200011");
		return p7param_data;
	}
	
	/**
	 * Every signer must verify, otherwise C0200009 is thrown at the first one that fails. With
	 * zero signer infos the loop is skipped and false is returned without an exception.
	 */
	private boolean verifyP7Signatures(byte[] vplaindata,p7signInfo[] p7signinfos,PKCS7 pkcs7,P7Param p7param)throws PNXCryptoException{
		boolean ret = false;
		for(int i = 0; i < p7signinfos.length; i++){
			try {
				// A null certificate argument leaves the choice of certificate to the library.
				ret = pkcs7.verifyP7Sign(p7param.GetSignInfos()[i], vplaindata, null);
				if (ret) {
					// The recorded details always come from the first certificate in the
					// signature, whichever signer is being checked. They are rebuilt on every
					// signer that passes.
					X509Cert x509cert = p7param.GetCerts()[0]; 
					certEntry = new CertEntry();
					certEntry.setIssuer(x509cert.getIssuer());
					// This static field is shared across all instances, so the serial number from
					// the latest successful verification overwrites the previous one.
					CryptoConfigConstant.CERT_SERIALNUM_P7 = x509cert.getStringSerialNumber();
					certEntry.setStringSerialNumber(x509cert.getStringSerialNumber());
					certEntry.setSubject(x509cert.getSubject());
					certEntry.setNotBefore(x509cert.getNotBefore());
					certEntry.setNotAfter(x509cert.getNotAfter());
					certEntry.setBase64Cert(new String(Base64.encode(x509cert.getEncoded())));
					
					// With external data absent, the embedded source is stored instead, so
					// getPlainDta returns the content in both the attached and the detached case.
					if(vplaindata == null){
						this.vplaindata = p7param.GetSource();
					}else{
						this.vplaindata = vplaindata;
					}
				}
			} catch (PKIException e) {
				MLog.e("verifyP7Signatures", "PKIException", e);
				throw new PNXCryptoException("C0200009");
			}
			
			if (!ret) {
				throw new PNXCryptoException("C0200009");
			}
		}
		return ret;
	}
	
	/**
	 * The signature is only parsed; no signature check runs. The result is the embedded content
	 * exactly as GetSource returns it. Parse failures become C0200007.
	 */
	public byte[] getDataFromVerifyP7(byte[] signedData)throws PNXCryptoException{
		Session softSession = null;
		if(cryptoHandler instanceof HardHandler){
			HardHandler hardHandler = (HardHandler)cryptoHandler;
			try {
				softSession = hardHandler.getSoftSession();
			} catch (PKIException e) {
				e.printStackTrace();
			}
		}else{
			try {
				softSession = cryptoHandler.getSession();
			} catch (PKIException e) {
				e.printStackTrace();
			}
		}
		
		if(signedData == null)
			throw new PNXCryptoException("C0200015");
		
		PKCS7 pkcs7 = new PKCS7(softSession);
		
		try {
			pkcs7.load(Base64.encode(signedData));
		}catch (Exception e) {
			MLog.e("getDataFromVerifyP7", "Exception", e);
			throw new PNXCryptoException("C0200007",e);
		}
		
		P7Param p7param = null;
		try {
			p7param = pkcs7.GetP7Cnt();
		} catch (PKIException e) {
			MLog.e("getDataFromVerifyP7", "PKIException", e);
			throw new PNXCryptoException("C0200007",e);
		}
		byte[] source = p7param.GetSource();
		return source;
	}
    
    /**
     * 采用单位图章方式签名
     * @param plainData 原文二进制内容
     * @param servName 服务名
     * @param keypath 签名私钥的路径
     * @return 签名后的结果
     * @throws PNXCryptoException
     */
	public byte[] mofsign(byte[] plainData, byte[] servName, String keypath)
			throws PNXCryptoException {
		// Every precondition failure uses C0200038's sibling code C0200037 with a readable
		// description. Unlike sign, an empty certPwd is rejected here rather than replaced.
		if(plainData==null){
			throw new PNXCryptoException("C0200037", "原文为空");
		}
		
		if(TextUtils.isEmpty(certPwd)){
			throw new PNXCryptoException("C0200037", "请输入密码");
		}
		
		if(TextUtils.isEmpty(digestAlg)){
			throw new PNXCryptoException("C0200037", "请设置摘要值");
		}
		
		if(servName==null){
			throw new PNXCryptoException("C0200037", "servName为空");
		}
		
		KeyEntry myKeyEntry = null;
		try {
			// The key source order matches the alias-based sign overloads, with keypath used as
			// the alias.
			String p12 = CertFileUtil.buildFilePathByChdir(keypath, ".p12");
			if(CertFileUtil.isFileExist(p12)){
				myKeyEntry = CertFileUtil.loadSM2KeyEntry(certPwd, p12, context, bind);
			}else if (CertFileUtil.isSm2SplitFileExists(keypath)) {
				myKeyEntry = CertFileUtil.loadSM2SplitFile(keypath, certPwd,
						context, bind);
			} else {
				myKeyEntry = cryptoHandler.getKeyEntry(keypath, certPwd);
			}
		} catch (PNXClientException e) {
			MLog.e("mofsign", "PNXClientException", e);
			throw new PNXCryptoException(e.getErrorCode(), e.getErrorDesc());
		} catch (Exception e) {
			MLog.e("mofsign", "Exception", e);
			throw new PNXCryptoException("C0200019");
		}
		
		try {
			// Only an RSA key type is rejected. If reading the key type throws PKIException, the
			// trace is printed and signing continues.
			String keyType = myKeyEntry.getCert().getPublicKey().getKeyType();
			if (TextUtils.equals("RSA", keyType)) {
				throw new PNXCryptoException("C0200037", "本功能只支持国密证书");
			}
		} catch (PKIException e1) {
			e1.printStackTrace();
		}
		
		return mofsignResult(myKeyEntry, plainData, servName);
	}
	
	/**
	 * 采用单位图章方式验证签名
	 * @param signedData 签名数据
	 * @param plainData 原文二进制内容
	 * @return 验证是否通过 结果跟随异常返回
	 * @throws PNXCryptoException
	 */
	public boolean mofverify(byte[] signedData, byte[] plainData)throws PNXCryptoException{
		// Both inputs are required here, because this path has no embedded-content fallback.
		if(signedData==null){
			throw new PNXCryptoException("C0200038", "签名数据为空");
		}
		
		if(plainData==null){
			throw new PNXCryptoException("C0200038", "原文为空");
		}
		
		Session softSession = null;
		// Unlike verify, failing to obtain either session here stops the call with C0200038.
		if(cryptoHandler instanceof HardHandler){
			HardHandler hardHandler = (HardHandler)cryptoHandler;
			try {
				softSession = hardHandler.getSoftSession();
			} catch (PKIException e) {
				MLog.e("mofverify", "getSession", e);
				throw new PNXCryptoException("C0200038", "获取会话失败");
			}
		}else{
			try {
				softSession = cryptoHandler.getSession();
			} catch (PKIException e) {
				MLog.e("mofverify", "getSession", e);
				throw new PNXCryptoException("C0200038", "获取会话失败");
			}
		}
		
		MOFPKCS7 pkcs7 = null;
		try {
			pkcs7 = new MOFPKCS7(softSession);
			// signedData is loaded as given, without Base64 encoding. Any load or verification
			// error, including unchecked ones, is wrapped as C0200038 with its message.
			pkcs7.load(signedData);
			return pkcs7.verifyP7Sign(plainData, null);
		} catch (Throwable e) {
			MLog.e("mofverify", "mofverify", e);
			throw new PNXCryptoException("C0200038", e.getMessage());
		}
	}
	
	// 使用传入的证书验证每一个签名者信息
	private boolean verifyP7Signatures(byte[] vplaindata,p7signInfo[] p7signinfos,PKCS7 pkcs7,P7Param p7param,byte[] tempCert)throws PNXCryptoException{
		boolean ret = false;
		for(int i = 0; i < p7signinfos.length; i++){
			try {
				// The supplied bytes are parsed again on every iteration. As a result, certEntry
				// always describes the supplied certificate rather than any certificate carried in
				// the signature.
				X509Cert x509cert = new X509Cert(tempCert); 
				X509Cert cert[] = { x509cert };
				// The one-element array makes the library check this signer against the supplied
				// certificate instead of choosing one itself.
				ret = pkcs7.verifyP7Sign(p7param.GetSignInfos()[i], vplaindata, cert);
				
				if (ret) {
					certEntry = new CertEntry();
					certEntry.setIssuer(x509cert.getIssuer());
					CryptoConfigConstant.CERT_SERIALNUM_P7 = x509cert.getStringSerialNumber();
					certEntry.setStringSerialNumber(x509cert.getStringSerialNumber());
					certEntry.setSubject(x509cert.getSubject());
					certEntry.setNotBefore(x509cert.getNotBefore());
					certEntry.setNotAfter(x509cert.getNotAfter());
					certEntry.setBase64Cert(new String(Base64.encode(x509cert.getEncoded())));
					
					if(vplaindata == null){
						this.vplaindata = p7param.GetSource();
					}else{
						this.vplaindata = vplaindata;
					}
				}
			} catch (PKIException e) {
				MLog.e("verifyP7Signatures", "PKIException", e);
				throw new PNXCryptoException("C0200009");
			}
			
			// A signer that does not verify stops the loop, so true is returned only when every
			// signer passes. An empty signer list returns false.
			if (!ret) {
				throw new PNXCryptoException("C0200009");
			}
		}
		return ret;
	}

}
