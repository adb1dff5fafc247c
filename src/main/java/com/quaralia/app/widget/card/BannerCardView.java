/*
 * Shows a looping, auto-scrolling image banner inside a card and reports each tap as the tapped
 * BannerBean. The card owns one list and gives it to the banner as its source; setData refills
 * that list and hands it over again. initBanner needs the indicator gravity when it builds the
 * banner, so the constructors assign the gravity first.
 */
package com.quaralia.app.widget.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.quaralia.app.bean.BannerBean;
import com.quaralia.ui.widget.banner.lib.widget.banner.base.BaseBanner;
import com.quaralia.ui.widget.banner.widget.banner.SimpleImageBanner;
import com.quaralia.ui.widget.card.CardView;

import lib.platform.ui.widget.banner.style.indicator.circle.IndicatorCircleCreator;
import lib.platform.ui.widget.banner.style.page.IndicatorPageSelectedCallback;

import java.util.ArrayList;
import java.util.List;

public class BannerCardView extends CardView {
    /**
     * Owned by the card and shared with the banner as its source; callers' lists are copied into
     * it, not kept.
     */
    public final List<BannerBean> bannerBeans = new ArrayList<>();
    public SimpleImageBanner<BannerBean> imageBanner;
    /**
     * Read only when initBanner builds the banner, so changing it afterwards does not move the
     * indicator.
     */
    public int indicatorGravity = Gravity.CENTER;

    /**
     * Null until setOnBannerItemClick is called; taps are dropped while it is null.
     */
    public BannerItemClickListener onBannerItemClick;

    public BannerCardView(Context context) {
        // Defaults to a centred indicator and dot style 1.
        this(context, Gravity.CENTER);
    }

    public BannerCardView(Context context, int indicatorGravity) {
        this(context, indicatorGravity, 1);
    }

    public BannerCardView(Context context, int indicatorGravity, int dotStyle) {
        super(context, dotStyle);
        // Assigned after super and before initBanner, which passes it to the banner.
        this.indicatorGravity = indicatorGravity;
        initBanner(context);
    }

    public BannerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBanner(context);
    }

    public BannerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The indicator gravity here is the default CENTER.
        initBanner(context);
    }

    public List<BannerBean> getBannerBeans() {
        return bannerBeans;
    }

    public SimpleImageBanner<BannerBean> getImageBanner() {
        return imageBanner;
    }

    public int getIndicatorGravity() {
        return indicatorGravity;
    }

    public BannerItemClickListener getOnBannerItemClick() {
        return onBannerItemClick;
    }

    public void initBanner(Context context) {
        imageBanner = new SimpleImageBanner<BannerBean>(context, indicatorGravity);
        imageBanner.setSource(bannerBeans);
        imageBanner.setIndicatorCreatorClass(IndicatorCircleCreator.class);
        imageBanner.setPageSelectedCallbackClass(IndicatorPageSelectedCallback.class);
        imageBanner.setAutoScrollEnable(true);
        imageBanner.setLoopEnable(true);
        imageBanner.setOnItemClickListener(new BaseBanner.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // The size check drops an index that no longer exists in the list, for example one
                // reported after setData has shrunk it.
                if (onBannerItemClick != null && bannerBeans.size() > index) {
                    onBannerItemClick.onItemClick(bannerBeans.get(index));
                }
            }
        });
        // -1 is MATCH_PARENT, so the banner fills the content layout in both directions.
        contentLayout.addView(imageBanner, -1, -1);
    }

    public void stopBanner() {
        imageBanner.stopScroll();
    }

    public void setData(List<? extends BannerBean> bannerBeans) {
        // Clearing and copying keeps the same list object that the banner holds, and setSource
        // then passes it again.
        this.bannerBeans.clear();
        this.bannerBeans.addAll(bannerBeans);
        imageBanner.setSource(this.bannerBeans);
    }

    public void setOnBannerItemClick(BannerItemClickListener onBannerItemClick) {
        this.onBannerItemClick = onBannerItemClick;
    }

    public interface BannerItemClickListener {
        void onItemClick(BannerBean bannerBean);
    }
}
