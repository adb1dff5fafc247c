/*
 * A horizontal, centred footer row for list views that shows a spinning loading icon beside a text
 * label. The constructor builds everything once. It sizes the row with list-view layout params
 * from height, sizes the icon from iconSize, starts the rotation animation, tints the icon and
 * text with textColor, and sets the label from the loading string resource. After that, only
 * setMessage changes what is shown.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.platform.widget.R;

import app.core.device.DensityUtil;

public class ListFootLoadView extends LinearLayout {
    /**
     * height, iconSize and textColor are read only in the constructor, so assigning them
     * afterwards does not change the view.
     */
    public int height = 45; //单位 dp
    public int iconSize = 20; //单位 dp
    public int textColor = Color.GRAY;
    public String message;
    private TextView textView;

    public ListFootLoadView(Context context) {
        this(context, null);
    }

    public ListFootLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        message = context.getString(R.string.loading);
        this.setGravity(Gravity.CENTER);
        this.setOrientation(HORIZONTAL);
        //设置宽高
        this.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(height)));
        ImageView iv = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(DensityUtil.dp2px(iconSize), DensityUtil.dp2px(iconSize));
        iv.setLayoutParams(layoutParams);

        //设置动画
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.frm_loading_animation);
        iv.startAnimation(rotate);
        iv.setImageResource(R.mipmap.img_loading_footer);
        iv.setColorFilter(textColor);

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(textColor);
        LayoutParams textParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        textParam.setMargins(DensityUtil.dp2px(10f), 0, 0, 0);
        textView.setLayoutParams(textParam);
        textView.setText(message);

        this.addView(iv);
        this.addView(textView);
    }

    public void setMessage(String message) {
        this.message = message;
        // Keeps the public field and the label in step; assigning message directly would leave the
        // label unchanged.
        textView.setText(message);
    }
}
