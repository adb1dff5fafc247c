/*
 * Feeds a ViewPager the given fragments in list order, one page per element. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed, and the others stop at
 * started.
 */
package com.quaralia.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页：给定的 Fragment 列表，按顺序
 */
public class MainContactPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public MainContactPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a fragment only when none is attached for this position
        // yet, and each call returns the same list element.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
