/*
 * Builds a two-button capsule from a horizontal row of square image slots and forwards each tap to
 * the listener's left or right callback. The listener is captured at construction and checked for
 * null on every click, so a null listener makes both buttons do nothing. The protected constructor
 * lets a subclass swap the two icons. setStyle can be called again later to switch between the
 * dark and light looks.
 */
package com.quaralia.ui.widget.midevik;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaralia.ejs.R;

import app.base.listener.NavButtonListener;

/**
 * 网页右上角的胶囊按钮组：左为"更多/关于"，右为关闭
 */
public class EPTH5NavRightView extends LinearLayout {
    public final ImageView moreIv;
    public final ImageView closeIv;

    public EPTH5NavRightView(Context context, boolean dark, NavButtonListener listener) {
        this(context, dark, listener, R.mipmap.nav_btn_more, R.mipmap.img_midevik_close);
    }

    protected EPTH5NavRightView(Context context, boolean dark, NavButtonListener listener, int leftIcon, int rightIcon) {
        super(context);
        setOrientation(HORIZONTAL);
        // 32dp truncated to whole pixels, for example 84 px at density 2.625.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        moreIv = new ImageView(context);
        moreIv.setImageResource(leftIcon);
        moreIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(moreIv, new LayoutParams(size, size));
        closeIv = new ImageView(context);
        closeIv.setImageResource(rightIcon);
        closeIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(closeIv, new LayoutParams(size, size));
        moreIv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLeftButtonClick();
            }
        });
        closeIv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRightButtonClick();
            }
        });
        // Must follow the two ImageView assignments, because setStyle tints both of them.
        setStyle(dark);
    }

    public ImageView getMoreIv() {
        return moreIv;
    }

    /**
     * dark：深色导航栏上用浅色边框的胶囊
     */
    public void setStyle(boolean dark) {
        GradientDrawable background = new GradientDrawable();
        // A radius of 16dp is half the 32dp height, which rounds the ends into a capsule. Each
        // call builds a new drawable.
        background.setCornerRadius(getResources().getDisplayMetrics().density * 16);
        background.setColor(dark ? 0x33000000 : 0x99FFFFFF);
        background.setStroke(1, dark ? 0x66FFFFFF : 0x22000000);
        setBackground(background);
        int tint = dark ? Color.WHITE : Color.BLACK;
        moreIv.setColorFilter(tint);
        closeIv.setColorFilter(tint);
    }
}
