/*
 * Pages through a fixed set of image resources, one full-screen, center-cropped image view per
 * resource. All the image views are built once in the constructor and reused, so a page index
 * always maps to the same view. instantiateItem adds that view to the container and loads its
 * picture, and destroyItem only removes it. isViewFromObject compares by identity, because
 * instantiateItem returns the view itself as the page key.
 */
package com.quaralia.app.project.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.quaralia.mobileframenew.mshield.jiangxi.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import org.jetbrains.annotations.NotNull;

public class GuideAdapter extends PagerAdapter {

    public Context context;
    public final int[] pics;
    public final ImageView[] ivs;

    public GuideAdapter(Context context, int[] res) {
        this.context = context;
        this.pics = res;
        // There is one view per resource, so indices into pics and ivs always line up.
        this.ivs = new ImageView[pics.length];
        for (int i = 0; i < pics.length; i++) {
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ivs[i] = iv;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NotNull Object object) {

        container.removeView(ivs[position]);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return pics.length;
    }

    @NotNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = ivs[position];
        // Added at index 0, which makes it the container's first child.
        container.addView(iv, 0);

        // The image load starts again each time the page is instantiated, passing img_init_bg to
        // placeholder and error before pics[position] is loaded into the view.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.img_init_bg).error(R.mipmap.img_init_bg);
        RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(pics[position]);
        thumbnailRequest.apply(options);
        thumbnailRequest.into(iv);

        return iv;
    }

    @Override
    public boolean isViewFromObject(@NotNull View view, @NotNull Object object) {
        return view == object;
    }

}
