/*
 * Declares the contact detail presenter: lifecycle, the head image URL, filling passed-in views
 * with user fields and a menu container, and closing the page.
 */
package com.quaralia.app.impl;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 联系人详情
 */
public interface IContactDetail {
    interface IPresenter {
        void start();

        void onDestroy();

        String getHeadUrl();

        void addUserInfo(TextView userName, TextView department, ImageView avatar, TextView phone, TextView email);

        void addShortcutMenu(ViewGroup shortcutMenu);

        void finishPage();
    }
}
