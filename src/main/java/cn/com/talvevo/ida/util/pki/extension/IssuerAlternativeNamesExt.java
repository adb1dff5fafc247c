/*
 * Binds an ASN.1 sequence to the issuer alternative name OID; DERExtension encodes it as its DER
 * bytes.
 */
package cn.com.talvevo.ida.util.pki.extension;

import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Extensions;

/**
 * 颁发者备用名称扩展。
 */
public class IssuerAlternativeNamesExt extends DERExtension {

    public IssuerAlternativeNamesExt(ASN1Sequence value) {
        super(X509Extensions.IssuerAlternativeName, value);
    }
}
