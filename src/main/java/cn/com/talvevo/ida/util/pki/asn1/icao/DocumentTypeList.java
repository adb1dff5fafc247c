/*
 * Models a versioned list of short document-type codes as an ASN.1 SEQUENCE holding an INTEGER
 * version followed by a SET of PrintableStrings. Instances come from the constructors or from
 * getInstance, which decodes an existing sequence. addDocumentType and addDocumentTypes append
 * codes to the shared vector, and getDERObject builds a new SEQUENCE from the current version and
 * entries on each call.
 */
package cn.com.talvevo.ida.util.pki.asn1.icao;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.asn1.ASN1EncodableVector;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.ASN1TaggedObject;
import cn.com.talvevo.ida.util.pki.asn1.DEREncodable;
import cn.com.talvevo.ida.util.pki.asn1.DEREncodableVector;
import cn.com.talvevo.ida.util.pki.asn1.DERInteger;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;
import cn.com.talvevo.ida.util.pki.asn1.DERPrintableString;
import cn.com.talvevo.ida.util.pki.asn1.DERSequence;
import cn.com.talvevo.ida.util.pki.asn1.DERSet;

import java.util.List;

public class DocumentTypeList
        implements DEREncodable {

    /**
     * Written first by getDERObject; the no-argument constructor sets it to 0.
     */
    public DERInteger        version;

    /**
     * Holds the codes in insertion order as DERPrintableString elements, which getDocumentType
     * casts back to that type.
     */
    public DEREncodableVector set;

    public DocumentTypeList(DERInteger version) {

        this.version = version;
        this.set = new DEREncodableVector();
    }

    public DocumentTypeList() {

        this.version = new DERInteger(0);
        this.set = new DEREncodableVector();
    }

    /**
     * Expects element 0 to be the INTEGER and element 1 the SET; any other types fail the casts
     * with ClassCastException.
     */
    public DocumentTypeList(ASN1Sequence sequence) {

        this.version =  (DERInteger) sequence.getObjectAt(0);
        this.set = new DEREncodableVector((DERSet) sequence.getObjectAt(1));
    }

    public static DocumentTypeList getInstance(ASN1TaggedObject obj, boolean explicit) {

        return getInstance(ASN1Sequence.getInstance(obj, explicit));
    }

    /**
     * A null argument is not returned as null but falls through to the IllegalArgumentException.
     */
    public static DocumentTypeList getInstance(Object obj) {

        if (obj instanceof DocumentTypeList) {
            return (DocumentTypeList) obj;
        }
        else if (obj instanceof ASN1Sequence) {
            return new DocumentTypeList((ASN1Sequence) obj);
        }
        throw new IllegalArgumentException("unknown object in factory");
    }

    public void addDocumentType(String data)
            throws PKIException {

        // Only codes of one or two characters pass: "P" and "ID" are accepted, "" fails with 8183
        // and "ABC" fails with 8186.
        if ((data == null) || ("".equals(data))) {

            throw new PKIException("8183", "The data field of the extended domain is empty");
        }

        if (data.length() > 2) {

            throw new PKIException("8186", "The length of the extended domain is error");
        }

        this.set.add(new DERPrintableString(data));
    }

    public void addDocumentTypes(List<String> data)
            throws PKIException {

        // Codes are added one at a time, so if one fails, the ones before it stay in the set.
        for (int i = 0; i < data.size(); i++) {

            addDocumentType(data.get(i));
        }

    }

    public DERObject getDERObject() {

        DEREncodableVector encodableVector = new ASN1EncodableVector();
        encodableVector.add(version);
        encodableVector.add(new DERSet(set));

        return new DERSequence(encodableVector);
    }

    public String getDocumentType(int index) {

        return ((DERPrintableString) set.get(index)).getString();

    }

    public int getDocumentTypeListCount() {

        return set.size();
    }

    public DEREncodableVector getSet() {

        return set;
    }

    public DERInteger getVersion() {

        return version;
    }

}
