/*
 * Declares the callbacks a message screen receives: message lists and single new or updated
 * messages as string-keyed maps, top-list data with a flag, quick-start entries, refresh
 * completion, PC status as JSON, and login start or error.
 */
package app.core.main.view;

import com.quaralia.app.bean.QuickBean;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * 消息页面
 */
public interface MainMessageView {
    void onMessageListLoaded(List<Map<String, Object>> messages);

    void onTopListUpdated(List<Map<String, Object>> topMessages);

    void onNewMessage(Map<String, Object> newMessage);

    void onMessageUpdated(Map<String, Object> updatedMessage);

    void onTopDataLoaded(Map<String, Object> topMessage, boolean isTop);

    void onQuickStartLoaded(List<QuickBean> resultList);

    void onRefreshComplete();

    void refreshAdapters();

    void onPcStatusRefresh();

    void onPcStatus(JsonObject jsonObject);

    void showLoginStart();

    void onImLoginError();
}
