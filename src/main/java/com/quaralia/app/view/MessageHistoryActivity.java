/*
 * Shows the message history of one message type in two MessageHistoryFragment pages under a
 * two-tab header. The type name and id come from the launching intent and are read before
 * initView, which builds both fragments with them and uses the name as the title. Tab clicks set
 * the pager page through each tab's Integer tag, and each page selection moves an indicator and
 * recolors the tabs in updateTabHighlight. The first nav-bar button opens MessageSetActivity for
 * the same type.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.R;
import com.quaralia.app.adapter.MainContactPagerAdapter;
import com.quaralia.app.databinding.MessageHistoryBinding;
import app.factory.ComponentFactory;
import app.main.fragment.MessageHistoryFragment;
import app.core.device.DeviceIdentity;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息记录
 *
 */
@Route(path = "/activity/messagehistory")
public class MessageHistoryActivity extends FrmBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Read from the typename and typeid extras in onCreate; a missing extra leaves null, which is
     * passed on unchanged.
     */
    public String typeName, typeId;
    /**
     * Half the screen width in pixels, one tab's width, and the step the indicator moves per page.
     */
    public int tabWidth;
    public MainContactPagerAdapter contactPagerAdapter;
    /**
     * Order matters: index 0 is built with 1 and index 1 with 0 as the first argument, and the tab
     * tags 0 and 1 address pages by this index.
     */
    public final List<Fragment> fragments = new ArrayList<>();
    public MessageHistoryBinding binding;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MessageHistoryBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        
        typeName = getIntent().getStringExtra("typename");
        typeId = getIntent().getStringExtra("typeid");
        initView();
    }
    
    @Override
    public void onNbRight(View v, int index) {
        super.onNbRight(v, index);
        if (index == 0) {
            // The settings page is opened with request code 1.
            MessageSetActivity.go(this, typeId, 1);
        }
    }
    
    public void initView() {
        pageControl.getSearchModel().getViews().nbRightIvs[0].setImageResource(R.mipmap.img_setting_nav_btn);
        pageControl.getSearchModel().getViews().nbRightIvs[0].setVisibility(View.VISIBLE);
        setTitle(typeName);
        fragments.add(MessageHistoryFragment.newInstance(1, typeName, typeId));
        fragments.add(MessageHistoryFragment.newInstance(0, typeName, typeId));
        
        // Two equal-weight tabs; tabWidth mirrors that split as half the screen width, for example
        // 540 px on a 1080 px screen.
        binding.llTabs.setWeightSum(2);
        tabWidth = DeviceIdentity.getScreenWidth(getContext()) / 2;
        binding.tvTabFirst.setTag(0);
        binding.tvTabSecond.setTag(1);
        binding.tvTabFirst.setOnClickListener(this);
        binding.tvTabSecond.setOnClickListener(this);
        binding.viewPager.addOnPageChangeListener(this);
        // With two fragments this limit is 1, so both pages stay alive.
        binding.viewPager.setOffscreenPageLimit(fragments.size() - 1);
        
        contactPagerAdapter = (MainContactPagerAdapter) ComponentFactory.adapterPool
                .create("MainContactPagerAdapter", this.getSupportFragmentManager(), fragments);
        
        binding.viewPager.setAdapter(contactPagerAdapter);
        binding.viewPager.setCurrentItem(0, false);
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    
    }
    
    @Override
    public void onPageSelected(int position) {
        updateTabHighlight(position);
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
    
    }
    
    /**
     * The indicator slides to tabWidth times position over 200 ms; page 1 on a 1080 px screen
     * moves it to 540 px. Both tabs are disabled while it moves and enabled again on end or
     * cancel, so a tab click can't start another move mid-animation. Colors reset to grey and then
     * only the selected tab turns blue; any position other than 0 or 1 leaves both grey.
     */
    public void updateTabHighlight(int position) {
        ViewPropertyAnimator.animate(binding.tabIndicator).setDuration(200).translationX((tabWidth) * position)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        binding.tvTabFirst.setEnabled(false);
                        binding.tvTabSecond.setEnabled(false);
                    }
                    
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        binding.tvTabFirst.setEnabled(true);
                        binding.tvTabSecond.setEnabled(true);
                    }
                    
                    @Override
                    public void onAnimationCancel(Animator animator) {
                        binding.tvTabFirst.setEnabled(true);
                        binding.tvTabSecond.setEnabled(true);
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    
                    }
                });
        int textGreyColor = ContextCompat.getColor(pageControl.getContext(), R.color.text_grey);
        int textBlue = ContextCompat.getColor(pageControl.getContext(), R.color.text_blue);
        binding.tvTabFirst.setTextColor(textGreyColor);
        binding.tvTabSecond.setTextColor(textGreyColor);
        switch (position) {
            case 0:
                binding.tvTabFirst.setTextColor(textBlue);
                break;
            case 1:
                binding.tvTabSecond.setTextColor(textBlue);
                break;
        }
    }
    
    @Override
    public void onClick(View v) {
        // Only views tagged with an Integer act as tabs; the tag is the page index.
        if (v.getTag() instanceof Integer) {
            int currentItem = (Integer) v.getTag();
            binding.viewPager.setCurrentItem(currentItem, false);
        }
    }
}
