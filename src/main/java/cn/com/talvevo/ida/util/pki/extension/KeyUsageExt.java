/*
 * Binds a bit string to the key usage OID; DERExtension encodes it as its DER bytes.
 */
package cn.com.talvevo.ida.util.pki.extension;

import cn.com.talvevo.ida.util.pki.asn1.DERBitString;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Extensions;

/**
 * 密钥用法扩展。
 */
public class KeyUsageExt extends DERExtension {

    public KeyUsageExt(DERBitString value) {
        super(X509Extensions.KeyUsage, value);
    }
}
