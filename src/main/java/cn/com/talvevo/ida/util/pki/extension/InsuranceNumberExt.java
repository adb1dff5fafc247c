/*
 * Binds a printable string to the personal insurance number OID; DERExtension encodes it as its
 * DER bytes.
 */
package cn.com.talvevo.ida.util.pki.extension;

import cn.com.talvevo.ida.util.pki.asn1.DERPrintableString;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Extensions;

/**
 * 个人社会保险号扩展。
 */
public class InsuranceNumberExt extends DERExtension {

    public InsuranceNumberExt(DERPrintableString value) {
        super(X509Extensions.JIT_InsuranceNumber, value);
    }
}
