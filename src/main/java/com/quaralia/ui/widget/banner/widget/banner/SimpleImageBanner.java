/*
 * Makes one banner page per position: a new center-cropped ImageView into which Glide loads that
 * item's imgurl. The constructor sets the indicator gravity right after the base setup.
 */
package com.quaralia.ui.widget.banner.widget.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quaralia.app.bean.BannerBean;
import com.quaralia.ui.widget.banner.lib.widget.banner.base.BaseBanner;

/**
 * 图片轮播：每页一张图（BannerBean.imgurl），指示点位置由构造时的 gravity 决定
 */
public class SimpleImageBanner<T extends BannerBean> extends BaseBanner<T> {

    public SimpleImageBanner(Context context, int indicatorGravity) {
        super(context);
        setIndicatorGravity(indicatorGravity);
    }

    @Override
    public View onCreateItemView(int position) {
        // A new view is built on every call, so no view is shared between positions.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(imageView).load(source.get(position).imgurl).into(imageView);
        return imageView;
    }
}
