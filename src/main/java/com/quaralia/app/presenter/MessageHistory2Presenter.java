/*
 * Narrows the parent's paged message list using the "type" argument: updateList reads
 * getStatusFilter and getListType on every request, and start here only loads page 1 without
 * setting a title.
 */
package com.quaralia.app.presenter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.search.ui.SearchHost;
import app.view.CardFilterView;

/**
 * 消息记录页（两个标签）中的一页：arguments 的 type 为 1 时只列未读消息，为 0 时列全部。
 * 标签页没有自己的导航栏，标题由所在的 MessageHistoryActivity 设置。
 */
public class MessageHistory2Presenter extends MessageHistoryPresenter {
    public int type;

    public MessageHistory2Presenter(SearchHost pageHost, CardFilterView view) {
        super(pageHost, view);
        Bundle args = view instanceof Fragment ? ((Fragment) view).getArguments() : null;
        // Missing arguments or a missing "type" key give 0; any value other than 1 also lists
        // everything.
        type = args == null ? 0 : args.getInt("type", 0);
    }

    @Override
    public String getStatusFilter() {
        return type == 1 ? "0" : "";
    }

    @Override
    public int getListType() {
        return type;
    }

    @Override
    public void start() {
        pageIndex = 1;
        updateList();
    }
}
