/*
 * Binds an ASN.1 sequence to the certificate policies OID; DERExtension encodes it as its DER
 * bytes.
 */
package cn.com.talvevo.ida.util.pki.extension;

import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Extensions;

/**
 * 证书策略扩展。
 */
public class CertificatePoliciesExt extends DERExtension {

    public CertificatePoliciesExt(ASN1Sequence value) {
        super(X509Extensions.CertificatePolicies, value);
    }
}
