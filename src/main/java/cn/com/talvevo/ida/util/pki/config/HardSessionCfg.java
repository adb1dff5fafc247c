/*
 * Mutable parameter bag for hardware-key sessions. Each getter returns its field unchanged and
 * each setter stores its argument as given, with no validation. The fields fall into the commented
 * groups (sdf, p11, non-exportable keys, p11 configuration file), and nothing here checks that a
 * group is complete or that only one group is filled. The three booleans carry defaults: the P10
 * signature check is off, while secp naming and streaming are on. Every String starts null, so
 * readers must expect null for any value never set, and since no constructor is declared,
 * instances come from the default one and are filled through setters.
 */
package cn.com.talvevo.ida.util.pki.config;

/**
 * 硬件密钥参数对象
 * 
 */
public class HardSessionCfg {
	/**
	 * Label for this parameter set; no format or uniqueness rule is enforced here.
	 */
	private String cfgName;
	// P10是否需要验证签名
	private boolean verifyP10Signature = false;
	// 是否支持以secpXXX命名
	private boolean secpReplaceECDSA = true;
	// 是否支持流式处理
	private boolean supportStream = true;
	// sdf方式参数
	private String sdfConfigFile = null;
	/**
	 * Companion of sdfConfigFile; the two are set independently, so one can be non-null while the
	 * other stays null.
	 */
	private String sdfLibraryPath = null;
	// p11方式参数
	private String p11File = null;
	/**
	 * The slot is kept as text, so any parsing or range check is left to whoever reads it.
	 */
	private String p11_slot = null;
	/**
	 * Held as a plain String for the object's lifetime and returned as-is by getP11Password; it is
	 * never cleared here.
	 */
	private String p11Password = null;
	// 不可导出方式参数
	private String supportKeySize = null;
	/**
	 * The master key fields are three separate Strings with no link enforced between type, value
	 * and the enc setting.
	 */
	private String masterKeyEnc = null;
	private String masterKeyType = null;
	private String masterKeyValue = null;
	private String SSF33Key = null;
	private String SSF33KeyGenerate = null ;
	private String SSF33ECB = null;
	/**
	 * A count stored as text; the setter accepts any String, including a non-numeric one.
	 */
	private String noExportRSAKeyCount = null;
	private String noExportRSAKeyType = null;
	private String noExportRSAKeyValue = null;
	/**
	 * The public and private RSA values are separate from noExportRSAKeyValue; setting one neither
	 * fills nor clears the others.
	 */
	private String noExportRSAPubKeyValue = null;
	private String noExportRSAPriKeyValue = null;
	private String noExportECDSAKeyType = null;
	private String noExportECDSAPubKeyValue = null;
	private String noExportECDSAPriKeyValue = null;
	/**
	 * ECDSA and SM2 each have a second Enc public/private pair beside the plain pair, while RSA
	 * and DSA have no such pair.
	 */
	private String noExportECDSAEncPubKeyValue = null;
	private String noExportECDSAEncPriKeyValue = null;
	private String noExportSM2KeyType = null;
	private String noExportSM2PubKeyValue = null;
	private String noExportSM2PriKeyValue = null;
	private String noExportSM2EncPubKeyValue = null;
	private String noExportSM2EncPriKeyValue = null;
	/**
	 * This is the only field whose name starts with a capital letter, yet its getter and setter
	 * use the usual bean names, so JavaBeans introspection reports the property as
	 * noExportDSAKeyType.
	 */
	private String NoExportDSAKeyType = null;
	private String noExportDSAPubKeyValue = null;
	private String noExportDSAPriKeyValue = null;
	// p11配置文件方式参数
	private String p11ProviderName = null;
	private String p11Description = null;
	/**
	 * A second slot value, separate from p11_slot; the two are set independently and never kept in
	 * step.
	 */
	private String p11SlotListIndex = null;
	/**
	 * Independent of p11File; each has its own setter and neither is derived from the other.
	 */
	private String p11Library = null;
	public String getCfgName() {
		return cfgName;
	}
	public String getMasterKeyEnc() {
		return masterKeyEnc;
	}
	public String getMasterKeyType() {
		return masterKeyType;
	}
	public String getMasterKeyValue() {
		return masterKeyValue;
	}
	public String getNoExportDSAKeyType() {
		return NoExportDSAKeyType;
	}
	public String getNoExportDSAPriKeyValue() {
		return noExportDSAPriKeyValue;
	}
	public String getNoExportDSAPubKeyValue() {
		return noExportDSAPubKeyValue;
	}
	public String getNoExportECDSAEncPriKeyValue() {
		return noExportECDSAEncPriKeyValue;
	}
	public String getNoExportECDSAEncPubKeyValue() {
		return noExportECDSAEncPubKeyValue;
	}
	public String getNoExportECDSAKeyType() {
		return noExportECDSAKeyType;
	}
	public String getNoExportECDSAPriKeyValue() {
		return noExportECDSAPriKeyValue;
	}
	public String getNoExportECDSAPubKeyValue() {
		return noExportECDSAPubKeyValue;
	}
	public String getNoExportRSAKeyCount() {
		return noExportRSAKeyCount;
	}
	public String getNoExportRSAKeyType() {
		return noExportRSAKeyType;
	}
	public String getNoExportRSAKeyValue() {
		return noExportRSAKeyValue;
	}
	public String getNoExportRSAPriKeyValue() {
		return noExportRSAPriKeyValue;
	}
	public String getNoExportRSAPubKeyValue() {
		return noExportRSAPubKeyValue;
	}
	public String getNoExportSM2EncPriKeyValue() {
		return noExportSM2EncPriKeyValue;
	}
	public String getNoExportSM2EncPubKeyValue() {
		return noExportSM2EncPubKeyValue;
	}
	public String getNoExportSM2KeyType() {
		return noExportSM2KeyType;
	}
	public String getNoExportSM2PriKeyValue() {
		return noExportSM2PriKeyValue;
	}
	public String getNoExportSM2PubKeyValue() {
		return noExportSM2PubKeyValue;
	}
	public String getP11Description() {
		return p11Description;
	}
	public String getP11File() {
		return p11File;
	}
	public String getP11Library() {
		return p11Library;
	}
	public String getP11Password() {
		return p11Password;
	}
	public String getP11ProviderName() {
		return p11ProviderName;
	}
	public String getP11SlotListIndex() {
		return p11SlotListIndex;
	}
	public String getP11_slot() {
		return p11_slot;
	}
	public String getSSF33ECB() {
		return SSF33ECB;
	}
	public String getSSF33Key() {
		return SSF33Key;
	}
	public String getSSF33KeyGenerate() {
		return SSF33KeyGenerate;
	}
	public String getSdfConfigFile() {
		return sdfConfigFile;
	}
	public String getSdfLibraryPath() {
		return sdfLibraryPath;
	}
	public String getSupportKeySize() {
		return supportKeySize;
	}
	public boolean isSecpReplaceECDSA() {
		return secpReplaceECDSA;
	}
	public boolean isSupportStream() {
		return supportStream;
	}
	public boolean isVerifyP10Signature() {
		return verifyP10Signature;
	}
	public void setCfgName(String cfgName) {
		this.cfgName = cfgName;
	}
	public void setMasterKeyEnc(String masterKeyEnc) {
		this.masterKeyEnc = masterKeyEnc;
	}
	public void setMasterKeyType(String masterKeyType) {
		this.masterKeyType = masterKeyType;
	}
	public void setMasterKeyValue(String masterKeyValue) {
		this.masterKeyValue = masterKeyValue;
	}
	public void setNoExportDSAKeyType(String noExportDSAKeyType) {
		// The parameter differs from the field only in the case of its first letter, so a plain
		// assignment reaches the field without this.
		NoExportDSAKeyType = noExportDSAKeyType;
	}
	public void setNoExportDSAPriKeyValue(String noExportDSAPriKeyValue) {
		this.noExportDSAPriKeyValue = noExportDSAPriKeyValue;
	}
	public void setNoExportDSAPubKeyValue(String noExportDSAPubKeyValue) {
		this.noExportDSAPubKeyValue = noExportDSAPubKeyValue;
	}
	public void setNoExportECDSAEncPriKeyValue(String noExportECDSAEncPriKeyValue) {
		this.noExportECDSAEncPriKeyValue = noExportECDSAEncPriKeyValue;
	}
	public void setNoExportECDSAEncPubKeyValue(String noExportECDSAEncPubKeyValue) {
		this.noExportECDSAEncPubKeyValue = noExportECDSAEncPubKeyValue;
	}
	public void setNoExportECDSAKeyType(String noExportECDSAKeyType) {
		this.noExportECDSAKeyType = noExportECDSAKeyType;
	}
	public void setNoExportECDSAPriKeyValue(String noExportECDSAPriKeyValue) {
		this.noExportECDSAPriKeyValue = noExportECDSAPriKeyValue;
	}
	public void setNoExportECDSAPubKeyValue(String noExportECDSAPubKeyValue) {
		this.noExportECDSAPubKeyValue = noExportECDSAPubKeyValue;
	}
	public void setNoExportRSAKeyCount(String noExportRSAKeyCount) {
		this.noExportRSAKeyCount = noExportRSAKeyCount;
	}
	public void setNoExportRSAKeyType(String noExportRSAKeyType) {
		this.noExportRSAKeyType = noExportRSAKeyType;
	}
	public void setNoExportRSAKeyValue(String noExportRSAKeyValue) {
		this.noExportRSAKeyValue = noExportRSAKeyValue;
	}
	public void setNoExportRSAPriKeyValue(String noExportRSAPriKeyValue) {
		this.noExportRSAPriKeyValue = noExportRSAPriKeyValue;
	}
	public void setNoExportRSAPubKeyValue(String noExportRSAPubKeyValue) {
		this.noExportRSAPubKeyValue = noExportRSAPubKeyValue;
	}
	public void setNoExportSM2EncPriKeyValue(String noExportSM2EncPriKeyValue) {
		this.noExportSM2EncPriKeyValue = noExportSM2EncPriKeyValue;
	}
	public void setNoExportSM2EncPubKeyValue(String noExportSM2EncPubKeyValue) {
		this.noExportSM2EncPubKeyValue = noExportSM2EncPubKeyValue;
	}
	public void setNoExportSM2KeyType(String noExportSM2KeyType) {
		this.noExportSM2KeyType = noExportSM2KeyType;
	}
	public void setNoExportSM2PriKeyValue(String noExportSM2PriKeyValue) {
		this.noExportSM2PriKeyValue = noExportSM2PriKeyValue;
	}
	public void setNoExportSM2PubKeyValue(String noExportSM2PubKeyValue) {
		this.noExportSM2PubKeyValue = noExportSM2PubKeyValue;
	}
	public void setP11Description(String description) {
		// The parameter is named description, so the field is assigned directly; setP11Library
		// does the same with library.
		p11Description = description;
	}
	public void setP11File(String p11File) {
		this.p11File = p11File;
	}
	public void setP11Library(String library) {
		p11Library = library;
	}
	public void setP11Password(String p11Password) {
		this.p11Password = p11Password;
	}
	public void setP11ProviderName(String p11ProviderName) {
		this.p11ProviderName = p11ProviderName;
	}
	public void setP11SlotListIndex(String p11SlotListIndex) {
		this.p11SlotListIndex = p11SlotListIndex;
	}
	public void setP11_slot(String p11_slot) {
		this.p11_slot = p11_slot;
	}
	public void setSSF33ECB(String sSF33ECB) {
		// The parameters of the three SSF33 setters begin with a lower-case s, so they do not
		// shadow the upper-case fields and plain assignment works.
		SSF33ECB = sSF33ECB;
	}
	public void setSSF33Key(String sSF33Key) {
		SSF33Key = sSF33Key;
	}
	public void setSSF33KeyGenerate(String sSF33KeyGenerate) {
		SSF33KeyGenerate = sSF33KeyGenerate;
	}
	public void setSdfConfigFile(String sdfConfigFile) {
		this.sdfConfigFile = sdfConfigFile;
	}
	public void setSdfLibraryPath(String sdfLibraryPath) {
		this.sdfLibraryPath = sdfLibraryPath;
	}
	public void setSecpReplaceECDSA(boolean secpReplaceECDSA) {
		// Overrides the true default set at the field declaration.
		this.secpReplaceECDSA = secpReplaceECDSA;
	}
	public void setSupportKeySize(String supportKeySize) {
		this.supportKeySize = supportKeySize;
	}
	public void setSupportStream(boolean supportStream) {
		this.supportStream = supportStream;
	}
	public void setVerifyP10Signature(boolean verifyP10Signature) {
		// Overrides the false default set at the field declaration.
		this.verifyP10Signature = verifyP10Signature;
	}
	
}
