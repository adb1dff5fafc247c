/*
 * Binds an ASN.1 sequence to the CRL distribution points extension OID; DERExtension encodes it as
 * its DER bytes.
 */
package cn.com.talvevo.ida.util.pki.extension;

import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Extensions;

/**
 * CRL分发点扩展。
 */
public class CRLDistributionPointsExt extends DERExtension {

    public CRLDistributionPointsExt(ASN1Sequence value) {
        super(X509Extensions.CRLDistributionPoints, value);
    }
}
