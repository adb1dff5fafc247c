/*
 * Declares the mine page presenter: lifecycle, a second OU check, changing the OU by guid, and its
 * success callback.
 */
package com.quaralia.app.impl;

/**
 * 我的
 */
public interface IMainMine {
    interface IPresenter {
        void start();

        void onDestroy();

        void checkSecondOu();

        void changeOU(String ouGuid);

        void ouChangedSuccess();
    }
}
