/*
 * Builds two lookup tables between X.509 extension object identifiers, held as dotted strings from
 * getId(), and the short English names declared as constants above. The static block fills both
 * tables once, when the class is first loaded, with 31 put calls in each direction. The JIT
 * entries and the standard certificate and CRL extensions share one namespace. Both tables are
 * public and mutable, so any code can add to them, and nothing here rebuilds them.
 */
package cn.com.talvevo.ida.util.pki.extension;

import cn.com.talvevo.ida.util.pki.asn1.DERObjectIdentifier;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Extensions;

import java.util.Hashtable;

/**
 * 扩展项相关常量
 */
public class ExtensConstant {
	/*************************************** 扩展名称 ***************************************/
	/** 应用标识码 ******************/
	public static final String JIT_IDENTIFY_CODE = "JIT_IdentifyCode";
	/** 独立商保号 ******************/
	public static final String JIT_INSURANCE_NUMBER = "JIT_InsuranceNumber";
	/** 工商注册号 ******************/
	public static final String JIT_ICREGISTRATION_NUMBER = "JIT_ICRegistrationNumber";
	/** 组织机构代码 ******************/
	public static final String JIT_ORGANIZATION_CODE = "JIT_OrganizationCode";
	/** 税务登记号 ******************/
	public static final String JIT_TAXATION_NUMBER = "JIT_TaxationNumber";
	/** 机关代码 ******************/
	public static final String JIT_STATION_CODE = "JIT_StationCode";
	/** 卡种 ******************/
	public static final String JIT_CASTE_CODE = "JIT_CasteCode";
	
	/** 主体密钥标识符 SubjectKeyIdentifier ******************/
	public static final String SUBJECT_KEY_IDENTIFIER = "SubjectKeyIdentifier";
	/** 密钥用法 KeyUsage ****************************/
	public static final String KEY_USAGE = "KeyUsage";
	
	/** 私钥使用期 PrivateKeyUsagePeriod *******************/
	public static final String PRIVATEKEY_USAGE_PERIOD = "PrivateKeyUsagePeriod";
	/** 主体可选名称SubjectAlternativeName ********************/
	public static final String SUBJECT_ALTERNATIVE_NAME = "SubjectAlternativeName";
	/** 颁发者可选名称IssuerAlternativeName ****************/
	public static final String ISSUER_ALTERNATIVE_NAME = "IssuerAlternativeName";
	/** 基本限制 BasicConstraints *******************/
	public static final String BASIC_CONSTRAINTS ="BasicConstraints";
	/** CRL序号 CRLNumber ********************/
	public static final String CRL_NUMBER ="CRLNumber";
	/**撤销原因 ReasonCode ********************/
	public static final String REASON_CODE ="ReasonCode";
	/**附加操作码 InstructionCode ********************/
	public static final String INSTRUCTION_CODE = "InstructionCode";
	
	/**失效日期 InvalidityDate ********************/
	public static final String INVALIDITY_DATE  = "InvalidityDate";
	/**增量CRL指示符 DeltaCRLIndicator *************/
	public static final String DELTA_CRL_INDICATOR ="DeltaCRLIndicator";
	/**颁发分发点  IssuingDistributionPoint **************/
	public static final String ISSUING_DISTRIBUTION_POINT = "IssuingDistributionPoint";
	/**证书颁发者 CertificateIssuer ****************/
	public static final String CERTIFICATE_ISSUER ="CertificateIssuer";
	/**名称限制 NameConstraints ****************/
	public static final String NAME_CONSTRAINTS ="NameConstraints";
	/**CRL分布点 CRLDistributionPoints ************/
	public static final String CRL_DISTRIBUTION_POINTS ="CRLDistributionPoints";
	/**证书策略 CertificatePolicies ************/
	public static final String CERTIFICATE_POLICIES ="CertificatePolicies";
	/**策略映射 PolicyMappings *************/
	public static final String POLICY_MAPPINGS ="PolicyMappings";
	/**授权密钥标识符 AuthorityKeyIdentifier ************/
	public static final String AUTHORITY_KEY_IDENTIFIER = "AuthorityKeyIdentifier";
	/**策略约束 PolicyConstraints *************/
	public static final String POLICY_CONSTRAINTS ="PolicyConstraints";
	/**扩展密钥用法 ExtendedKeyUsage ************/
	public static final String EXTENDED_KEY_USAGE = "ExtendedKeyUsage";
	/**禁止映射任意策略 InhibitAnyPolicy **************/
	public static final String INHIBIT_ANY_POLICY="InhibitAnyPolicy";
	/**主体目录属性SubjectDirectoryAttributes **************/
	public static final String SUBJECT_DIRECTRY_ATTRIBUTES = "SubjectDirectoryAttributes";
	/**颁发者信息存储 AuthorityInfoAccess ******/
	public static final String AUTHORITY_INFO_ACCESS = "AuthorityInfoAccess";
	/**网景证书类型 NetscapeCertType ***/
	public static final String NETSCAPE_CERT_TYPE = "NetscapeCertType";
	

	/**
	 * Maps a dotted OID string to its name constant. Callers must look up with the String from
	 * getId(), not with a DERObjectIdentifier, or get simply returns null. Hashtable is
	 * synchronized, so concurrent reads after class loading need no extra locking. It accepts no
	 * null key or value.
	 */
	public static final Hashtable oidAndName = new Hashtable();
	/**
	 * Inverse of oidAndName: a name constant maps to its dotted OID string. Keys are
	 * case-sensitive, so "keyusage" finds nothing where "KeyUsage" does.
	 */
	public static final Hashtable nameAndOid = new Hashtable();
	static{
		// Reused for each entry only to call getId(). If any X509Extensions field read below were
		// null, that call would throw NullPointerException and class initialization would fail
		// with ExceptionInInitializerError.
		DERObjectIdentifier oid = null;
		//JIT扩展
		oid =X509Extensions.JIT_IdentifyCode;
		// Each put keys on the string form, so two fields with the same OID would leave only the
		// later name in this table.
		oidAndName.put(oid.getId(), JIT_IDENTIFY_CODE);
		oid =X509Extensions.JIT_InsuranceNumber;
		oidAndName.put(oid.getId(), JIT_INSURANCE_NUMBER);
		oid =X509Extensions.JIT_ICRegistrationNumber;
		oidAndName.put(oid.getId(), JIT_ICREGISTRATION_NUMBER);
		oid =X509Extensions.JIT_OrganizationCode;
		oidAndName.put(oid.getId(), JIT_ORGANIZATION_CODE);
		oid =X509Extensions.JIT_TaxationNumber;
		oidAndName.put(oid.getId(), JIT_TAXATION_NUMBER);
		oid =X509Extensions.JIT_StationCode;
		oidAndName.put(oid.getId(), JIT_STATION_CODE);
		oid = X509Extensions.JIT_CasteCode;
		// The seven JIT entries come first, but order has no effect: Hashtable iteration does not
		// follow insertion order.
		oidAndName.put(oid.getId(), JIT_CASTE_CODE);
		//密钥及名称信息
		oid =X509Extensions.SubjectKeyIdentifier;
		// Example: the dotted string from X509Extensions.KeyUsage.getId() is mapped to "KeyUsage"
		// two lines below. nameAndOid.get("KeyUsage") then returns that same string, so the round
		// trip holds.
		oidAndName.put(oid.getId(), SUBJECT_KEY_IDENTIFIER);
		oid =X509Extensions.KeyUsage;
		oidAndName.put(oid.getId(), KEY_USAGE);
		oid =X509Extensions.PrivateKeyUsagePeriod;
		oidAndName.put(oid.getId(), PRIVATEKEY_USAGE_PERIOD);
		oid =X509Extensions.SubjectAlternativeName;
		oidAndName.put(oid.getId(), SUBJECT_ALTERNATIVE_NAME);
		oid =X509Extensions.IssuerAlternativeName;
		oidAndName.put(oid.getId(), ISSUER_ALTERNATIVE_NAME);
		//基本限制
		oid =X509Extensions.BasicConstraints;
		// BasicConstraints gets its own group here, but it sits in the same flat table as every
		// other entry.
		oidAndName.put(oid.getId(), BASIC_CONSTRAINTS);
		//CRL及策略相关
		oid =X509Extensions.CRLNumber;
		// CRL extensions such as CRLNumber and DeltaCRLIndicator share this table with certificate
		// extensions. A lookup alone cannot tell whether an OID came from a certificate or from a
		// CRL.
		oidAndName.put(oid.getId(), CRL_NUMBER);
		oid =X509Extensions.ReasonCode;
		oidAndName.put(oid.getId(), REASON_CODE);
		oid =X509Extensions.InstructionCode;
		oidAndName.put(oid.getId(), INSTRUCTION_CODE);
		oid =X509Extensions.InvalidityDate;
		// The value for InvalidityDate is the constant INVALIDITY_DATE, whose name in source has
		// two spaces before "=". The stored string is plain "InvalidityDate".
		oidAndName.put(oid.getId(), INVALIDITY_DATE);
		oid = X509Extensions.DeltaCRLIndicator;
		oidAndName.put(oid.getId(), DELTA_CRL_INDICATOR);
		oid = X509Extensions.IssuingDistributionPoint;
		oidAndName.put(oid.getId(), ISSUING_DISTRIBUTION_POINT);
		oid = X509Extensions.CertificateIssuer;
		oidAndName.put(oid.getId(), CERTIFICATE_ISSUER);
		oid = X509Extensions.NameConstraints;
		oidAndName.put(oid.getId(), NAME_CONSTRAINTS);
		oid = X509Extensions.CRLDistributionPoints;
		oidAndName.put(oid.getId(), CRL_DISTRIBUTION_POINTS);
		oid = X509Extensions.CertificatePolicies;
		oidAndName.put(oid.getId(), CERTIFICATE_POLICIES);
		oid = X509Extensions.PolicyMappings;
		oidAndName.put(oid.getId(), POLICY_MAPPINGS);
		oid = X509Extensions.AuthorityKeyIdentifier;
		oidAndName.put(oid.getId(), AUTHORITY_KEY_IDENTIFIER);
		oid = X509Extensions.PolicyConstraints;
		oidAndName.put(oid.getId(), POLICY_CONSTRAINTS);
		oid = X509Extensions.ExtendedKeyUsage;
		oidAndName.put(oid.getId(), EXTENDED_KEY_USAGE);
		//禁止映射任意策略
		oid = X509Extensions.InhibitAnyPolicy;
		oidAndName.put(oid.getId(), INHIBIT_ANY_POLICY);
		//主体目录属性
		oid = X509Extensions.SubjectDirectoryAttributes;
		// The constant keeps its spelling SUBJECT_DIRECTRY_ATTRIBUTES in code, while the stored
		// value is "SubjectDirectoryAttributes".
		oidAndName.put(oid.getId(), SUBJECT_DIRECTRY_ATTRIBUTES);
		//授权信息访问
		oid = X509Extensions.AuthorityInformationAccess;
		// The constant AUTHORITY_INFO_ACCESS pairs with the field AuthorityInformationAccess.
		// Neither the constant name nor its value "AuthorityInfoAccess" matches that field's name,
		// and this table is what links them.
		oidAndName.put(oid.getId(), AUTHORITY_INFO_ACCESS);
		//网景
		oid = X509Extensions.NetscapeCertType;
		// Last entry of the forward table. Any new extension must be added here and again in the
		// reverse block, or one direction of lookup returns null for it.
		oidAndName.put(oid.getId(), NETSCAPE_CERT_TYPE);
		
		
		// 反转
		nameAndOid.put(JIT_IDENTIFY_CODE, X509Extensions.JIT_IdentifyCode.getId());
		// The reverse table is filled by hand, not by inverting oidAndName. Each line must read
		// the same X509Extensions field as its forward entry for the round trip to hold. Every
		// pair here does, including AuthorityInformationAccess.
		nameAndOid.put(JIT_INSURANCE_NUMBER, X509Extensions.JIT_InsuranceNumber.getId());
		nameAndOid.put(JIT_ICREGISTRATION_NUMBER, X509Extensions.JIT_ICRegistrationNumber.getId());
		nameAndOid.put(JIT_ORGANIZATION_CODE, X509Extensions.JIT_OrganizationCode.getId());
		nameAndOid.put(JIT_TAXATION_NUMBER, X509Extensions.JIT_TaxationNumber.getId());
		nameAndOid.put(JIT_STATION_CODE, X509Extensions.JIT_StationCode.getId());
		nameAndOid.put(JIT_CASTE_CODE, X509Extensions.JIT_CasteCode.getId());

		// Standard key and name extensions follow the JIT block, in the same order as the forward
		// table. That order only eases checking: it makes no difference to lookups.
		nameAndOid.put(SUBJECT_KEY_IDENTIFIER, X509Extensions.SubjectKeyIdentifier.getId());
		nameAndOid.put(KEY_USAGE, X509Extensions.KeyUsage.getId());
		nameAndOid.put(PRIVATEKEY_USAGE_PERIOD, X509Extensions.PrivateKeyUsagePeriod.getId());
		nameAndOid.put(SUBJECT_ALTERNATIVE_NAME, X509Extensions.SubjectAlternativeName.getId());
		nameAndOid.put(ISSUER_ALTERNATIVE_NAME, X509Extensions.IssuerAlternativeName.getId());
		nameAndOid.put(BASIC_CONSTRAINTS, X509Extensions.BasicConstraints.getId());
		// CRL-related names start here and mirror the forward puts for CRLNumber through
		// ExtendedKeyUsage one for one.
		nameAndOid.put(CRL_NUMBER, X509Extensions.CRLNumber.getId());
		nameAndOid.put(REASON_CODE, X509Extensions.ReasonCode.getId());
		nameAndOid.put(INSTRUCTION_CODE, X509Extensions.InstructionCode.getId());
		nameAndOid.put(INVALIDITY_DATE, X509Extensions.InvalidityDate.getId());
		nameAndOid.put(DELTA_CRL_INDICATOR, X509Extensions.DeltaCRLIndicator.getId());
		nameAndOid.put(ISSUING_DISTRIBUTION_POINT, X509Extensions.IssuingDistributionPoint.getId());
		nameAndOid.put(CERTIFICATE_ISSUER, X509Extensions.CertificateIssuer.getId());
		nameAndOid.put(NAME_CONSTRAINTS, X509Extensions.NameConstraints.getId());
		nameAndOid.put(CRL_DISTRIBUTION_POINTS, X509Extensions.CRLDistributionPoints.getId());
		nameAndOid.put(CERTIFICATE_POLICIES, X509Extensions.CertificatePolicies.getId());
		nameAndOid.put(POLICY_MAPPINGS, X509Extensions.PolicyMappings.getId());
		nameAndOid.put(AUTHORITY_KEY_IDENTIFIER, X509Extensions.AuthorityKeyIdentifier.getId());
		nameAndOid.put(POLICY_CONSTRAINTS, X509Extensions.PolicyConstraints.getId());
		nameAndOid.put(EXTENDED_KEY_USAGE, X509Extensions.ExtendedKeyUsage.getId());
		nameAndOid.put(INHIBIT_ANY_POLICY, X509Extensions.InhibitAnyPolicy.getId());
		nameAndOid.put(SUBJECT_DIRECTRY_ATTRIBUTES, X509Extensions.SubjectDirectoryAttributes.getId());
		nameAndOid.put(AUTHORITY_INFO_ACCESS, X509Extensions.AuthorityInformationAccess.getId());
		// Closes the reverse table. A name put twice would keep only its last OID, and none of the
		// 31 names here repeats.
		nameAndOid.put(NETSCAPE_CERT_TYPE, X509Extensions.NetscapeCertType.getId());
	}
	
}
