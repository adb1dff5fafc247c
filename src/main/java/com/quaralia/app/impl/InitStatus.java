/*
 * Declares the launch status presenter: lifecycle, refresh and requestConfig.
 */
package com.quaralia.app.impl;

/**
 * 启动状态页
 */
public interface InitStatus {
    interface IPresenter {
        void start();

        void onDestroy();

        void refresh();

        void requestConfig();
    }
}
