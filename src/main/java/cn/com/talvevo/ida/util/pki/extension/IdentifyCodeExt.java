/*
 * Holds the personal identify code extension in one of two forms: an ASN.1 set or a plain text
 * number. Each constructor fills exactly one of them. encode prefers the set, writing its DER
 * bytes, and otherwise writes the text's raw bytes.
 */
package cn.com.talvevo.ida.util.pki.extension;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.Parser;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Set;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Extensions;

/**
 * 个人身份标识码扩展：或为ASN.1集合，或直接为证件号码文本（居民身份证、军官证、护照号码之一）。
 */
public class IdentifyCodeExt extends Extension {

    private ASN1Set codes;
    private String code;

    public IdentifyCodeExt(ASN1Set codes) {
        this.OID = X509Extensions.JIT_IdentifyCode.getId();
        this.codes = codes;
    }

    public IdentifyCodeExt(String residenterCardNumber, String militaryOfficerCardNumber, String passportNumber) {
        this.OID = X509Extensions.JIT_IdentifyCode.getId();
        // The first non-null argument wins, in order resident card, military officer card,
        // passport; when all three are null, code stays null.
        this.code = residenterCardNumber != null ? residenterCardNumber
                : militaryOfficerCardNumber != null ? militaryOfficerCardNumber : passportNumber;
    }

    public ASN1Set getCodes() {
        return codes;
    }

    public String getCode() {
        return code;
    }

    public byte[] encode() throws PKIException {
        if (codes != null) {
            return Parser.writeDERObj2Bytes(codes);
        }
        // Reached only when the text form was built with three null arguments.
        if (code == null) {
            throw new PKIException("8183", "The data field of the extended domain is empty");
        }
        // String.getBytes() uses the platform default charset, so non-ASCII numbers may encode
        // differently between platforms.
        return code.getBytes();
    }
}
