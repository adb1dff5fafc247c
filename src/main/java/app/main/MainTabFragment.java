/*
 * Abstract base for a screen that pairs a tab strip with a ViewPager under a custom navigation
 * bar. onCreateView inflates the binding, then onViewCreated hides the host activity's bar, runs
 * initTabs and pads the custom bar by the status bar height. initTabs asks the subclass for its
 * tabs through createTabs, builds the strip's style and titles from them, then bindTabListeners
 * creates the pager adapter and keeps the strip and pager selection in step in both directions.
 * Every method reads binding, so nothing here works before onCreateView has run.
 */
package app.main;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.R;
import com.quaralia.app.project.adapter.BztMainPagerAdapter;
import com.quaralia.app.bean.TabsBean;

import app.factory.ComponentFactory;
import app.common.util.NumberUtil;
import app.core.AppContext;
import app.core.device.DeviceIdentity;
import app.core.device.DeviceUtils;

import app.databinding.MainViewBinding;
import lib.common.app.ui.widget.tab.SlidingTabData;
import lib.common.app.ui.widget.tab.TabIndicatorConfig;
import app.search.FrmBasePage;

import kotlin.collections.CollectionsKt;

import java.util.List;

/**
 * 功能描述：Tab 容器基类：动态创建 Tab + ViewPager + 自定义导航栏 (沉浸式)
 */
public abstract class MainTabFragment extends FrmBasePage {
    /**
     * Assigned in onCreateView; all tab, pager and padding code dereferences it.
     */
    public MainViewBinding binding;
    public List<TabsBean> tabs;
    public SlidingTabData tabData;
    public BztMainPagerAdapter pagerAdapter;
    /**
     * Read once by buildTabData: 0 gives a tab height of 90 and any other value gives 100, so a
     * subclass must set it before onViewCreated reaches initTabs.
     */
    public int tabHeightMode = 0;
    /**
     * Set true on any pager scroll-state change and never reset in this class.
     */
    public boolean userScrolled;

    public MainViewBinding getBinding() {
        return binding;
    }

    // getTabData() 返回 SlidingTabData
    public SlidingTabData getTabData() {
        return tabData;
    }

    // getFragments() 返回 List<Fragment>
    public List<Fragment> getFragments() {
        // pagerAdapter only exists after setupPager has run inside initTabs, so calling this
        // earlier throws a NullPointerException.
        return pagerAdapter.getFragments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view from super is what gets returned, while the binding root goes to setLayout, so
        // the tab layout reaches the screen only through setLayout.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        binding = MainViewBinding.inflate(getLayoutInflater());
        setLayout(binding.getRoot());
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //隐藏导航栏
        pageHost.getSearchModel().hide();
        //初始化TAB
        initTabs();
        // Runs after initTabs, once the binding and tabs exist; padding is added to the current
        // value, so each further call stacks another status bar height.
        applyStatusBarPadding();
    }

    // 统一沉浸式：带状态栏高度
    public void applyStatusBarPadding() {
        // On SDK 21 and above the first test is already true, so the two DeviceUtils checks only
        // matter on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || DeviceUtils.supportsImmersiveBar() || DeviceUtils.supportsTranslucentBar()) {
            int statusBarHeight = DeviceIdentity.getStatusBarHeight(AppContext.getApplication());
            // The cast requires navBar's parent to be a LinearLayout, otherwise a
            // ClassCastException is thrown.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) binding.navBar.getLayoutParams();
            // Example: a bar dimension of 48 px and a 24 px status bar give a height of 72 px and
            // 24 px more top padding, so the bar contents sit below the status bar.
            lp.height = getResources().getDimensionPixelSize(R.dimen.frm_nb_bg_height) + statusBarHeight;
            binding.navBar.setLayoutParams(lp);
            binding.navBar.setPadding(
                    binding.navBar.getPaddingLeft(),
                    binding.navBar.getPaddingTop() + statusBarHeight,
                    binding.navBar.getPaddingRight(),
                    binding.navBar.getPaddingBottom());
        }
    }

    //=============Tab Page 的操作================
    public abstract List<TabsBean> createTabs();

    //Tab 事件绑定
    public void bindTabListeners() {
        // Keeping titles minus one pages offscreen holds every page in memory, e.g. 2 tabs give a
        // limit of 1.
        binding.viewPager.setOffscreenPageLimit(tabData.getTitles().size() - 1);
        setupPager(tabs, tabData.getCurrentTab());
        // Selecting a tab jumps the pager without a smooth scroll.
        binding.tabLayout.setOnTabSelectListener(position -> binding.viewPager.setCurrentItem(position, false));
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only updates the strip when it differs, so a change that began on the strip is
                // not pushed back to it.
                if (position != binding.tabLayout.getCurrentTab()) {
                    binding.tabLayout.setCurrentTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                userScrolled = true;
            }
        });
    }

    public void initTabs() {
        // tabs must be assigned first because buildTabData reads the field rather than taking a
        // parameter.
        tabs = createTabs();
        tabData = buildTabData();
        binding.tabLayout.setTabData(tabData);
        binding.tabLayout.setCurrentTab(tabData.getCurrentTab());
        bindTabListeners();
    }

    //创建Tab栏配置
    public SlidingTabData buildTabData() {
        SlidingTabData tabData = new SlidingTabData();
        // Titles come from each bean's name, in list order, so tab i matches pager page i.
        tabData.setTitles(CollectionsKt.map(tabs, bean -> bean.name));
        TabIndicatorConfig config = new TabIndicatorConfig();
        config.setWidth(30);
        tabData.setIndicator(config);
        tabData.setTabPadding(0);
        tabData.setUnselectedTextSize(16);
        tabData.setSelectedTextSize(20);
        tabData.setTabHeight(tabHeightMode == 0 ? 90 : 100);
        tabData.setTextStyle(0);
        tabData.setDividerWidth(0);
        tabData.setSelectedTextColor(Color.parseColor("#2e3033"));
        tabData.setUnselectedTextColor(Color.parseColor("#8a8f99"));

        return tabData;
    }

    public void setupPager(List<TabsBean> tabs, int tabIndex) {
        // Out-of-range indexes fall back to 0, e.g. with 2 tabs both 5 and -1 give 0; with an
        // empty list size minus one is -1, so every index gives 0.
        int index = (tabIndex < 0 || tabIndex > tabs.size() - 1) ? 0 : tabIndex;
        //ViewPager 适配器
        pagerAdapter = (BztMainPagerAdapter) ComponentFactory.adapterPool.create("MainPagerAdapter", getChildFragmentManager(), tabs);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.setCurrentItem(index, false);
    }

    /**
     * Each count is parsed with NumberUtil.parseInt and capped for display, e.g. "150" becomes
     * "99+" and "7" stays "7"; the output array has the same length and order as the input.
     */
    public void updateRedDots(String[] counts) {
        String[] red = new String[counts.length];
        for (int i = 0; i < counts.length; i++) {
            int n = NumberUtil.parseInt(counts[i]);
            red[i] = n > 99 ? "99+" : String.valueOf(n);
        }
        binding.tabLayout.setIsShowRedCricle(red);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the activity reference when the fragment is destroyed.
        if (pageHost != null) {
            pageHost = null;
        }
    }

}
