/*
 * Stream that writes DER encodings of DEREncodable values to the wrapped stream, writing an
 * encoded NULL for a null argument.
 */
package cn.com.talvevo.ida.util.pki.asn1;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.bouncycastle.asn1.ASN1Encoding;

/**
 * 以DER编码写出ASN.1对象。
 */
public class DEROutputStream extends FilterOutputStream {

    public DEROutputStream(OutputStream os) {
        super(os);
    }

    public void writeObject(Object obj) throws IOException {
        if (obj == null) {
            out.write(org.bouncycastle.asn1.DERNull.INSTANCE.getEncoded(ASN1Encoding.DER));
        } else if (obj instanceof DEREncodable) {
            // The object is brought to DER form, then to BouncyCastle form, and BouncyCastle
            // produces the bytes, which are written in one call.
            out.write(((DEREncodable) obj).getDERObject().toPrimitive().getEncoded(ASN1Encoding.DER));
        } else {
            // A non-encodable object fails before any bytes are written.
            throw new IOException("object not DEREncodable");
        }
    }
}
