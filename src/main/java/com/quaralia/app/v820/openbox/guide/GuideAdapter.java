/*
 * Supplies one full-size image view per resource id to the guide's ViewPager. Every view is
 * created up front in the constructor and then reused: instantiateItem adds the view for a
 * position and loads its drawable with Glide, and destroyItem removes that same view. Each page's
 * key object is the view itself.
 */
package com.quaralia.app.v820.openbox.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quaralia.app.R;

import org.jetbrains.annotations.NotNull;

@Deprecated
public class GuideAdapter extends PagerAdapter {
    public final int[] imageIds;
    public final ImageView[] imageViews;
    public Context context;

    public GuideAdapter(Context context, int[] imageIds) {
        super();
        this.context = context;
        this.imageIds = imageIds;

        //初始化每一个图片控件
        imageViews = new ImageView[imageIds.length];
        for (int i = 0; i < imageIds.length; i++) {
            ImageView imageView = new ImageView(context);
            //拉伸
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            //布局方式
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            //将初始化好的控件存入数组，供后续使用
            imageViews[i] = imageView;

        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NotNull Object object) {
        container.removeView(imageViews[position]);
    }

    @Override
    public int getCount() {

        return imageIds.length;
    }

    @NotNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = imageViews[position];
        container.addView(imageView, 0);
        // Loading and error use the same placeholder, so a failed load looks the same as a pending
        // one.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.img_init_bg).error(R.mipmap.img_init_bg);
        Glide.with(context).load(imageIds[position]).apply(options).into(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(@NotNull View arg0, @NotNull Object arg1) {
        // This identity check works because instantiateItem returns the view itself as the page
        // key.
        return arg0 == arg1;
    }

}
