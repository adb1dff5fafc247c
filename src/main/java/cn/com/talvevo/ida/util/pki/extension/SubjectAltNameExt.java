/*
 * Binds an ASN.1 sequence to the subject alternative name OID; DERExtension encodes it as its DER
 * bytes.
 */
package cn.com.talvevo.ida.util.pki.extension;

import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Extensions;

/**
 * 主题备用名称扩展。
 */
public class SubjectAltNameExt extends DERExtension {

    public SubjectAltNameExt(ASN1Sequence value) {
        super(X509Extensions.SubjectAlternativeName, value);
    }
}
