/*
 * Declares home-screen operations: quick-start entries, home and card data, menu and banner
 * loading, cache clearing, tab storage, and login and online checks. Most report through
 * ResponseCallback, while the tab and status members return directly.
 */
package app.api.contract;

import android.content.Context;

import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.bean.TabsBean;
import com.google.gson.JsonObject;

import app.net.api.ResponseCallback;

import java.util.List;

public interface HomeApi {
    void loadQuickStart(Context context, ResponseCallback<JsonObject> callback);

    void fetchHome(ResponseCallback<JsonObject> callback);

    void fetchCards(ResponseCallback<JsonObject> callback);

    /**
     * 获取位于tab的位置
     */
    int getTabIndex();

    void clearCache(ResponseCallback<Void> callback);

    /**
     * 保存首页所有跳转key
     */
    void setTabs(List<TabsBean> tabs, int index);

    List<TabsBean> getTabs();

    List<TabsBean> getTabsBean();

    /**
     * Takes a raw ResponseCallback, so the result type is not fixed here.
     */
    void loadMenu(Context context, ResponseCallback callback);

    void loadBanner(Context context, ResponseCallback callback);


    boolean isLoggedIn();

    boolean isOnline();

    void fetchQuickStart(ResponseCallback<List<QuickBean>> callback);
}
