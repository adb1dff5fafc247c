/*
 * A ViewPager whose drag handling is skipped while canSlide is false.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping between pages can be turned off; setCurrentItem still changes pages.
 */
public class SlidableViewPager extends ViewPager {
    public boolean canSlide = true;

    public SlidableViewPager(Context context) {
        super(context);
    }

    public SlidableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With canSlide false, && never calls super, so the pager neither intercepts touches meant
        // for its children nor scrolls by drag. setCurrentItem does not pass through these
        // methods, so it still changes pages.
        return canSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canSlide && super.onTouchEvent(ev);
    }
}
