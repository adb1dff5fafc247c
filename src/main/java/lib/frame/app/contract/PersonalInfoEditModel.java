/*
 * Describes one edited field: its key and original value, plus an asynchronous save that reports
 * through the callback.
 */
package lib.frame.app.contract;

import android.content.Context;

import com.google.gson.JsonElement;

import app.net.api.ResponseCallback;

/**
 * 个人信息编辑数据
 */
public interface PersonalInfoEditModel {
    String getKey();

    String getValue();

    void saveValue(Context context, String value, ResponseCallback<JsonElement> callback);
}
