/*
 * Computes a lowercase hex MD5 of a file using one shared MessageDigest created at class load. A
 * platform without MD5 fails class loading with a RuntimeException.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static char[] HEX_DIGITS =
            new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
                    'f'};
    public static MessageDigest messageDigest;

    static {
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException nsaex) {
            throw new RuntimeException(nsaex);
        }
    }

    public static void appendHexByte(final byte value,
                                     final StringBuilder builder) {
        // The mask keeps the high nibble before the shift, so a negative byte's sign extension
        // cannot index past 15; byte 0xFF gives f and f, byte 0x3A gives 3 and a.
        final char c1 = HEX_DIGITS[(0xF0 & value) >> 4];
        final char c2 = HEX_DIGITS[(value & 0xF)];
        builder.append(c1);
        builder.append(c2);
    }

    public static String toHex(final byte[] bytes) {
        return toHexRange(bytes, 0, bytes.length);
    }

    public static String toHexRange(final byte[] bytes, final int offset,
                                    final int length) {
        final StringBuilder builder = new StringBuilder(length * 2);
        // offset plus length must stay within the array, or indexing throws
        // ArrayIndexOutOfBoundsException.
        for (int i = offset; i < offset + length; i++) {
            appendHexByte(bytes[i], builder);
        }
        return builder.toString();
    }

    public static String md5File(final File file) throws IOException {
        FileInputStream fileInput = null;
        try {
            fileInput = new FileInputStream(file);
            // Maps the whole file read-only and feeds it to the digest in a single update.
            final MappedByteBuffer byteBuffer = fileInput
                    .getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            messageDigest.update(byteBuffer);
        } catch (final Exception ex) {
            // Any failure while opening or mapping is rethrown unchecked; only the close in
            // finally can throw IOException.
            throw new RuntimeException(ex);
        } finally {
            if (fileInput != null)
                fileInput.close();
        }
        // digest() also resets the shared digest, so the next call starts from an empty state.
        return toHex(messageDigest.digest());
    }
}
