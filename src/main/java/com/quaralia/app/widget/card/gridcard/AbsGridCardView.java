/*
 * Base card whose content views come from subclasses. Every constructor first hands its arguments
 * to CardView, then calls init, and init calls initViews. A subclass builds its content by
 * overriding initViews. That call runs inside the superclass constructor, before the subclass's
 * own field initializers have run.
 */
package com.quaralia.app.widget.card.gridcard;

import android.content.Context;
import android.util.AttributeSet;

import com.quaralia.ui.widget.card.CardView;

/**
 * 卡片内容区（contentLayout）由子类填充的卡片：构造时先 init，再 initViews 建立内容视图
 */
public abstract class AbsGridCardView extends CardView {

    public AbsGridCardView(Context context) {
        super(context);
        init(context, null);
    }

    public AbsGridCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AbsGridCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        initViews(context);
    }

    public void initViews(Context context) {
    }
}
