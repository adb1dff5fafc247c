/*
 * Declares storage for a tab list and its selected index, plus a separate lookup that returns a
 * tab list.
 */
package app.tabs.contract;

import com.quaralia.app.bean.TabsBean;

import java.util.List;

public interface TabsStore {

    void setTabs(List<TabsBean> tabBeans, int index);

    List<TabsBean> getTabs();

    int getIndex();

    /**
     * tabList
     */
    List<TabsBean> getTabsBean();


}
