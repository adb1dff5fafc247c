/*
 * Builds and reads PKCS#10 certification requests. Generation lays out the request info fields in
 * order, signs their DER encoding through the session given to the constructor, appends the
 * algorithm identifier and signature, and returns Base64 text. load keeps the parsed request in a
 * field that getPubKey reads, so load must be called first.
 */
package cn.com.talvevo.ida.util.pki.pkcs;

import cn.com.talvevo.ida.util.pki.PKIConstant;
import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.Parser;
import cn.com.talvevo.ida.util.pki.asn1.ASN1EncodableVector;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.DERBitString;
import cn.com.talvevo.ida.util.pki.asn1.DERInteger;
import cn.com.talvevo.ida.util.pki.asn1.DERSequence;
import cn.com.talvevo.ida.util.pki.asn1.DERSet;
import cn.com.talvevo.ida.util.pki.asn1.DERTaggedObject;
import cn.com.talvevo.ida.util.pki.asn1.x509.AlgorithmIdentifier;
import cn.com.talvevo.ida.util.pki.asn1.x509.SubjectPublicKeyInfo;
import cn.com.talvevo.ida.util.pki.asn1.x509.X509Name;
import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.encoders.Base64;

/**
 * PKCS#10证书请求：CertificationRequest ::= SEQUENCE { certificationRequestInfo, signatureAlgorithm,
 * signature BIT STRING }；CertificationRequestInfo ::= SEQUENCE { version 0, subject, subjectPKInfo,
 * attributes [0] IMPLICIT SET }。
 */
public class PKCS10 {

    private final Session session;
    private ASN1Sequence request;

    public PKCS10(Session session) {
        this.session = session;
    }

    /**
     * 生成证书请求，返回其Base64编码。
     *
     * @param signAlg    签名机制名，如 SHA1withRSAEncryption、SM3withSM2Encryption
     * @param subject    主题DN
     * @param pubKey     公钥（SubjectPublicKeyInfo的DER编码）
     * @param attributes 请求属性，可为null
     * @param priKey     签名私钥
     */
    public byte[] generateCertificationRequestData_B64(String signAlg, String subject, JKey pubKey, DERSet attributes,
            JKey priKey) throws PKIException {
        // The algorithm name is resolved before anything is built, so an unsupported name fails
        // without calling the session.
        AlgorithmIdentifier sigAlgId = PKIConstant.getSignAlgorithmIdentifier(signAlg);
        if (sigAlgId == null) {
            throw new PKIException("8150", "Unsupported signature algorithm:" + signAlg);
        }
        ASN1EncodableVector info = new ASN1EncodableVector();
        info.add(new DERInteger(0));
        info.add(new X509Name(subject));
        // pubKey must hold a DER SubjectPublicKeyInfo; raw key bytes would not parse here.
        info.add(SubjectPublicKeyInfo.getInstance(Parser.writeBytes2DERObj(pubKey.getKey())));
        // The attributes field must always be present, so a null argument becomes an empty SET
        // under the same [0] tag.
        info.add(new DERTaggedObject(false, 0, attributes == null ? new DERSet() : attributes));
        DERSequence infoSeq = new DERSequence(info);
        // What is signed is the DER encoding of the request info alone; the same DER sequence
        // object is then placed first in the outer request.
        byte[] signature = session.sign(new Mechanism(signAlg), priKey, Parser.writeDERObj2Bytes(infoSeq));
        ASN1EncodableVector req = new ASN1EncodableVector();
        req.add(infoSeq);
        req.add(sigAlgId);
        req.add(new DERBitString(signature));
        // The result is the Base64 text as bytes, not DER.
        return Base64.encode(Parser.writeDERObj2Bytes(new DERSequence(req)));
    }

    /**
     * 载入证书请求（DER或Base64编码）。
     */
    public void load(byte[] data) throws PKIException {
        try {
            // Base64 input is decoded first, so both encodings reach the same DER parser.
            if (Parser.isBase64Encode(data)) {
                data = Base64.decode(Parser.convertBase64(data));
            }
            request = ASN1Sequence.getInstance(Parser.writeBytes2DERObj(data));
        } catch (RuntimeException e) {
            throw new PKIException("8140", "Load P10 object error", e);
        }
    }

    /**
     * 请求中的公钥。
     */
    public JKey getPubKey() throws PKIException {
        if (request == null) {
            throw new PKIException("8140", "Load P10 object first");
        }
        // The request info is the first element, and its third element (after version and subject)
        // is the SubjectPublicKeyInfo.
        ASN1Sequence info = ASN1Sequence.getInstance(request.getObjectAt(0));
        return Parser.SPKI2Key(SubjectPublicKeyInfo.getInstance(info.getObjectAt(2)));
    }
}
