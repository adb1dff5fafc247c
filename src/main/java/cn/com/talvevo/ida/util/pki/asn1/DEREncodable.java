/*
 * Common contract by which every structure here produces its DER object form.
 */
package cn.com.talvevo.ida.util.pki.asn1;

/**
 * 可转换为DER对象的ASN.1结构。
 */
public interface DEREncodable {

    DERObject getDERObject();
}
