/*
 * Holds shared setup for contact pages. setupPage hides the navigation bar's bottom line and does
 * nothing when the host or its search model is null.
 */
package app.contact.util;

import app.search.ui.SearchHost;

/**
 * 通讯录页面公用设置
 */
public final class ContactUtil {

    private ContactUtil() {
    }

    /**
     * 通讯录各页面的导航栏不显示底部分割线（分割线由页面自身的列表头提供）
     */
    public static void setupPage(SearchHost pageControl) {
        if (pageControl != null && pageControl.getSearchModel() != null) {
            pageControl.getSearchModel().hideLine();
        }
    }
}
