/*
 * Binds an ASN.1 sequence to the ICAO document type list OID; DERExtension encodes it as its DER
 * bytes.
 */
package cn.com.talvevo.ida.util.pki.extension;

import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.icao.ICAOObjectIdentifiers;

/**
 * 证件类型列表扩展（ICAO）。
 */
public class DocumentTypeListExt extends DERExtension {

    public DocumentTypeListExt(ASN1Sequence value) {
        super(ICAOObjectIdentifiers.id_icao_documentTypeList, value);
    }
}
