/*
 * Declares the contacts presenter: lifecycle, data loading, recent contacts, OU navigation, a type
 * query and a long press on a recent entry.
 */
package com.quaralia.app.impl;

import java.util.Map;

/**
 * 通讯录
 */
public interface IContact {
    interface IPresenter {
        void start();

        void onDestroy();

        void initData();

        void updateData();

        void updateRecent();

        void refreshMyOu();

        boolean locate2ParentOU();

        void locate2OU(Map<String, String> ou);

        int getType();

        void longClickRecentContact(int position);
    }
}
