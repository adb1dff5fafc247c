package cn.com.talvevo.ida.util.pki.crl;

import cn.com.talvevo.ida.util.pki.PKIException;

import java.util.Date;

/**
 * X.509CRL标准对象
 * 
 */
public class X509CRLInfo {
  private String issuer = null;// 发布方名称
  private String signatureAlgName = null;// 签名算法名称
  private String signatureAlgOID = null;// 签名算法OID
  private byte[] signData = null;// 签名
  private Date thisUpdate = null;// 本次更新时间
  private Date nextUpdate = null;// 下次更新时间
  private boolean verify = false;// 验签结果

  /**
   * 构造函数
   * 
   * @param parser
   *            CRL流解析器
   * @throws PKIException
   *             读取CRL信息失败
   */
  public X509CRLInfo(X509CRLStreamParser parser) throws PKIException
  {
    // All fields are read once here. Later changes to the parser are not reflected.
    this.issuer = parser.getIssuer();
    this.signatureAlgOID = parser.getSignatureAlgOID();
    this.signatureAlgName = parser.getSignatureAlgName();
    this.thisUpdate = parser.getThisUpdate();
    this.nextUpdate = parser.getNextUpdate();
    this.signData = parser.getSignature();
    // The verification result is computed once at construction and then only returned.
    this.verify = parser.verify();
  }

  /**
   * 获取CRL发布者DN
   * 
   * @return CRL发布者DN
   */
  public String getIssuer() {
    return this.issuer;
  }

  /**
   * 获取下次CRL更新时间
   * 
   * @return 下次CRL更新时间
   */
  public Date getNextUpdate() {
    return this.nextUpdate;
  }

  /**
   * 获取CRL签名数据
   * 
   * @return CRL签名数据
   */
  public byte[] getSignData() {
    // Returns the same array as getSignature.
    return this.signData;
  }

  /**
   * 获取CRL签名值
   * 
   * @return CRL签名值
   */
  public byte[] getSignature() {
    // Returns the same field as getSignData.
    return this.signData;
  }

  /**
   * 获取CRL签名算法名称
   * 
   * @return CRL签名算法名称
   */
  public String getSignatureAlgName() {
    return this.signatureAlgName;
  }

  public String getSignatureAlgOID() {
    return this.signatureAlgOID;
  }

  /**
   * 获取CRL本次更新时间
   * 
   * @return CRL本次更新时间
   */
  public Date getThisUpdate() {
    return this.thisUpdate;
  }

  /**
   * 获取CRL验签结果
   * 
   * @return 验签是否通过
   */
  public boolean isVerify() {
    return this.verify;
  }

}
