/*
 * Collects preview parameters through chained setters and writes them into an Intent for
 * ImagePreviewActivity. The extra keys here must match the strings that activity reads:
 * "imageUrls", "position", "enterAnim" and "exitAnim".
 */
package com.quaralia.ui.extension.imagepreview;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 图片预览参数：地址列表、起始位置、进出动画；build 得到打开 ImagePreviewActivity 的 Intent
 */
public class ImagePreviewBuilder {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Starts as an empty list, so build writes a list even when setImageUrls is never called.
         */
        private ArrayList<String> imageUrls = new ArrayList<>();
        /**
         * Defaults to 0, the first image. Both animations also default to 0, meaning no
         * transition.
         */
        private int position;
        private int enterAnim;
        private int exitAnim;

        public Builder setImageUrls(ArrayList<String> imageUrls) {
            this.imageUrls = imageUrls;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setTransition(int enterAnim, int exitAnim) {
            this.enterAnim = enterAnim;
            this.exitAnim = exitAnim;
            return this;
        }

        public Intent build(Activity activity) {
            Intent intent = new Intent(activity, ImagePreviewActivity.class);
            // The list reference set by setImageUrls is passed to putStringArrayListExtra as it
            // is.
            intent.putStringArrayListExtra("imageUrls", imageUrls);
            intent.putExtra("position", position);
            intent.putExtra("enterAnim", enterAnim);
            intent.putExtra("exitAnim", exitAnim);
            return intent;
        }
    }
}
