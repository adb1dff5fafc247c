/*
 * Declares the environment switch presenter: lifecycle, reset, and saving a URL with an app key.
 */
package com.quaralia.app.impl;

/**
 * 切换环境
 */
public interface IChangeEnv {
    interface IPresenter {
        void start();

        void onDestroy();

        void clickReset();

        void clickSave(String url, String appKey);
    }
}
