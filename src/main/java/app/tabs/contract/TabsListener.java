/*
 * Receives a new tab list together with its selected index.
 */
package app.tabs.contract;

import com.quaralia.app.bean.TabsBean;

import java.util.List;

public interface TabsListener {
    void onTabsChanged(List<TabsBean> tabs, int index);
}
