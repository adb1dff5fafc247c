/*
 * loadMessages and markMessageRead report through JsonObject callbacks and clearMessages through a
 * Void callback. The message list, unread flag and title are read synchronously.
 */
package app.view;

import java.util.List;
import java.util.Map;

import app.net.api.ResponseCallback;
import com.google.gson.JsonObject;

/**
 * info ：卡片消息
 */
public interface MessageView {
    void loadMessages(ResponseCallback<JsonObject> callback);

    List<Map<String, String>> getMessageList();

    boolean hasUnread();

    void markMessageRead(String data, final ResponseCallback<JsonObject> callback);

    void clearMessages(ResponseCallback<Void> callback);

    String getMessageTitle();
}
