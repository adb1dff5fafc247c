/*
 * A RelativeLayout holding a BannerViewPager that fills it and a LinearLayout of indicator dots
 * near the bottom edge. Set the source and options first, then call startScroll: it builds a fresh
 * adapter and dots from the current data, jumps to the start page and schedules scrollTask on a
 * main-looper handler. With looping on and more than one item, the adapter reports count *
 * LOOP_FACTOR pages, and each page maps to position % count. Page changes and clicks are both
 * reported as real data positions. Subclasses supply a view for each data position.
 */
package com.quaralia.ui.widget.banner.lib.widget.banner.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播基类：ViewPager 翻页（可循环、可自动滚动），底部一排指示点。
 * 子类为每一页创建视图；点击一页时回调它在数据中的位置。
 */
public abstract class BaseBanner<E> extends RelativeLayout {

    /** 循环时页数的倍数，当前页从中间开始 */
    private static final int LOOP_FACTOR = 1000;

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    /** 指示点的样式：为第 position 个数据创建一个点 */
    public interface IndicatorCreator {
        View createIndicator(Context context, int position);
    }

    /** 选中页变化时更新指示点 */
    public interface PageSelectedCallback {
        void onPageSelected(LinearLayout indicators, int position, int selectColor, int unselectColor);
    }

    protected final BannerViewPager viewPager;
    protected final LinearLayout indicators;
    /**
     * Subclasses read items from here using the real position given to onCreateItemView. setSource
     * stores the caller's list reference.
     */
    protected List<E> source = new ArrayList<>();
    protected OnItemClickListener onItemClickListener;
    protected IndicatorCreator indicatorCreator;
    protected PageSelectedCallback pageSelectedCallback;
    protected boolean autoScrollEnable = true;
    protected boolean loopEnable = true;
    protected boolean indicatorShow = true;
    /**
     * delay is the wait before the first automatic step after startScroll; period is the wait
     * between later steps, both in milliseconds.
     */
    protected long delay = 5000;
    protected long period = 5000;
    protected int indicatorSelectColor = Color.WHITE;
    /**
     * Colour of unselected dots, also used as the fill of new default dots.
     */
    protected int indicatorColor = 0x88FFFFFF;
    /**
     * Gap and dot size are in dp; dp() converts them when createIndicators builds the dots.
     */
    protected float indicatorGap = 6;
    protected float indicatorHeight = 6;
    /**
     * Bound to the main looper so scrollTask always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // The chain stops rescheduling once the data has fewer than two items or auto scroll
            // is off; only startScroll posts it again.
            if (getRealCount() > 1 && autoScrollEnable) {
                int next = viewPager.getCurrentItem() + 1;
                // Without looping the adapter has exactly count pages, so after the last page it
                // scrolls back to page 0. With looping it simply moves to the next of the repeated
                // pages.
                if (!loopEnable && next >= getRealCount()) {
                    next = 0;
                }
                viewPager.setCurrentItem(next, true);
                // Reposts itself; removing the callback in stopScroll ends the chain.
                handler.postDelayed(this, period);
            }
        }
    };

    public BaseBanner(Context context) {
        // The cast selects the AttributeSet constructor.
        this(context, (AttributeSet) null);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BannerViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        indicators.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        // The dot row sits 8 dp above the bottom edge.
        lp.bottomMargin = dp(8);
        addView(indicators, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps the adapter page to a data index, so indicator selection stays within 0 to
                // count - 1.
                selectIndicator(toRealPosition(position));
            }
        });
    }

    /** 第 position 页的视图 */
    public abstract View onCreateItemView(int position);

    public BaseBanner<E> setSource(List<E> list) {
        // A new list takes effect only at the next startScroll, which builds a new adapter and new
        // dots.
        source = list == null ? new ArrayList<>() : list;
        return this;
    }

    public List<E> getSource() {
        return source;
    }

    public BaseBanner<E> setAutoScrollEnable(boolean enable) {
        autoScrollEnable = enable;
        return this;
    }

    public BaseBanner<E> setLoopEnable(boolean enable) {
        loopEnable = enable;
        return this;
    }

    public BaseBanner<E> setTouchEnable(boolean enable) {
        // touchEnable is a package-private field of the nested pager class, which this outer class
        // can reach.
        viewPager.touchEnable = enable;
        return this;
    }

    public BaseBanner<E> setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public BaseBanner<E> setPeriod(long period) {
        this.period = period;
        return this;
    }

    public BaseBanner<E> setIndicatorShow(boolean show) {
        indicatorShow = show;
        // Hides or shows the row at once; createIndicators also respects the flag when it
        // rebuilds.
        indicators.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    /** 指示点的位置（Gravity.START/CENTER/END）；负数时不显示 */
    public BaseBanner<E> setIndicatorGravity(int gravity) {
        if (gravity < 0) {
            return setIndicatorShow(false);
        }
        LayoutParams lp = (LayoutParams) indicators.getLayoutParams();
        // All three horizontal rules are removed first, so the new rule never combines with an old
        // one.
        lp.removeRule(CENTER_HORIZONTAL);
        lp.removeRule(ALIGN_PARENT_START);
        lp.removeRule(ALIGN_PARENT_END);
        // Only the horizontal bits count. For example, Gravity.BOTTOM | Gravity.END gives
        // ALIGN_PARENT_END, and Gravity.CENTER or any other value falls back to centring.
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.START || horizontal == Gravity.LEFT) {
            lp.addRule(ALIGN_PARENT_START);
        } else if (horizontal == Gravity.END || horizontal == Gravity.RIGHT) {
            lp.addRule(ALIGN_PARENT_END);
        } else {
            lp.addRule(CENTER_HORIZONTAL);
        }
        // 12 dp margins on both sides, including when centred.
        lp.setMarginStart(dp(12));
        lp.setMarginEnd(dp(12));
        indicators.setLayoutParams(lp);
        return this;
    }

    public BaseBanner<E> setIndicatorColor(int color) {
        indicatorColor = color;
        return this;
    }

    public BaseBanner<E> setIndicatorSelectColor(int color) {
        indicatorSelectColor = color;
        return this;
    }

    public BaseBanner<E> setIndicatorGap(float gapDp) {
        indicatorGap = gapDp;
        return this;
    }

    public BaseBanner<E> setIndicatorHeight(float heightDp) {
        indicatorHeight = heightDp;
        return this;
    }

    public void setIndicatorCreatorClass(Class<? extends IndicatorCreator> creatorClass) {
        // The class must have a public no-argument constructor, or newInstance throws
        // IllegalArgumentException; null clears the creator.
        indicatorCreator = newInstance(creatorClass);
    }

    public void setPageSelectedCallbackClass(Class<? extends PageSelectedCallback> callbackClass) {
        pageSelectedCallback = newInstance(callbackClass);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public LinearLayout getIndicators() {
        return indicators;
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    /** 用当前数据建立页面与指示点，满足条件时开始自动滚动 */
    public void startScroll() {
        // Cancelling first means repeated calls never leave two scroll chains running.
        stopScroll();
        // A new adapter picks up the current source and the current value of isLooping.
        viewPager.setAdapter(new BannerAdapter());
        createIndicators();
        // Example: 4 items start at 4 * 500 = 2000. That is a multiple of 4, so it maps to item 0
        // and leaves 2000 pages on each side.
        int start = isLooping() ? getRealCount() * (LOOP_FACTOR / 2) : 0;
        viewPager.setCurrentItem(start, false);
        // The first dot is highlighted directly instead of waiting for a page-change callback from
        // the jump.
        selectIndicator(0);
        // Automatic stepping needs at least two items.
        if (autoScrollEnable && getRealCount() > 1) {
            handler.postDelayed(scrollTask, delay);
        }
    }

    public void stopScroll() {
        handler.removeCallbacks(scrollTask);
    }

    public int getRealCount() {
        return source == null ? 0 : source.size();
    }

    protected int toRealPosition(int position) {
        int count = getRealCount();
        // Example: page 2003 with 4 items gives item 3. A count of 0 returns 0 instead of taking a
        // remainder by zero.
        return count == 0 ? 0 : position % count;
    }

    private boolean isLooping() {
        // A single item is never looped, so its one page cannot be swiped in either direction.
        return loopEnable && getRealCount() > 1;
    }

    protected void createIndicators() {
        indicators.removeAllViews();
        int count = getRealCount();
        for (int i = 0; i < count; i++) {
            View dot = indicatorCreator != null ? indicatorCreator.createIndicator(getContext(), i) : createDefaultIndicator();
            // Square dots indicatorHeight dp on each side, with a start margin of indicatorGap dp
            // on every dot but the first.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(indicatorHeight), dp(indicatorHeight));
            if (i > 0) {
                lp.setMarginStart(dp(indicatorGap));
            }
            indicators.addView(dot, lp);
        }
        // The row stays hidden with no data even when indicatorShow is true.
        indicators.setVisibility(indicatorShow && count > 0 ? VISIBLE : GONE);
    }

    protected void selectIndicator(int position) {
        // A callback takes over all dot styling, and the default recolouring below is skipped.
        if (pageSelectedCallback != null) {
            pageSelectedCallback.onPageSelected(indicators, position, indicatorSelectColor, indicatorColor);
            return;
        }
        for (int i = 0; i < indicators.getChildCount(); i++) {
            View dot = indicators.getChildAt(i);
            // Only dots with a GradientDrawable background are recoloured; any other dot from an
            // IndicatorCreator is left unchanged.
            if (dot.getBackground() instanceof GradientDrawable) {
                ((GradientDrawable) dot.getBackground()).setColor(i == position ? indicatorSelectColor : indicatorColor);
            }
        }
    }

    private View createDefaultIndicator() {
        ImageView dot = new ImageView(getContext());
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(indicatorColor);
        dot.setBackground(circle);
        return dot;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the scroll chain when the view leaves the window; after it is attached again,
        // startScroll is needed to resume.
        stopScroll();
    }

    protected int dp(float value) {
        // dp converted to whole pixels, rounded; for example 6 dp at density 2 gives 12.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    private static <T> T newInstance(Class<? extends T> cls) {
        try {
            // A null class gives null; any failure to construct, such as no accessible no-argument
            // constructor, is rethrown as IllegalArgumentException.
            return cls == null ? null : cls.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + cls, e);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // For example, 4 looping items give 4000 pages; without looping the adapter has
            // exactly the item count.
            return isLooping() ? getRealCount() * LOOP_FACTOR : getRealCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The real position is computed once and captured, so a click reports the data index
            // and not the page number.
            final int real = toRealPosition(position);
            View view = onCreateItemView(real);
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(real);
                }
            });
            // The view stays in the container only between instantiateItem and destroyItem;
            // removing it there keeps the pager's children limited to the pages it holds.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** 可关闭手势翻页的 ViewPager */
    public static class BannerViewPager extends ViewPager {
        boolean touchEnable = true;

        public BannerViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Same gate as in SlidableViewPager: with touchEnable false, super is skipped, so
            // neither interception nor dragging happens, while setCurrentItem and auto scroll
            // still move pages.
            return touchEnable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return touchEnable && super.onTouchEvent(ev);
        }
    }
}
