/*
 * Binds an ASN.1 sequence to the extended key usage OID; DERExtension encodes it as its DER bytes.
 */
package cn.com.talvevo.ida.util.pki.extension;

import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Extensions;

/**
 * 增强型密钥用法扩展。
 */
public class ExtendedKeyUsageExt extends DERExtension {

    public ExtendedKeyUsageExt(ASN1Sequence value) {
        super(X509Extensions.ExtendedKeyUsage, value);
    }
}
