package com.quaralia.app.widget.card;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.ejs.view.cardview.WebCardView;

/**
 * 大卡片：把首页的一张网页卡片放大铺满主页面显示，关闭后放回原处
 */
public class BigCardView extends FrameLayout {
    private final TextView titleView;
    private final FrameLayout contentLayout;
    private WebCardView card;
    private ViewGroup cardParent;
    private int cardIndex;
    private ViewGroup.LayoutParams cardParams;

    public BigCardView(Context context) {
        this(context, null);
    }

    public BigCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        header.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView closeView = new TextView(context);
        closeView.setText("\u2715");
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        closeView.setOnClickListener(v -> dismiss());
        header.addView(closeView);
        root.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        contentLayout = new FrameLayout(context);
        root.addView(contentLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        setVisibility(GONE);
    }

    public boolean getShowing() {
        return getVisibility() == VISIBLE && card != null;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 卡片从原来的位置移到大卡片中，dismiss 时放回
     */
    public void showCard(WebCardView webCardView) {
        dismiss();
        card = webCardView;
        cardParent = (ViewGroup) webCardView.getParent();
        if (cardParent != null) {
            cardIndex = cardParent.indexOfChild(webCardView);
            cardParams = webCardView.getLayoutParams();
            cardParent.removeView(webCardView);
        }
        contentLayout.addView(webCardView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(VISIBLE);
        bringToFront();
    }

    public void dismiss() {
        if (card != null) {
            contentLayout.removeView(card);
            if (cardParent != null) {
                cardParent.addView(card, Math.min(cardIndex, cardParent.getChildCount()), cardParams);
            }
        }
        card = null;
        cardParent = null;
        cardParams = null;
        setVisibility(GONE);
    }

    public void release() {
        dismiss();
        titleView.setText("");
    }
}
