/*
 * Declares the main page presenter: lifecycle, the login id and initial password checks, page
 * fragment display, hot start, user and update checks, quick start loading, received events, tab
 * beans and page list setup, the MainModel, and a tip dialog.
 */
package com.quaralia.app.impl;

import com.quaralia.app.bean.TabsBean;

import java.util.List;

import app.net.model.ResultEvent;
import app.view.MainModel;

/**
 * 主页
 */
public interface IMain {
    interface IPresenter {
        void start();

        void onDestroy();

        void checkLoginId();

        void checkModifyInitPwd();

        void showPageFragment();

        void appHotStart();

        void checkUser();

        void checkUpdateApp();

        void getAppQuickStart();

        void onReceiveMsg(ResultEvent event);

        List<TabsBean> getTabsBean();

        void setPageList(List<TabsBean> list, int fragmentIndex);

        TabsBean getMainPage(int index);

        MainModel getMainModel();

        void showTipDialog();
    }
}
