/*
 * Binds an ASN.1 sequence to the authority information access extension OID; DERExtension encodes
 * it as its DER bytes.
 */
package cn.com.talvevo.ida.util.pki.extension;

import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Extensions;

/**
 * 颁发机构信息访问扩展。
 */
public class AuthorityInformationAccessExt extends DERExtension {

    public AuthorityInformationAccessExt(ASN1Sequence value) {
        super(X509Extensions.AuthorityInfoAccess, value);
    }
}
