package com.quaralia.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 群聊界面的分页：每页一个 ChatGroupListFragment
 */
public class ChatGroupPagerAdapter extends FragmentPagerAdapter {

    public final List<Fragment> fragments;

    public ChatGroupPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
