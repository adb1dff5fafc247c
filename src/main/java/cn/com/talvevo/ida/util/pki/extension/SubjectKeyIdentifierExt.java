/*
 * Binds an octet string to the subject key identifier OID; DERExtension encodes it as its DER
 * bytes.
 */
package cn.com.talvevo.ida.util.pki.extension;

import cn.com.talvevo.ida.util.pki.asn1.DEROctetString;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Extensions;

/**
 * 主题密钥标识扩展。
 */
public class SubjectKeyIdentifierExt extends DERExtension {

    public SubjectKeyIdentifierExt(DEROctetString value) {
        super(X509Extensions.SubjectKeyIdentifier, value);
    }
}
