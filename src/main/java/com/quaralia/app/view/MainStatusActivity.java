/*
 * Shows a retry status page while the main data is reloaded. initView places a status fragment
 * with status 3 in fl_container and wires its retry button to show loading and call
 * presenter.refreshData. The presenter reports back through onPauseView, which marks main as ready
 * and opens the main activity, or through onResumeView, which shows a failure toast.
 */
package com.quaralia.app.view;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quaralia.app.R;
import app.view.ActivityView;
import app.factory.ComponentFactory;
import app.main.fragment.MainStatusFragment;
import com.quaralia.app.impl.IMainStatus;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import app.service.ServiceLocator;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

@Route(path = "/activity/mainstatus")
public class MainStatusActivity extends FrmBaseActivity implements ActivityView {
    public IMainStatus.IPresenter presenter;
    
    public MainStatusFragment statusBinding;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_status_main_activity);
        //创建presenter
        presenter = createPresenter();
        //initview.
        initView();
    }
    
    public IMainStatus.IPresenter createPresenter() {
        // Taken from the shared presenter pool under MainStatusPresenter, with this activity as
        // its view.
        return (IMainStatus.IPresenter) ComponentFactory.presenterPool.create("MainStatusPresenter", this);
    }
    
    @Override
    public void onPauseView() {
        hideLoading();
        // Main is flagged ready before routing, so the flag is already set when the main activity
        // starts.
        ServiceLocator.get(ICommonInfoProvider.class).setAppStarted(true);
        PageRouter.getsInstance().build("/activity/mainActivity").withInt("fromlogin",0).navigation();
    }
    
    @Override
    public void onResumeView() {
        hideLoading();
        pageControl.showTip("刷新失败");
    }
    
    public void initView() {
        pageControl.getSearchModel().hide();
        
        statusBinding = (MainStatusFragment) PageRouter.getsInstance().build("/fragment/mainstatus")
                .withInt("status", 3).navigation();
        statusBinding.setRetryListener(v -> {
            showLoading();
            presenter.refreshData();
        });
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fl_container, statusBinding);
        transaction.commit();
    }
}
