/*
 * Binds an ASN.1 sequence to the name constraints OID; DERExtension encodes it as its DER bytes.
 */
package cn.com.talvevo.ida.util.pki.extension;

import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Extensions;

/**
 * 名称限制扩展。
 */
public class NameConstraintsExt extends DERExtension {

    public NameConstraintsExt(ASN1Sequence value) {
        super(X509Extensions.NameConstraints, value);
    }
}
