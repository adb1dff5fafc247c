/*
 * Presenter contract for the home fragment: lifecycle, tab list and home info, portal selection
 * and its cards, refreshes of application cards and quick-start entries, the current portal guid,
 * and the last area for a location.
 */
package com.quaralia.app.project.impl;

import com.quaralia.app.bean.CardDetailBean;

import java.util.List;

/**
 * 首页fragment接口
 */

public interface IBztMainModule {
    interface IPresenter {
        void start();

        void onDestroy();

        void getTabList();

        void  getMainpageInfo();

        void selectPlatform(String portalGuid);

        void getPortal(String portalGuid);

        void getCards(String portalguid, String ordername);

        void refreshApplicationCards(List<CardDetailBean> appsBeanData);

        String getCurrentProtalGuid();

        void updateAppQuickStart();

        void refreshAppQuickStart();

        void refreshCardIfChange();

        void getLastArea(double bzwz_longitude, double bzwz_latitude);
    }
}
