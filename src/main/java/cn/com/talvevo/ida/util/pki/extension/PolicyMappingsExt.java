/*
 * Binds an ASN.1 sequence to the policy mappings OID; DERExtension encodes it as its DER bytes.
 */
package cn.com.talvevo.ida.util.pki.extension;

import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Extensions;

/**
 * 策略映射扩展。
 */
public class PolicyMappingsExt extends DERExtension {

    public PolicyMappingsExt(ASN1Sequence value) {
        super(X509Extensions.PolicyMappings, value);
    }
}
