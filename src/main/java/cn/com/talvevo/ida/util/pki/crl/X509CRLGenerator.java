/*
 * Builds and signs an X.509 CRL. The setters feed a V2TBSCertListGenerator and also keep their own
 * copies of the issuer, the update time and the signature algorithm. generateCRL requires those
 * three copies to be set. It then calls generateSignature, which attaches the collected
 * extensions, DER-encodes the TBSCertList and signs it through the Session. Last, constructCRL
 * wraps the TBS structure, the algorithm and the signature into one DER SEQUENCE. DN rules must be
 * set before setIssuer(String) for them to affect the issuer name.
 */
package cn.com.talvevo.ida.util.pki.crl;

import cn.com.talvevo.ida.util.pki.PKIConstant;
import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.Parser;
import cn.com.talvevo.ida.util.pki.asn1.ASN1EncodableVector;
import cn.com.talvevo.ida.util.pki.asn1.DERBitString;
import cn.com.talvevo.ida.util.pki.asn1.DEREncodableVector;
import cn.com.talvevo.ida.util.pki.asn1.DERInteger;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;
import cn.com.talvevo.ida.util.pki.asn1.DERObjectIdentifier;
import cn.com.talvevo.ida.util.pki.asn1.DEROctetString;
import cn.com.talvevo.ida.util.pki.asn1.DERSequence;
import cn.com.talvevo.ida.util.pki.asn1.x509.AlgorithmIdentifier;
import cn.com.talvevo.ida.util.pki.asn1.x509.TBSCertList;
import cn.com.talvevo.ida.util.pki.asn1.x509.Time;
import cn.com.talvevo.ida.util.pki.asn1.x509.V2TBSCertListGenerator;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Extension;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Extensions;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Name;
import cn.com.talvevo.ida.util.pki.cipher.JHandle;
import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.extension.Extension;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * 产生一个X.509规范的CRL对象
 * 
 */
public class X509CRLGenerator {
  /**
   * Revocation reason codes passed as the reason argument of addRevokeCert; no constant with value
   * 7 is declared, so codes jump from 6 to 8.
   */
  public final static int UNSPECIFIED = 0;
  public final static int KEY_COMPROMISE = 1;
  public final static int CA_COMPROMISE = 2;
  public final static int AFFILIATION_CHANGED = 3;
  public final static int SUPERSEDED = 4;
  public final static int CESSATION_OF_OPERATION = 5;
  public final static int CERTIFICATE_HOLD = 6;
  public final static int REMOVE_FROM_CRL = 8;
  public final static int PRIVILEGE_WITHDRAWN = 9;
  public final static int AA_COMPROMISE = 10;

  /**
   * Set only by setSignatureAlg and used by generateSignature for both the one-shot and streaming
   * signing paths.
   */
  private Mechanism mechanism = null;// 签名算法实例
  private V2TBSCertListGenerator tbsCRLGen = null;// 待签名CRL信息生成器实例
  private AlgorithmIdentifier sigAlg = null;// 签名算法对象实例
  /**
   * Filled by generateSignature and read by constructCRL, so constructCRL is only valid after
   * generateSignature has run.
   */
  private TBSCertList tbsCRL = null;// 待签名CRL信息(标准)
  /**
   * Holds the raw signature from the Session wrapped as a BIT STRING; like tbsCRL it is null until
   * generateCRL runs.
   */
  private DERBitString signature = null;// 签名值
  /**
   * Used only for the non-empty check in generateCRL; the name actually encoded is the X509Name
   * handed to tbsCRLGen.
   */
  private String issuerName = null;// 发放者DN
  private Date thisUpdate = null;// 发布时间
  /**
   * Collects extensions from addExtension and setExtension keyed by OID; it is passed to the TBS
   * generator only when generateCRL runs, so extensions can be added in any order before that.
   */
  private Hashtable extensionSet = null;// 扩展域集合
  private HashMap dnrules = null;// DN解析规则

  /**
   * 构造函数,初始化待签名CRL对象等
   */
  public X509CRLGenerator()
  {
    this.tbsCRLGen = new V2TBSCertListGenerator();
    this.extensionSet = new Hashtable();
  }

  /**
   * 此方法用于设置要使用的DN解析规则
   * 
   * 例如：可以通过设置rules映射来指定DN属性的规范名称
   * 
   * @param rules
   *            一个存放DN解析规则的映射Map，达到自定义属性值映射对应属性名称
   */
  public void SetDnRules(Map rules) {
    // The cast requires the caller to pass a HashMap; any other Map type throws
    // ClassCastException. The rules apply only to later setIssuer(String) calls, not to an issuer
    // already set.
    this.dnrules = (HashMap) rules;
  }

  /**
   * 向CRL添加扩展域对象
   * 
   * @param extension
   *            扩展域对象
   * @throws PKIException
   *             向CRL添加扩展域对象失败
   */
  public void addExtension(Extension extension) throws PKIException {
    DERObjectIdentifier oid = new DERObjectIdentifier(extension.getOID());
    boolean critical = extension.getCritical();
    byte[] octs = null;
    try {
      // An encoding failure is rethrown with code 8160, keeping the original exception as the
      // cause.
      octs = extension.encode();
    }
    catch (PKIException e) {
      throw new PKIException("8160",
          "extended domain encoding error", e);
    }
    DEROctetString value = new DEROctetString(octs);
    X509Extension extensionValue = new X509Extension(extension.getCritical(),
        value);
    // The value stored is the extension's encoding wrapped in an OCTET STRING together with its
    // critical flag, as an X.509 extension requires.
    extensionSet.put(oid, extensionValue);
  }

  /**
   * 添加单个被撤消证书的序列号和撤消时间
   * 
   * @param certSN
   *            撤销证书的序列号
   * @param revokeDate
   *            撤销证书的时间
   */
  public void addRevokeCert(String certSN, Date revokeDate) {
    // The serial is read as hexadecimal, so "1A" becomes 26; a string with non-hex characters
    // throws NumberFormatException. The reason 0 passed below equals UNSPECIFIED.
    BigInteger value = new BigInteger(certSN, 16);
    this.tbsCRLGen.addCRLEntry(new DERInteger(value), new Time(revokeDate), 0);
  }

  /**
   * 产生CRL
   * 
   * @param jkey
   *            用于CRL签名的JKey实例
   * @param session
   *            Session实例(底层服务提供者)
   * @return 二进制CRL
   * @throws PKIException
   *             产生CRL失败
   */
  public byte[] generateCRL(JKey jkey, Session session) throws PKIException {
    // 检查CRL必需字段
    if (this.issuerName == null || this.issuerName.equals("")) {
      throw new PKIException("8153",
          "The issuer can not be empty");
    }
    // thisUpdate is a required CRL field, while nextUpdate is optional and is not checked.
    if (this.thisUpdate == null) {
      throw new PKIException("8163",
          "CRL This update time can not be empty");
    }
    // sigAlg is set together with mechanism in setSignatureAlg, so this check also ensures a
    // mechanism exists for signing.
    if (this.sigAlg == null) {
      throw new PKIException("8154",
          "The signature algorithm can not be empty");
    }
    // 产生TBSCertList及签名值
    this.generateSignature(jkey, session);
    // 构造CRL
    byte[] crlData = this.constructCRL();
    return crlData;
  }

  /**
   * 向CRL添加扩展域对象列表
   * 
   * @param extensions
   *            扩展域对象列表
   * @throws PKIException
   *             向CRL添加扩展域对象失败
   */
  public void setExtension(Vector extensions) throws PKIException {
    // Adds to the existing extension set rather than replacing it; a null vector throws
    // NullPointerException and an element that is not an Extension throws ClassCastException.
    int length = extensions.size();
    for (int i = 0; i < length; i++) {
      Extension extension = (Extension) extensions.get(i);
      DERObjectIdentifier oid = new DERObjectIdentifier(extension.getOID());
      boolean critical = extension.getCritical();
      byte[] octs = null;
      try {
        octs = extension.encode();
      }
      catch (PKIException e) {
        throw new PKIException("8160",
            "extended domain encoding error", e);
      }
      DEROctetString value = new DEROctetString(octs);
      X509Extension extensionValue = new X509Extension(extension.getCritical(),
          value);
      extensionSet.put(oid, extensionValue);
    }
  }

  /**
   * 设置CRL分发者名称
   * 
   * @param issuerName
   *            CRL分发者名称
   */
  public void setIssuer(String issuerName) {
    this.issuerName = issuerName;
    // The DN rules are applied to the name object before it is passed to the generator, so rules
    // set later do not change this issuer.
    X509Name uname = new X509Name(issuerName);

    // 设置主题使用的DN解析规则
    if (this.dnrules != null) {
      uname.setRules(this.dnrules);
    }
    this.tbsCRLGen.setIssuer(uname);
  }

  /**
   * 设置CRL分发者名称
   * 
   * @param name
   *            CRL分发者名称
   */
  public void setIssuer(X509Name name) {
    // The string form is stored only so that generateCRL can check that an issuer has been set.
    this.issuerName = name.toString();
    this.tbsCRLGen.setIssuer(name);
  }

  /**
   * 设置下次CRL发布时间
   * 
   * @param date
   *            下次CRL发布时间
   */
  public void setNextUpdate(Date date) {
    this.tbsCRLGen.setNextUpdate(new Time(date));
  }

  /**
   * 设置CRL签名算法
   * 
   * @param signatureAlgName
   *            CRL签名算法名称
   * @throws PKIException
   *             设置CRL签名算法失败
   */
  public void setSignatureAlg(String signatureAlgName) throws PKIException {
    if (signatureAlgName == null) {
      throw new PKIException("8154",
          "The signature algorithm can not be empty");
    }

    this.mechanism = new Mechanism(signatureAlgName);

    // Rejects algorithms the Mechanism reports as unable to sign, before any algorithm identifier
    // is recorded.
    if (!this.mechanism.isSignabled()) {
      throw new PKIException("8150",
          "Unsupported signature algorithm: " + signatureAlgName);
    }
    // The same AlgorithmIdentifier goes into the TBS signature field here and into the outer CRL
    // in constructCRL, so the inner and outer algorithms always match.
    this.sigAlg = PKIConstant.getSignAlgorithmIdentifier(signatureAlgName);
    this.tbsCRLGen.setSignature(sigAlg);

  }

  /**
   * 设置CRL发布时间
   * 
   * @param thisUpdate
   *            CRL发布时间
   */
  public void setThisUpdate(Date thisUpdate) {
    this.thisUpdate = thisUpdate;
    // The date is kept both as a field for the required-field check and as a Time inside the TBS
    // structure.
    this.tbsCRLGen.setThisUpdate(new Time(thisUpdate));
  }

  /**
   * 添加被撤消证书的序列号和撤消时间
   * 
   * @param certSN
   *            被撤消证书的序列号
   * @param revokeDate
   *            撤消时间的时间
   * @param reason
   *            撤消原因
   * @see X509CRLGenerator#UNSPECIFIED
   * @see X509CRLGenerator#KEY_COMPROMISE
   * @see X509CRLGenerator#CA_COMPROMISE
   * @see X509CRLGenerator#AFFILIATION_CHANGED
   * @see X509CRLGenerator#SUPERSEDED
   * @see X509CRLGenerator#CESSATION_OF_OPERATION
   * @see X509CRLGenerator#CERTIFICATE_HOLD
   * @see X509CRLGenerator#REMOVE_FROM_CRL
   * @see X509CRLGenerator#PRIVILEGE_WITHDRAWN
   * @see X509CRLGenerator#AA_COMPROMISE
   */
  public void addRevokeCert(String certSN, Date revokeDate, int reason) {
    BigInteger value = new BigInteger(certSN, 16);
    this.tbsCRLGen.addCRLEntry(new DERInteger(value), new Time(revokeDate),
        reason);
  }

  /**
   * 添加被撤消证书的序列号和撤消时间
   * 
   * @param certSN
   *            被撤消证书的序列号
   * @param revokeDate
   *            撤消时间的时间
   */
  public void addRevokeCert(BigInteger certSN, Date revokeDate) {
    this.tbsCRLGen.addCRLEntry(new DERInteger(certSN), new Time(revokeDate), 0);
  }

  /**
   * 添加被撤消证书的序列号和撤消时间
   * 
   * @param certSN
   *            被撤消证书的序列号
   * @param revokeDate
   *            撤消时间的时间
   * @param reason
   *            撤消原因
   * @see X509CRLGenerator#UNSPECIFIED
   * @see X509CRLGenerator#KEY_COMPROMISE
   * @see X509CRLGenerator#CA_COMPROMISE
   * @see X509CRLGenerator#AFFILIATION_CHANGED
   * @see X509CRLGenerator#SUPERSEDED
   * @see X509CRLGenerator#CESSATION_OF_OPERATION
   * @see X509CRLGenerator#CERTIFICATE_HOLD
   * @see X509CRLGenerator#REMOVE_FROM_CRL
   * @see X509CRLGenerator#PRIVILEGE_WITHDRAWN
   * @see X509CRLGenerator#AA_COMPROMISE
   */
  public void addRevokeCert(BigInteger certSN, Date revokeDate, int reason) {
    this.tbsCRLGen
        .addCRLEntry(new DERInteger(certSN), new Time(revokeDate), reason);
  }

  /**
   * 生成待签名的TBSCertList并计算CRL签名值
   * 
   * @param jkey
   *            用于CRL签名的JKey实例
   * @param session
   *            Session实例(底层服务提供者)
   * @throws PKIException
   *             生成CRL签名失败
   */
  private void generateSignature(JKey jkey, Session session) throws PKIException {
    // When no extension was added, no extension block is set on the generator.
    if (this.extensionSet.size() > 0) {
      this.tbsCRLGen.setExtensions(new X509Extensions(this.extensionSet));
    }

    // 生成待签名的CRL信息标准结构
    this.tbsCRL = this.tbsCRLGen.generateTBSCertList();

    byte[] tcert = null;

    try {
      // These DER bytes are exactly what gets signed, so the TBS content must not change between
      // encoding and constructCRL.
      tcert = Parser.writeDERObj2Bytes(this.tbsCRL.getDERObject());
    }
    catch (Exception e) {
      throw new PKIException("8165",
          "TBS CRL to byte [] array failed", e);
    }

    byte[] sig = null;
    try {
      // Streaming is used only when the data exceeds 1024 bytes and the session's configuration
      // supports it; otherwise the whole buffer is signed in one call.
      if (tcert.length > 1024 && session.getCfgTag().isSupportStream()) {
        // 调用Session适配签名Init
        JHandle handle = session.SignInit(this.mechanism, jkey);
        // 将待签名的值切成1024字节
        ByteArrayInputStream is = new ByteArrayInputStream(tcert);
        // Full 1024-byte blocks are sent while more than 1024 bytes remain. For 2500 bytes the
        // loop sends 1024 and 1024, then stops with 452 left. For exactly 2048 bytes it sends one
        // block and leaves 1024, so the last chunk always holds 1 to 1024 bytes.
        while (is.available() > 1024) {
          byte[] cache = new byte[1024];
          // A ByteArrayInputStream fills the whole buffer when at least that many bytes remain,
          // which the loop condition ensures.
          is.read(cache);
          // 调用Session适配签名Update
          session.SignUpdate(handle, cache);
        }
        // 将待签名的值最后的字节
        byte[] lastBuff = new byte[is.available()];
        is.read(lastBuff);
        // 调用Session适配签名Update
        session.SignUpdate(handle, lastBuff);
        // 调用Session适配签名final
        sig = session.SignFinal(handle);
      }
      else {
        // 直接调用Session适配签名
        sig = session.sign(this.mechanism, jkey, tcert);
      }
    }
    catch (Exception e) {
      // Every failure in either path, including session errors, is reported with code 5 and the
      // cause attached.
      throw new PKIException("5",
          "signature operation failed", e);
    }

    this.signature = new DERBitString(sig);
  }

  /**
   * 构造CRL
   * 
   * @return CRL
   * @throws PKIException
   *             生成CRL失败
   */
  private byte[] constructCRL() throws PKIException {
    // The element order of TBSCertList, signature algorithm and signature value follows the X.509
    // CertificateList structure.
    DEREncodableVector vector = new ASN1EncodableVector();
    vector.add(tbsCRL);
    vector.add(sigAlg);
    vector.add(signature);

    DERObject obj = new DERSequence(vector);

    try {
      return Parser.writeDERObj2Bytes(obj.getDERObject());
    }
    catch (Exception e) {
      // An encoding failure of the finished CRL is reported with code 8164.
      throw new PKIException("8164",
          "CRL turn byte [] failed", e);
    }
  }

}
