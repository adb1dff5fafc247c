/*
 * Binds an ASN.1 sequence to the authority key identifier extension OID; DERExtension encodes it
 * as its DER bytes.
 */
package cn.com.talvevo.ida.util.pki.extension;

import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Extensions;

/**
 * 颁发机构密钥标识扩展。
 */
public class AuthorityKeyIdentifierExt extends DERExtension {

    public AuthorityKeyIdentifierExt(ASN1Sequence value) {
        super(X509Extensions.AuthorityKeyIdentifier, value);
    }
}
