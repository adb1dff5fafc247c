/*
 * Carries a version, optional server bytes and a UTC time as an ASN.1 SEQUENCE. The sequence
 * constructor reads the version first and then sorts the remaining elements by their form.
 * getDERObject writes the version, then the server under tag [0] when present, then the time.
 */
package cn.com.talvevo.ida.util.pki.asn1.mof;

import cn.com.talvevo.ida.util.pki.asn1.ASN1EncodableVector;
import cn.com.talvevo.ida.util.pki.asn1.ASN1OctetString;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.BERSequence;
import cn.com.talvevo.ida.util.pki.asn1.DEREncodable;
import cn.com.talvevo.ida.util.pki.asn1.DERInteger;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;
import cn.com.talvevo.ida.util.pki.asn1.DEROctetString;
import cn.com.talvevo.ida.util.pki.asn1.DERTaggedObject;
import cn.com.talvevo.ida.util.pki.asn1.DERUTCTime;

import java.util.Enumeration;

public class ServerInfo
        implements DEREncodable {

    /**
     * Defaults to 0 for the two-argument constructor.
     */
    public DERInteger    version = new DERInteger(0);

    public DEROctetString server;

    // UTC时间
    public DERUTCTime    time;

    public ServerInfo(DERInteger version, DEROctetString server, DERUTCTime time) {

        this.version = version;
        this.server = server;
        this.time = time;
    }

    public ServerInfo(DEROctetString server, DERUTCTime time) {

        this.server = server;
        this.time = time;
    }

    public ServerInfo(ASN1Sequence seq) {

        Enumeration e = seq.getObjects();
        this.version = (DERInteger) e.nextElement();
        // Elements after the version are matched by form, not position, so server and time may
        // come in either order, and a later element of either kind overwrites an earlier one.
        while (e.hasMoreElements()) {

            DERObject obj = (DERObject) e.nextElement();
            if ((obj instanceof DERTaggedObject)) {

                DERTaggedObject badTag = (DERTaggedObject) obj;

                // Only tag [0] is known; it is read as an explicit OCTET STRING, the form
                // getDERObject writes.
                switch (badTag.getTagNo()) {
                    case 0:
                        server = new DEROctetString(ASN1OctetString.getInstance(badTag, true).getOctets());
                        break;

                    default:
                        throw new IllegalArgumentException("unknown tag value " + badTag.getTagNo());
                }

            }
            else {

                // Any untagged element must be a DERUTCTime or the cast fails.
                time = (DERUTCTime) obj;
            }

        }
    }

    public static ServerInfo getInstance(Object o) {

        // A null argument is returned as null rather than rejected.
        if ((o == null) || (o instanceof ServerInfo)) {
            return (ServerInfo) o;
        }
        else if (o instanceof ASN1Sequence) {
            return new ServerInfo((ASN1Sequence) o);
        }

        throw new IllegalArgumentException("unknown object in factory for ServerInfo");
    }

    public DERObject getDERObject() {

        ASN1EncodableVector encodableVector = new ASN1EncodableVector();
        encodableVector.add(version);

        // Left out when null, and the decoder then leaves server null.
        if (server != null) {

            encodableVector.add(new DERTaggedObject(true, 0, server));

        }

        encodableVector.add(time);

        return new BERSequence(encodableVector);
    }

}
