/*
 * Contracts for the guide page: a presenter with lifecycle and a go-to-login call, and a view that
 * shows warnings.
 */
package com.quaralia.app.project.impl;

/**
 * 引导页
 */
public interface IGuide {
    interface IPresenter {
        void start();

        void goLogin();

        void destroy();
    }

    interface IView {
        void showWarn(String msg);
    }
}
