/*
 * Hosts a single web page fragment. initView hides the title bar and reads the page URL from the
 * "pageUrl" extra. showFragment then adds a BaseFragment built from that URL into frm_layout.
 */
package com.quaralia.app.project.view;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.ejs.page.BaseFragment;
import frame.kit.ui.databinding.ActivitySetPlatformBinding;

/**
 * 加载网页片段的页面
 */
@Route(path = "/activity/setplatform")
public class BztSetPlatformActivity extends FrmBaseActivity {

    public ActivitySetPlatformBinding binding;

    /**
     * Stays empty when the extra is missing, and the fragment is still created with it.
     */
    public String pageUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySetPlatformBinding.inflate(getLayoutInflater());
        setLayout(binding.getRoot());
        initView();
        // Must come after initView, which sets pageUrl.
        showFragment();
    }

    public final void showFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frm_layout,
                BaseFragment.newInstance(new EJSBean(pageUrl)));
        // commit() is asynchronous, so the fragment attaches after onCreate returns.
        transaction.commit();
    }


    @Override
    public void finish() {
        // Only delegates to the base class.
        super.finish();
    }

    public final void initView() {

        pageControl.getSearchModel().hide();

        if (getIntent().hasExtra("pageUrl")) {
            pageUrl = getIntent().getStringExtra("pageUrl");
        }
    }
}
