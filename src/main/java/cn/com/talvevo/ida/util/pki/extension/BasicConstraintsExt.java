/*
 * Binds an ASN.1 sequence to the basic constraints OID; DERExtension encodes it as its DER bytes.
 */
package cn.com.talvevo.ida.util.pki.extension;

import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Extensions;

/**
 * 基本限制扩展。
 */
public class BasicConstraintsExt extends DERExtension {

    public BasicConstraintsExt(ASN1Sequence value) {
        super(X509Extensions.BasicConstraints, value);
    }
}
