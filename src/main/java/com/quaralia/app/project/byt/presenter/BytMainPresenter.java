/*
 * Holds the tab list in a TabsStoreImpl and pushes it to the view. The activity calls setPageList
 * with the tabs and the default index, then calls start, which hands the stored tabs and index to
 * the TabsListener. onDestroy drops the view and page-control references, so a later start call
 * does nothing.
 */
package com.quaralia.app.project.byt.presenter;

import androidx.appcompat.app.AppCompatActivity;

import com.quaralia.app.bean.TabsBean;
import com.quaralia.app.project.byt.impl.IBytMain;

import app.search.ui.SearchHost;
import app.tabs.contract.TabsListener;
import app.tabs.contract.TabsStore;
import app.tabs.store.TabsStoreImpl;

import java.util.List;

public class BytMainPresenter implements IBytMain.IPresenter {

    private final TabsStore  mainModel;
    public  AppCompatActivity activity;
    private TabsListener     mainView;
    private SearchHost pageControl;

    /**
     * 初始化Presenter
     */
    public BytMainPresenter(AppCompatActivity activity,  SearchHost pageControl, TabsListener mainView) {
        this.activity = activity;
        this.pageControl = pageControl;
        this.mainView = mainView;
        this.mainModel = new TabsStoreImpl();
    }

    @Override
    public List<TabsBean> getTabsBean() {
        // This supplies the raw list that the activity scans for a default tab before handing it
        // back through setPageList.
        return mainModel.getTabsBean();
    }

    @Override
    public void onDestroy() {
        if (mainView != null) {
            mainView = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }

    @Override
    public void setPageList(List<TabsBean> list, int defaultIndex) {
        mainModel.setTabs(list, defaultIndex);
    }

    @Override
    public void start() {
        if (mainView != null) {
            mainView.onTabsChanged(mainModel.getTabs(), mainModel.getIndex());
        }
    }

}
