/*
 * Collects the fields of a version 2 TBSCertList through setters and addCRLEntry, then assembles
 * them in a fixed ASN.1 order in generateTBSCertList. Signature, issuer and thisUpdate must be set
 * before generating. nextUpdate, revoked entries and extensions are written only when present. The
 * entry list grows across calls and is never cleared, so entries from earlier calls stay in later
 * lists built by the same instance.
 */
package cn.com.talvevo.ida.util.pki.asn1.x509;

import java.util.Hashtable;

import cn.com.talvevo.ida.util.pki.asn1.ASN1EncodableVector;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.DEREnumerated;
import cn.com.talvevo.ida.util.pki.asn1.DERInteger;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;
import cn.com.talvevo.ida.util.pki.asn1.DEROctetString;
import cn.com.talvevo.ida.util.pki.asn1.DERSequence;
import cn.com.talvevo.ida.util.pki.asn1.DERTaggedObject;

/**
 * 生成第2版的TBSCertList。
 */
public class V2TBSCertListGenerator {

    /**
     * The integer value 1 encodes version 2 and is always written first.
     */
    private final DERInteger version = new DERInteger(1);
    private AlgorithmIdentifier signature;
    private X509Name issuer;
    private Time thisUpdate;
    private Time nextUpdate;
    private X509Extensions extensions;
    /**
     * Each element is one revoked-certificate SEQUENCE built by addCRLEntry, kept in the order the
     * entries were added.
     */
    private final ASN1EncodableVector crlEntries = new ASN1EncodableVector();

    public void setSignature(AlgorithmIdentifier signature) {
        this.signature = signature;
    }

    public void setIssuer(X509Name issuer) {
        this.issuer = issuer;
    }

    public void setThisUpdate(Time thisUpdate) {
        this.thisUpdate = thisUpdate;
    }

    public void setNextUpdate(Time nextUpdate) {
        this.nextUpdate = nextUpdate;
    }

    public void setExtensions(X509Extensions extensions) {
        this.extensions = extensions;
    }

    /**
     * 添加一个吊销项；reason不为0时带上吊销原因扩展。
     */
    public void addCRLEntry(DERInteger userCertificate, Time revocationDate, int reason) {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(userCertificate);
        v.add(revocationDate);
        // A reason of 0 means the entry gets no extension. Any other value, for example 1, becomes
        // a non-critical ReasonCode extension that wraps ENUMERATED 1 inside an OCTET STRING.
        if (reason != 0) {
            Hashtable exts = new Hashtable();
            exts.put(X509Extensions.ReasonCode,
                    new X509Extension(false, new DEROctetString(new DEREnumerated(reason))));
            v.add(new X509Extensions(exts));
        }
        crlEntries.add(new DERSequence(v));
    }

    public TBSCertList generateTBSCertList() {
        if (signature == null || issuer == null || thisUpdate == null) {
            throw new IllegalStateException("Not all mandatory fields set in V2 TBSCertList generator.");
        }
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(version);
        v.add(signature);
        v.add(issuer);
        v.add(thisUpdate);
        if (nextUpdate != null) {
            v.add(nextUpdate);
        }
        // An empty revoked list is left out entirely rather than encoded as an empty SEQUENCE.
        if (crlEntries.size() != 0) {
            v.add(new DERSequence(crlEntries));
        }
        if (extensions != null) {
            // Extensions go under context tag 0, last in the sequence and after any revoked
            // entries.
            v.add(new DERTaggedObject(0, extensions));
        }
        // The built sequence is read back through its primitive form so that TBSCertList receives
        // a parsed ASN1Sequence.
        return new TBSCertList((ASN1Sequence) DERObject.fromPrimitive(new DERSequence(v).toPrimitive()));
    }
}
