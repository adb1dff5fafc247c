/*
 * Presenter contract for choosing a platform: lifecycle, the tab list, platforms near a location
 * for a tab, their portals, and selecting one by index and portal guid.
 */
package com.quaralia.app.project.impl;

import com.quaralia.app.project.bean.PlatformBean;

import java.util.List;

/**
 * 选择平台页面
 */
public interface IBztChoosePlatform {
    interface IPresenter {
        void start();

        void onDestroy();

        void getplatforms(double latitude, double longitude, String tabGuid);

        void getPortal(List<PlatformBean> platformBeansList, String tabGuid);

        void selectplatform(int index, String portalguid);

        void getTabList();
    }
}
