/*
 * Row view for another login or verification method. It inflates wpl_item_other_login_way into
 * itself and keeps an icon, a name and an explanation line. Callers set the texts, and the icon
 * through getIvIcon.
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
 * 其它登录（验证）方式的一行：图标、名称，可带一行说明。
 */
public class OtherLoginWayItemView extends FrameLayout {

    public ImageView ivIcon;
    public TextView tvText;
    public TextView tvExplain;

    public OtherLoginWayItemView(Context context) {
        this(context, null);
    }

    public OtherLoginWayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true places the layout inside this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.wpl_item_other_login_way, this, true);
        ivIcon = findViewById(R.id.iv_icon);
        tvText = findViewById(R.id.tv_text);
        tvExplain = findViewById(R.id.tv_explain);
    }

    public void setText(String text) {
        tvText.setText(text);
    }

    public void setTextExplain(String text) {
        tvExplain.setText(text);
        // Calling this makes the explanation line visible. Until then its visibility is whatever
        // the layout gives it.
        tvExplain.setVisibility(View.VISIBLE);
    }

    public ImageView getIvIcon() {
        return ivIcon;
    }
}
