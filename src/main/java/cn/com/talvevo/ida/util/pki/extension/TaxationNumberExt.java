/*
 * Binds a printable string to the enterprise taxation number OID; DERExtension encodes it as its
 * DER bytes.
 */
package cn.com.talvevo.ida.util.pki.extension;

import cn.com.talvevo.ida.util.pki.asn1.DERPrintableString;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Extensions;

/**
 * 企业税号扩展。
 */
public class TaxationNumberExt extends DERExtension {

    public TaxationNumberExt(DERPrintableString value) {
        super(X509Extensions.JIT_TaxationNumber, value);
    }
}
