/*
 * Shows one image full screen: a black, fit-centre ImageView loaded with Glide from the
 * "imageUrls" extra at "position". A tap closes it, and finish plays the transition ids carried in
 * the extras.
 */
package com.quaralia.ui.extension.imagepreview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 全屏预览一张图片（ImagePreviewBuilder 给出的地址列表中 position 处）；点击关闭
 */
public class ImagePreviewActivity extends Activity {

    public ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> finish());
        setContentView(imageView);
        ArrayList<String> urls = getIntent().getStringArrayListExtra("imageUrls");
        int position = getIntent().getIntExtra("position", 0);
        // A missing list or an out-of-range position leaves a blank black screen instead of
        // throwing.
        if (urls != null && position >= 0 && position < urls.size()) {
            Glide.with(this).load(urls.get(position)).into(imageView);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Must come right after super.finish() to replace the closing transition. An id of 0 means
        // no animation for that side.
        overridePendingTransition(getIntent().getIntExtra("enterAnim", 0), getIntent().getIntExtra("exitAnim", 0));
    }
}
