/*
 * Shared base for extensions whose value is one ASN.1 object. The constructor stores the OID as a
 * dotted string in Extension.OID, and encode serialises the stored value to DER through Parser.
 * Because the constructor is package-private, only classes in this package extend it.
 */
package cn.com.talvevo.ida.util.pki.extension;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.Parser;
import cn.com.talvevo.ida.util.pki.asn1.DEREncodable;
import cn.com.talvevo.ida.util.pki.asn1.DERObjectIdentifier;

/**
 * 值为一个ASN.1对象的扩展项，编码为该对象的DER编码。
 */
abstract class DERExtension extends Extension {

    /**
     * Kept as given, without copying; encode reads it on every call.
     */
    protected final DEREncodable value;

    DERExtension(DERObjectIdentifier oid, DEREncodable value) {
        this.OID = oid.getId();
        this.value = value;
    }

    public DEREncodable getValue() {
        return value;
    }

    public byte[] encode() throws PKIException {
        return Parser.writeDERObj2Bytes(value);
    }
}
