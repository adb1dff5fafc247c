package com.quaralia.app.impl;

import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.PortalBean;
import com.quaralia.app.bean.PortalChildrenBean;

import java.util.List;

import app.net.api.ResponseCallback;
import lib.core.app.fragment.PortalFragment;

/**
 * 首页模块
 */
public interface IMainModule {
    interface IPresenter {
        void start();

        void onDestroy();

        void obtainPortal(boolean isVisible);

        void getPortal(String type, boolean isVisible, PortalFragment portalFragment, boolean needCache);

        void getCards(String portalGuid);

        void getCards(String portalGuid, boolean isRefresh, ResponseCallback<Integer> callback);

        void refreshApplicationCards(List<CardDetailBean> appCards);

        PortalChildrenBean getCurrentPortal();

        String getCurrentProtalGuid();

        void setTitle(String tabName);

        List<PortalBean> getCachedPortalBeans();

        void clickPortalChange(PortalFragment portalFragment);

        void updateAppQuickStart();

        void refreshAppQuickStart();
    }
}
