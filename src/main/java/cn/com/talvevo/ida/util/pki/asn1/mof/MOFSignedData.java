/*
 * Holds a signed-data structure built around an SM2 signature: a version, an optional certificate
 * set, digest and signature algorithm identifiers, server information, the r/s signature and
 * optional extension bytes. The sequence constructor walks the elements of an ASN.1 SEQUENCE in a
 * fixed order and picks up the tagged optional parts where they appear. getDERObject writes the
 * parts back in the same order as a BER SEQUENCE, using implicit tag [0] for the certificates and
 * explicit tag [2] for the extension data. Nested parts are decoded through the getInstance
 * factories of AlgorithmIdentifier, ServerInfo and SM2Signature.
 */
package cn.com.talvevo.ida.util.pki.asn1.mof;

import cn.com.talvevo.ida.util.pki.asn1.ASN1EncodableVector;
import cn.com.talvevo.ida.util.pki.asn1.ASN1OctetString;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Set;
import cn.com.talvevo.ida.util.pki.asn1.ASN1TaggedObject;
import cn.com.talvevo.ida.util.pki.asn1.BERSequence;
import cn.com.talvevo.ida.util.pki.asn1.DEREncodable;
import cn.com.talvevo.ida.util.pki.asn1.DERInteger;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;
import cn.com.talvevo.ida.util.pki.asn1.DEROctetString;
import cn.com.talvevo.ida.util.pki.asn1.DERTaggedObject;
import cn.com.talvevo.ida.util.pki.asn1.x509.AlgorithmIdentifier;

import java.util.Enumeration;

public class MOFSignedData
        implements DEREncodable {

    /**
     * Defaults to 0 so that the constructor without a version argument still encodes one.
     */
    public DERInteger            version               = new DERInteger(0);

    // 证书链
    public ASN1Set               certificates;

    // Hash算法
    public AlgorithmIdentifier   digestAlgorithm;

    // 签名算法
    public AlgorithmIdentifier   digestEncryptionAlgorithm;

    public ServerInfo            serverInfo;

    // MOF签名
    public SM2Signature          signature;

    // 扩展数据
    public DEROctetString        extendData;

    public MOFSignedData(DERInteger version, ASN1Set certificates, AlgorithmIdentifier digestAlgorithm,
            AlgorithmIdentifier digestEncryptionAlgorithm, ServerInfo serverInfo, SM2Signature signature,
            DEROctetString extendData) {

        this.version = version;
        this.certificates = certificates;
        this.digestAlgorithm = digestAlgorithm;
        this.digestEncryptionAlgorithm = digestEncryptionAlgorithm;
        this.serverInfo = serverInfo;
        this.signature = signature;
        this.extendData = extendData;

    }

    /**
     * Same as the full constructor, but version keeps its default of 0.
     */
    public MOFSignedData(ASN1Set certificates, AlgorithmIdentifier digestAlgorithm,
            AlgorithmIdentifier digestEncryptionAlgorithm, ServerInfo serverInfo, SM2Signature signature,
            DEROctetString extendData) {

        this.certificates = certificates;
        this.digestAlgorithm = digestAlgorithm;
        this.digestEncryptionAlgorithm = digestEncryptionAlgorithm;
        this.serverInfo = serverInfo;
        this.signature = signature;
        this.extendData = extendData;

    }

    public MOFSignedData(ASN1Sequence seq) {

        Enumeration objects = seq.getObjects();

        this.version = (DERInteger) objects.nextElement();

        // 证书链为可选的隐式标签[0]
        Object obj = objects.nextElement();

        // The certificate set is recognised only by being tagged; then the digest algorithm is the
        // following element, otherwise this element is the digest algorithm itself.
        if (obj instanceof ASN1TaggedObject) {

            // false reads the tag as implicit, matching the DERTaggedObject(false, 0, ...) that
            // getDERObject writes.
            certificates = ASN1Set.getInstance((ASN1TaggedObject) obj, false);
            digestAlgorithm = AlgorithmIdentifier.getInstance(objects.nextElement());
        }
        else {

            certificates = null;
            digestAlgorithm = AlgorithmIdentifier.getInstance(obj);
        }

        digestEncryptionAlgorithm = AlgorithmIdentifier.getInstance(objects.nextElement());
        serverInfo = ServerInfo.getInstance(objects.nextElement());

        obj = objects.nextElement();
        // A tagged element in this slot is passed over, and the element after it is decoded as the
        // signature.
        if (obj instanceof ASN1TaggedObject) {
            signature = SM2Signature.getInstance(objects.nextElement());
        }
        else {
            signature = SM2Signature.getInstance(obj);
        }

        // Every remaining element must be a DERTaggedObject or the cast fails; tag [2] is read as
        // an explicit OCTET STRING into extendData, tag [3] is accepted and discarded, and any
        // other tag number throws.
        while (objects.hasMoreElements()) {
            DERObject o = (DERObject) objects.nextElement();
            DERTaggedObject tag;
            switch ((tag = (DERTaggedObject)o).getTagNo()) {
            case 2:
                extendData = new DEROctetString(ASN1OctetString.getInstance(tag, true).getOctets());
                break;
            case 3:
                break;
            default:
                throw new IllegalArgumentException("unknown tag value ".concat(String.valueOf(((DERTaggedObject)o).getTagNo())));
            }
        }
    }

    public ASN1Set getCertificates() {

        return certificates;
    }

    public DERObject getDERObject() {

        ASN1EncodableVector encodableVector = new ASN1EncodableVector();
        encodableVector.add(version);

        // Omitted when null, and the decoder then finds the digest algorithm in the second
        // position.
        if (certificates != null) {

            encodableVector.add(new DERTaggedObject(false, 0, certificates));
        }

        encodableVector.add(digestAlgorithm);
        encodableVector.add(digestEncryptionAlgorithm);
        encodableVector.add(serverInfo);
        encodableVector.add(signature);
        
        // Written with explicit tag [2], the form the decoder reads back in case 2.
        if (extendData != null) {
            
            encodableVector.add(new DERTaggedObject(true, 2, extendData));
        }

        return new BERSequence(encodableVector);
    }

    public AlgorithmIdentifier getDigestAlgorithm() {

        return digestAlgorithm;
    }

    public AlgorithmIdentifier getDigestEncryptionAlgorithm() {

        return digestEncryptionAlgorithm;
    }

    public DEROctetString getExtendData() {
        
        return extendData;
    }

    public ServerInfo getServerInfo() {

        return serverInfo;
    }

    public SM2Signature getSignature() {

        return signature;
    }

    public DERInteger getVersion() {

        return version;
    }

    public static MOFSignedData getInstance(Object o) {

        // A null argument is returned as null rather than rejected.
        if ((o == null) || (o instanceof MOFSignedData)) {
            return (MOFSignedData) o;
        }
        else if (o instanceof ASN1Sequence) {
            return new MOFSignedData((ASN1Sequence) o);
        }

        throw new IllegalArgumentException("unknown object in factory for MOFSignedData");
    }

}
