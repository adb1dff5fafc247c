/*
 * Card that embeds a web page. The constructor puts a FrameLayout with a generated id into the
 * card's content area. loadWeb or loadMiniH5 then sets the content height and places a
 * BaseFragment there through the caller's FragmentManager. The last fragment placed is kept in
 * ejsFragment, and isLoaded and isLoading inspect it through its web view.
 */
package com.quaralia.ejs.view.cardview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ui.widget.card.CardView;

import app.ejs.midevik.ui.CardPageFragment;
import app.ejs.page.BaseFragment;
import app.ui.embed.EmbeddedPage;

/**
 * 内嵌网页的卡片：卡片内容区放一个网页页面（普通网页或小程序卡片）
 */
public class WebCardView extends CardView implements EmbeddedPage {
    public final FrameLayout webContainer;
    public BaseFragment ejsFragment;

    public WebCardView(Context context) {
        super(context);
        webContainer = new FrameLayout(context);
        // A generated id gives each card its own container, so several cards under one
        // FragmentManager replace only their own page.
        webContainer.setId(View.generateViewId());
        contentLayout.addView(webContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 普通网页卡片
     */
    public void loadWeb(FragmentManager fragmentManager, EJSBean bean, int contentHeight) {
        setCardContentHeight(contentHeight);
        show(fragmentManager, BaseFragment.newEmbeddedInstance(bean, contentHeight, 0, this));
    }

    /**
     * 小程序卡片
     */
    public void loadMiniH5(FragmentManager fragmentManager, EJSBean bean, int contentHeight) {
        setCardContentHeight(contentHeight);
        CardPageFragment fragment = CardPageFragment.newInstance(bean, cardStyle, 0, this);
        fragment.containerHeight = contentHeight;
        show(fragmentManager, fragment);
    }

    private void show(FragmentManager fragmentManager, BaseFragment fragment) {
        ejsFragment = fragment;
        // replace keeps a single page per card when a card is loaded again;
        // commitAllowingStateLoss avoids the exception a plain commit throws after the host has
        // saved its state.
        fragmentManager.beginTransaction().replace(webContainer.getId(), fragment).commitAllowingStateLoss();
    }

    public BaseFragment getEjsFragment() {
        return ejsFragment;
    }

    /**
     * 已经开始加载页面
     */
    public boolean isLoaded() {
        // False until the fragment has a web view that has been given a URL.
        return ejsFragment != null && ejsFragment.webView != null && ejsFragment.webView.getUrl() != null;
    }

    /**
     * 页面仍在加载中
     */
    public boolean isLoading() {
        // Also false when there is no fragment or web view yet; combine it with isLoaded to tell
        // that case apart from a finished load.
        return ejsFragment != null && ejsFragment.webView != null && ejsFragment.webView.getProgress() < 100;
    }

    @Override
    public ViewGroup getContentContainer() {
        return contentLayout;
    }
}
