/*
 * Card whose footer arrow toggles between two total heights; each switch resizes the card's
 * content area and, once its web view exists, the embedded page to the total minus the header.
 */
package com.quaralia.ejs.view.cardview;

import android.content.Context;
import android.view.View;

/**
 * 可展开的网页卡片：平时为默认高度，点底部箭头展开到最大高度，再点收起
 */
public class ExpandableWebCardView extends WebCardView {
    public final int defaultHeight;
    public final int maxHeight;
    public boolean expanded = false;

    public ExpandableWebCardView(Context context, int defaultHeight, int maxHeight) {
        super(context);
        this.defaultHeight = defaultHeight;
        this.maxHeight = maxHeight;
        footerViewHolder.rootView.setVisibility(View.VISIBLE);
        footerViewHolder.arrowView.setImageResource(android.R.drawable.arrow_down_float);
        footerViewHolder.rootView.setOnClickListener(v -> setExpanded(!expanded));
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        int height = expanded ? maxHeight : defaultHeight;
        // defaultHeight and maxHeight are used as whole-card heights in pixels, and the header,
        // given in dp and scaled by density, is taken off; a header of 48 at density 2 is 96 px,
        // so a maxHeight of 600 leaves 504 for the content.
        setCardContentHeight(height - getHeaderHeightPx());
        if (ejsFragment != null && ejsFragment.webView != null) {
            ejsFragment.setWebViewHeight(height - getHeaderHeightPx());
        }
        footerViewHolder.arrowView.setImageResource(expanded ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float);
    }

    private int getHeaderHeightPx() {
        return (int) (getHeaderHeight() * getResources().getDisplayMetrics().density);
    }
}
