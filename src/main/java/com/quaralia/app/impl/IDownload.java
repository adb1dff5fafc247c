/*
 * Declares the download presenter: start, pause, restart, destroy, and opening or forwarding the
 * file.
 */
package com.quaralia.app.impl;

/**
 * 文件下载
 */
public interface IDownload {
    interface IPresenter {
        void start();

        void pause();

        void reStart();

        void onDestroy();

        void openFile();

        void transpondFile();
    }
}
