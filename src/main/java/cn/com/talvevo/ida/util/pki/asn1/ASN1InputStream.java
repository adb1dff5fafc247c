/*
 * Reads ASN.1 objects through a BouncyCastle reader over the same stream and wraps each result as
 * a local DERObject.
 */
package cn.com.talvevo.ida.util.pki.asn1;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.asn1.ASN1Primitive;

/**
 * 从流中逐个读取ASN.1对象。
 */
public class ASN1InputStream extends FilterInputStream {

    private final org.bouncycastle.asn1.ASN1InputStream in;

    public ASN1InputStream(InputStream is) {
        super(is);
        // close goes through this inner reader, which closes the wrapped stream.
        this.in = new org.bouncycastle.asn1.ASN1InputStream(is);
    }

    /**
     * Shortcut for in-memory data, as used by Parser.writeBytes2DERObj.
     */
    public ASN1InputStream(byte[] input) {
        this(new ByteArrayInputStream(input));
    }

    /**
     * 读取下一个对象，流结束时返回null。
     */
    public DERObject readObject() throws IOException {
        ASN1Primitive p = in.readObject();
        return p == null ? null : DERObject.fromPrimitive(p);
    }

    public void close() throws IOException {
        in.close();
    }
}
