/*
 * Pairs an ASN.1 value with an encode-type label and chooses the extension value bytes from that
 * pair. The constructor sets neither the OID nor criticality; both stay at Extension's defaults
 * unless changed.
 */
package cn.com.talvevo.ida.util.pki.extension;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.Parser;
import cn.com.talvevo.ida.util.pki.asn1.ASN1OctetString;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;

/**
 * 自定义扩展项：扩展值及其编码类型（Boolean、Integer、UTF-8 String、Printable String、IA5 String 或
 * User Defined；User Defined 的值为原始字节）。
 */
public class SelfDefExtension extends Extension {

    private final DERObject value;
    private final String encodeType;

    public SelfDefExtension(DERObject value, String encodeType) {
        this.value = value;
        this.encodeType = encodeType;
    }

    public DERObject getValue() {
        return value;
    }

    public String getEncodeType() {
        return encodeType;
    }

    public byte[] encode() throws PKIException {
        // Only the exact label "User Defined" combined with an octet string yields the raw octets
        // without the OCTET STRING header; any other pair, including "User Defined" with another
        // type, is DER-encoded.
        if ("User Defined".equals(encodeType) && value instanceof ASN1OctetString) {
            return ((ASN1OctetString) value).getOctets();
        }
        return Parser.writeDERObj2Bytes(value);
    }
}
