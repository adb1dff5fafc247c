/*
 * Gets an image and reads a barcode from it with ZXing, then finishes. The image comes from the
 * "image" extra, parsed as a Uri, or else from the system content picker. On success it returns
 * RESULT_OK with the launching intent's extras plus SCAN_RESULT, and also passes the text to
 * ScanLauncher.onScanned. A failed decode or an abandoned pick returns RESULT_CANCELED.
 */
package com.quaralia.ui.component.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import java.io.InputStream;

import app.scan.ScanLauncher;

/**
 * 扫码页：从图片中识别二维码/条码（选择一张图片，或以 extra "image" 传入图片地址），
 * 结果以 SCAN_RESULT 返回（连同打开时的参数），同时交给 ScanLauncher
 */
public class ScanCaptureActivity extends FrmBaseActivity {
    public static final int REQUEST_CODE = 0x1011;
    public static final String SCAN_RESULT = "SCAN_RESULT";
    private static final int REQUEST_PICK_IMAGE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");
        // The extra path skips the picker, so the activity decodes and finishes inside onCreate.
        String image = getIntent().getStringExtra("image");
        if (image != null) {
            decodeAndFinish(Uri.parse(image));
        } else if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(pick, REQUEST_PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE) {
            // A pick that returns no data or no Uri is handled like a cancel.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                decodeAndFinish(data.getData());
            } else {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    }

    public void decodeAndFinish(Uri image) {
        String code = decode(image);
        if (code == null) {
            toast("未识别到二维码");
            setResult(Activity.RESULT_CANCELED);
        } else {
            // 打开时带来的参数原样带回（如网页扫码的 needResult）
            setResult(Activity.RESULT_OK, new Intent().putExtras(getIntent()).putExtra(SCAN_RESULT, code));
            ScanLauncher.onScanned(code);
        }
        // Finishes on both outcomes, so each launch makes exactly one attempt.
        finish();
    }

    private String decode(Uri image) {
        Bitmap bitmap;
        // A "file" scheme, or a bare path with no scheme, is opened straight from its path. Any
        // other scheme, such as content, goes through the ContentResolver.
        try (InputStream in = "file".equals(image.getScheme()) || image.getScheme() == null
                ? new java.io.FileInputStream(image.getPath())
                : getContentResolver().openInputStream(image)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
        // decodeStream returns null when the bytes are not a decodable image.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, as RGBLuminanceSource expects. A stride equal to the width packs
        // the rows with no gaps.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // MultiFormatReader tries each format it supports and throws NotFoundException when
            // nothing decodes; that and any other exception map to null.
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }
}
