/*
 * Builds a vertical white card from three stacked parts: a fixed-height header, a content
 * FrameLayout that callers fill, and a footer. The two holder classes create and own the header
 * and footer views, and the card's setters show, hide or restyle them. Radius and color changes
 * all go through one shared GradientDrawable. The card paints with that drawable and also clips
 * its children to it. Header slots stay hidden until they get a non-empty icon URL or button text.
 */
package com.quaralia.ui.widget.card;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * A card of the home page: a header (icon and button on each side), a content area
 * (contentLayout) that subclasses fill, and a footer. Sizes passed in are pixels.
 */
public class CardView extends LinearLayout {
    /**
     * Header height in dp.
     */
    public static final int HEADER_HEIGHT = 44;

    public HeaderViewHolder headerViewHolder;
    public FrameLayout contentLayout;
    public FooterViewHolder footerViewHolder;
    /**
     * This drawable is set as the background once, and setCardRadius and setCardBackgroundColor
     * change it in place, so their changes show without setting a new background.
     */
    public final GradientDrawable background = new GradientDrawable();
    /**
     * Assigned only after the delegated constructor has built every view, so it plays no part in
     * construction.
     */
    public int cardStyle;

    public CardView(Context context) {
        this(context, (AttributeSet) null);
    }

    public CardView(Context context, int cardStyle) {
        this(context, (AttributeSet) null);
        this.cardStyle = cardStyle;
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        background.setColor(0xFFFFFFFF);
        setBackground(background);
        // Clips children to the background's outline, so a radius set later also rounds the header
        // and footer corners.
        setClipToOutline(true);

        headerViewHolder = new HeaderViewHolder(context);
        // The header height is 44dp rounded to pixels, for example 44 × 2.75 = 121 px, or 132 px
        // at density 3.
        addView(headerViewHolder.rootView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(HEADER_HEIGHT * context.getResources().getDisplayMetrics().density)));

        contentLayout = new FrameLayout(context);
        // Content starts as WRAP_CONTENT. setCardContentHeight replaces this with a pixel height.
        addView(contentLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        footerViewHolder = new FooterViewHolder(context);
        addView(footerViewHolder.rootView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns dp, not pixels: multiply by the display density before using it as a view size.
     */
    public static int getHeaderHeight() {
        return HEADER_HEIGHT;
    }

    public HeaderViewHolder getHeaderViewHolder() {
        return headerViewHolder;
    }

    public FooterViewHolder getFooterViewHolder() {
        return footerViewHolder;
    }

    /**
     * GONE removes the header's fixed height from the layout, while hiding single slots keeps that
     * height.
     */
    public void setHeaderVisible(boolean visible) {
        headerViewHolder.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setHeadLeft1Icon(String url) {
        loadIcon(headerViewHolder.ivLeft1, url);
    }

    public void setHeadBtnLeft2Text(String text) {
        setButtonText(headerViewHolder.btnLeft2, text);
    }

    public void setHeadRight1Icon(String url) {
        loadIcon(headerViewHolder.ivRight1, url);
    }

    public void setHeadBtnRight2Text(String text) {
        setButtonText(headerViewHolder.btnRight2, text);
    }

    /**
     * A null or empty URL hides the slot. Otherwise the slot is shown and Glide loads the image
     * into it.
     */
    private void loadIcon(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
            Glide.with(view).load(url).into(view);
        }
    }

    /**
     * The text is set even when it is empty, and the button is then hidden, so clearing the text
     * also removes the button.
     */
    private void setButtonText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setOnClickRightBtnListener(View.OnClickListener listener) {
        headerViewHolder.btnRight2.setOnClickListener(listener);
    }

    public void setOnClickRightIvListener(View.OnClickListener listener) {
        headerViewHolder.ivRight1.setOnClickListener(listener);
    }

    /**
     * Reuses the LayoutParams added in the constructor and sets them back, so the new pixel height
     * triggers a layout pass.
     */
    public void setCardContentHeight(int height) {
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        params.height = height;
        contentLayout.setLayoutParams(params);
    }

    public void setCardRadius(int radius) {
        background.setCornerRadius(radius);
    }

    public void setCardBackgroundColor(int color) {
        background.setColor(color);
    }

    /**
     * Takes effect only once the card sits in a parent whose params support margins. Before it is
     * attached, or under other params, the call does nothing.
     */
    public void setCardMargins(int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof MarginLayoutParams) {
            ((MarginLayoutParams) lp).setMargins(left, top, right, bottom);
            setLayoutParams(lp);
        }
    }

    /**
     * Header of the card: an icon and a button on the left, an icon and a button on the right.
     */
    public static class HeaderViewHolder {
        public LinearLayout rootView;
        public ImageView ivLeft1;
        public QMUIRoundButton btnLeft2;
        public ImageView ivRight1;
        public QMUIRoundButton btnRight2;

        public HeaderViewHolder(Context context) {
            // The horizontal padding is 12dp rounded, for example 36 px at density 3.
            int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
            rootView = new LinearLayout(context);
            rootView.setGravity(Gravity.CENTER_VERTICAL);
            rootView.setPadding(pad, 0, pad, 0);
            ivLeft1 = new ImageView(context);
            btnLeft2 = new QMUIRoundButton(context);
            ivRight1 = new ImageView(context);
            btnRight2 = new QMUIRoundButton(context);
            rootView.addView(ivLeft1);
            rootView.addView(btnLeft2);
            // A zero-width spacer with weight 1 takes all free width and pushes the right button
            // and icon to the far edge.
            rootView.addView(new View(context), new LayoutParams(0, 1, 1));
            rootView.addView(btnRight2);
            rootView.addView(ivRight1);
            // All four slots start hidden, and the card's setters reveal each one.
            for (View view : new View[]{ivLeft1, btnLeft2, ivRight1, btnRight2}) {
                view.setVisibility(GONE);
            }
        }

        public void setVisibility(int visibility) {
            rootView.setVisibility(visibility);
        }
    }

    /**
     * Footer of the card: a title with an icon and an arrow, a divider above, and a content
     * layout for extra views.
     */
    public static class FooterViewHolder {
        public LinearLayout rootView;
        public View dividerView;
        public ImageView iconView;
        public TextView titleView;
        public ImageView arrowView;
        public FrameLayout contentLayout;

        public FooterViewHolder(Context context) {
            rootView = new LinearLayout(context);
            rootView.setOrientation(VERTICAL);
            dividerView = new View(context);
            // The divider is one pixel high at every density.
            rootView.addView(dividerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            iconView = new ImageView(context);
            titleView = new TextView(context);
            arrowView = new ImageView(context);
            row.addView(iconView);
            // Weight 1 lets the title fill the remaining width, so the arrow sits at the right
            // end.
            row.addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(arrowView);
            rootView.addView(row);
            contentLayout = new FrameLayout(context);
            // Extra footer views stay hidden until setContentVisibility shows this layout.
            contentLayout.setVisibility(GONE);
            rootView.addView(contentLayout);
        }

        public void setContentVisibility(int visibility) {
            contentLayout.setVisibility(visibility);
        }
    }
}
