/*
 * Shows a list of ApplicationBean items as a paged grid. The beans are cut into pages of spanCount
 * columns by maxLineCount rows and handed to a GridBanner placed in contentLayout. When the list
 * is empty, a no-data view is shown instead. setAppBeans copies the input into the owned appBeans
 * list and rebinds the pages, refreshView configures and attaches the banner, and reloadBanner
 * swaps in a fresh banner before doing both. Page changes drive selectIndicator, which restyles
 * the dots, and are then forwarded to an optional outside listener.
 */
package com.quaralia.app.widget.card.gridcard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.R;
import com.quaralia.app.bean.ApplicationBean;

import app.core.AppContext;
import app.core.ui.util.ViewUtil;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class GridCardView extends AbsGridCardView {
    /**
     * Page count from the last non-empty refreshView; it is left unchanged when refreshView finds
     * no beans.
     */
    public int                                  pageCount;
    public View                                 noDataView;
    /**
     * Owned list: setAppBeans replaces its contents rather than the reference, so a caller's list
     * is never stored here.
     */
    public List<ApplicationBean>                appBeans;
    public GridBanner<ApplicationBean>          gridBanner;
    /**
     * Copied into the banner during refreshView, so changing it later does not reach a banner that
     * is already configured.
     */
    public GridBanner.OnClickGridItemListener<ApplicationBean> onClickGridItem;
    /**
     * Read by the internal page listener at callback time, so it may be set before or after
     * refreshView.
     */
    public ViewPager.SimpleOnPageChangeListener onPageChangeListener;

    /**
     * Columns per page; multiplied by maxLineCount it gives the page size, 4 x 2 = 8 by default.
     */
    public int spanCount    = 4;
    public int maxLineCount = 2;

    public GridCardView(Context context) {
        super(context);
    }

    public GridCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        // Created before super.init runs, so the list is non-null for anything reached from there.
        appBeans = new ArrayList<>();
        super.init(context, attrs);
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        gridBanner = createGridBanner();
        // This guard keeps a repeated initViews call from inflating and adding a second no-data
        // view.
        if (noDataView == null) {
            // Inflated with no parent, so it is attached only by the addView below, to this view
            // itself rather than to contentLayout.
            noDataView = LayoutInflater.from(getContext()).inflate(R.layout.wpl_card_no_data, null);
            TextView tvText = noDataView.findViewById(R.id.tv_text);
            tvText.setText(AppContext.getApplication().getText(R.string.status_no_data2));
            addView(noDataView);
        }
    }

    public List<ApplicationBean> getAppBeans() {
        return appBeans;
    }

    public GridBanner<ApplicationBean> getGb() {
        return gridBanner;
    }

    public int getMaxLineCount() {
        return maxLineCount;
    }

    public GridBanner.OnClickGridItemListener<ApplicationBean> getOnClickGridItem() {
        return onClickGridItem;
    }

    public ViewPager.SimpleOnPageChangeListener getOnPageChangeListener() {
        return onPageChangeListener;
    }

    public int getPageCount() {
        return pageCount;
    }

    // Splits the beans into pages of spanCount * maxLineCount items
    public List<List<ApplicationBean>> getPaginableData() {
        int pageSize = spanCount * maxLineCount;
        List<List<ApplicationBean>> returnValue = new ArrayList<>();
        for (int i = 0; i < appBeans.size(); i++) {
            boolean breakLoop = false;

            // Worked example with page size 8: for 9 beans, i=0 gives subList(0, 8), then i=1
            // clips endIndex 16 to 9, gives subList(8, 9) and stops. Exactly 8 beans stop after
            // one page, and an empty list yields no pages.
            int endIndex = pageSize * (i + 1);
            if (endIndex >= appBeans.size()) {
                endIndex = appBeans.size();
                breakLoop = true;
            }

            // Pages are subList views backed by appBeans, not copies.
            List<ApplicationBean> element = appBeans.subList(pageSize * i, endIndex);
            returnValue.add(element);

            if (breakLoop) {
                break;
            }
        }
        return returnValue;
    }

    public int getSpanCount() {
        return spanCount;
    }

    /**
     * Resets every dot to the unselected look, width 11 with no side margins, then
     * selectIndicator(0) widens the first to 16. Only dots present in getIndicators at call time
     * are styled, which is why refreshView calls this after configuring the banner.
     */
    public void styleIndicators() {
        LinearLayout currentIndicators = gridBanner.getIndicators();
        for (int i = 0; i < currentIndicators.getChildCount(); i++) {
            View child = currentIndicators.getChildAt(i);
            if (child instanceof ImageView) {
                ImageView iv = ((ImageView) child);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(iv.getContext(), R.color.card_indicator_unselected_white)));
            }

            ViewUtil.setWidth(child, 11, null);

            ViewUtil.applyMargin(child, 0, Gravity.START);
            ViewUtil.applyMargin(child, 0, Gravity.END);
        }
        selectIndicator(0);
    }

    public GridBanner<ApplicationBean> createGridBanner() {
        return new GridBanner<>(getContext(), false);
    }

    public void reloadBanner(List<ApplicationBean> appBeans) {
        // The old banner is detached before the field is replaced, since afterwards no reference
        // is left to remove it by.
        contentLayout.removeView(gridBanner);
        gridBanner = createGridBanner();
        // setAppBeans must come before refreshView, which reads appBeans; the new banner gets its
        // source from bindPages and again from refreshView.
        setAppBeans(appBeans);
        refreshView();
    }

    public void bindPages() {
        // Only replaces the banner source; pageCount and indicator visibility are recomputed only
        // by refreshView.
        gridBanner.setSource(getPaginableData());
    }

    public void refreshView() {
        // On empty input the banner is neither configured nor attached; only the no-data view is
        // shown.
        if (appBeans == null || appBeans.isEmpty()) {
            if (noDataView != null) {
                noDataView.setVisibility(View.VISIBLE);
            }
            return;
        }

        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }

        List<List<ApplicationBean>> paginableData = getPaginableData();
        // Example: 9 beans at 4 x 2 give 2 pages, so indicators are shown; 8 or fewer give 1 page
        // and none.
        pageCount = paginableData.size();

        gridBanner.setAutoScrollEnable(true);
        gridBanner.setSource(paginableData);
        gridBanner.setSpanCount(spanCount);
        gridBanner.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gridBanner.setOnClickGridItem(onClickGridItem);
        gridBanner.setLoopEnable(false)
                .setTouchEnable(false)
                .setIndicatorGap(3)
                .setIndicatorHeight(11)
                .setIndicatorShow(pageCount > 1)
                .startScroll();
        gridBanner.getViewPager()
                .setBackgroundColor(Color.TRANSPARENT);
        styleIndicators();
        if (gridBanner.getParent() != null) {
            return;
        }

        // The listener is registered once per banner, when it is first attached; selectIndicator
        // runs before the outside listener sees the new position.
        gridBanner.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (onPageChangeListener != null) { onPageChangeListener.onPageScrollStateChanged(state); }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (onPageChangeListener != null) { onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels); }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                selectIndicator(position);
                if (onPageChangeListener != null) { onPageChangeListener.onPageSelected(position); }
            }
        });
        // -1 for width and height is MATCH_PARENT, so the banner fills contentLayout.
        contentLayout.addView(gridBanner, -1, -1);
    }

    /**
     * Restyles every dot: each ImageView child is passed the contacts_bg_group_type image again
     * and tinted with the selected blue color if it matches the index, else the unselected white.
     * Every child gets width 16 when selected and 11 otherwise. An index past the child count
     * leaves all dots unselected.
     */
    public void selectIndicator(int selectedIndex) {
        LinearLayout currentIndicators = gridBanner.getIndicators();
        for (int i = 0; i < currentIndicators.getChildCount(); i++) {
            View child = currentIndicators.getChildAt(i);
            if (child instanceof ImageView) {
                ImageView iv = (ImageView) child;
                RequestBuilder<Bitmap> requestBuilder = Glide.with(iv).asBitmap();
                requestBuilder.load(R.mipmap.contacts_bg_group_type);
                requestBuilder.into(iv);
                if (i == selectedIndex) {
                    iv.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(iv.getContext(), R.color.card_indicator_selected_blue)));
                }
                else {
                    iv.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(iv.getContext(), R.color.card_indicator_unselected_white)));
                }
            }

            if (i == selectedIndex) {
                ViewUtil.setWidth(child, 16, null);
            }
            else {
                ViewUtil.setWidth(child, 11, null);
            }
        }
    }

    /**
     * A null argument makes addAll throw NullPointerException after the old contents have already
     * been cleared.
     */
    public void setAppBeans(List<ApplicationBean> appBeans) {
        this.appBeans.clear();
        this.appBeans.addAll(appBeans);
        bindPages();
    }

    /**
     * Does nothing when the banner or its ViewPager is missing.
     */
    public void setCurrentPage(int index){
        if (gridBanner!=null){
            ViewPager viewPager = gridBanner.getViewPager();
            if (viewPager!=null){
                viewPager.setCurrentItem(index);
            }
        }
    }

    /**
     * Only stored; takes effect the next time pages are built by bindPages or refreshView.
     */
    public void setMaxLineCount(int maxLineCount) {
        this.maxLineCount = maxLineCount;
    }

    public void setOnClickGridItem(GridBanner.OnClickGridItemListener<ApplicationBean> onClickGridItem) {
        this.onClickGridItem = onClickGridItem;
    }

    public void setOnPageChangeListener(ViewPager.SimpleOnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    /**
     * Only stored; used for page size at the next page build and passed to the banner in
     * refreshView.
     */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }
}
