/*
 * Declares the message settings presenter: lifecycle, ignore all, delete, a pin toggle and a
 * no-disturb toggle.
 */
package com.quaralia.app.impl;

/**
 * 消息设置
 */
public interface IMessageSet {
    interface IPresenter {
        void start();

        void onDestroy();

        void ignoreAll();

        void delete();

        void setTopOrNot(boolean isTop);

        void setNoDisturb(boolean isNoDisturb);
    }
}
