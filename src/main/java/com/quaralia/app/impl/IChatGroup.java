/*
 * Declares the group list presenter: lifecycle, refresh, item clicks by group and child position,
 * and callbacks for group deletion, creation, update and full load.
 */
package com.quaralia.app.impl;

import java.util.Map;

/**
 * 群组
 */
public interface IChatGroup {
    interface IPresenter {
        void start();

        void onDestroy();

        void updateData();

        void clickItem(int groupPosition, int childPosition);

        void onDelete(String id, String type);

        void onCreateSuccess(Map<String, String> info);

        void onUpdate(Map<String, String> info);

        void onGetAllGroupsDone();
    }
}
