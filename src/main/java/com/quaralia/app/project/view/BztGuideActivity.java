/*
 * Shows the first-run guide: three images in a ViewPager with a row of indicator points, and a
 * button that starts login. onCreate must look up the views before building the pager, because
 * setupViewPager uses viewPager. Login is handed to the presenter, which answers through the
 * LoginPrompt callbacks below. These either open the login page, open a fingerprint, gesture or
 * main page, or show a warning that closes the guide. Every outcome that leaves the screen also
 * finishes it.
 */
package com.quaralia.app.project.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.project.adapter.GuideAdapter;
import com.quaralia.app.project.impl.IGuide;
import com.quaralia.app.project.presenter.BztGuidePresenter;
import com.quaralia.app.widget.sendto.SendToActivity;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.component.lockfinger.activity.FingerLoginActivity;
import com.quaralia.ui.component.lockpattern.activity.GestureLoginActivity;

import app.api.contract.LoginPrompt;
import app.lib.main.widget.share.LoginConfigManager;
import app.core.device.DensityUtil;
import lib.platform.ui.login.finger.check.FingerLoginChecker;
import app.ui.lock.gesture.GestureSettings;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;

@Route(path = "/activity/guideActivity/new")
public class BztGuideActivity extends FrmBaseActivity implements LoginPrompt, ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    public LinearLayout pointContainer;
    public View goButton;
    public int[] guideImages;
    public IGuide.IPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.bzt_guide_activity);
        initView();
        initGuideImages();
        setupViewPager();
        presenter = createPresenter();
        presenter.start();
    }

    private void onGoClick(View view) {
        //点击事件，登录
        startLogin();
    }


    private void onWarnConfirm(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * The guide is launched with isInitData set to true.
     */
    public static void go(Context activity) {
        Intent intent = new Intent(activity, BztGuideActivity.class);
        intent.putExtra("isInitData", true);
        activity.startActivity(intent);
    }


    /**
     * width is in dp and is converted to pixels. The point must sit in a LinearLayout, because its
     * layout params are cast to LinearLayout.LayoutParams.
     */
    public void setPointWidth(LinearLayout point, int width) {
        int pxWidth = DensityUtil.dp2px(pageControl.getContext(), width);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) point.getLayoutParams();
        params.width = pxWidth;
        point.setLayoutParams(params);
    }

    public void initGuideImages() {
        guideImages = new int[] {
                R.drawable.bzt_init_one,
                R.drawable.bzt_init_two,
                R.drawable.bzt_init_three,
        };
    }

    public IGuide.IPresenter createPresenter() {
        return new BztGuidePresenter(this, pageControl);
    }


    public final void setupViewPager() {
        if (guideImages != null && guideImages.length > 0) {

            GuideAdapter guideAdapter = new GuideAdapter(pageControl.getContext(), guideImages);
            // With three images the limit is 2, so every page stays loaded while swiping.
            viewPager.setOffscreenPageLimit(guideImages.length - 1);
            viewPager.setAdapter(guideAdapter);
        }
    }

    public void startLogin() {
        // Loading is shown before the presenter is asked to log in. hideLoading below never
        // dismisses it itself; it navigates away and finishes the screen.
        pageControl.showLoading();
        presenter.goLogin();
    }

    @Override
    public void goLogin() {
        // The login page receives needCheckUpdate set to true. The guide is finished so that going
        // back does not return to it.
        PageRouter.getsInstance().build("/activity/bztNewLogin")
                .withBoolean("needCheckUpdate", true)
                .navigation();
        finish();
    }

    @Override
    public void showMessage(String message) {
        // Confirming the alert finishes the guide through onWarnConfirm.
        AlertDialogUtil.showAlert(this,
                getString(com.quaralia.baidumap.R.string.warn), message, false, this::onWarnConfirm);
    }

    public void initView() {
        pageControl.getSearchModel().hide();
        pageControl.setStatusBarPadding(false);
        pageControl.setSwipeEnabled(false);
        // The pager id comes from another module's R class, unlike the other views.
        viewPager = (ViewPager) findViewById(com.quaralia.epointhandwrite.R.id.vp);
        goButton = findViewById(R.id.v_go);
        goButton.setOnClickListener(this::onGoClick);
        pointContainer = (LinearLayout) findViewById(R.id.ll_point);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void hideLoading() {
        // A fingerprint lock takes priority over a gesture lock. Either lock page is told to
        // continue to SendToActivity when a share is pending, and to BztMainActivity otherwise.
        // With neither lock, the main page is opened directly with fromlogin set to 0.
        if (FingerLoginChecker.isEnabled()) {
            //启动指纹解锁页面
            if (LoginConfigManager.getInstance().hasPendingShare()) {
                FingerLoginActivity.go(this, SendToActivity.class);
            } else {
                FingerLoginActivity.go(this, BztMainActivity.class);
            }
        } else if (GestureSettings.isEnabled()) {
            //启动手势解锁页面
            if (LoginConfigManager.getInstance().hasPendingShare()) {
                GestureLoginActivity.go(this, SendToActivity.class);
            } else {
                GestureLoginActivity.go(this, BztMainActivity.class);
            }
        } else {
            //启动首页页面
            PageRouter.getsInstance().build("/activity/mainActivity").withInt("fromlogin", 0).navigation();
        }
        // Runs on every branch, so the guide never stays underneath the next page.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because presenter is assigned only near the end of onCreate.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The selected point is set to 38 dp wide and the rest to 5 dp: selecting page 1 of three
        // gives widths 5, 38, 5. Each child of pointContainer must be a LinearLayout.
        for (int index = 0; index < pointContainer.getChildCount(); index++) {
            LinearLayout pointView = (LinearLayout) pointContainer.getChildAt(index);
            if (index == position) {
                setPointWidth(pointView, 38);
            } else {
                setPointWidth(pointView, 5);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
