/*
 * Hosts the main frame: a pager of tab pages and, when there is more than one tab, a bottom tab
 * strip. onCreate inflates the binding and sets up the pager listener in initView. It then creates
 * the presenter, feeds it the tabs and default index from loadTabs, and calls start, which calls
 * back onTabsChanged to build the pager and tabs. A page change updates the strip's selection, and
 * a tap on the strip moves the pager. The activity also requests missing audio permissions, opens
 * a configured region page once, and forwards scan results to Tracker.
 */
package com.quaralia.app.project.byt.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.bean.TabsBean;
import com.quaralia.app.project.byt.adapter.BytMainPagerAdapter;
import com.quaralia.app.project.byt.adapter.BytMainTabAdapter;
import com.quaralia.app.project.byt.impl.IBytMain;
import com.quaralia.app.project.byt.presenter.BytMainPresenter;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.component.scan.ScanCaptureActivity;

import app.core.ConfigStore;
import app.tabs.contract.TabsListener;
import app.util.Tracker;
import app.app.view.databinding.BytMainBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 标准化主框架Activity
 */

@Route(path = "/activity/bytmainActivity")
public class BytMainActivity extends FrmBaseActivity implements TabsListener {
    public BytMainBinding binding;

    public BytMainTabAdapter tabAdapter;

    /**
     * This returns null until setupBottomTabs runs, which happens only when there are two or more
     * tabs.
     */
    public static BytMainTabAdapter getTabAdapter(BytMainActivity activity) {
        return activity.tabAdapter;
    }

    private void setCurrentPage(int number) {
        // Passing false jumps straight to the page without a smooth scroll.
        binding.viewPager.setCurrentItem(number, false);
    }

    public int defaultTabIndex = 0;

    public final List<TabsBean> loadTabs() {
        List<TabsBean> list = presenter.getTabsBean();

        boolean findedDefault = false;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // The first tab with ismaindefault 1 wins, so flags [0,1,1] give index 1; if no
                // tab is flagged, defaultTabIndex keeps its previous value, initially 0.
                if (list.get(i).ismaindefault == 1 && !findedDefault) {
                    defaultTabIndex = i;
                    findedDefault = true;
                }
            }
        }
        return list;
    }

    public final void setupViewPager(List<TabsBean> list, int defaultIndex) {
        // An out-of-range index falls back to the first tab; for example, index 3 with three tabs
        // becomes 0.
        if (defaultIndex < 0 || defaultIndex > (list.size() - 1)) {
            defaultIndex = 0;
        }
        BytMainPagerAdapter pagerAdapter = new BytMainPagerAdapter(getSupportFragmentManager(), list);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.setCurrentItem(defaultIndex, false);
    }

    public final void setupBottomTabs(List<TabsBean> list, int defaultIndex) {
        binding.tabLayout.setVisibility(View.VISIBLE);
        //底栏
        tabAdapter = new BytMainTabAdapter(getContext());
        // This must come before setSelection, which reads the colour list that initColor stores.
        tabAdapter.initColor(list);
        tabAdapter.addBottomTab(binding.tabLayout, list, index -> {
            setCurrentPage(index);
        });
        tabAdapter.setSelection(defaultIndex);
    }

    public String[] PERMISSIONS = {Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO,};

    public List<String> permissionsList_None = new ArrayList<>();

    public void requestMissingPermissions() {
        for (String permission : PERMISSIONS) {
            // Each permission whose check result is not PERMISSION_GRANTED is collected, and only
            // the collected ones are requested, with request code 2.
            int checkPermission = ContextCompat.checkSelfPermission(BytMainActivity.this, permission);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                permissionsList_None.add(permission);
            }
        }
        if (permissionsList_None.size() > 0) {
            ActivityCompat.requestPermissions(BytMainActivity.this,
                    permissionsList_None.toArray(new String[permissionsList_None.size()]), 2);
        }
    }

    @Override
    public void onTabsChanged(List<TabsBean> tabs, int index) {
        if (tabs != null && tabs.size() > 0) {
            // The limit is one less than the tab count, for example 3 for four tabs, so every
            // other page stays within the limit while one page is shown.
            binding.viewPager.setOffscreenPageLimit(tabs.size() - 1);
            setupViewPager(tabs, index);
            if (tabs.size() > 1) {
                setupBottomTabs(tabs, index);
            }
        } else {
            // When there are no tabs, a status page with status 1 is routed and the fl_status
            // container is made visible in place of the pager.
            Fragment noFragment = (Fragment) PageRouter.getsInstance()
                    .build("/fragment/mainstatus")
                    .withInt("status", 1)
                    .navigation();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fl_status, noFragment);
            findViewById(R.id.fl_status).setVisibility(View.VISIBLE);
            ft.commit();
        }
    }

    public IBytMain.IPresenter presenter;

    @Override
    public boolean enableSlidClose() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageControl.setBackEnabled(false);
        //框架界面绑定
        binding = BytMainBinding.inflate(getLayoutInflater());
        setLayout(binding.getRoot());
        getWindow().setBackgroundDrawable(null);
        //初始化视图
        initView();
        //初始化Presenter
        presenter = new BytMainPresenter(this,  pageControl, this);
        //加载tabs
        presenter.setPageList(loadTabs(), defaultTabIndex);
        //开始界面渲染
        presenter.start();
        //请求未授予的权限
        requestMissingPermissions();

        String regionPageUrl = ConfigStore.INSTANCE.getString("bzt_ejs_region_page_url");
        // The stored URL is cleared after it is opened, so the region page opens only once per
        // configured value.
        if (!TextUtils.isEmpty(regionPageUrl)) {
            Tracker.getInstance().openUrl(getContext(), regionPageUrl, false);
            ConfigStore.INSTANCE.putString("bzt_ejs_region_page_url", "");
        }
    }

    /**
     * 初始化视图
     */
    public void initView() {
        pageControl.getSearchModel().hide();
        binding.viewPager.setCanSlide(false);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrollStateChanged(int arg0) {

            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageSelected(int arg0) {
                // The adapter is null when there is a single tab, because the strip is then never
                // built.
                if (getTabAdapter(BytMainActivity.this) != null) {
                    getTabAdapter(BytMainActivity.this).setSelection(arg0);
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan with the scanner's request code is forwarded, and its result
        // string is passed to Tracker.
        if (requestCode == ScanCaptureActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra(ScanCaptureActivity.SCAN_RESULT);
            Tracker.getInstance().handleResult(pageControl.getContext(), result, true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the overlay menu if it is showing; only when it is hidden does back
        // finish the activity.
        if (binding.overlayMenu.getShowing()) {
            binding.overlayMenu.dismiss();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the overlay is released, the presenter drops its view and page-control references.
        binding.overlayMenu.release();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

}
