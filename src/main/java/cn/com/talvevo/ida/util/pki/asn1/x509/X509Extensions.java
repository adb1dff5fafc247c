/*
 * Represents the Extensions sequence as a table from object identifier to X509Extension, plus a
 * separate list of identifiers that records their order. Both constructors fill the table and the
 * order list together. toASN1Object walks the order list to re-encode each entry and writes the
 * critical flag only when it is true. The static identifiers name the standard certificate and CRL
 * extensions and serve as lookup keys; for example, the CRL generator uses ReasonCode.
 */
package cn.com.talvevo.ida.util.pki.asn1.x509;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import cn.com.talvevo.ida.util.pki.asn1.ASN1Encodable;
import cn.com.talvevo.ida.util.pki.asn1.ASN1EncodableVector;
import cn.com.talvevo.ida.util.pki.asn1.ASN1OctetString;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.ASN1TaggedObject;
import cn.com.talvevo.ida.util.pki.asn1.DERBoolean;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;
import cn.com.talvevo.ida.util.pki.asn1.DERObjectIdentifier;
import cn.com.talvevo.ida.util.pki.asn1.DERSequence;

/**
 * Extensions ::= SEQUENCE OF Extension；Extension ::= SEQUENCE { extnID, critical BOOLEAN DEFAULT FALSE, extnValue OCTET STRING }
 */
public class X509Extensions extends ASN1Encodable {

    public static final DERObjectIdentifier SubjectDirectoryAttributes = new DERObjectIdentifier("2.5.29.9");
    public static final DERObjectIdentifier SubjectKeyIdentifier = new DERObjectIdentifier("2.5.29.14");
    public static final DERObjectIdentifier KeyUsage = new DERObjectIdentifier("2.5.29.15");
    public static final DERObjectIdentifier PrivateKeyUsagePeriod = new DERObjectIdentifier("2.5.29.16");
    public static final DERObjectIdentifier SubjectAlternativeName = new DERObjectIdentifier("2.5.29.17");
    public static final DERObjectIdentifier IssuerAlternativeName = new DERObjectIdentifier("2.5.29.18");
    public static final DERObjectIdentifier BasicConstraints = new DERObjectIdentifier("2.5.29.19");
    public static final DERObjectIdentifier CRLNumber = new DERObjectIdentifier("2.5.29.20");
    public static final DERObjectIdentifier ReasonCode = new DERObjectIdentifier("2.5.29.21");
    public static final DERObjectIdentifier InstructionCode = new DERObjectIdentifier("2.5.29.23");
    public static final DERObjectIdentifier InvalidityDate = new DERObjectIdentifier("2.5.29.24");
    public static final DERObjectIdentifier DeltaCRLIndicator = new DERObjectIdentifier("2.5.29.27");
    public static final DERObjectIdentifier IssuingDistributionPoint = new DERObjectIdentifier("2.5.29.28");
    public static final DERObjectIdentifier CertificateIssuer = new DERObjectIdentifier("2.5.29.29");
    public static final DERObjectIdentifier NameConstraints = new DERObjectIdentifier("2.5.29.30");
    public static final DERObjectIdentifier CRLDistributionPoints = new DERObjectIdentifier("2.5.29.31");
    public static final DERObjectIdentifier CertificatePolicies = new DERObjectIdentifier("2.5.29.32");
    public static final DERObjectIdentifier PolicyMappings = new DERObjectIdentifier("2.5.29.33");
    public static final DERObjectIdentifier AuthorityKeyIdentifier = new DERObjectIdentifier("2.5.29.35");
    public static final DERObjectIdentifier PolicyConstraints = new DERObjectIdentifier("2.5.29.36");
    public static final DERObjectIdentifier ExtendedKeyUsage = new DERObjectIdentifier("2.5.29.37");
    public static final DERObjectIdentifier InhibitAnyPolicy = new DERObjectIdentifier("2.5.29.54");
    public static final DERObjectIdentifier AuthorityInfoAccess = new DERObjectIdentifier("1.3.6.1.5.5.7.1.1");
    /**
     * Refers to the same identifier instance as AuthorityInfoAccess, so both names select the same
     * table entry.
     */
    public static final DERObjectIdentifier AuthorityInformationAccess = AuthorityInfoAccess;
    public static final DERObjectIdentifier SubjectInformationAccess = new DERObjectIdentifier("1.3.6.1.5.5.7.1.11");
    public static final DERObjectIdentifier NetscapeCertType = new DERObjectIdentifier("2.16.840.1.113730.1.1");

    /*
     * 以下为CA自定义的扩展项。它们的对象标识不在代码中，这里取 ITU-T X.660 的示例弧 2.999 下的占位值。
     */
    public static final DERObjectIdentifier JIT_IdentifyCode = new DERObjectIdentifier("2.999.1.1");
    public static final DERObjectIdentifier JIT_InsuranceNumber = new DERObjectIdentifier("2.999.1.2");
    public static final DERObjectIdentifier JIT_ICRegistrationNumber = new DERObjectIdentifier("2.999.1.3");
    public static final DERObjectIdentifier JIT_OrganizationCode = new DERObjectIdentifier("2.999.1.4");
    public static final DERObjectIdentifier JIT_TaxationNumber = new DERObjectIdentifier("2.999.1.5");
    public static final DERObjectIdentifier JIT_StationCode = new DERObjectIdentifier("2.999.1.6");
    public static final DERObjectIdentifier JIT_CasteCode = new DERObjectIdentifier("2.999.1.7");

    /**
     * Keyed by identifier. A later entry with the same identifier replaces the earlier value in
     * this table.
     */
    private final Hashtable<DERObjectIdentifier, X509Extension> extensions = new Hashtable<DERObjectIdentifier, X509Extension>();
    /**
     * Records identifiers in the order they were added, so encoding and oids() follow that order.
     * A repeated identifier is added here a second time, while the table holds only its last
     * value.
     */
    private final Vector<DERObjectIdentifier> ordering = new Vector<DERObjectIdentifier>();

    public X509Extensions(ASN1Sequence seq) {
        for (Enumeration e = seq.getObjects(); e.hasMoreElements();) {
            // Each element must itself be an Extension SEQUENCE of two or three items.
            ASN1Sequence s = ASN1Sequence.getInstance(e.nextElement());
            DERObjectIdentifier oid = DERObjectIdentifier.getInstance(s.getObjectAt(0));
            boolean critical = false;
            ASN1OctetString value;
            // Three items means the critical BOOLEAN is present. With two items it was omitted,
            // defaults to false, and the value sits at index 1.
            if (s.size() == 3) {
                critical = DERBoolean.getInstance(s.getObjectAt(1)).isTrue();
                value = ASN1OctetString.getInstance(s.getObjectAt(2));
            } else {
                value = ASN1OctetString.getInstance(s.getObjectAt(1));
            }
            extensions.put(oid, new X509Extension(critical, value));
            ordering.addElement(oid);
        }
    }

    /**
     * 由对象标识到X509Extension的表构造。
     */
    public X509Extensions(Hashtable exts) {
        // Order follows the Hashtable's key enumeration, which is unspecified, so extensions built
        // this way are not encoded in the caller's insertion order.
        for (Enumeration e = exts.keys(); e.hasMoreElements();) {
            DERObjectIdentifier oid = DERObjectIdentifier.getInstance(e.nextElement());
            extensions.put(oid, (X509Extension) exts.get(oid));
            ordering.addElement(oid);
        }
    }

    public static X509Extensions getInstance(Object obj) {
        if (obj == null || obj instanceof X509Extensions) {
            return (X509Extensions) obj;
        }
        // A tagged object is unwrapped and its content parsed recursively, for example the [0]
        // wrapper around the extensions of a TBSCertList.
        if (obj instanceof ASN1TaggedObject) {
            return getInstance(((ASN1TaggedObject) obj).getObject());
        }
        return new X509Extensions(ASN1Sequence.getInstance(obj));
    }

    public static X509Extensions getInstance(ASN1TaggedObject obj, boolean explicit) {
        // The explicit flag decides whether the tag wraps the sequence or replaces its own tag;
        // after that the content is parsed as a plain sequence.
        return getInstance(ASN1Sequence.getInstance(obj, explicit));
    }

    public Enumeration oids() {
        // Enumerates identifiers in the recorded order, repeats included.
        return ordering.elements();
    }

    public X509Extension getExtension(DERObjectIdentifier oid) {
        // Returns null when the identifier is not present.
        return extensions.get(oid);
    }

    public DERObject toASN1Object() {
        ASN1EncodableVector vec = new ASN1EncodableVector();
        for (int i = 0; i < ordering.size(); i++) {
            DERObjectIdentifier oid = ordering.elementAt(i);
            X509Extension ext = extensions.get(oid);
            ASN1EncodableVector v = new ASN1EncodableVector();
            v.add(oid);
            // The BOOLEAN is written only for critical extensions, because DER omits a value that
            // equals its DEFAULT of FALSE.
            if (ext.isCritical()) {
                v.add(new DERBoolean(true));
            }
            v.add(ext.getValue());
            vec.add(new DERSequence(v));
        }
        return new DERSequence(vec);
    }
}
