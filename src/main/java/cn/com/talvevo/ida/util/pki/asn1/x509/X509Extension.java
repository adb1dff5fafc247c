/*
 * Holds one extension's critical flag and its OCTET STRING value. The extension's identifier is
 * not stored here; X509Extensions keeps it as the table key.
 */
package cn.com.talvevo.ida.util.pki.asn1.x509;

import cn.com.talvevo.ida.util.pki.asn1.ASN1OctetString;

/**
 * 证书扩展项的值：是否关键及扩展值（OCTET STRING）。
 */
public class X509Extension {

    private final boolean critical;
    private final ASN1OctetString value;

    public X509Extension(boolean critical, ASN1OctetString value) {
        this.critical = critical;
        this.value = value;
    }

    public boolean isCritical() {
        return critical;
    }

    public ASN1OctetString getValue() {
        return value;
    }
}
