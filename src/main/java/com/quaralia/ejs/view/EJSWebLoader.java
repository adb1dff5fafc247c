/*
 * Hosts one EJS page. go() puts an EJSBean in the "bean" extra, and onCreate reads it from saved
 * state first, then from the Intent. It then applies the requested orientation and shows the page
 * in a BaseFragment inside baseContent. After recreation the fragment manager brings that fragment
 * back, so onCreate only rebinds frm instead of adding a second one. Back presses go to the page
 * first, and onSaveInstanceState keeps the bean so a recreated screen shows the same page.
 */
package com.quaralia.ejs.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.bradetec.EjsPageController;
import app.ejs.page.BaseFragment;

/**
 * 显示EJS网页的Activity：extra "bean" 为 EJSBean，页面放在 baseContent 中的 BaseFragment 里
 */
public class EJSWebLoader extends FrmBaseActivity {
    public EJSBean ejsBean;
    public BaseFragment frm;
    private boolean handlingBack = false;

    public static void go(Context context, EJSBean bean) {
        Intent intent = new Intent(context, EJSWebLoader.class);
        intent.putExtra("bean", bean);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 页面自带导航栏
        pageControl.getSearchModel().hide();
        initBeans(savedInstanceState);
        // initBeans has already called finish() when there is no bean, but finish() does not stop
        // onCreate, so this return keeps the orientation and fragment code from running with a
        // null bean.
        if (ejsBean == null) {
            return;
        }
        // orientation：0 竖屏，1 横屏，2 跟随传感器
        if (ejsBean.orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (ejsBean.orientation == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        // Only a fresh start adds the fragment; on recreation the restored fragment is already in
        // baseContent, and adding it again would stack two pages.
        if (savedInstanceState == null) {
            showInitialFragment(R.id.baseContent);
        } else if (getSupportFragmentManager().findFragmentById(R.id.baseContent) instanceof BaseFragment) {
            frm = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.baseContent);
        }
    }

    /**
     * 先取保存的状态，再取Intent
     */
    public void initBeans(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("bean")) {
            ejsBean = (EJSBean) savedInstanceState.getSerializable("bean");
        } else if (getIntent().hasExtra("bean")) {
            ejsBean = (EJSBean) getIntent().getSerializableExtra("bean");
        }
        if (ejsBean == null) {
            toast(getString(R.string.status_data_error));
            finish();
        }
    }

    public void showInitialFragment(int contentId) {
        frm = BaseFragment.createFragment(ejsBean, false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(contentId, frm);
        transaction.commit();
    }

    public EjsPageController getWebHelper() {
        // Null until a fragment exists, for example when the bean was missing and the screen is
        // closing.
        return frm != null ? frm.getWebHelper() : null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (ejsBean != null) {
            outState.putSerializable("bean", ejsBean);
        }
    }

    /**
     * 返回先交给页面（页面登记的返回事件、网页历史）；页面不处理时再回到这里关闭
     */
    @Override
    public void onBackPressed() {
        // handlingBack is true only while onNbBack runs, so a call back into onBackPressed from
        // inside it takes the else branch and closes the screen through the normal back handling
        // instead of looping.
        if (frm != null && frm.getWebHelper() != null && !handlingBack) {
            handlingBack = true;
            try {
                frm.onNbBack();
            } finally {
                handlingBack = false;
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 关闭页面
     */
    public void finishPage() {
        // Goes through finish(), so an override of finish in a subclass runs, unlike finishApplet.
        finish();
    }

    /**
     * 直接结束页面，不经过子类对 finish 的处理（小程序宿主用）
     */
    public void finishApplet() {
        super.finish();
    }
}
