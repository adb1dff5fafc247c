/*
 * Declares the file manager presenter: refresh, tab paging, search, returning a selection,
 * reversing the order, select all, deleting files, and actions by position for click, more, long
 * press, rename, the delete popup and the share popup.
 */
package com.quaralia.app.impl;

import java.io.File;
import java.util.List;

/**
 * 文件管理
 */
public interface IFileManage {
    interface IPresenter {
        void start();

        void updateFiles();

        int getPageIndex();

        void changeTab(int page);

        void searchFile(boolean isSearch);

        void returnSelected(String resultData);

        void reverseList();

        void selectAll(boolean isAll);

        void deleteFiles(List<File> files);

        void clickFile(int position);

        void clickMore(int position);

        void longClickFile(int position);

        void clickRename(int position);

        void popDel(int position);

        void popShare(int position);
    }
}
