/*
 * Wraps a parsed X.509 certificate revocation list and answers questions about it. The byte and
 * stream constructors pass input through parseCrlData, which removes a Base64 layer or a BEGIN/END
 * X509CRL wrapper and passes raw DER through unchanged. initCRL then builds the CertificateList
 * and caches its revoked-entry array. Getters read straight from that CertificateList, the
 * isRevoke overloads scan the cached array by serial number, and verify maps the signature
 * algorithm OID to a Mechanism and checks the signature over the DER-encoded TBSCertList through a
 * caller-supplied Session. Parse failures surface as PKIException code 8167.
 */
package cn.com.talvevo.ida.util.pki.crl;

import cn.com.talvevo.ida.util.pki.PKIConstant;
import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.Parser;
import cn.com.talvevo.ida.util.pki.asn1.ASN1InputStream;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.DERObjectIdentifier;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.PKCSObjectIdentifiers;
import cn.com.talvevo.ida.util.pki.asn1.x509.CertificateList;
import cn.com.talvevo.ida.util.pki.asn1.x509.TBSCertList;
import cn.com.talvevo.ida.util.pki.asn1.x509.Time;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Name;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.encoders.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;

/**
 * 证书吊销列表
 *
 */
public class X509CRL {
	/**
	 * Set once by a constructor and never replaced; every getter dereferences it, so it must be
	 * non-null.
	 */
	private CertificateList certList = null;
	
	/**
	 * 用于保存已被吊销的证书，减少遍历时间
	 */
	private TBSCertList.CRLEntry[] crlEntries = null ;
	
	/**
	 * Accepts Base64 text, a block wrapped in BEGIN/END X509CRL lines, or raw DER; parseCrlData
	 * picks the form.
	 */
	public X509CRL(byte[] crlData) throws PKIException{
		initCRL(crlData);
	}
	
	private void initCRL(byte[] crlData) throws PKIException{
		try{
			// Decoding comes first so the ASN.1 reader sees DER; a top-level object that is not a
			// sequence fails the cast and is reported as 8167 like any other error.
			byte[] crlBytes = parseCrlData(crlData);
			// 取得传入CRL的Bytes
			InputStream inputStream = new ByteArrayInputStream(crlBytes);
			ASN1InputStream ais = new ASN1InputStream(inputStream);
			ASN1Sequence seq = (ASN1Sequence) ais.readObject();
			certList = new CertificateList(seq);
			// The isRevoke methods check this array for null and then report false.
			this.crlEntries = certList.getTBSCertList().getRevokedCertificates() ;
		}catch(Exception e){
			throw new PKIException(
					"8167",
					"Initialization of CRL failed when parsing CRL",
					e);
		}catch(Throwable e){
			// Errors as well as exceptions, for example running out of memory on a huge input, are
			// wrapped with the same code.
			throw new PKIException(
					"8167",
					"Initialization of CRL failed when parsing CRL",
					e);
		}
	}
	/**
	 * Instance field initializers run before any constructor body, so parseCrlData can use these
	 * even though they are declared after initCRL. The header is 23 characters and the end marker
	 * is 21.
	 */
	private final String  head = "-----BEGIN X509CRL-----" ;
	private final String  end = "-----END X509CRL-----" ;
	
	/**
	 * Manual check that reads a CRL and a CA certificate from fixed local paths and opens a
	 * session on the second crypto library. It prints the issuer, algorithm and thisUpdate,
	 * verifies the signature with the CA public key, then parses another file through the stream
	 * constructor.
	 */
	public static void main(String[] args) {
		try{
			
			FileInputStream fio = new FileInputStream("D:/sm2test.crl");
			int len = fio.available();
			byte[] crlbuf = new byte[len];
			fio.read(crlbuf);
			fio.close();
			// 测试读取CRL
			X509CRL jcrl = new X509CRL(crlbuf);
			System.out.println("to read crl success...");
			String password = "PKITOOL";
			JCrypto crypto = JCrypto.getInstance();
			crypto.initialize("JSOFT_LIB", null);
			// Both libraries are initialized before openSession, which is then called on the
			// second one with the same password.
			crypto.initialize("JSJY05B_LIB", password);
			Session session = crypto.openSession("JSJY05B_LIB", password);
			
			// 读取CA证书验证签名
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			FileInputStream capfx = new FileInputStream("d:\\rootgfa.cer");
			X509Certificate cer = (X509Certificate) cf.generateCertificate(capfx);
			capfx.close();
			
			X509Cert cert2 = new X509Cert(cer.getEncoded());
		
			String issuer = jcrl.getIssuer();
			System.out.println("crl issuer:" + issuer);
			String signatureAlgName = jcrl.getSignatureAlgName();
			System.out.println("crl signatureAlgName:" + signatureAlgName);
			Date thisUpdate = jcrl.getThisUpdate();
			System.out.println("crl thisUpdate:" + thisUpdate.toGMTString());
			if (jcrl.verify(cert2.getPublicKey(), session)) {
				System.out.println("crl verify success");
			} else {
				System.out.println("crl verify failed");
			}
			
			FileInputStream fis = new FileInputStream("D:/crl/crl112.crl");
			// The stream constructor closes fis itself.
			new X509CRL(fis);
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("to test error..." + e.getMessage());
		}
	}
	
	private byte[] parseCrlData(byte[] crlData) throws PKIException{
		try {
			byte[] tempCrlData = crlData ;
			// Copying the first 23 bytes throws for shorter input, so anything under the header
			// length ends in 8167.
			byte[] headInfo = new byte[head.length()] ;
			System.arraycopy(tempCrlData, 0, headInfo, 0, head.length());
			// The Base64 test runs before the header test; input matching neither, such as raw
			// DER, is returned unchanged.
			if(Parser.isBase64Encode(tempCrlData)){
				// 去base64编码
				tempCrlData = Base64.decode(Parser.convertBase64(tempCrlData));
			}else if(Arrays.equals(headInfo, head.getBytes())){
				// Drops the header bytes. Then trailing line breaks and the end marker are cut off, and the
				// remainder is Base64-decoded.
				byte[] otherCertBuffer = new byte[(tempCrlData.length - head.length())];	// 分离出证书内容
				System.arraycopy(tempCrlData, head.length(), otherCertBuffer, 0, otherCertBuffer.length);
				int tailLen = otherCertBuffer.length;
				while (tailLen > 0 && (otherCertBuffer[tailLen - 1] == '\r' || otherCertBuffer[tailLen - 1] == '\n')) {
					tailLen--;
				}
				// Only the end marker's length is used, and its bytes are not compared. Example:
				// 100 bytes that end in the 21-byte marker plus CRLF give 77 bytes after the
				// header, 75 after trimming and 54 Base64 bytes. If fewer than 21 bytes remain,
				// the negative array size throws and becomes 8167.
				byte[] noB64buffer = new byte[(tailLen - end.length())];		// 分离出base64内容
				System.arraycopy(otherCertBuffer, 0, noB64buffer, 0, noB64buffer.length);
				tempCrlData = Base64.decode(Parser.convertBase64(noB64buffer));
			}
			return tempCrlData ;
		} catch (Exception e) {
			throw new PKIException(
					"8167",
					"Initialization of CRL failed when parsing CRL",
					e);
		}catch(Throwable e){
			throw new PKIException(
					"8167",
					"Initialization of CRL failed when parsing CRL",
					e);
		}
	}
	
	/**
	 * 根据内部封装的CertificateList对象来构造X509CRL对象
	 * @param certList
	 */
	public X509CRL(CertificateList certList){
		// Skips parseCrlData and initCRL, so no 8167 wrapping applies; a null certList fails here
		// with NullPointerException.
		this.certList = certList ;
		this.crlEntries = certList.getTBSCertList().getRevokedCertificates() ;
	}
	
	public CertificateList getCertificateList() {
		return certList;
	}
	
	/**
	 * 获取CRL的二进制编码
	 */
	public byte[] getEncoded() throws PKIException {
		try {
			// Re-encodes the held CertificateList to DER instead of returning the original input,
			// so Base64 or header-wrapped input comes back as DER.
			return Parser.writeDERObj2Bytes(certList);
		} catch (Exception e) {
			throw new PKIException(  "8168",
	                "Failed to get CRL encoding", e);
		}
	}
	
	/**
	 * 获取颁发者名称
	 */
	public String getIssuer() {
		// Trimmed text form of the issuer; getX509NameIssuer returns the structured name.
		return certList.getIssuer().toString().trim();
	}

	/**
	 * 获取下次更新时间,可能返回null值
	 */
	public Date getNextUpdate() {
		Time time = certList.getNextUpdate();
		if (time == null) {
			return null;
		} else {
			return time.getDate();
		}
	}

	/**
	 * 获取CRL的签名
	 */
	public byte[] getSignature() {
		return certList.getSignature().getBytes();
	}

	/**
	 * 获取签名算法的字符串名称
	 */
	public String getSignatureAlgName() {
		DERObjectIdentifier oid = certList.getSignatureAlgorithm().getObjectId();
		Hashtable table = PKIConstant.oid2SigAlgName;
		// An OID missing from oid2SigAlgName falls back to its dotted string from
		// getSignatureAlgOID, so a name is returned either way.
		if (!table.containsKey(oid)) {
			return getSignatureAlgOID();
		}
		return (String) table.get(oid);
	}
	
	/**
	 * 获取签名算法的OID
	 */
	public String getSignatureAlgOID() {
		return certList.getSignatureAlgorithm().getObjectId().getId();
	}

	/**
	 * 获取TBSCertlist的二进制编码
	 * @return byte[]
	 * @throws PKIException
	 */
	public byte[] getTBSCertList() throws PKIException {
		byte[] tbsByte = null;
		try {
			// Encodes only the signed portion, which verify uses as the message.
			tbsByte = Parser.writeDERObj2Bytes(certList.getTBSCertList().getDERObject());
		} catch (Exception e) {
			throw new PKIException("8165",
					"TBS CRL to byte [] array failed", e);
		}
		return tbsByte;
	}
	
	/**
	 * 获取本次更新时间
	 */
	public Date getThisUpdate() {
		return certList.getThisUpdate().getDate();
	}
	
	/**
	 * 获取CRL的版本
	 */
	public int getVersion() {
		return certList.getVersion();
	}
	
	/**
	 * 获取颁发者X.500名称
	 */
	public X509Name getX509NameIssuer() {
		return certList.getIssuer();
	}
	
	/**
	 * 判断证书是否已被吊销
	 * @param hexSerialNumber 十六进制形式的证书序列号
	 */
	public boolean isRevoke(String hexSerialNumber){
		if(crlEntries==null){
			return false ;
		}
		// Parsed as base 16 and compared numerically, so "0A1F" and "a1f" both become 2591 and
		// leading zeros do not matter. Text that is not hex throws NumberFormatException, which is
		// not caught.
		BigInteger serialNumber = new BigInteger(hexSerialNumber, 16) ;
		// Linear scan that stops at the first match, so the cost grows with the number of entries.
		for(int i=0;i<crlEntries.length;i++){
			if(serialNumber.equals(crlEntries[i].getUserCertificate().getValue())){
				return true ;
			}
		}
		return false ;
	}
	
	/**
	 * 判断证书是否已被吊销
	 * @param cert_jit 待检查的证书
	 */
	public boolean isRevoke(X509Cert cert_jit){
		if(crlEntries==null){
			return false ;
		}
		// Same scan as the hex overload, but it uses the certificate's serial directly, so no
		// parsing step can fail.
		BigInteger serialNumber = cert_jit.getSerialNumber() ;
		for(int i=0;i<crlEntries.length;i++){
			if(serialNumber.equals(crlEntries[i].getUserCertificate().getValue())){
				return true ;
			}
		}
		return false ;
	}
	
	/**
	 * 验证CRL签名
	 *
	 */
	public boolean verify(JKey prikey, Session session) throws PKIException {
		Mechanism mech = null;
		// Only the OIDs below are handled; any other algorithm throws 8150 before the TBS bytes
		// are encoded.
		DERObjectIdentifier signAlgOid = certList.getSignatureAlgorithm()
				.getObjectId();
		if (signAlgOid.equals(PKCSObjectIdentifiers.md2WithRSAEncryption)) {
			mech = new Mechanism("MD2withRSAEncryption");
		} else if (signAlgOid.equals(PKCSObjectIdentifiers.md5WithRSAEncryption)) {
			mech = new Mechanism("MD5withRSAEncryption");
		} else if (signAlgOid.equals(PKCSObjectIdentifiers.sha1WithRSAEncryption)
				|| signAlgOid.equals(PKCSObjectIdentifiers.sha1WithRSAEncryption_v1)) {
			// Both SHA-1 RSA OIDs map to the same mechanism.
			mech = new Mechanism("SHA1withRSAEncryption");
		} else if (signAlgOid.equals(PKCSObjectIdentifiers.sha1WithECEncryption)) {
			mech = new Mechanism("SHA1withECDSA");
		} else if (signAlgOid.equals(PKCSObjectIdentifiers.sha1WithDSA)) {
			mech = new Mechanism("SHA1withDSA");
		} else if (signAlgOid.equals(PKCSObjectIdentifiers.sm2_with_sm3)) {
			mech = new Mechanism("SM3withSM2Encryption");
		} else if (signAlgOid.equals(PKCSObjectIdentifiers.sha224WithRSAEncryption)) {
			mech = new Mechanism("SHA224withRSAEncryption");
		} else if (signAlgOid.equals(PKCSObjectIdentifiers.sha256WithRSAEncryption)) {
			mech = new Mechanism("SHA256withRSAEncryption");
		} else if (signAlgOid.equals(PKCSObjectIdentifiers.sha384WithRSAEncryption)) {
			mech = new Mechanism("SHA384withRSAEncryption");
		} else if (signAlgOid.equals(PKCSObjectIdentifiers.sha512WithRSAEncryption)) {
			mech = new Mechanism("SHA512withRSAEncryption");
		} else {
			// Unsupport oid
			throw new PKIException("8150",
					"Unsupported signature algorithm:" + signAlgOid.getId());
		}
		// Encoding errors surface here as 8165, outside the try, so they are not rewrapped as code
		// 6.
		byte[] msg = getTBSCertList();
		try {
			// The key argument goes straight to verifySign, and main passes the CA certificate's
			// public key. A false result is returned as-is, while an exception from the session
			// becomes code 6.
			return session.verifySign(mech, prikey, msg, getSignature());
		} catch (Exception e) {
			throw new PKIException("6", "Verify signature failed operation", e);
		}
	}
	
	/**
	 * 判断证书是否已被吊销
	 * @param serialNumber 证书的序列号
	 */
	public boolean isRevoke(BigInteger serialNumber){
		if(crlEntries==null){
			return false ;
		}
		// A null serialNumber throws only when at least one entry exists; with a null array the
		// method returns false first.
		for(int i=0;i<crlEntries.length;i++){
			if(serialNumber.equals(crlEntries[i].getUserCertificate().getValue())){
				return true ;
			}
		}
		return false ;
	}
	
	/**
	 * The loop reads until the end of the stream. The stream is closed here once reading ends,
	 * even on failure, and an IOException becomes 8167.
	 */
	public X509CRL(InputStream in) throws PKIException{
		// Collects the whole stream in 4096-byte chunks before parsing, and initCRL runs only
		// after the stream has been closed.
		byte[] crlbuffer = null;
		try {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] remainingBytes = new byte[4096];
				int read;
				while ((read = in.read(remainingBytes)) != -1) {
					bos.write(remainingBytes, 0, read);
				}
				crlbuffer = bos.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new PKIException(
					"8167",
					"Initialization of CRL failed when parsing CRL", e);
		}
		initCRL(crlbuffer);
	}
}
