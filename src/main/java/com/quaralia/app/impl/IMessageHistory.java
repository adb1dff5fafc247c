/*
 * Declares the message history presenter: lifecycle, page index, list refresh and paging, a swipe
 * refresh with a boolean result, clearing data, and nav and item clicks.
 */
package com.quaralia.app.impl;

/**
 * 历史消息
 */
public interface IMessageHistory {
    interface IPresenter {
        void start();

        void onDestroy();

        void setPageIndex(int pageIndex);

        void updateList();

        void getMoreMsgList();

        boolean swipeRefresh();

        void clearData();

        void onClickNbRight();

        void onMsgItemClick(int position);

        void onMsgItemLongClick(int position);
    }
}
