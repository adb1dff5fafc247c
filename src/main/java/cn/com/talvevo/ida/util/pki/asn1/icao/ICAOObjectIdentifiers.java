/*
 * A single constant OID, built once, naming the document type list extension.
 */
package cn.com.talvevo.ida.util.pki.asn1.icao;

import cn.com.talvevo.ida.util.pki.asn1.DERObjectIdentifier;

/**
 * ICAO 机读旅行证件扩展的对象标识。
 */
public interface ICAOObjectIdentifiers {

    DERObjectIdentifier id_icao_documentTypeList = new DERObjectIdentifier("2.23.136.1.1.6.2");
}
