/*
 * Runs the startup initialization screen: a status fragment fills the page while the presenter
 * starts, and the presenter is looked up by name from the component factory with this activity as
 * its view. If no network is found, nothing starts; instead a connectivity receiver is registered,
 * and when a connection appears it calls refresh and requestConfig on the presenter. A retry click
 * on the fragment shows loading and calls start again. goLogin is the exit path: it opens the
 * login page with an update check and closes this one.
 */
package com.quaralia.app.view;

import com.quaralia.app.R;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quaralia.app.impl.InitStatus;
import com.quaralia.core.receiver.FrmBroadcastReceiver;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.main.fragment.MainStatusFragment;
import app.factory.ComponentFactory;
import app.view.LoginRequiredView;
import app.core.device.DeviceIdentity;
import app.search.ui.SearchController;

/**
 * 数据初始化状态页面
 */
@Route(path = "/activity/initstatus")
public class InitStatusActivity extends FrmBaseActivity implements LoginRequiredView, FrmBroadcastReceiver.Callback {
    public MainStatusFragment mainStatusFragment;
    public FrmBroadcastReceiver networkReceiver;
    public InitStatus.IPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_status_main_activity);
        // The presenter must exist before initView runs, because initView may call
        // presenter.start() straight away when a network is present.
        presenter = createPresenter();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        // The receiver exists only when initView found no network, so in every other case there is
        // nothing to unregister.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back or Home on key down ends the whole process with System.exit(0) instead of finishing
        // the activity, so the user cannot return to an earlier screen from here.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            System.exit(0);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void initView() {
        SearchController navBar = pageControl.getSearchModel();
        if (navBar != null) {
            navBar.hideBack();
            navBar.hideLine();
        }
        // The status fragment comes from the page router by path, gets this activity's retry
        // handler and is placed into fl_container.
        mainStatusFragment = (MainStatusFragment) PageRouter.getsInstance().build("/fragment/mainstatus")
                .withInt("status", 3).withString("str1", " ").navigation();
        mainStatusFragment.setRetryListener(v -> onRetryClick(v));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_container, mainStatusFragment);
        transaction.commit();
        // A network type above -1 counts as connected and starts initialization at once; otherwise
        // nothing starts until onReceive sees a connection.
        if (DeviceIdentity.getNetworkType(this) > -1) {
            presenter.start();
        } else {
            registerNetworkReceiver();
        }
    }

    public InitStatus.IPresenter createPresenter() {
        return (InitStatus.IPresenter) ComponentFactory.presenterPool.create("InitStatusPresenter", pageControl, this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // The receiver stays registered after the first success. Every later connectivity
            // change that finds a network calls refresh and requestConfig again, until onDestroy
            // unregisters it.
            if (DeviceIdentity.getNetworkType(this) > -1) {
                presenter.refresh();
                presenter.requestConfig();
            }
        }
    }

    public void registerNetworkReceiver() {
        // The null check ensures that repeated calls never register a second receiver.
        if (networkReceiver == null) {
            networkReceiver = new FrmBroadcastReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, filter);
        }
    }

    @Override
    public void goLogin() {
        PageRouter.getsInstance().build("/activity/loginaccount").withBoolean("needCheckUpdate", true).navigation();
        finish();
    }

    private void onRetryClick(View v) {
        // Loading is shown before start() runs again, so the retry has visible feedback while
        // initialization repeats from the beginning.
        showLoading();
        presenter.start();
    }
}
