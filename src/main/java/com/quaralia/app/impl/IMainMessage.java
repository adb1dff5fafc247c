/*
 * Declares the message page presenter: lifecycle, handling received events, message type pairs by
 * id, PC status, getTips, IM login and validation, auth changes, menu and item clicks on row maps,
 * and refreshing quick start, the head photo, IM messages and tip messages.
 */
package com.quaralia.app.impl;

import android.util.Pair;

import java.util.List;
import java.util.Map;

import app.net.model.ResultEvent;

/**
 * 消息
 */
public interface IMainMessage {
    interface IPresenter {
        void start();

        void onDestroy();

        void dealReceivedMessage(ResultEvent resultEvent);

        List<Pair<Integer, String>> getMessageTypes();

        Pair<Integer, String> getTypePair(int typeId);

        void getPCStatus();

        int getTips();

        void loginIM();

        void validateIm();

        void onImAuthChange();

        void onClickMenu(Map<String, Object> datas, int item);

        void onClickMessageItem(Map<String, Object> map);

        void onLongClickMessageItem(Map<String, Object> map);

        void updateAppQuickStart();

        void updateHeadPhoto(boolean isNeedCommit);

        void updateIMMsg();

        void updateTipMsg();
    }
}
