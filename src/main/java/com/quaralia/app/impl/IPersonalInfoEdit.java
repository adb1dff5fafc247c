/*
 * Declares IPersenter for editing one profile field: lifecycle and saving one value.
 */
package com.quaralia.app.impl;

/**
 * 个人信息编辑
 */
public interface IPersonalInfoEdit {
    interface IPersenter {
        void start();

        void onDestroy();

        void save(String value);
    }
}
