/*
 * Binds a printable string to the enterprise organization code OID; DERExtension encodes it as its
 * DER bytes.
 */
package cn.com.talvevo.ida.util.pki.extension;

import cn.com.talvevo.ida.util.pki.asn1.DERPrintableString;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Extensions;

/**
 * 企业组织机构代码扩展。
 */
public class OrganizationCodeExt extends DERExtension {

    public OrganizationCodeExt(DERPrintableString value) {
        super(X509Extensions.JIT_OrganizationCode, value);
    }
}
