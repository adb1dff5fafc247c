/*
 * The two login calls and saveTab report through JsonObject callbacks. saveTab passes the name,
 * order and icon as strings, and getTabList returns nothing.
 */
package app.view;

import android.content.Context;

import app.net.api.ResponseCallback;
import com.google.gson.JsonObject;

/**
 * info ：tab列表显示
 */
public interface TabListView {
    void loadLoginInfo(final ResponseCallback<JsonObject> callback);

    void checkLogin(Context context, ResponseCallback<JsonObject> callback);

    void saveTab(String tabName, String tabOder, String tabIcon, ResponseCallback<JsonObject> callback);

    void getTabList();
}
