/*
 * Shows applications as a horizontally paged grid inside the card's contentLayout.
 * getPaginableData cuts the app list into pages of spanCount × maxLineCount items. Those pages are
 * fed to a GridBanner, which setupBanner configures and adds to the layout. refreshAppBeans
 * replaces the banner entirely, while setAppBeans only re-feeds the existing one. Changes to
 * spanCount and maxLineCount affect only pagination done after they are set.
 */
package com.quaralia.app.project.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.app.widget.card.gridcard.AbsGridCardView;
import com.quaralia.app.widget.card.gridcard.GridBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播宫格框架
 */
public class BztGridCardView extends AbsGridCardView {
    /**
     * Owned by this view: setAppBeans copies the caller's items into this list rather than keeping
     * the caller's list.
     */
    public List<ApplicationBean> appBeans;

    public GridBanner<ApplicationBean> gridBanner;
    public int spanCount = 4, maxLineCount = 3;
    public GridBanner.OnClickGridItemListener<ApplicationBean> onClickGridItem;

    public GridBanner<ApplicationBean> createGridBanner() {
        return new GridBanner<>(getContext(), false);
    }

    /**
     * The old banner is detached and a new one created before setAppBeans, because setAppBeans
     * pushes data into whatever gridBanner currently is; setupBanner then configures the new
     * banner and adds it to the layout.
     */
    public void refreshAppBeans(List<ApplicationBean> newData) {
        contentLayout.removeView(gridBanner);
        gridBanner = createGridBanner();
        setAppBeans(newData);
        setupBanner();
    }

    public void refreshBanner() {
        gridBanner.setSource(getPaginableData());
    }

    public BztGridCardView(Context context) {
        super(context);
    }

    public BztGridCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BztGridCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        // Allocated before super.init, so the list exists whatever that call goes on to invoke.
        appBeans = new ArrayList<>();
        super.init(context, attrs);
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        gridBanner = createGridBanner();
    }

    public void setupBanner() {
        List<List<ApplicationBean>> paginable = getPaginableData();

        gridBanner.setAutoScrollEnable(true);
        gridBanner.setSource(paginable);
        gridBanner.setSpanCount(spanCount);
        gridBanner.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gridBanner.setOnClickGridItem(onClickGridItem);

        gridBanner.setLoopEnable(false);
        gridBanner.setTouchEnable(false);
        gridBanner.setIndicatorGap(3f);
        gridBanner.setIndicatorHeight(11f);
        gridBanner.startScroll();
        gridBanner.getViewPager().setBackgroundColor(Color.TRANSPARENT);

        // -1, -1 is MATCH_PARENT for both width and height.
        contentLayout.addView(gridBanner, -1, -1);
    }

    /**
     * Pages are subList views of appBeans, not copies. With 4 columns and 3 lines a page holds 12
     * items: 30 apps give pages 0–11, 12–23 and 24–29. Exactly 24 apps give two full pages,
     * because the second end offset equals the size. An empty list gives no pages.
     */
    public List<List<ApplicationBean>> getPaginableData() {
        int pageCapacity = spanCount * maxLineCount;
        List<List<ApplicationBean>> pagination = new ArrayList<>();

        for (int i = 0; i < appBeans.size(); i++) {
            int next_off = (i + 1) * pageCapacity;
            boolean is_last = false;
            if (next_off >= appBeans.size()) {
                is_last = true;
                next_off = appBeans.size();
            }
            List<ApplicationBean> page = appBeans.subList(i * pageCapacity, next_off);
            pagination.add(page);
            // The loop index counts pages, not items, so the loop stops at the page whose end
            // reaches the end of the list.
            if (is_last) {
                break;
            }
        }
        return pagination;
    }

    public List<ApplicationBean> getAppBeans() {
        return appBeans;
    }

    public void setAppBeans(List<ApplicationBean> appBeans) {
        // Cleared and refilled in place, so the same list object is kept.
        this.appBeans.clear();
        this.appBeans.addAll(appBeans);
        refreshBanner();
    }

    public int getSpanCount() {
        return spanCount;
    }

    /**
     * Not applied to the banner until the next setupBanner or refresh.
     */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public GridBanner<ApplicationBean> getGb() {
        return gridBanner;
    }

    public int getMaxLineCount() {
        return maxLineCount;
    }

    public void setMaxLineCount(int maxLineCount) {
        this.maxLineCount = maxLineCount;
    }


    public void setOnClickGridItem(GridBanner.OnClickGridItemListener<ApplicationBean> onClickGridItem) {
        this.onClickGridItem = onClickGridItem;
    }
}
