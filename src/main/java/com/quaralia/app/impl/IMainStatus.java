/*
 * Declares the main loading status presenter: start and refreshData.
 */
package com.quaralia.app.impl;

/**
 * 主页加载状态
 */
public interface IMainStatus {
    interface IPresenter {
        void start();

        void refreshData();
    }
}
