/*
 * Declares the personal info presenter: lifecycle, filling a layout from a field map,
 * getEntryptInfo, logging out, updating one key in a layout, and updating the photo from a path.
 */
package com.quaralia.app.impl;

import android.widget.LinearLayout;

import java.util.Map;

/**
 * 个人信息
 */
public interface IPersonalInfo {
    interface IPresenter {
        void start();

        void onDestroy();

        void addUserInfo(LinearLayout layout, Map<String, String> map);

        String getEntryptInfo(String content);

        void quitLogin();

        void updateInfo(LinearLayout layout, String key, String value);

        void updatePhoto(String photoPath);
    }
}
