/*
 * Adapts BouncyCastle's X509Name to this package's ASN.1 types. It holds the BouncyCastle name
 * and, when the name was built from a string, the original DN string. A string-built name is
 * encoded in the element order set by PKIToolConfig's reverse-DN setting. setRules can later
 * re-parse the kept string so that chosen attributes use a specific ASN.1 string type. Names
 * parsed from a sequence keep no string, so setRules leaves them unchanged.
 */
package cn.com.talvevo.ida.util.pki.asn1.x509;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERBMPString;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERT61String;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x509.X509DefaultEntryConverter;

import cn.com.talvevo.ida.util.pki.PKIToolConfig;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Encodable;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.ASN1TaggedObject;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;
import cn.com.talvevo.ida.util.pki.asn1.DERObjectIdentifier;

/**
 * X.500 名称（RDNSequence）。字符串形式如 "CN=张三,O=机构,C=CN"。
 */
public class X509Name extends ASN1Encodable {

    /** 小写属性名到对象标识的对照表 */
    public static final Hashtable DefaultLookUp = new Hashtable();

    static {
        // Copies BouncyCastle's attribute-name table once at class load and converts each
        // identifier to this package's DERObjectIdentifier, so lookups here return local types.
        for (Enumeration e = org.bouncycastle.asn1.x509.X509Name.DefaultLookUp.keys(); e.hasMoreElements();) {
            Object key = e.nextElement();
            ASN1ObjectIdentifier oid = (ASN1ObjectIdentifier) org.bouncycastle.asn1.x509.X509Name.DefaultLookUp.get(key);
            DefaultLookUp.put(key, new DERObjectIdentifier(oid.getId()));
        }
    }

    private org.bouncycastle.asn1.x509.X509Name name;
    /**
     * Null when the name was parsed from a sequence; setRules only works when it is set.
     */
    private final String dirName;

    /**
     * 由DN字符串构造；按 pkitool.ini 的 ReverseDN 决定是否倒序编码。
     */
    public X509Name(String dirName) {
        this.dirName = dirName;
        this.name = new org.bouncycastle.asn1.x509.X509Name(PKIToolConfig.isReverseDN(), dirName);
    }

    public X509Name(ASN1Sequence seq) {
        this.dirName = null;
        // The sequence is converted to its primitive form so that BouncyCastle can parse it.
        this.name = org.bouncycastle.asn1.x509.X509Name.getInstance(seq.toPrimitive());
    }

    public static X509Name getInstance(Object obj) {
        if (obj == null || obj instanceof X509Name) {
            return (X509Name) obj;
        }
        return new X509Name(ASN1Sequence.getInstance(obj));
    }

    public static X509Name getInstance(ASN1TaggedObject obj, boolean explicit) {
        return new X509Name(ASN1Sequence.getInstance(obj, explicit));
    }

    /**
     * 设置DN编码规则：属性对象标识到字符串类型名（PrintableString、UTF8String、IA5String、BMPString、TeletexString）。
     */
    public void setRules(final Map rules) {
        // Without the original string nothing can be re-parsed, and a null map means there are no
        // rules. In both cases the current encoding is kept.
        if (dirName == null || rules == null) {
            return;
        }
        this.name = new org.bouncycastle.asn1.x509.X509Name(PKIToolConfig.isReverseDN(), dirName,
                new X509DefaultEntryConverter() {
                    public ASN1Primitive getConvertedValue(ASN1ObjectIdentifier oid, String value) {
                        // Rules are looked up with a local identifier built from the BouncyCastle
                        // one, so the map's keys must be DERObjectIdentifier values equal to it.
                        Object type = rules.get(new DERObjectIdentifier(oid.getId()));
                        // Values starting with # go to the default converter, which reads them as
                        // hex-encoded DER rather than text. Attributes without a rule also use the
                        // default.
                        if (type == null || value.startsWith("#")) {
                            return super.getConvertedValue(oid, value);
                        }
                        // Type names are matched ignoring case. An unrecognised name falls through
                        // to the default conversion.
                        String t = type.toString();
                        if (t.equalsIgnoreCase("PrintableString")) {
                            return new DERPrintableString(value);
                        } else if (t.equalsIgnoreCase("UTF8String")) {
                            return new DERUTF8String(value);
                        } else if (t.equalsIgnoreCase("IA5String")) {
                            return new DERIA5String(value);
                        } else if (t.equalsIgnoreCase("BMPString")) {
                            return new DERBMPString(value);
                        } else if (t.equalsIgnoreCase("TeletexString")) {
                            return new DERT61String(value);
                        }
                        return super.getConvertedValue(oid, value);
                    }
                });
    }

    public String toString() {
        return name.toString();
    }

    public DERObject toASN1Object() {
        // Each call encodes through BouncyCastle and converts the result back to this package's
        // DERObject.
        return DERObject.fromPrimitive(name.toASN1Primitive());
    }
}

