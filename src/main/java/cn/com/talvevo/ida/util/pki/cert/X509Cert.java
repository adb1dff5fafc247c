/*
 * Wraps one parsed X.509 certificate and exposes its fields and extensions. Input bytes from a
 * constructor go through parseCertData, which turns Base64 or PEM text into DER, and then
 * initCert, which parses that DER into the X509CertificateStructure held in cert; every getter
 * reads from that structure. The extension getters share one path: getExtensionByteData finds the
 * extension's octets by OID, ByteToDERObject parses them, a typed wrapper is built, and
 * isExtensionCritical copies the critical flag. The subject, the issuer and the hex serial are
 * computed on first use and cached in fields. verify maps the signature OID to a Mechanism name
 * and checks the signature over the re-encoded TBS bytes through a caller-supplied Session.
 */
package cn.com.talvevo.ida.util.pki.cert;

import cn.com.talvevo.ida.util.pki.PKIConstant;
import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.Parser;
import cn.com.talvevo.ida.util.pki.asn1.ASN1EncodableVector;
import cn.com.talvevo.ida.util.pki.asn1.ASN1InputStream;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Set;
import cn.com.talvevo.ida.util.pki.asn1.DERBitString;
import cn.com.talvevo.ida.util.pki.asn1.DERInteger;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;
import cn.com.talvevo.ida.util.pki.asn1.DERObjectIdentifier;
import cn.com.talvevo.ida.util.pki.asn1.DEROctetString;
import cn.com.talvevo.ida.util.pki.asn1.DERPrintableString;
import cn.com.talvevo.ida.util.pki.asn1.DERSet;
import cn.com.talvevo.ida.util.pki.asn1.ec.X9ObjectIdentifiers;
import cn.com.talvevo.ida.util.pki.asn1.ed.EDObjectIdentifiers;
import cn.com.talvevo.ida.util.pki.asn1.icao.ICAOObjectIdentifiers;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.PKCSObjectIdentifiers;
import cn.com.talvevo.ida.util.pki.asn1.x509.SubjectPublicKeyInfo;
import cn.com.talvevo.ida.util.pki.asn1.x509.TBSCertificateStructure;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509CertificateStructure;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Extension;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Extensions;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Name;
import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.encoders.Base64;
import cn.com.talvevo.ida.util.pki.encoders.Hex;
import cn.com.talvevo.ida.util.pki.extension.AuthorityInformationAccessExt;
import cn.com.talvevo.ida.util.pki.extension.AuthorityKeyIdentifierExt;
import cn.com.talvevo.ida.util.pki.extension.BasicConstraintsExt;
import cn.com.talvevo.ida.util.pki.extension.CRLDistributionPointsExt;
import cn.com.talvevo.ida.util.pki.extension.CertificatePoliciesExt;
import cn.com.talvevo.ida.util.pki.extension.DocumentTypeListExt;
import cn.com.talvevo.ida.util.pki.extension.ExtendedKeyUsageExt;
import cn.com.talvevo.ida.util.pki.extension.ICRegistrationNumberExt;
import cn.com.talvevo.ida.util.pki.extension.IdentifyCodeExt;
import cn.com.talvevo.ida.util.pki.extension.InsuranceNumberExt;
import cn.com.talvevo.ida.util.pki.extension.IssuerAlternativeNamesExt;
import cn.com.talvevo.ida.util.pki.extension.KeyUsageExt;
import cn.com.talvevo.ida.util.pki.extension.NameConstraintsExt;
import cn.com.talvevo.ida.util.pki.extension.OrganizationCodeExt;
import cn.com.talvevo.ida.util.pki.extension.PolicyConstraintsExt;
import cn.com.talvevo.ida.util.pki.extension.PolicyMappingsExt;
import cn.com.talvevo.ida.util.pki.extension.PrivateKeyUsagePeriodExt;
import cn.com.talvevo.ida.util.pki.extension.SelfDefExtension;
import cn.com.talvevo.ida.util.pki.extension.SubjectAltNameExt;
import cn.com.talvevo.ida.util.pki.extension.SubjectInformationAccessExt;
import cn.com.talvevo.ida.util.pki.extension.SubjectKeyIdentifierExt;
import cn.com.talvevo.ida.util.pki.extension.TaxationNumberExt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;

/**
 * 类X509Cert.java的实现描述： X.509 公钥证书接口;
 */
public class X509Cert {

	/*
	 * 校验身份证号码格式的正则表达式（18位或15位身份证号码）;
	 */
	private static final String idRegularExpression = "(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)"
			+ "|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";
	/**
	 * Cached uppercase hex form of the serial, filled by getStringSerialNumber on its first call.
	 */
	private String serialNumber;

	/**
	 * PEM armour lines. parseCertData compares the first 27 input bytes against head, which is
	 * exactly 27 characters long, and splits PEM text on both markers.
	 */
	private final String head = "-----BEGIN CERTIFICATE-----";
	private final String end = "-----END CERTIFICATE-----";

	/**
	 * Parsed certificate that every getter reads. It is set by initCert or by the structure
	 * constructor; the byte and stream constructors fail with an exception rather than leave it
	 * unset.
	 */
	private X509CertificateStructure cert = null;

	/**
	 * Cached trimmed string of the subject name, filled by getSubject; issuer below works the same
	 * way for getIssuer.
	 */
	private String subject;

	private String issuer = null;

	/**
	 * X.509 公钥证书接口类;
	 * <p>
	 * 初始化证书;
	 * 
	 * @param certData
	 *            证书字节数组
	 * @throws PKIException
	 *             证书初始化异常
	 */
	public X509Cert(byte[] certData) throws PKIException {
		// Input is normalised to DER first because initCert only parses DER; PEM or Base64 text
		// passed straight to initCert would fail to parse.
		byte[] certDER = parseCertData(certData);
		initCert(certDER);
	}

	/**
	 * byte数组转DERObject
	 * 
	 * @param bytes
	 * @return
	 * @throws IOException
	 */
	private DERObject ByteToDERObject(byte[] bytes) throws IOException {
		// A null input gives a null result, so callers can chain this after getExtensionByteData
		// for an absent extension without a separate check.
		if (bytes == null) {
			return null;
		}
		ByteArrayInputStream ai = new ByteArrayInputStream(bytes);
		ASN1InputStream aInput = new ASN1InputStream(ai);
		DERObject o = null;
		try {
			// Only the first ASN.1 object is read, and any bytes after it are ignored. The finally
			// block closes the stream whether or not the read throws.
			o = aInput.readObject();
		} catch (IOException e) {
			throw e;
		} finally {
			aInput.close();
		}
		return o;
	}

	/**
	 * 获取指定对象标识的证书扩展的byte数据。
	 * 
	 * @param oi
	 *            扩展项的oid。
	 * @return 指定的oi对应的扩展项。没有则返回null。
	 */
	private byte[] getExtensionByteData(DERObjectIdentifier oi) {
		byte[] nonce = null;
		// Both the extensions block and the requested OID may be absent, and either case returns
		// null rather than throwing; the public getters test for that null.
		X509Extensions exts = cert.getTBSCertificate().getExtensions();
		if (exts == null) {
			return null;
		}
		X509Extension ext = exts.getExtension(oi);
		if (ext == null) {
			return null;
		}
		// The extension value is an OCTET STRING that wraps the encoded content. These octets are
		// therefore the inner encoding, for example the BIT STRING of keyUsage, ready for
		// ByteToDERObject.
		nonce = ext.getValue().getOctets();
		return nonce;
	}

	/**
	 * 获取指定对象标识的证书扩展项。返回DERObject.
	 * 
	 * @param oi
	 * @return
	 * @throws IOException
	 */
	private DERObject getExtensionData(DERObjectIdentifier oi) throws IOException {
		byte[] ext = getExtensionByteData(oi);
		return ByteToDERObject(ext);
	}

	/**
	 * 获取指定对象标识的扩展项。
	 * 
	 * @param oi
	 * @return DERObject。没有则返回Null。有则将自定义扩展项的编码类型写入encodeType。
	 * @throws Exception
	 */
	private DERObject getSelfDefExtensionData(DERObjectIdentifier oi, DERObjectType encodeType) throws Exception {
		// An empty octet array would make ext[0] throw, and getSelfDefExtension reports that as
		// 8516.
		byte[] ext = getExtensionByteData(oi);// 取扩展项原始数据;
		if (ext == null) {
			return null;
		}
		DERObject extData = null;
		// The first byte is the DER tag of the value: 1 is BOOLEAN, 2 INTEGER, 0x0C UTF8String,
		// 0x13 PrintableString and 0x16 IA5String. For these tags the bytes are parsed and
		// encodeType receives the name; encodeType is an out-parameter because the method can only
		// return the DERObject.
		switch (ext[0]) {// tag=自定义扩展项编码类型 len letters+;
		case 1:
			encodeType.SetType("Boolean");
			extData = ByteToDERObject(ext);
			break;
		case 2:
			encodeType.SetType("Integer");
			extData = ByteToDERObject(ext);
			break;
		case 0x0c:
			encodeType.SetType("UTF-8 String");
			extData = ByteToDERObject(ext);
			break;
		case 0x13:
			encodeType.SetType("Printable String");
			extData = ByteToDERObject(ext);
			break;
		case 0x16:
			encodeType.SetType("IA5 String");
			extData = ByteToDERObject(ext);
			break;
		default:
			// Any other tag, including a SEQUENCE (0x30), is not parsed. The raw bytes are wrapped
			// whole in an octet string and labelled User Defined.
			encodeType.SetType("User Defined");
			extData = new DEROctetString(ext);
			break;
		}
		return extData;
	}

	/**
	 * 初始化证书内容;
	 * 
	 * @param cert
	 *            DER编码的证书
	 * @throws PKIException
	 *             证书初始化失败异常
	 */
	private void initCert(byte[] cert) throws PKIException {
		try {
			DERObject obj = null;
			ByteArrayInputStream bIn = new ByteArrayInputStream(cert);
			ASN1InputStream aIn = new ASN1InputStream(bIn);
			// Reads the first object and casts it to a sequence. If the DER is not a SEQUENCE, the
			// ClassCastException lands in the catch below and becomes PKIException 8161.
			obj = aIn.readObject();
			ASN1Sequence sequence = (ASN1Sequence) obj;
			this.cert = new X509CertificateStructure(sequence);
			aIn.close();
		} catch (Exception e) {
			throw new PKIException("8161", "Initialization certificate failed while parsing certificate", e);
		} catch (Throwable t) {
			// Throwables that are not Exceptions, such as Errors, are also converted to 8161, but
			// without the cause attached.
			throw new PKIException("8161", "Initialization certificate failed while parsing certificate");
		}

	}

	/**
	 * 指定的扩展项是否是critical.
	 * 
	 * @param oi
	 *            扩展项的Oid
	 * @return true:该扩展为critical；false:不为critical
	 * @throws Exception
	 *             oi没有对应的扩展项；
	 */
	private boolean isExtensionCritical(DERObjectIdentifier oi) throws Exception {
		boolean isCritical = false;
		// Unlike getExtensionByteData, this method treats absence as an error, so it must only be
		// called once the extension is known to exist. Every caller in this class checks that
		// first, through the null result of getExtensionData or getExtensionByteData.
		X509Extensions exts = cert.getTBSCertificate().getExtensions();
		if (exts == null) {
			throw new PKIException("8161", "Initialization certificate failed while parsing certificate, no extensions.");
		}
		X509Extension ext = exts.getExtension(oi);
		if (ext == null) {
			throw new PKIException("8161", "Initialization certificate failed while parsing certificate, no such extension.");
		}
		isCritical = ext.isCritical();
		return isCritical;
	}

	/**
	 * Builds a certificate from a file stream through the InputStream constructor and prints its
	 * subject string.
	 */
	public static void main(String[] args) throws PKIException, FileNotFoundException {
		X509Cert x509Cert = new X509Cert(new FileInputStream("C:\\Users\\Administrator\\Desktop\\Server.cer"));
		System.out.println(x509Cert.getSubject());
		
	}

	/**
	 * 解析证书，得到证书DER编码;
	 * 
	 * @param certData
	 *            证书字节数组;
	 * @return 证书的DER编码
	 * @throws PKIException
	 *             解析证书失败
	 */
	private byte[] parseCertData(byte[] certData) throws PKIException {
		try {
			// The first 27 bytes, the length of head, are copied to test for a PEM prefix. Input
			// shorter than that makes arraycopy throw, and the catch reports it as 8161.
			byte[] shouldCer = new byte[27];
			System.arraycopy(certData, 0, shouldCer, 0, 27);
			// The Base64 test runs before the PEM test, so text that Parser.isBase64Encode accepts
			// is decoded directly. Input that passes neither test is returned unchanged and
			// treated as DER by initCert.
			if (Parser.isBase64Encode(certData)) {
				// Base64证书;
				certData = Base64.decode(Parser.convertBase64(certData));
			} else if (Arrays.equals(shouldCer, head.getBytes())) {
				// 以“-----BEGIN CERTIFICATE-----”开头的PEM证书;
				String tmp = new String(certData);
				tmp = tmp.trim();
				// After trimming, the text after the last head marker and before the first end
				// marker is kept. For one PEM block, the split on head gives an empty string and
				// the body, and the split on end leaves the Base64 body for Parser.convertBase64
				// and decoding. If the text holds several blocks, only the last one is used.
				String[] c = tmp.split(head);
				tmp = c[c.length - 1];
				String[] cCert = tmp.split(end);
				certData = cCert[0].getBytes();
				certData = Base64.decode(Parser.convertBase64(certData));
			}
			return certData;
		} catch (Exception e) {
			throw new PKIException("8161", "Initialization certificate failed while parsing certificate", e);
		} catch (Throwable t) {
			throw new PKIException("8161", "Initialization certificate failed while parsing certificate");
		}
	}

	/**
	 * 证书有效期检查是否合法;
	 * 
	 * @param date
	 *            证书检查日期
	 * @return true or false;
	 * @throws PKIException
	 *             证书检查合法性失败
	 */
	public boolean checkValidity(Date date) throws PKIException {
		// Both bounds are inclusive: a date equal to notBefore or notAfter gives true, because
		// before and after are strict comparisons. A null date throws NullPointerException.
		if (date.before(this.getNotBefore()) || date.after(this.getNotAfter())) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * 获取authorityInfoAccess扩展
	 * 
	 * @return
	 * @throws PKIException
	 */
	public AuthorityInformationAccessExt getAuthorityInfoAccess() throws PKIException {
		try {
			DERObjectIdentifier oi = X509Extensions.AuthorityInfoAccess;
			// An absent extension gives null. Content that is not a SEQUENCE fails the cast and is
			// reported with this getter's code.
			ASN1Sequence derSeq = (ASN1Sequence) getExtensionData(oi);
			if (derSeq == null) {
				return null;
			}
			AuthorityInformationAccessExt authorityInformationAccessExt = new AuthorityInformationAccessExt(derSeq);
			// This call cannot reach its missing-extension exception, because the null return
			// above has already shown that the extension exists.
			authorityInformationAccessExt.setCritical(isExtensionCritical(oi));
			return authorityInformationAccessExt;
		} catch (Exception e) {
			throw new PKIException("8524", "Construct CRL distribution point extension domain object failed", e);
		}
	}

	/**
	 * 获取AuthKeyIdentifierExt扩展
	 * 
	 * @return
	 * @throws PKIException
	 */
	public AuthorityKeyIdentifierExt getAuthorityKeyIdentifier() throws PKIException {
		try {
			DERObjectIdentifier oi = X509Extensions.AuthorityKeyIdentifier;
			// The authority key identifier content is parsed as a SEQUENCE and handed to
			// AuthorityKeyIdentifierExt; any failure on the way is reported with code 8517.
			ASN1Sequence derSeq = (ASN1Sequence) getExtensionData(oi);
			if (derSeq == null) {
				return null;
			}
			AuthorityKeyIdentifierExt authorityKeyIdentifierExt = new AuthorityKeyIdentifierExt(derSeq);
			authorityKeyIdentifierExt.setCritical(isExtensionCritical(oi));
			return authorityKeyIdentifierExt;
		} catch (Exception e) {
			throw new PKIException("8517", "Constructing the Subject Key Identifier The extended domain object failed", e);
		}
	}

	/**
	 * 获取基本限制扩展{@link BasicConstraintsExt }
	 * 
	 * @return 基本限制扩展
	 */
	public BasicConstraintsExt getBasicConstraints() throws PKIException {
		try {
			DERObjectIdentifier oi = X509Extensions.BasicConstraints;
			// Follows the same path as the other extension getters: find the octets by OID, parse
			// them, cast to SEQUENCE, wrap, then copy the critical flag.
			ASN1Sequence derSeq = (ASN1Sequence) getExtensionData(oi);
			if (derSeq == null) {
				return null;
			}
			BasicConstraintsExt basicConstraintsExt = new BasicConstraintsExt(derSeq);
			basicConstraintsExt.setCritical(isExtensionCritical(oi));
			return basicConstraintsExt;
		} catch (Exception e) {
			throw new PKIException("8519", "Constructing Basic Restrictions The extended domain object failed", e);
		}
	}

	/**
	 * 获取cRLDistributionPoints扩展
	 * 
	 * @return
	 * @throws PKIException
	 */
	public CRLDistributionPointsExt getCRLDistributionPoints() throws PKIException {
		try {
			DERObjectIdentifier oi = X509Extensions.CRLDistributionPoints;
			ASN1Sequence derSeq = (ASN1Sequence) getExtensionData(oi);
			if (derSeq == null) {
				return null;
			}
			CRLDistributionPointsExt crlDistributionPointsExt = new CRLDistributionPointsExt(derSeq);
			crlDistributionPointsExt.setCritical(isExtensionCritical(oi));
			return crlDistributionPointsExt;
		} catch (Exception e) {
			throw new PKIException("8524", "Construct CRL distribution point extension domain object failed", e);
		}
	}

	/**
	 * 获取证书类
	 * 
	 * @return
	 */
	public X509CertificateStructure getCertStructure() {
		// Returns the field itself. The cached subject, issuer and serial strings are derived from
		// this structure on first use.
		return this.cert;
	}

	/**
	 * 获取证书策略扩展
	 * 
	 * @return {@link CertificatePoliciesExt}
	 */
	public CertificatePoliciesExt getCertificatePolicies() throws PKIException {
		try {
			DERObjectIdentifier oi = X509Extensions.CertificatePolicies;
			ASN1Sequence derSeq = (ASN1Sequence) getExtensionData(oi);
			if (derSeq == null) {
				return null;
			}
			CertificatePoliciesExt certificatePoliciesExt = new CertificatePoliciesExt(derSeq);
			certificatePoliciesExt.setCritical(isExtensionCritical(oi));
			return certificatePoliciesExt;
		} catch (Exception e) {
			throw new PKIException("8518", "Constructing a certificate policy The extended domain object failed", e);
		}
	}

	/**
	 * 获取文档类型列表扩展
	 * 
	 * @return
	 * @throws PKIException
	 */
	public DocumentTypeListExt getDocumentTypeList() throws PKIException {
		ASN1Sequence derSeq;
		try {
			DERObjectIdentifier oi = ICAOObjectIdentifiers.id_icao_documentTypeList;
			// derSeq is passed on even when the extension is absent, so the constructor can
			// receive null. That constructor runs outside the try, so anything it throws is not
			// converted to 8528, and no critical flag is set.
			derSeq = (ASN1Sequence) getExtensionData(oi);
		} catch (Exception e) {
			throw new PKIException("8528", "Constructor DocumentTypeList extension domain object failed", e);
		}
		return new DocumentTypeListExt(derSeq);
	}

	/**
	 * 获取证书编码byte[]格式
	 * 
	 * @return
	 * @throws PKIException
	 */
	public byte[] getEncoded() throws PKIException {
		try {
			// Re-encodes the parsed structure instead of returning the input bytes, so a Base64 or
			// PEM input comes back as DER.
			return Parser.writeDERObj2Bytes(this.cert);
		} catch (Exception e) {
			throw new PKIException("8162", "Failed to get certificate encoding", e);
		}
	}

	/**
	 * 获取扩展密钥用法扩展
	 * 
	 * @return
	 * @throws PKIException
	 */
	public ExtendedKeyUsageExt getExtendedKeyUsage() throws PKIException {
		try {
			DERObjectIdentifier oi = X509Extensions.ExtendedKeyUsage;
			ASN1Sequence derSeq = (ASN1Sequence) getExtensionData(oi);
			if (derSeq == null) {
				return null;
			}
			ExtendedKeyUsageExt extendedKeyUsageExt = new ExtendedKeyUsageExt(derSeq);
			extendedKeyUsageExt.setCritical(isExtensionCritical(oi));
			return extendedKeyUsageExt;
		} catch (Exception e) {
			throw new PKIException("8522", "Constructing enhanced key usage extended domain object failed", e);
		}
	}

	/**
	 * 获取企业工商注册号扩展
	 * 
	 * @return
	 * @throws PKIException
	 */
	public ICRegistrationNumberExt getICRegistrationNumber() throws PKIException {
		try {
			DERObjectIdentifier oi = X509Extensions.JIT_ICRegistrationNumber;
			// The registration-number, insurance, organization-code and tax getters all cast to
			// PrintableString. Any other string type fails the cast and is reported with the
			// getter's own code.
			DERPrintableString derPrintStr = (DERPrintableString) getExtensionData(oi);
			if (derPrintStr == null) {
				return null;
			}
			ICRegistrationNumberExt icRegistrationNumberExt = new ICRegistrationNumberExt(derPrintStr);
			icRegistrationNumberExt.setCritical(isExtensionCritical(oi));
			return icRegistrationNumberExt;
		} catch (Exception e) {
			throw new PKIException("8512", "Constructing Enterprise Business Registration Number The extended domain object failed", e);
		}
	}

	/**
	 * 获取自然人身份号码扩展
	 * 
	 * @return
	 * @throws PKIException
	 */
	public IdentifyCodeExt getIdentifyCode() throws PKIException {
		try {
			DERObjectIdentifier oi = X509Extensions.JIT_IdentifyCode;
			boolean decodFail = true;
			// The raw octets are first read as plain text in the platform default charset, without
			// any ASN.1 parsing.
			byte[] bIC = getExtensionByteData(oi);
			String idCodeStr = null;
			if (bIC != null) {
				idCodeStr = new String(bIC);
			}

			// The pattern accepts two forms. One is 18 characters: a six-digit area code starting
			// 1-9, a four-digit year beginning 18, 19 or 20, month 01-12, day, three digits, then
			// a digit or X/x. The other is 15 digits: area, two-digit year, month, day, three
			// digits. A match builds the extension from the string alone.
			if (idCodeStr != null && idCodeStr.matches(idRegularExpression)) {
				IdentifyCodeExt identifyCodeExt = new IdentifyCodeExt(idCodeStr, null, null);
				identifyCodeExt.setCritical(isExtensionCritical(oi));
				return identifyCodeExt;
			} else {
				// decodFail is reset here and set back to true only if the ASN.1 parse throws, so
				// it records whether parsing failed.
				decodFail = false;
				// 以下尝试按ASN.1解码
				DERObject incerON = null;
				try {
					// When the extension is absent, bIC is null and this returns null without
					// throwing. Neither branch below is then taken, and the method returns null.
					incerON = ByteToDERObject(bIC);
				} catch (IOException e) {
					decodFail = true;
				}
				if (incerON != null) {
					ASN1Set derSet = null;
					if (incerON instanceof ASN1Set) {
						// A SET is read again through getExtensionData, which parses the same
						// octets a second time. Any other single object is wrapped in a
						// one-element DERSet, so IdentifyCodeExt always receives a set.
						derSet = (ASN1Set) getExtensionData(X509Extensions.JIT_IdentifyCode);
					} else {
						ASN1EncodableVector v = new ASN1EncodableVector();
						v.add(incerON);
						derSet = new DERSet(v);
					}
					if (derSet == null) {
						return null;
					}
					IdentifyCodeExt identifyCodeExt = new IdentifyCodeExt(derSet);
					identifyCodeExt.setCritical(isExtensionCritical(X509Extensions.JIT_IdentifyCode));
					return identifyCodeExt;
				} else if (decodFail) {
					// Octets that neither match the number pattern nor parse as ASN.1 are still
					// kept, as the raw string.
					IdentifyCodeExt identifyCodeExt = new IdentifyCodeExt(idCodeStr, null, null);
					identifyCodeExt.setCritical(isExtensionCritical(X509Extensions.JIT_IdentifyCode));
					return identifyCodeExt;
				}
			}
			// Reached when the extension is absent, or when the parse returned null without
			// throwing.
			return null;
		} catch (Exception e) {
			throw new PKIException("8515", "Constructing a personal identification code The extended domain object failed", e);
		}
	}

	/**
	 * 获取个人社会保险号扩展
	 * 
	 * @return
	 * @throws PKIException
	 */
	public InsuranceNumberExt getInsuranceNumber() throws PKIException {
		try {
			DERObjectIdentifier oi = X509Extensions.JIT_InsuranceNumber;
			DERPrintableString derPrintStr = (DERPrintableString) getExtensionData(oi);
			if (derPrintStr == null) {
				return null;
			}
			InsuranceNumberExt insuranceNumberExt = new InsuranceNumberExt(derPrintStr);
			insuranceNumberExt.setCritical(isExtensionCritical(oi));
			return insuranceNumberExt;
		} catch (Exception e) {
			throw new PKIException("8511", "Constructing Personal Social Security Number The extended domain object failed", e);
		}
	}

	/**
	 * 获取证书未经处理的issuer项
	 * 
	 * @return
	 */
	public String getIssuer() {
		if (issuer == null) {
			// The name's toString is trimmed once and cached; later calls return the same string
			// without reading cert again.
			issuer = cert.getIssuer().toString().trim();
		}
		return issuer;
	}

	/**
	 * 获取issuerAlternativeName扩展
	 * 
	 * @return
	 * @throws PKIException
	 */
	public IssuerAlternativeNamesExt getIssuerAlternativeNames() throws PKIException {
		try {
			DERObjectIdentifier oi = X509Extensions.IssuerAlternativeName;
			ASN1Sequence derSeq = (ASN1Sequence) getExtensionData(oi);
			if (derSeq == null) {
				return null;
			}
			IssuerAlternativeNamesExt iaEx = new IssuerAlternativeNamesExt(derSeq);
			iaEx.setCritical(isExtensionCritical(oi));
			return iaEx;
		} catch (Exception e) {
			throw new PKIException("8526", "Constructor issuer Alternate extension domain object failed", e);
		}
	}

	/**
	 * 获取证书issuerUniqueID
	 * 
	 * @return 如果为空，返回null
	 */
	public byte[] getIssuerUniqueId() {
		// This field is optional, and null comes back when the certificate carries no issuer
		// unique ID.
		DERBitString id = cert.getIssuerUniqueId();
		if (id != null) {
			return id.getBytes();
		} else {
			return null;
		}
	}

	/**
	 * 获取密钥用法项{@link DERBitString}
	 * 
	 * @return
	 * @throws PKIException
	 */
	public KeyUsageExt getKeyUsage() throws PKIException {
		try {
			DERObjectIdentifier oi = X509Extensions.KeyUsage;
			// keyUsage content is a BIT STRING rather than a SEQUENCE, so this getter casts to
			// DERBitString.
			DERBitString derBitStr = (DERBitString) getExtensionData(oi);
			if (derBitStr == null) {
				return null;
			}
			KeyUsageExt keUsageExt = new KeyUsageExt(derBitStr);
			keUsageExt.setCritical(isExtensionCritical(oi));
			return keUsageExt;
		} catch (Exception e) {
			throw new PKIException("8510", "Constructing key usage failed to extend domain object", e);
		}
	}

	/**
	 * 获取nameConstraints扩展
	 * 
	 * @return
	 * @throws PKIException
	 */
	public NameConstraintsExt getNameConstraints() throws PKIException {
		try {
			DERObjectIdentifier oi = X509Extensions.NameConstraints;
			ASN1Sequence derSeq = (ASN1Sequence) getExtensionData(oi);
			if (derSeq == null) {
				return null;
			}
			NameConstraintsExt nameConstraintsExt = new NameConstraintsExt(derSeq);
			nameConstraintsExt.setCritical(isExtensionCritical(oi));
			return nameConstraintsExt;
		} catch (Exception e) {
			throw new PKIException("8523", "Construct name limit The extended domain object failed", e);
		}
	}

	/**
	 * 证书有效期结束日期
	 * 
	 * @return
	 */
	public Date getNotAfter() {
		// checkValidity uses this end date and getNotBefore as its inclusive bounds.
		return cert.getEndDate().getDate();
	}

	/**
	 * 证书有效期起始日期
	 * 
	 * @return
	 */
	public Date getNotBefore() {
		return cert.getStartDate().getDate();
	}

	/**
	 * 获取企业组织机构代码扩展
	 * 
	 * @return
	 * @throws PKIException
	 */
	public OrganizationCodeExt getOrganizationCode() throws PKIException {
		try {
			DERObjectIdentifier oi = X509Extensions.JIT_OrganizationCode;
			DERPrintableString derPrintStr = (DERPrintableString) getExtensionData(oi);
			if (derPrintStr == null) {
				return null;
			}
			OrganizationCodeExt organizationCodeExt = new OrganizationCodeExt(derPrintStr);
			organizationCodeExt.setCritical(isExtensionCritical(oi));
			return organizationCodeExt;
		} catch (Exception e) {
			throw new PKIException("8513", "Constructing Enterprise Organization Code Extending domain object failed", e);
		}
	}

	/**
	 * 获取policyConstraints扩展
	 * 
	 * @return
	 * @throws PKIException
	 */
	public PolicyConstraintsExt getPolicyConstraints() throws PKIException {
		try {
			DERObjectIdentifier oi = X509Extensions.PolicyConstraints;
			ASN1Sequence derSeq = (ASN1Sequence) getExtensionData(oi);
			if (derSeq == null) {
				return null;
			}
			PolicyConstraintsExt policyConstraintsExt = new PolicyConstraintsExt(derSeq);
			policyConstraintsExt.setCritical(isExtensionCritical(oi));
			return policyConstraintsExt;
		} catch (Exception e) {
			throw new PKIException("8520", "Constructing a policy to limit the expansion of a domain object failed", e);
		}
	}

	/**
	 * 获取policyMappings扩展
	 * 
	 * @return
	 * @throws PKIException
	 */
	public PolicyMappingsExt getPolicyMappings() throws PKIException {
		try {
			DERObjectIdentifier oi = X509Extensions.PolicyMappings;
			ASN1Sequence derSeq = (ASN1Sequence) getExtensionData(oi);
			if (derSeq == null) {
				return null;
			}
			PolicyMappingsExt policyMappingsExt = new PolicyMappingsExt(derSeq);
			policyMappingsExt.setCritical(isExtensionCritical(oi));
			return policyMappingsExt;
		} catch (Exception e) {
			throw new PKIException("8521", "Constructing policy mapping failed to expand domain object", e);
		}
	}

	/**
	 * 获取私钥使用期项
	 * 
	 * @return
	 * @throws PKIException
	 */
	public PrivateKeyUsagePeriodExt getPrivateKeyUsagePeriod() throws PKIException {
		ASN1Sequence derSeq;
		try {
			DERObjectIdentifier oi = X509Extensions.PrivateKeyUsagePeriod;
			// As with the document type list, a null derSeq reaches the constructor when the
			// extension is absent. Constructor failures are not converted to 8527, and no critical
			// flag is set.
			derSeq = (ASN1Sequence) getExtensionData(oi);
		} catch (Exception e) {
			throw new PKIException("8527", "Constructor PrivateKeyUsagePeriod extension domain object failed", e);
		}
		return new PrivateKeyUsagePeriodExt(derSeq);
	}

	/**
	 * 获取证书持有者公钥
	 * 
	 * @return
	 * @throws PKIException
	 */
	public JKey getPublicKey() throws PKIException {
		SubjectPublicKeyInfo keyinfo = cert.getSubjectPublicKeyInfo();
		JKey pk;
		try {
			// Parser.SPKI2Key turns the subject public key info into a JKey, and any exception it
			// throws is reported with code 5.
			pk = Parser.SPKI2Key(keyinfo);
			return pk;
		} catch (Exception e) {
			throw new PKIException("5", "Subject public key information converted to public key failed", e);
		}
	}

	/**
	 * 获取自定义扩展项
	 * 
	 * @param OID
	 *            OID
	 * @return
	 * @throws PKIException
	 */
	public SelfDefExtension getSelfDefExtension(String OID) throws PKIException {
		// A fresh holder on each call receives the encoding type name from
		// getSelfDefExtensionData. The OID string is turned into an identifier inside the try, so
		// any failure there is reported as 8516.
		DERObjectType encodeType = new DERObjectType();
		try {
			DERObject selfDefExtData = getSelfDefExtensionData(new DERObjectIdentifier(OID), encodeType);
			if (selfDefExtData == null) {
				return null;
			}
			SelfDefExtension result = new SelfDefExtension(selfDefExtData, encodeType.GetType());
			// The identifier is built a second time from the same string for the critical lookup,
			// and it names the extension found above.
			result.setCritical(isExtensionCritical(new DERObjectIdentifier(OID)));
			return result;
		} catch (Exception e) {
			throw new PKIException("8516", "Constructing a custom extension field The extended domain object failed", e);
		}
	}

	/**
	 * 获取证书序列号
	 * 
	 * @return
	 */
	public BigInteger getSerialNumber() {
		// Returns the serial as a signed BigInteger taken from the DER INTEGER.
		return cert.getSerialNumber().getValue();
	}

	/**
	 * 获取证书签名值
	 * 
	 * @return
	 */
	public byte[] getSignature() {
		// Returns the bytes of the signature BIT STRING; verify passes these to the session as the
		// signature value.
		return cert.getSignature().getBytes();
	}

	/**
	 * 获取证书签名算法明文
	 * 
	 * @return
	 */
	public String getSignatureAlgName() {
		DERObjectIdentifier sigObjID = cert.getSignatureAlgorithm().getObjectId();
		Hashtable<DERObjectIdentifier, String> oid2SigAlgName = PKIConstant.oid2SigAlgName;
		// When PKIConstant.oid2SigAlgName has no entry for the OID, the dotted OID text from
		// getSignatureAlgOID is returned instead of a name.
		if (!oid2SigAlgName.containsKey(sigObjID)) {
			return getSignatureAlgOID();
		} else {
			return oid2SigAlgName.get(sigObjID);
		}
	}

	/**
	 * 获取证书签名算法OID
	 * 
	 * @return
	 */
	public String getSignatureAlgOID() {
		return cert.getSignatureAlgorithm().getObjectId().getId();
	}

	/**
	 * 获取证书序列号字符串
	 * 
	 * @return
	 */
	public String getStringSerialNumber() {
		if (this.serialNumber == null) {
			DERInteger val = cert.getSerialNumber();
			// toByteArray gives the minimal two's-complement bytes, so a serial whose top bit is
			// set gains a leading zero byte. For example, serial 255 becomes the bytes 00 FF, and
			// both bytes are hex-encoded before uppercasing.
			this.serialNumber = new String((Hex.encode(val.getValue().toByteArray()))).toUpperCase();
		}
		return this.serialNumber;
	}

	/**
	 * 获取证书持有人未经处理的subject项
	 * 
	 * @return
	 */
	public String getSubject() {
		if (subject == null) {
			// Same lazy, trimmed caching as getIssuer, but for the subject name.
			subject = cert.getSubject().toString().trim();
		}
		return subject;
	}

	/**
	 * 获取主题替换名称扩展
	 * 
	 * @return
	 * @throws PKIException
	 */
	public SubjectAltNameExt getSubjectAltName() throws PKIException {
		try {
			DERObjectIdentifier oi = X509Extensions.SubjectAlternativeName;
			// Subject alternative names arrive as a SEQUENCE of general names; a missing extension
			// gives null, not an empty object.
			ASN1Sequence derSeq = (ASN1Sequence) getExtensionData(oi);
			if (derSeq == null) {
				return null;
			}
			SubjectAltNameExt snAltEx = new SubjectAltNameExt(derSeq);
			snAltEx.setCritical(isExtensionCritical(oi));
			return snAltEx;
		} catch (Exception e) {
			throw new PKIException("8525", "Construct Topic Replacement Name Extension Field Object Failed", e);
		}
	}

	/**
	 * 获取subjectInfoAccess扩展
	 * 
	 * @return
	 * @throws PKIException
	 */
	public SubjectInformationAccessExt getSubjectInfoAccess() throws PKIException {
		try {
			DERObjectIdentifier oi = X509Extensions.SubjectInformationAccess;
			ASN1Sequence derSeq = (ASN1Sequence) getExtensionData(oi);
			if (derSeq == null) {
				return null;
			}
			SubjectInformationAccessExt subInfoAccess = new SubjectInformationAccessExt(derSeq);
			subInfoAccess.setCritical(isExtensionCritical(oi));
			return subInfoAccess;
		} catch (Exception e) {
			throw new PKIException("8524", "Construct CRL distribution point extension domain object failed", e);
		}
	}

	/**
	 * 获取SubjectKeyIdentifierExt扩展
	 * 
	 * @return
	 * @throws PKIException
	 */
	public SubjectKeyIdentifierExt getSubjectKeyIdentifier() throws PKIException {
		try {
			DERObjectIdentifier oi = X509Extensions.SubjectKeyIdentifier;
			// The subject key identifier content is an OCTET STRING, hence the DEROctetString
			// cast.
			DEROctetString derOct = (DEROctetString) getExtensionData(oi);
			if (derOct == null) {
				return null;
			}
			SubjectKeyIdentifierExt subjectKeyIdentifierExt = new SubjectKeyIdentifierExt(derOct);
			subjectKeyIdentifierExt.setCritical(isExtensionCritical(oi));
			return subjectKeyIdentifierExt;
		} catch (Exception e) {
			throw new PKIException("8517", "Constructing the Subject Key Identifier The extended domain object failed", e);
		}
	}

	/**
	 * 获取证书subjectUniqueID
	 * 
	 * @return 如果为空，返回null
	 */
	public byte[] getSubjectUniqueId() {
		DERBitString id = cert.getSubjectUniqueId();
		if (id != null) {
			return id.getBytes();
		} else {
			return null;
		}
	}

	/**
	 * 获取证书TBS证书内容
	 * 
	 * @return
	 * @throws PKIException
	 */
	public byte[] getTBSCertificate() throws PKIException {
		TBSCertificateStructure tbs = cert.getTBSCertificate();
		byte[] tbsBytes;
		try {
			// The TBS part is re-encoded from the parsed object. verify checks the signature
			// against exactly these bytes.
			DERObject tbsDER = tbs.getDERObject();
			tbsBytes = Parser.writeDERObj2Bytes(tbsDER);
			return tbsBytes;
		} catch (Exception e) {
			throw new PKIException("8159", "TBS certificate to byte [] array failed", e);
		}
	}

	/**
	 * 获取企业税号扩展
	 * 
	 * @return
	 * @throws PKIException
	 */
	public TaxationNumberExt getTaxationNumber() throws PKIException {
		try {
			DERObjectIdentifier oi = X509Extensions.JIT_TaxationNumber;
			DERPrintableString derPrintStr = (DERPrintableString) getExtensionData(oi);
			if (derPrintStr == null) {
				return null;
			}
			TaxationNumberExt taxationNumberExt = new TaxationNumberExt(derPrintStr);
			taxationNumberExt.setCritical(isExtensionCritical(oi));
			return taxationNumberExt;
		} catch (Exception e) {
			throw new PKIException("8514", "Constructing Enterprise Tax Extension Field object failed", e);
		}
	}

	/**
	 * 获取证书版本
	 * 
	 * @return
	 */
	public int getVersion() {
		return cert.getVersion();
	}

	/**
	 * 获取证书issuer{@link X509Name }
	 * 
	 * @return
	 */
	public X509Name getX509NameIssuer() {
		// Unlike getIssuer, this returns the name object rather than a cached string.
		X509Name issuer = cert.getIssuer();
		return issuer;
	}

	/**
	 * 获取证书subject{@link X509Name }
	 * 
	 * @return
	 */
	public X509Name getX509NameSubject() {
		X509Name subject = cert.getSubject();
		return subject;
	}

	/**
	 * 用公钥验证证书签名
	 * 
	 * @param pubKey
	 *            验签公钥
	 * @param session
	 *            签名会话
	 * @return
	 */
	public boolean verify(JKey pubKey, Session session) throws PKIException {
		// The signature algorithm OID of the certificate selects the Mechanism name handed to the
		// session. Each listed OID maps to one name, and the two SHA-1 RSA OIDs share
		// SHA1withRSAEncryption.
		DERObjectIdentifier sigOid = cert.getSignatureAlgorithm().getObjectId();

		Mechanism mechanism;
		if (sigOid.equals(PKCSObjectIdentifiers.md2WithRSAEncryption)) {
			mechanism = new Mechanism("MD2withRSAEncryption");
		} else if (sigOid.equals(PKCSObjectIdentifiers.md5WithRSAEncryption)) {
			mechanism = new Mechanism("MD5withRSAEncryption");
		} else if (sigOid.equals(PKCSObjectIdentifiers.sha1WithRSAEncryption) || sigOid.equals(PKCSObjectIdentifiers.sha1WithRSAEncryption_v1)) {
			mechanism = new Mechanism("SHA1withRSAEncryption");
		} else if (sigOid.equals(PKCSObjectIdentifiers.sha1WithECEncryption)) {
			mechanism = new Mechanism("SHA1withECDSA");
		} else if (sigOid.equals(PKCSObjectIdentifiers.sha1WithDSA)) {
			mechanism = new Mechanism("SHA1withDSA");
		} else if (sigOid.equals(PKCSObjectIdentifiers.sha224WithRSAEncryption)) {
			mechanism = new Mechanism("SHA224withRSAEncryption");
		} else if (sigOid.equals(PKCSObjectIdentifiers.sha256WithRSAEncryption)) {
			mechanism = new Mechanism("SHA256withRSAEncryption");
		} else if (sigOid.equals(PKCSObjectIdentifiers.sha384WithRSAEncryption)) {
			mechanism = new Mechanism("SHA384withRSAEncryption");
		} else if (sigOid.equals(PKCSObjectIdentifiers.sha512WithRSAEncryption)) {
			mechanism = new Mechanism("SHA512withRSAEncryption");
		} else if (sigOid.equals(X9ObjectIdentifiers.ecdsa_with_SHA224)) {
			mechanism = new Mechanism("SHA224withECDSA");
		} else if (sigOid.equals(X9ObjectIdentifiers.ecdsa_with_SHA256)) {
			mechanism = new Mechanism("SHA256withECDSA");
		} else if (sigOid.equals(X9ObjectIdentifiers.ecdsa_with_SHA384)) {
			mechanism = new Mechanism("SHA384withECDSA");
		} else if (sigOid.equals(X9ObjectIdentifiers.ecdsa_with_SHA512)) {
			mechanism = new Mechanism("SHA512withECDSA");
		} else if (sigOid.equals(EDObjectIdentifiers.id_Ed25519)) {
			mechanism = new Mechanism("ED25519");
		} else if (sigOid.equals(EDObjectIdentifiers.id_Ed448)) {
			mechanism = new Mechanism("ED448");
		} else if (sigOid.equals(PKCSObjectIdentifiers.sm2_with_sm3)) {
			mechanism = new Mechanism("SM3withSM2Encryption");
		} else {
			// An OID outside the list stops verification with 8150, before any TBS encoding or
			// session call.
			throw new PKIException("8150", "Unsupported signature algorithm:" + sigOid.getId());
		}

		byte[] TBS;

		// TBS is computed outside the try below, so its own PKIException 8159 propagates unchanged
		// instead of becoming code 6.
		TBS = getTBSCertificate();

		try {
			// The session checks the signature with the given key, and its boolean result is
			// returned as it is. Exceptions from the session become code 6.
			return session.verifySign(mechanism, pubKey, TBS, getSignature());
		} catch (Exception e) {
			throw new PKIException("6", "Verify signature failed operation", e);
		}
	}

	/**
	 * Mutable holder that getSelfDefExtensionData uses as an out-parameter to report the encoding
	 * name it detected. It is an inner class with a private constructor, so only X509Cert code
	 * creates instances, each tied to an enclosing certificate.
	 */
	public class DERObjectType {
		private String Type = null;

		private DERObjectType() {
		}

		public String GetType() {
			return Type;
		}

		public void SetType(String type) {
			Type = type;
		}
	}

	public X509Cert(InputStream inputStream) throws PKIException {
		int len;
		int readlen = 0;
		try {
			// available() only sizes the initial buffer. The loop reads 4096-byte chunks until end
			// of stream, so a stream reporting 0 available bytes is still read in full.
			len = inputStream.available();
			ByteArrayOutputStream bOut = new ByteArrayOutputStream(len);
			byte[] buf = new byte[4096];
			while ((readlen = inputStream.read(buf)) != -1) {
				bOut.write(buf, 0, readlen);
			}
			byte[] certData = bOut.toByteArray();
			// Uses the same normalise-then-parse order as the byte-array constructor. PKIException
			// from these calls propagates as it is; only an IOException from reading is wrapped
			// here.
			byte[] certDER = parseCertData(certData);
			initCert(certDER);
		} catch (IOException e) {
			throw new PKIException("8161", "Initialization certificate failed while parsing certificate", e);
		} finally {
			// The stream is closed even when parsing fails, so the caller gives up ownership of
			// it, and a failure to close is ignored.
			try {
				inputStream.close();
			} catch (IOException e) {
			}
		}

	}

	/**
	 * Wraps an already parsed structure without parsing or checking it. The cached strings start
	 * empty and are filled from the structure on demand.
	 */
	public X509Cert(X509CertificateStructure cert) {
		this.cert = cert;
	}
}
