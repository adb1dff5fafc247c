/*
 * Supplies a ViewPager with one full-size image page per string in pages, each loaded through
 * Glide and center-cropped to fill the page. Pages are built on demand in instantiateItem and
 * removed in destroyItem. The ImageView itself is the page key, so isViewFromObject compares by
 * identity. A tap reports the view and its position to the optional PageClick callback.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

/**
 * 引导页：每页一张图（pages 为图片地址），页面点击交给 {@link PageClick}。
 */
public class IntroAdapter extends PagerAdapter {

    public final Context context;
    public final String[] pages;
    public PageClick pageClick;

    public IntroAdapter(Context context, String[] pages) {
        this.context = context;
        this.pages = pages;
    }

    public void setPageClick(PageClick pageClick) {
        this.pageClick = pageClick;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(pages[position]).into(imageView);
        // The callback field is read at tap time, so setPageClick also reaches pages that already
        // exist, and a null callback just drops the tap.
        imageView.setOnClickListener(v -> {
            if (pageClick != null) {
                pageClick.onPageClick(v, position);
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface PageClick {
        void onPageClick(View v, int position);
    }
}
