/*
 * Shrinks an image file so its longer side is at most maxSide, then writes it to dstPath. It first
 * reads only the bounds, then decodes with a power-of-two sample size, then scales exactly to the
 * limit when needed.
 */
package lib.common.frame.base.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩：缩到长边不超过 maxSide 后存为PNG（quality 交给编码器，PNG 为无损）
 */
public class ImageCompressor {

    /**
     * @return 压缩后的文件，源文件不是图片或写入失败时为null
     */
    public static File compress(String srcPath, String dstPath, int maxSide, int quality) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while halving once more still leaves the long side at or above
        // maxSide. For 3000x2000 and maxSide 1000, 3000/2=1500 sets sample 2, then 3000/4=750
        // stops it, so the image decodes at 1500x1000.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Continuing the example, 1500 exceeds 1000, so scale is 0.667 and the bitmap becomes
        // 1000x667. A 4000x3000 source samples by 4 straight to 1000x750 and skips this step.
        if (longSide > maxSide) {
            float scale = (float) maxSide / longSide;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap can return the same bitmap when the size is unchanged; recycling
            // it then would destroy the result.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dst = new File(dstPath);
        try (FileOutputStream out = new FileOutputStream(dst)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
            return dst;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs after the write whether it succeeded or failed; the returned File refers only
            // to the written file.
            bitmap.recycle();
        }
    }
}
