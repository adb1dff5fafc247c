/*
 * Declares the contact detail view's two render hooks: user info and the shortcut menu.
 */
package com.quaralia.app.contract;

/**
 * 联系人详情页面
 */
public interface IContactDetailView {
    void showUserInfo();

    void showShortcutMenu();
}
