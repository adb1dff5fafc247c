/*
 * Interface constants, implicitly public, static and final, for elliptic-curve key and signature
 * OIDs plus the DSA key OID. ecdsa_with_SHA1 has the same dotted string as
 * PKCSObjectIdentifiers.sha1WithECEncryption, so the two compare equal although they are separate
 * objects.
 */
package cn.com.talvevo.ida.util.pki.asn1.ec;

import cn.com.talvevo.ida.util.pki.asn1.DERObjectIdentifier;

/**
 * ANSI X9.62 椭圆曲线的对象标识。
 */
public interface X9ObjectIdentifiers {

    DERObjectIdentifier id_ecPublicKey = new DERObjectIdentifier("1.2.840.10045.2.1");
    DERObjectIdentifier ecdsa_with_SHA1 = new DERObjectIdentifier("1.2.840.10045.4.1");
    DERObjectIdentifier ecdsa_with_SHA224 = new DERObjectIdentifier("1.2.840.10045.4.3.1");
    DERObjectIdentifier ecdsa_with_SHA256 = new DERObjectIdentifier("1.2.840.10045.4.3.2");
    DERObjectIdentifier ecdsa_with_SHA384 = new DERObjectIdentifier("1.2.840.10045.4.3.3");
    DERObjectIdentifier ecdsa_with_SHA512 = new DERObjectIdentifier("1.2.840.10045.4.3.4");
    DERObjectIdentifier id_dsa = new DERObjectIdentifier("1.2.840.10040.4.1");
}
