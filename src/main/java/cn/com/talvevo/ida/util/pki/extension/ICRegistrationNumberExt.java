/*
 * Binds a printable string to the enterprise IC registration number OID; DERExtension encodes it
 * as its DER bytes.
 */
package cn.com.talvevo.ida.util.pki.extension;

import cn.com.talvevo.ida.util.pki.asn1.DERPrintableString;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Extensions;

/**
 * 企业工商注册号扩展。
 */
public class ICRegistrationNumberExt extends DERExtension {

    public ICRegistrationNumberExt(DERPrintableString value) {
        super(X509Extensions.JIT_ICRegistrationNumber, value);
    }
}
