/*
 * Presenter contract for the tabbed main screen: lifecycle calls, fetching tabs, and setting pages
 * with a default index.
 */
package com.quaralia.app.project.byt.impl;

import com.quaralia.app.bean.TabsBean;

import java.util.List;

/**
 * 主页
 */
public interface IBytMain {
    interface IPresenter {
        void start();

        void onDestroy();

        List<TabsBean> getTabsBean();

        void setPageList(List<TabsBean> list, int defaultIndex);
    }
}
