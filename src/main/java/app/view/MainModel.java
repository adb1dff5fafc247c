/*
 * A main screen contract that mixes callback-driven loads with synchronous queries. Loads report
 * through a ResponseCallback typed Void, JsonObject, a QuickBean list or left raw. getTabCount,
 * getTabList, getTabsBean, isEditable and isLoaded return at once from the implementer's state
 * instead of through a callback.
 */
package app.view;

import android.content.Context;

import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.bean.TabsBean;
import com.google.gson.JsonObject;

import java.util.List;

import app.net.api.ResponseCallback;

public interface MainModel {
    void loadPortal(ResponseCallback<Void> callback);

    void loadAppList(Context context, ResponseCallback<JsonObject> callback);

    void loadQuickStart(ResponseCallback<JsonObject> callback);

    int getTabCount();

    void loadTabs(ResponseCallback<Void> callback);

    /**
     * Takes the whole TabsBean list together with a position within it.
     */
    void setTabs(List<TabsBean> tabsBeans, int position);

    List<TabsBean> getTabList();

    List<TabsBean> getTabsBean();

    void openApp(Context params, ResponseCallback callback);

    void refreshApp(Context context, ResponseCallback callback);

    boolean isEditable();

    boolean isLoaded();

    void loadBanners(ResponseCallback<List<QuickBean>> callback);

    void saveAppOrder(Context context, Boolean isClose, ResponseCallback callback);

    void loadNotices(ResponseCallback<JsonObject> callback);

    void selectTab(int tab_position);

    void showTabMenu(Context context);

    /**
     * isRefresh is a boxed Boolean, so callers may pass null; pageIndex is a primitive int.
     */
    void loadPage(Context context, Boolean isRefresh, int pageIndex, ResponseCallback<JsonObject> callback);
}
