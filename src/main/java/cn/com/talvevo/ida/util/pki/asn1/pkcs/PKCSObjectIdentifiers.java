/*
 * Table of algorithm and content-type OIDs held as interface constants, which are implicitly
 * public, static and final and are built when the interface is first initialized. Each constructor
 * call passes its string through BouncyCastle, so a malformed entry fails the initialization of
 * the whole interface. Because equality is by dotted string, a constant here equals any constant
 * elsewhere with the same string. CMSAttributes reuses the pkcs9 attribute entries directly.
 */
package cn.com.talvevo.ida.util.pki.asn1.pkcs;

import cn.com.talvevo.ida.util.pki.asn1.DERObjectIdentifier;

/**
 * PKCS#1、PKCS#7、PKCS#9 及国密（GM/T 0006）算法与数据类型的对象标识。
 */
public interface PKCSObjectIdentifiers {

    DERObjectIdentifier rsaEncryption = new DERObjectIdentifier("1.2.840.113549.1.1.1");
    DERObjectIdentifier md2WithRSAEncryption = new DERObjectIdentifier("1.2.840.113549.1.1.2");
    DERObjectIdentifier md5WithRSAEncryption = new DERObjectIdentifier("1.2.840.113549.1.1.4");
    DERObjectIdentifier sha1WithRSAEncryption = new DERObjectIdentifier("1.2.840.113549.1.1.5");
    DERObjectIdentifier sha256WithRSAEncryption = new DERObjectIdentifier("1.2.840.113549.1.1.11");
    DERObjectIdentifier sha384WithRSAEncryption = new DERObjectIdentifier("1.2.840.113549.1.1.12");
    DERObjectIdentifier sha512WithRSAEncryption = new DERObjectIdentifier("1.2.840.113549.1.1.13");
    DERObjectIdentifier sha224WithRSAEncryption = new DERObjectIdentifier("1.2.840.113549.1.1.14");
    /** OIW sha1WithRSASignature */
    DERObjectIdentifier sha1WithRSAEncryption_v1 = new DERObjectIdentifier("1.3.14.3.2.29");
    /** ecdsa-with-SHA1 */
    DERObjectIdentifier sha1WithECEncryption = new DERObjectIdentifier("1.2.840.10045.4.1");
    DERObjectIdentifier sha1WithDSA = new DERObjectIdentifier("1.2.840.10040.4.3");

    /**
     * Content-type OIDs sharing one prefix and differing only in the last arc, from 1 to 6.
     */
    DERObjectIdentifier data = new DERObjectIdentifier("1.2.840.113549.1.7.1");
    DERObjectIdentifier signedData = new DERObjectIdentifier("1.2.840.113549.1.7.2");
    DERObjectIdentifier envelopedData = new DERObjectIdentifier("1.2.840.113549.1.7.3");
    DERObjectIdentifier signedAndEnvelopedData = new DERObjectIdentifier("1.2.840.113549.1.7.4");
    DERObjectIdentifier digestedData = new DERObjectIdentifier("1.2.840.113549.1.7.5");
    DERObjectIdentifier encryptedData = new DERObjectIdentifier("1.2.840.113549.1.7.6");

    /**
     * CMSAttributes exports these same four objects under shorter names.
     */
    DERObjectIdentifier pkcs9_at_contentType = new DERObjectIdentifier("1.2.840.113549.1.9.3");
    DERObjectIdentifier pkcs9_at_messageDigest = new DERObjectIdentifier("1.2.840.113549.1.9.4");
    DERObjectIdentifier pkcs9_at_signingTime = new DERObjectIdentifier("1.2.840.113549.1.9.5");
    DERObjectIdentifier pkcs9_at_counterSignature = new DERObjectIdentifier("1.2.840.113549.1.9.6");

    /**
     * The SHA-2 entries are not listed in the order of their last arc: sha224 ends in 4 while
     * sha256 ends in 1.
     */
    DERObjectIdentifier id_sha1 = new DERObjectIdentifier("1.3.14.3.2.26");
    DERObjectIdentifier md5 = new DERObjectIdentifier("1.2.840.113549.2.5");
    DERObjectIdentifier id_sha224 = new DERObjectIdentifier("2.16.840.1.101.3.4.2.4");
    DERObjectIdentifier id_sha256 = new DERObjectIdentifier("2.16.840.1.101.3.4.2.1");
    DERObjectIdentifier id_sha384 = new DERObjectIdentifier("2.16.840.1.101.3.4.2.2");
    DERObjectIdentifier id_sha512 = new DERObjectIdentifier("2.16.840.1.101.3.4.2.3");
    DERObjectIdentifier des_EDE3_CBC = new DERObjectIdentifier("1.2.840.113549.3.7");

    /** SM2椭圆曲线公钥（曲线 sm2p256v1） */
    DERObjectIdentifier SM2 = new DERObjectIdentifier("1.2.156.10197.1.301");
    /**
     * SM2_SIGN and SM2_ENCRYPT extend the SM2 string by one more arc, .1 and .3, but equality is
     * exact, so neither ever equals SM2 itself.
     */
    DERObjectIdentifier SM2_SIGN = new DERObjectIdentifier("1.2.156.10197.1.301.1");
    DERObjectIdentifier SM2_ENCRYPT = new DERObjectIdentifier("1.2.156.10197.1.301.3");
    DERObjectIdentifier SM3 = new DERObjectIdentifier("1.2.156.10197.1.401");
    DERObjectIdentifier sm2_with_sm3 = new DERObjectIdentifier("1.2.156.10197.1.501");
    DERObjectIdentifier gm_SM1 = new DERObjectIdentifier("1.2.156.10197.1.102");
    DERObjectIdentifier gm_SM4 = new DERObjectIdentifier("1.2.156.10197.1.104");

    /**
     * These four end in the same digits 1 to 4 as data, signedData, envelopedData and
     * signedAndEnvelopedData above but sit under a different prefix, so each such pair compares
     * unequal.
     */
    DERObjectIdentifier gm_PKCS7_data = new DERObjectIdentifier("1.2.156.10197.6.1.4.2.1");
    DERObjectIdentifier gm_PKCS7_signedData = new DERObjectIdentifier("1.2.156.10197.6.1.4.2.2");
    DERObjectIdentifier gm_PKCS7_envelopedData = new DERObjectIdentifier("1.2.156.10197.6.1.4.2.3");
    DERObjectIdentifier gm_PKCS7_signedAndEnvelopedData = new DERObjectIdentifier("1.2.156.10197.6.1.4.2.4");
}
