/*
 * Receives the bottom tab list with its selected index, later index changes, and the unread
 * message count.
 */
package app.api.contract;

import com.quaralia.app.bean.TabsBean;

import java.util.List;

public interface TabsView {
    /**
     * 底栏列表
     */
    void showTabs(List<TabsBean> result, int selectedIndex);

    /**
     * 设置当前选择的tab
     */
    void setTabIndex(int selected);

    /**
     * 未读消息数
     */
    void setUnreadCount(int num);
}
