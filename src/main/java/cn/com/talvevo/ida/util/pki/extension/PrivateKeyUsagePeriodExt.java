/*
 * Binds an ASN.1 sequence to the private key usage period OID; DERExtension encodes it as its DER
 * bytes.
 */
package cn.com.talvevo.ida.util.pki.extension;

import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Extensions;

/**
 * 私钥使用期限扩展。
 */
public class PrivateKeyUsagePeriodExt extends DERExtension {

    public PrivateKeyUsagePeriodExt(ASN1Sequence value) {
        super(X509Extensions.PrivateKeyUsagePeriod, value);
    }
}
