/*
 * Declares the launch page presenter: lifecycle, hot start, a full-screen flag, getLanuchPicFile,
 * a jump click, and a privacy prompt handed a ToggleView callback.
 */
package com.quaralia.app.impl;

import java.io.File;

import app.view.ToggleView;

/**
 * 启动页
 */
public interface IInit {
    interface IPresenter {
        void start();

        void onDestroy();

        void appHotStart();

        boolean getIsFull();

        File getLanuchPicFile();

        void clickOnJump();

        void showPrivacy(ToggleView callback, String privacyUrl, String privacyText);
    }
}
