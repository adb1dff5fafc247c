/*
 * Presenter contract driven by the main frame: lifecycle, forwarded bus events, tabs and page
 * setup, update check, session and hot-start checks, unread count, quick-start entries, and the
 * home API model.
 */
package com.quaralia.app.project.impl;

import com.quaralia.app.bean.TabsBean;

import app.api.contract.HomeApi;
import app.net.model.ResultEvent;

import java.util.List;

public interface IBztMain {
    interface IPresenter {
        void start();

        void onDestroy();

        void onReceiveMsg(ResultEvent event);

        List<TabsBean> getTabsBean();

        void checkUpdateApp();

        void showPageFragment();

        TabsBean getMainPage(int orientation);

        void setPageList(List<TabsBean> tabsBeans, int fragmentType);

        void checkUser();

        void appHotStart();

        void getUnreadMessage();

        public HomeApi getMainModel();

        void getAppQuickStart();
    }
}
