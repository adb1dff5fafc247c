/*
 * Round-trips one UTF-8 string through Base64 and Hex in both directions.
 */
package cn.com.talvevo.ida.util.pki.encoders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EncodersTest {

    @Test
    public void base64AndHexRoundTrip() throws Exception {
        byte[] data = "移动证书".getBytes("UTF-8");
        // Four characters of 3 bytes each make 12 bytes, which encode to 16 Base64 characters with
        // no '=' padding.
        assertEquals("56e75Yqo6K+B5Lmm", new String(Base64.encode(data)));
        // Decoding skips the CRLF inside the text and also accepts the text as bytes.
        assertArrayEquals(data, Base64.decode("56e75Yqo\r\n6K+B5Lmm"));
        assertArrayEquals(data, Base64.decode("56e75Yqo6K+B5Lmm".getBytes()));
        assertEquals("e7a7bbe58aa8e8af81e4b9a6", new String(Hex.encode(data)));
        // Hex.encode writes lower case, while decode also accepts upper case.
        assertArrayEquals(data, Hex.decode("E7A7BBE58AA8E8AF81E4B9A6"));
    }
}
