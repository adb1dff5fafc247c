/*
 * Tip row with a left icon, a tip text and a right icon. It inflates wpl_item_other_login_way_tip
 * into itself. Setters show or hide the icons and attach a click listener to the right one.
 */
package com.quaralia.app.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.app.R;

/**
 * 登录方式提示的一行：左侧图标、提示文字、可点的右侧图标。
 */
public class OtherLoginWayTipItemView extends FrameLayout {

    public ImageView ivIcon;
    public TextView tvTip;
    public ImageView ivRight;

    public OtherLoginWayTipItemView(Context context) {
        this(context, null);
    }

    public OtherLoginWayTipItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true places the layout inside this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.wpl_item_other_login_way_tip, this, true);
        ivIcon = findViewById(R.id.iv_icon);
        tvTip = findViewById(R.id.tv_tip);
        ivRight = findViewById(R.id.iv_right);
    }

    public void setTipText(CharSequence text) {
        tvTip.setText(text);
    }

    /**
     * Setting an image also makes the icon visible, which undoes an earlier hideIcon.
     */
    public void setIconRes(int resId) {
        ivIcon.setImageResource(resId);
        ivIcon.setVisibility(View.VISIBLE);
    }

    /**
     * GONE also frees the space the icon took in the row.
     */
    public void hideIcon() {
        ivIcon.setVisibility(View.GONE);
    }

    /**
     * Until this is called, the right icon's visibility is whatever the layout gives it.
     */
    public void setRightIconRes(int resId) {
        ivRight.setImageResource(resId);
        ivRight.setVisibility(View.VISIBLE);
    }

    /**
     * Only the right icon gets this listener, not the whole row.
     */
    public void setRightIconClick(View.OnClickListener listener) {
        ivRight.setOnClickListener(listener);
    }
}
