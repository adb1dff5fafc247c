/*
 * Renders text as a barcode picture and returns the picture as a Base64 string of PNG bytes.
 */
package lib.frame.base.util.tool;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayOutputStream;

/**
 * Barcode pictures.
 */
public final class QrCodeUtil {

    private QrCodeUtil() {
    }

    /**
     * Encodes the text as a black-on-white code of the given size; the picture comes back as
     * Base64 PNG bytes.
     */
    public static String createQrCode(String text, BarcodeFormat format, int width, int height) throws WriterException {
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height);
        // The matrix can differ from the requested width and height, so the pixel sizes below come
        // from the matrix itself.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixels are stored row by row: cell (x, y) goes to index y * w + x, e.g. with w =
                // 200, cell (3, 1) is index 203.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The bitmap is recycled once its bytes are in the stream, since only this method holds
        // it.
        bitmap.recycle();
        // NO_WRAP keeps the result on one line, with no line breaks inserted.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
