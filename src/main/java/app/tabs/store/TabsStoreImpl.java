/*
 * Keeps the tab list and selected index in memory exactly as given. Separately, it rebuilds a tab
 * list from JSON saved in ConfigStore.
 */
package app.tabs.store;

import android.text.TextUtils;

import com.quaralia.app.bean.TabsBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import app.core.ConfigStore;

import app.tabs.contract.TabsStore;

import java.util.List;

public class TabsStoreImpl implements TabsStore {
    public List<TabsBean> tabs;
    /**
     * Zero until setTabs is called.
     */
    public int index = 0;

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void setTabs(List<TabsBean> tabs, int index) {
        this.tabs = tabs;
        this.index = index;
    }

    @Override
    public List<TabsBean> getTabs() {
        return tabs;
    }

    @Override
    public List<TabsBean> getTabsBean() {
        String tabsJson = ConfigStore.INSTANCE.getString("ejs_bytTabList");
        // Missing or empty saved JSON yields null rather than an empty list.
        if (TextUtils.isEmpty(tabsJson)) {
            return null;
        }
        Gson gson = new Gson();
        // Malformed JSON makes Gson throw here instead of returning null.
        JsonElement element = new JsonParser().parse(tabsJson);
        return gson.fromJson(element, new TypeToken<List<TabsBean>>() {
        }.getType());
    }
}
