/*
 * Declares the home module presenter: lifecycle, fetching portals (optionally cached, optionally
 * into a PortalChangeFragment), loading cards for a portal guid with or without a refresh flag and
 * an Integer callback, refreshing application cards, the current portal and its guid, the title,
 * cached portal beans, portal switching, and quick start updates.
 */
package com.quaralia.app.impl;

import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.PortalBean;
import com.quaralia.app.bean.PortalChildrenBean;

import java.util.List;

import app.net.api.ResponseCallback;
import app.main.fragment.PortalChangeFragment;

/**
 * 首页模块
 */
public interface IMainModule {
    interface IPresenter {
        void start();

        void onDestroy();

        void obtainPortal(boolean isVisible);

        void getPortal(String type, boolean isVisible, PortalChangeFragment portalFragment, boolean needCache);

        void getCards(String portalGuid);

        void getCards(String portalGuid, boolean isRefresh, ResponseCallback<Integer> callback);

        void refreshApplicationCards(List<CardDetailBean> appCards);

        PortalChildrenBean getCurrentPortal();

        String getCurrentProtalGuid();

        void setTitle(String tabName);

        List<PortalBean> getCachedPortalBeans();

        void clickPortalChange(PortalChangeFragment portalFragment);

        void updateAppQuickStart();

        void refreshAppQuickStart();
    }
}
