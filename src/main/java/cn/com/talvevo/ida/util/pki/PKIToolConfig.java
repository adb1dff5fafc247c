/*
 * Loads PKI toolkit settings from an INI file, read through ProFile, into two kinds of field:
 * static switches shared by the whole JVM, and per-instance device and key settings.
 * LoadOpt(String) picks the file from the PKIToolConfig system property or from ./pkitool.ini. It
 * reads switches from the named tool section and from PUBLIC, builds DN rules from DNRULES, then
 * reads device and key entries from the section named by JNIUse. If P11Config points to an
 * existing file, it also reads PKCS#11 provider entries from that properties file.
 * LoadOpt(HardSessionCfg) instead copies per-instance values from an already built config object.
 * Getters for file-backed values throw PKIException when loading found their file missing, so
 * LoadOpt must run before their results mean anything.
 */
package cn.com.talvevo.ida.util.pki;

import cn.com.talvevo.ida.util.ini.ProFile;
import cn.com.talvevo.ida.util.pki.asn1.DERObjectIdentifier;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Name;
import cn.com.talvevo.ida.util.pki.config.HardSessionCfg;
import cn.com.talvevo.ida.util.pki.encoders.Hex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PKIToolConfig {

	/**
	 * Static, so every instance shares it. LoadOpt only ever changes it from true to false, when
	 * the tool or PUBLIC section says "false". setSortPKCS7AuthData is the only way back to true.
	 */
	private static boolean SortPKCS7AuthData = true;

	/**
	 * Default set of characters that X509Name treats specially: comma, double quote, backslash,
	 * equals, hash, plus, less-than, greater-than, semicolon and newline. The
	 * X509NameSpecialCharacters entry, given as hex digits, replaces the whole set.
	 */
	private static String X509NameSpecialCharacters = ",\"\\=#+<>;\n";
	/**
	 * Set from the CLASS key of the DNRULES section. A later load whose DNRULES section has no
	 * CLASS key keeps the old value.
	 */
	private static String dnConvertClass = null;
	/**
	 * Maps a DERObjectIdentifier to the rule text from DNRULES. It is rebuilt on each load that
	 * finds the section and set to null on a load that doesn't.
	 */
	private static HashMap dnrules = null;
	/**
	 * Each file load overwrites it with whatever the tool section gives for HardUse. The P11
	 * default survives only while no file has been read.
	 */
	private static String hardUse = "P11";// SDF;P11;
	/**
	 * Public and static. LoadOpt sets it to true when SoftUseJNI is "true" in the tool or PUBLIC
	 * section, and never sets it back to false.
	 */
	public static boolean isSoftUseJni = false;
	/**
	 * 是否反转 dn 在 asn1 中的表现方式
	 */
	private static boolean reverseDN = true;

	/**
	 * 添加 TeletexString 到 dn 中的规则 如果此项不为NULL，则加入到 DN 中的所有数据都将被当做
	 * ASN1TeletexString
	 */
	private static String teletexstr = "default";

	/**
	 * Never read from a file; only setPoolConfig and getPoolConfig touch it.
	 */
	private String poolConfig;
	//此处将类名PKITOOL替换成实际的使用类的名称，便可以从指定的段中读取配置。 
	private String PKITOOL = "PKITOOL";
	// [PKITool]
	private final String VERIFY_P10 = "VerifyP10Signature";
	/**
	 * Entry names looked up in the section named by PKITOOL. Several of them are looked up again
	 * in PUBLIC.
	 */
	private final String REVERSE_DN = "ReverseDN";
	private final String JNIUSE = "JNIUse";
	private final String HardUse = "HardUse";

	/**
	 * Entry names from here through the DSA keys are looked up in the section named by jniUse, not
	 * in the tool section.
	 */
	private final String SDFConfigFile = "SDFConfigFile";
	private final String SDFLibraryPath = "SDFLibraryPath";
	private final String P11_FILE = "P11File";
	private final String P11_CONFIG = "P11Config";
	private final String P11_PASSWORD = "P11Password";
	private final String SUPPORT_KEY_SIZE = "SupportKeySize";

	private final String MASTERKEY_ENC = "MasterKeyEnc";
	private final String MASTERKEY_TYPE = "MasterKeyType";
	private final String MASTERKEY_VALUE = "MasterKeyValue";
	private final String SSF33_KEY = "SSF33Key";
	private final String SSF33_KEYGEN = "SSF33KeyGenerate";
	private final String SSF33_ECB = "SSF33ECB";

	/**
	 * NoExportRSAKeyValue works as a prefix: getNoExportRSAKey appends an index to it instead of
	 * returning it alone.
	 */
	private final String NOEXPORT_RSA_KEYCOUNT = "NoExportRSAKeyCount";
	private final String NOEXPORT_RSA_KEYTYPE = "NoExportRSAKeyType";
	private final String NOEXPORT_RSA_KEYVALUE = "NoExportRSAKeyValue";
	private final String NOEXPORT_RSA_PUBKEYVALUE = "NoExportRSAPubKeyValue";
	private final String NOEXPORT_RSA_PRVKEYVALUE = "NoExportRSAPriKeyValue";

	private final String NOEXPORT_ECDSA_KEYTYPE = "NoExportECDSAKeyType";
	private final String NOEXPORT_ECDSA_PUBKEYVALUE = "NoExportECDSAPubKeyValue";
	private final String NOEXPORT_ECDSA_PRVKEYVALUE = "NoExportECDSAPriKeyValue";
	private final String NOEXPORT_ECDSA_ENCKEYTYPE = "NoExportECDSAEncKeyType";
	private final String NOEXPORT_ECDSA_ENCPUBKEYVALUE = "NoExportECDSAEncPubKeyValue";
	private final String NOEXPORT_ECDSA_ENCPRVKEYVALUE = "NoExportECDSAEncPriKeyValue";

	/**
	 * Each of these SM2 entries falls back to the ECDSA entry of the same role in the same section
	 * when it is missing.
	 */
	private final String NOEXPORT_SM2_KEYTYPE = "NoExportSM2KeyType";
	private final String NOEXPORT_SM2_PUBKEYVALUE = "NoExportSM2PubKeyValue";
	private final String NOEXPORT_SM2_PRVKEYVALUE = "NoExportSM2PriKeyValue";
	private final String NOEXPORT_SM2_ENCPUBKEYVALUE = "NoExportSM2EncPubKeyValue";
	private final String NOEXPORT_SM2_ENCPRVKEYVALUE = "NoExportSM2EncPriKeyValue";

	private final String NOEXPORT_DSA_KEYTYPE = "NoExportDSAKeyType";
	private final String NOEXPORT_DSA_PUBKEYVALUE = "NoExportDSAPubKeyValue";
	private final String NOEXPORT_DSA_PRVKEYVALUE = "NoExportDSAPriKeyValue";

	// [p11ConfigInfo]
	private final String P11_CFG_LIBRARY = "library";
	/**
	 * Property names read from the Java properties file whose path is the P11Config entry.
	 */
	private final String P11_CFG_NAME = "name";
	private final String P11_CFG_DESCRIPTION = "description";
	private final String P11_CFG_SLOTLISTINDEX = "slotListIndex";

	/**
	 * Read from the tool section and then from PUBLIC. An empty value is ignored, so the previous
	 * value, "default" at first, stays.
	 */
	private final String TELETEX_STRING = "TeletexString";

	// configure items
	private boolean verifyP10Signature = false;
	/**
	 * Kept only when no file is read. A file load without a JNIUse entry sets JNI2 instead, and
	 * the resulting value names the section that holds the device and key entries.
	 */
	private String jniUse = "JNI1";// 设置默认值为 JNI1
	private String sdfConfigFile = null;
	private String sdfLibraryPath = null;
	private String p11File = null;
	private String p11Config = null;
	private String p11Password = null;
	private String supportKeySize = null;
	private String masterKeyEnc = null;
	private String masterKeyType = null;
	private String masterKeyValue = null;
	private String SSF33Key = null;
	private String SSF33KeyGenerate = null;
	private String SSF33ECB = null;
	private String noExportRSAKeyCount = null;
	private String noExportRSAKeyType = null;
	private String noExportRSAKeyValue = null;
	private String noExportRSAPubKeyValue = null;
	private String noExportRSAPriKeyValue = null;
	private String noExportECDSAKeyType = null;
	private String noExportECDSAPubKeyValue = null;
	private String noExportECDSAPriKeyValue = null;
	private String noExportECDSAEncKeyType = null;
	private String noExportECDSAEncPubKeyValue = null;
	private String noExportECDSAEncPriKeyValue = null;

	private String noExportSM2KeyType = null;
	private String noExportSM2PubKeyValue = null;
	private String noExportSM2PriKeyValue = null;
	private String noExportSM2EncPubKeyValue = null;
	private String noExportSM2EncPriKeyValue = null;

	private String NoExportDSAKeyType = null;
	private String noExportDSAPubKeyValue = null;
	private String noExportDSAPriKeyValue = null;

	private String p11ProviderName = null;
	private String p11Description = null;
	private String p11SlotListIndex = null;
	/**
	 * Starts as empty text, unlike the other P11 fields. A successful properties load replaces it,
	 * with null if the library property is absent.
	 */
	private String p11Library = "";

	// flag
	private boolean exists1 = true;
	/**
	 * Both flags start true, so guarded getters don't throw before any load. exists1 is cleared
	 * when the INI file is missing. exists2 is cleared when P11Config is unset, missing or
	 * unreadable. The P11Config checks run only while an INI file is being read, so a missing INI
	 * leaves exists2 true.
	 */
	private boolean exists2 = true;
	/**
	 * try to get the ini file from system property just like <br>
	 * [PKITOOL1]<br>
	 * [PKITOOL2]<br>
	 * [PUBLIC]<br>
	 * ........<br>
	 * try to get value like PKITOOL1.ReverseDN from pkitool.ini, if
	 * *PKITOOL1.ReverseDN* unexist, try to invoke getValue("PUBLIC","ReverseDN")
	 * to get the default value.
	 */
	private String SEC_PUBLIC = "PUBLIC";

	/**
	 * Read from the jniUse section and returned by getSlot.
	 */
	private String P11_SLOT = "P11Slot";
	private String p11_slot = null;

	/**
	 * Section whose keys are attribute names, or CLASS, and whose values are the DN rules.
	 */
	private String DN_RULES = "DNRULES";

	private String SOFT_USE_JNI = "SoftUseJNI";

	/**
	 * Default true. A "false" in the tool or PUBLIC section clears it, and only
	 * setSecpReplaceECDSA or LoadOpt(HardSessionCfg) can set it again.
	 */
	private String SECP_REPLACE_ECDSA = "SecpReplaceEcdsa";
	private boolean secpReplaceECDSA = true;

	/**
	 * Same one-way rule: the loader can only clear it, through setSupportStream(false).
	 */
	private String SUPPORT_STREAM = "supportStream";
	private boolean supportStream = true;

	// X509Name的关于生成DERObject的特殊字符处理增加配置
	private String X509Name_Special_Characters = "X509NameSpecialCharacters";
	// PKCS7的解码时对验证数据的排序方式增加排序配置
	private String Sort_PKCS7_AuthData = "SortPKCS7AuthData";

	/**
	 * Holds defaults only; nothing is read until LoadOpt is called.
	 */
	public PKIToolConfig() {

	}

	/**
	 * Static state, so it reflects the most recent file load on any instance.
	 */
	public static String getDnConvertClass() {
		return dnConvertClass;
	}

	/**
	 * Null until a file with a DNRULES section has been loaded. The returned map is the field
	 * itself, not a copy.
	 */
	public static Map getDnRules() {
		return dnrules;
	}

	/**
	 * 
	 * returns the teletexstr,
	 */
	public static String getTeletexstr() {
		return teletexstr;
	}

	/**
	 * 
	 * returns the X509NameSpecialCharacters,
	 */
	public static String getX509NameSpecialCharacters() {
		return X509NameSpecialCharacters;
	}

	public static boolean isReverseDN() {
		return reverseDN;
	}

	public static boolean isSortPKCS7AuthData() {
		return SortPKCS7AuthData;
	}

	public static void setSortPKCS7AuthData(boolean sortPKCS7AuthData) {
		SortPKCS7AuthData = sortPKCS7AuthData;
	}

	/**
	 * Reads settings for the section given by name, or for the current PKITOOL when name is null.
	 * A missing file doesn't fail here: it prints a notice, clears exists1 and leaves every field
	 * at its default, so the error surfaces later from the guarded getters. Static fields are
	 * written too, so a call on one instance changes DN, PKCS#7 and TeletexString behaviour for
	 * every instance.
	 */
	public void LoadOpt(String name) throws PKIException {

		if (name != null)
			PKITOOL = name;

		// A path in the PKIToolConfig system property takes precedence over ./pkitool.ini in the
		// working directory.
		String proFile = System.getProperty("PKIToolConfig");
		// 0 means the default file is used and 1 means the path from the system property. The
		// value picks which path ProFile loads below.
		int position = 0;

		if (null == proFile) {
			File f = new File("./pkitool.ini");
			if (!f.exists()) {
				exists1 = false;
				// Prints the working directory, which is where ./pkitool.ini is resolved.
				System.out.println(System.getProperty("user.dir"));
				System.out
						.println("Couldn't find config file named 'pkitool.ini'. All the pkitool parameters will be set to default value.");
			}
		} else {
			position = 1;
			File f = new File(proFile);
			if (!f.exists()) {
				exists1 = false;
				System.out
						.println("Couldn't find config file named 'pkitool.ini'. All the pkitool parameters will be set to default value.");
			}
		}

		if (exists1) {
			String retValue = null;
			ProFile pro = new ProFile();
			if (position != 0)
				pro.load(proFile);
			else
				pro.load("./pkitool.ini");
			// The value is hex. For example, "2C3B" decodes to bytes 0x2C 0x3B and, in the
			// platform charset, to ",;", which then replaces the whole default set.
			retValue = pro.getValue(PKITOOL, X509Name_Special_Characters);
			if (retValue != null) {

				X509NameSpecialCharacters = new String(Hex.decode(retValue));
			}
			retValue = pro.getValue(PKITOOL, Sort_PKCS7_AuthData);

			// Calling equalsIgnoreCase on the literal keeps a missing (null) entry from throwing.
			// Any value other than "false" leaves the current setting.
			if ("false".equalsIgnoreCase(retValue)) {
				SortPKCS7AuthData = false;
			}

			retValue = pro.getValue(PKITOOL, SECP_REPLACE_ECDSA);
			if ("false".equalsIgnoreCase(retValue)) {
				secpReplaceECDSA = false;
			}

			retValue = pro.getValue(PKITOOL, SUPPORT_STREAM);
			if ("false".equalsIgnoreCase(retValue)) {
				setSupportStream(false);
			}

			retValue = pro.getValue(PKITOOL, VERIFY_P10);
			// Only "true", in any letter case, sets verifyP10Signature; the instance default is
			// false.
			if ("true".equalsIgnoreCase(retValue)) {
				verifyP10Signature = true;
			}

			retValue = pro.getValue(PKITOOL, REVERSE_DN);
			if ((retValue != null) && "false".equalsIgnoreCase(retValue)) {
				reverseDN = false;
			}

			retValue = pro.getValue(PKITOOL, SOFT_USE_JNI);
			if ((retValue != null) && "true".equalsIgnoreCase(retValue)) {
				isSoftUseJni = true;
			}

			// Whatever section this names is where the device and key entries below are read from.
			jniUse = pro.getValue(PKITOOL, JNIUSE);
			if (jniUse == null) {
				System.out
						.println("did not get JNIUSE from pkitool.ini, now set jniUse JNI2...");
				jniUse = "JNI2";
			}

			hardUse = pro.getValue(PKITOOL, HardUse);

			retValue = pro.getValue(PKITOOL, TELETEX_STRING);
			if ((retValue != null) && !"".equalsIgnoreCase(retValue)) {
				teletexstr = retValue;
			}

			// PKITOOL was set to name at the top whenever name is non-null, so this test holds on
			// every call and PUBLIC is always read. For the two string entries, PUBLIC is read
			// last and wins when both sections set them. For the switches, either section can flip
			// them, since each only moves a flag one way.
			if (name == null || name.equals(PKITOOL)) {// 这里做特殊处理就是为了做下面这样向下兼容的
				retValue = pro.getValue(SEC_PUBLIC, X509Name_Special_Characters);
				if (retValue != null) {

					X509NameSpecialCharacters = new String(Hex
							.decode(retValue));
				}

				retValue = pro.getValue(SEC_PUBLIC, Sort_PKCS7_AuthData);
				if ("false".equalsIgnoreCase(retValue)) {
					SortPKCS7AuthData = false;
				}

				retValue = pro.getValue(SEC_PUBLIC, SECP_REPLACE_ECDSA);
				if ("false".equalsIgnoreCase(retValue)) {
					secpReplaceECDSA = false;
				}

				retValue = pro.getValue(SEC_PUBLIC, SUPPORT_STREAM);
				if ("false".equalsIgnoreCase(retValue)) {
					setSupportStream(false);
				}

				retValue = pro.getValue(SEC_PUBLIC, REVERSE_DN);
				if ((retValue != null) && "false".equalsIgnoreCase(retValue)) {
					reverseDN = false;
				}

				retValue = pro.getValue(SEC_PUBLIC, TELETEX_STRING);
				if ((retValue != null) && !"".equalsIgnoreCase(retValue)) {
					teletexstr = retValue;
				}

				retValue = pro.getValue(SEC_PUBLIC, SOFT_USE_JNI);
				if ((retValue != null) && "true".equalsIgnoreCase(retValue)) {
					isSoftUseJni = true;
				}
			}

			// Each key except CLASS is lower-cased and looked up in X509Name.DefaultLookUp to get
			// the OID used as the map key. For example, key CN becomes cn, and its OID maps to
			// that key's value. The CLASS key gives the converter class name instead of a rule.
			String[] keys = pro.getKeys(DN_RULES);
			if (keys != null) {

				// A fresh map on each load, so rules from an earlier load don't carry over.
				dnrules = new HashMap();
				for (int i = 0; i < keys.length; i++) {
					retValue = pro.getValue(DN_RULES, keys[i]);

					if ("CLASS".equalsIgnoreCase(keys[i])) {
						dnConvertClass = retValue;
						continue;
					}

					DERObjectIdentifier de = (DERObjectIdentifier) X509Name.DefaultLookUp
							.get(keys[i].toLowerCase());
					dnrules.put(de, retValue);
				}
			} else {
				dnrules = null;
			}

			sdfConfigFile = pro.getValue(jniUse, SDFConfigFile);
			sdfLibraryPath = pro.getValue(jniUse, SDFLibraryPath);

			p11_slot = pro.getValue(jniUse, P11_SLOT);

			p11File = pro.getValue(jniUse, P11_FILE);
			if (p11File != null) {
				// The regex matches two backslashes in a row. A path written as C:\\lib\\p11.dll
				// in the file becomes C:/lib/p11.dll, while single backslashes stay.
				p11File = p11File.replaceAll("\\\\\\\\", "/");
			}

			p11Config = pro.getValue(jniUse, P11_CONFIG);
			p11Password = pro.getValue(jniUse, P11_PASSWORD);
			supportKeySize = pro.getValue(jniUse, SUPPORT_KEY_SIZE);

			masterKeyEnc = pro.getValue(jniUse, MASTERKEY_ENC);
			masterKeyType = pro.getValue(jniUse, MASTERKEY_TYPE);
			masterKeyValue = pro.getValue(jniUse, MASTERKEY_VALUE);

			SSF33Key = pro.getValue(jniUse, SSF33_KEY);
			SSF33KeyGenerate = pro.getValue(jniUse, SSF33_KEYGEN);
			SSF33ECB = pro.getValue(jniUse, SSF33_ECB);

			noExportRSAKeyCount = pro.getValue(jniUse, NOEXPORT_RSA_KEYCOUNT);
			noExportRSAKeyType = pro.getValue(jniUse, NOEXPORT_RSA_KEYTYPE);
			noExportRSAKeyValue = pro.getValue(jniUse, NOEXPORT_RSA_KEYVALUE);
			noExportRSAPubKeyValue = pro.getValue(jniUse,
					NOEXPORT_RSA_PUBKEYVALUE);
			noExportRSAPriKeyValue = pro.getValue(jniUse,
					NOEXPORT_RSA_PRVKEYVALUE);

			noExportECDSAKeyType = pro.getValue(jniUse, NOEXPORT_ECDSA_KEYTYPE);
			noExportECDSAPubKeyValue = pro.getValue(jniUse,
					NOEXPORT_ECDSA_PUBKEYVALUE);
			noExportECDSAPriKeyValue = pro.getValue(jniUse,
					NOEXPORT_ECDSA_PRVKEYVALUE);

			NoExportDSAKeyType = pro.getValue(jniUse, NOEXPORT_DSA_KEYTYPE);
			noExportDSAPubKeyValue = pro.getValue(jniUse,
					NOEXPORT_DSA_PUBKEYVALUE);
			noExportDSAPriKeyValue = pro.getValue(jniUse,
					NOEXPORT_DSA_PRVKEYVALUE);

			noExportECDSAEncKeyType = pro.getValue(jniUse,
					NOEXPORT_ECDSA_ENCKEYTYPE);
			noExportECDSAEncPubKeyValue = pro.getValue(jniUse,
					NOEXPORT_ECDSA_ENCPUBKEYVALUE);
			noExportECDSAEncPriKeyValue = pro.getValue(jniUse,
					NOEXPORT_ECDSA_ENCPRVKEYVALUE);

			// Example: a section with only NoExportECDSAKeyType set gives getNoExportECCKeyType
			// and getNoExportSM2KeyType the same value.
			noExportSM2KeyType = pro.getValue(jniUse, NOEXPORT_SM2_KEYTYPE);
			if (noExportSM2KeyType == null) {
				noExportSM2KeyType = pro.getValue(jniUse, NOEXPORT_ECDSA_KEYTYPE);
			}
			noExportSM2PubKeyValue = pro.getValue(jniUse,
					NOEXPORT_SM2_PUBKEYVALUE);
			if (noExportSM2PubKeyValue == null) {
				noExportSM2PubKeyValue = pro.getValue(jniUse,
						NOEXPORT_ECDSA_PUBKEYVALUE);
			}

			noExportSM2PriKeyValue = pro.getValue(jniUse,
					NOEXPORT_SM2_PRVKEYVALUE);
			if (noExportSM2PriKeyValue == null) {
				noExportSM2PriKeyValue = pro.getValue(jniUse,
						NOEXPORT_ECDSA_PRVKEYVALUE);
			}

			noExportSM2EncPubKeyValue = pro.getValue(jniUse,
					NOEXPORT_SM2_ENCPUBKEYVALUE);
			if (noExportSM2EncPubKeyValue == null) {
				noExportSM2EncPubKeyValue = pro.getValue(jniUse,
						NOEXPORT_ECDSA_ENCPUBKEYVALUE);
			}

			noExportSM2EncPriKeyValue = pro.getValue(jniUse,
					NOEXPORT_SM2_ENCPRVKEYVALUE);

			if (noExportSM2EncPriKeyValue == null) {
				noExportSM2EncPriKeyValue = pro.getValue(jniUse,
						NOEXPORT_ECDSA_ENCPRVKEYVALUE);
			}

			// exists2 is cleared before any read when P11Config is unset or names no existing
			// file. After that, the P11 provider getters throw.
			if (p11Config == null)
				exists2 = false;
			else {
				File p11ConfigFile = new File(p11Config);
				if (!p11ConfigFile.exists())
					exists2 = false;
			}
			if (exists2) {
				Properties p11Properties = new Properties();
				try {
					// The inner finally closes the stream even when load fails, and the
					// IOException still reaches the catch below.
					FileInputStream p11In = new FileInputStream(p11Config);
					try {
						p11Properties.load(p11In);
					} finally {
						p11In.close();
					}
					// Properties.getProperty returns null for any of these names that the file
					// lacks.
					p11ProviderName = p11Properties.getProperty(P11_CFG_NAME);
					p11Library = p11Properties.getProperty(P11_CFG_LIBRARY);
					p11Description = p11Properties
							.getProperty(P11_CFG_DESCRIPTION);
					p11SlotListIndex = p11Properties
							.getProperty(P11_CFG_SLOTLISTINDEX);
					if (this.p11Library != null) {
						// This regex matches three backslashes in a row and turns each such run
						// into one slash. Shorter runs of one or two backslashes are kept.
						this.p11Library = this.p11Library.replaceAll("\\\\\\\\\\\\", "/");
					}
				} catch (IOException e) {
					// No exception leaves the method. The provider getters throw afterwards
					// instead, while the INI-backed fields keep what was read.
					exists2 = false;
				}
			}
		}

	}

	/**
	 * Static value written by any instance's file load; "P11" while no file has been read.
	 */
	public String getHardUse() {
		return hardUse;
	}

	/**
	 * 
	 * returns the isSoftUseJni.
	 */
	public boolean getIsSoftUseJni() {
		// Returns the static flag, shared by every instance, even though it is called on one.
		return isSoftUseJni;
	}

	public String getJniUse() {
		return jniUse;
	}

	/**
	 * get the master key's encode mothod
	 */
	public String getMasterKeyEnc() throws PKIException {
		// Error code 8599 when LoadOpt found no INI file. Before any LoadOpt call exists1 is still
		// true, so this returns the initial null. Every other INI-backed getter below repeats this
		// guard.
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return masterKeyEnc;
	}

	/**
	 * get the master key's typename
	 */
	public String getMasterKeyType() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return masterKeyType;
	}

	/**
	 * get the master key's value
	 */
	public String getMasterKeyValue() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return masterKeyValue;
	}

	public String getNoExportDSAKeyType() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return NoExportDSAKeyType;
	}

	/**
	 * get the noExport Device's private key's pointer
	 */
	public String getNoExportDSAPriKeyValue() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return noExportDSAPriKeyValue;
	}

	/**
	 * get the noExport Pub key's pointer
	 */
	public String getNoExportDSAPubKeyValue() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return noExportDSAPubKeyValue;
	}

	/**
	 * get the noExport Enc key type
	 */
	public String getNoExportECCEncKeyType() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return noExportECDSAEncKeyType;
	}

	/**
	 * get the noExport ECC key type
	 */
	public String getNoExportECCKeyType() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return noExportECDSAKeyType;
	}

	/**
	 * get the noExport Enc Device's private key's pointer
	 */
	public String getNoExportECDSAEncPriKeyValue() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return noExportECDSAEncPriKeyValue;
	}

	/**
	 * get the noExport Enc Pub key's pointer
	 */
	public String getNoExportECDSAEncPubKeyValue() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return noExportECDSAEncPubKeyValue;
	}

	/**
	 * get the noExport Device's private key's pointer
	 */
	public String getNoExportECDSAPriKeyValue() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return noExportECDSAPriKeyValue;
	}

	/**
	 * get the noExport Pub key's pointer
	 */
	public String getNoExportECDSAPubKeyValue() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return noExportECDSAPubKeyValue;
	}

	/**
	 * get the noExportRSA key's value by index
	 */
	public String getNoExportRSAKey(int index) throws PKIException {
		// Plain concatenation of prefix and index. With NoExportRSAKeyValue set to RSAKey, index 2
		// gives RSAKey2.
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return noExportRSAKeyValue + index;
	}

	/**
	 * get the count of RSA no Export keys
	 */
	public int getNoExportRSAKeyCount() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		// -1 stands for no usable count. Integer.parseInt throws NumberFormatException for null or
		// non-numeric text such as "3a", and the empty catch keeps -1; "3" gives 3.
		int count = -1;

		try {
			count = Integer.parseInt(noExportRSAKeyCount);
		} catch (Exception e) {
			;
		}

		return count;
	}

	/**
	 * get the noExportRSA key's type
	 */
	public String getNoExportRSAKeyType() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return noExportRSAKeyType;
	}

	/**
	 * get the noExportRSA key's value prefix in the file pkitool.ini
	 */
	public String getNoExportRSAKeyValue() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return noExportRSAKeyValue;
	}

	/**
	 * get the noExport Device's private key's pointer
	 */
	public String getNoExportRSAPriKeyValue() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return noExportRSAPriKeyValue;
	}

	/**
	 * get the noExport Pub key's pointer
	 */
	public String getNoExportRSAPubKeyValue() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return noExportRSAPubKeyValue;
	}

	public String getNoExportSM2EncPriKeyValue() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return noExportSM2EncPriKeyValue;
	}

	public String getNoExportSM2EncPubKeyValue() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return noExportSM2EncPubKeyValue;
	}

	/**
	 * May hold the NoExportECDSAKeyType value when the SM2 entry was absent during the file load.
	 */
	public String getNoExportSM2KeyType() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return noExportSM2KeyType;
	}

	/**
	 * get the noExport Device's private key's pointer
	 */
	public String getNoExportSM2PriKeyValue() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return noExportSM2PriKeyValue;
	}

	/**
	 * get the noExport Pub key's pointer
	 */
	public String getNoExportSM2PubKeyValue() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return noExportSM2PubKeyValue;
	}

	/**
	 * get the p11 confige file name
	 */
	public String getP11Config() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return p11Config;
	}

	public String getP11Description() throws PKIException {
		// Guarded by exists2 rather than exists1. The message shows the P11Config path, which
		// prints as null when that entry was unset.
		if (!exists2) {
			throw new PKIException("8599", "couldn't find '" + p11Config
					+ "' file");
		}

		return p11Description;
	}

	/**
	 * get the p11 file name
	 */
	public String getP11File() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return p11File;
	}

	public String getP11Library() throws PKIException {
		if (!exists2) {
			throw new PKIException("8599", "couldn't find '" + p11Config
					+ "' file");
		}

		return p11Library;
	}

	/**
	 * get the p11 password
	 */
	public String getP11Password() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return p11Password;
	}

	/**
	 * Java's SunPKCS11 provider registers under SunPKCS11- followed by the configured name, so
	 * name=token in the properties file gives SunPKCS11-token.
	 */
	public String getP11ProviderName() throws PKIException {
		if (!exists2) {
			throw new PKIException("8599", "couldn't find '" + p11Config
					+ "' file");
		}

		// 提供者名称需带 SunPKCS11 前缀
		return "SunPKCS11-" + p11ProviderName;
	}

	/**
	 * Returns the raw text of slotListIndex; nothing parses it here.
	 */
	public String getP11SlotListIndex() throws PKIException {
		if (!exists2) {
			throw new PKIException("8599", "couldn't find '" + p11Config
					+ "' file");
		}

		return p11SlotListIndex;
	}

	public String getPoolConfig() {
		return poolConfig;
	}

	/**
	 * get the SSF33 ECB setting
	 */
	public String getSSF33ECB() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return SSF33ECB;
	}

	/**
	 * get the SSF33 key's value
	 */
	public String getSSF33Key() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return SSF33Key;
	}

	/**
	 * get the type to generate symmetrical key
	 */
	public String getSSF33KeyGenerate() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return SSF33KeyGenerate;
	}

	public String getSdfConfigFile() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return sdfConfigFile;
	}

	public String getSdfLibraryPath() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return sdfLibraryPath;
	}

	/**
	 * Returns the P11Slot entry of the jniUse section, or the value copied from HardSessionCfg.
	 */
	public String getSlot() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return p11_slot;
	}

	/**
	 * get the support key size
	 */
	public String getSupportKeySize() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		return supportKeySize;
	}

	/**
	 * 
	 * returns the PKITOOL,
	 */
	public String getTagName() {
		return PKITOOL;
	}

	/**
	 * Needs both files. Returns true only when the library path from the P11 properties equals the
	 * P11File entry after both slash rewrites. For example, library=/opt/p11.so with
	 * P11File=/opt/p11.so gives true, and a null library gives false.
	 */
	public boolean isReLoaded() throws PKIException {
		if (!exists1) {
			throw new PKIException("8599", "couldn't find 'pkitool.ini' file");
		}

		if (!exists2) {
			throw new PKIException("8599", "couldn't find '" + p11Config
					+ "' file");
		}

		return p11Library != null && p11Library.equals(p11File);
	}

	/**
	 * 
	 * returns the secpReplaceECDSA,
	 */
	public boolean isSecpReplaceECDSA() {
		return secpReplaceECDSA;
	}

	/**
	 * 
	 * returns the supportStream,
	 */
	public boolean isSupportStream() {
		return supportStream;
	}

	/**
	 * 
	 * returns the verifyP10Signature,
	 */
	public boolean isVerifyP10Signature() {
		return verifyP10Signature;
	}

	public void setPoolConfig(String poolConfig) {
		this.poolConfig = poolConfig;
	}

	/**
	 * 
	 * sets the secpReplaceECDSA.
	 */
	public void setSecpReplaceECDSA(boolean secpReplaceECDSA) {
		this.secpReplaceECDSA = secpReplaceECDSA;
	}

	/**
	 * 
	 * sets the supportStream.
	 */
	public void setSupportStream(boolean supportStream) {
		// LoadOpt calls it when supportStream is "false", and it only ever passes false.
		this.supportStream = supportStream;
	}

	/**
	 * Copies the per-instance device and key settings from cfg instead of reading a file. It
	 * leaves the static fields, jniUse, the SDF entries, p11Config, noExportECDSAEncKeyType and
	 * both exists flags as they were, so the getters' guards depend on any earlier file load. No
	 * SM2-to-ECDSA fallback is applied here, and cfg must be non-null.
	 */
	public void LoadOpt(HardSessionCfg cfg) throws PKIException {

		// Overwrites the three switches outright, so they can go back to true, unlike the one-way
		// changes made by the file loader.
		secpReplaceECDSA = cfg.isSecpReplaceECDSA();
		supportStream = cfg.isSupportStream();
		verifyP10Signature = cfg.isVerifyP10Signature();

		p11_slot = cfg.getP11_slot();
		p11File = cfg.getP11File();
		p11Password = cfg.getP11Password();
		supportKeySize = cfg.getSupportKeySize();

		masterKeyEnc = cfg.getMasterKeyEnc();
		masterKeyType = cfg.getMasterKeyType();
		masterKeyValue = cfg.getMasterKeyValue();

		SSF33Key = cfg.getSSF33Key();
		SSF33KeyGenerate = cfg.getSSF33KeyGenerate();
		SSF33ECB = cfg.getSSF33ECB();

		noExportRSAKeyCount = cfg.getNoExportRSAKeyCount();
		noExportRSAKeyType = cfg.getNoExportRSAKeyType();
		noExportRSAKeyValue = cfg.getNoExportRSAKeyValue();
		noExportRSAPubKeyValue = cfg.getNoExportRSAPubKeyValue();
		noExportRSAPriKeyValue = cfg.getNoExportRSAPriKeyValue();

		noExportECDSAKeyType = cfg.getNoExportECDSAKeyType();
		noExportECDSAPubKeyValue = cfg.getNoExportECDSAPubKeyValue();
		noExportECDSAPriKeyValue = cfg.getNoExportECDSAPriKeyValue();
		noExportECDSAEncPubKeyValue = cfg.getNoExportECDSAEncPubKeyValue();
		noExportECDSAEncPriKeyValue = cfg.getNoExportECDSAEncPriKeyValue();

		noExportSM2KeyType = cfg.getNoExportSM2KeyType();
		noExportSM2PubKeyValue = cfg.getNoExportSM2PubKeyValue();
		noExportSM2PriKeyValue = cfg.getNoExportSM2PriKeyValue();
		noExportSM2EncPubKeyValue = cfg.getNoExportSM2EncPubKeyValue();
		noExportSM2EncPriKeyValue = cfg.getNoExportSM2EncPriKeyValue();

		NoExportDSAKeyType = cfg.getNoExportDSAKeyType();
		noExportDSAPubKeyValue = cfg.getNoExportDSAPubKeyValue();
		noExportDSAPriKeyValue = cfg.getNoExportDSAPriKeyValue();

		// The provider name is taken as given; getP11ProviderName still adds the SunPKCS11- prefix
		// when it is read.
		p11ProviderName = cfg.getP11ProviderName();
		p11Library = cfg.getP11Library();
		p11Description = cfg.getP11Description();
		p11SlotListIndex = cfg.getP11SlotListIndex();
	}
}
