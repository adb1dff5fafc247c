/*
 * Binds an ASN.1 sequence to the subject information access OID; DERExtension encodes it as its
 * DER bytes.
 */
package cn.com.talvevo.ida.util.pki.extension;

import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Extensions;

/**
 * 主题信息访问扩展。
 */
public class SubjectInformationAccessExt extends DERExtension {

    public SubjectInformationAccessExt(ASN1Sequence value) {
        super(X509Extensions.SubjectInformationAccess, value);
    }
}
