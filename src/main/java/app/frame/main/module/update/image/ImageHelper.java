package app.frame.main.module.update.image;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

import common.mobile.app.module.util.PopupUtil;

/**
 * Picture helpers for captured photos.
 */
public final class ImageHelper {

    private ImageHelper() {
    }

    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        return PopupUtil.rotateBitmap(degrees, bitmap);
    }

    /** Writes the picture as JPEG (quality 100) to the path; false when it cannot be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
