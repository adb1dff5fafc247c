/*
 * Data for the personal-info screen: user info loaded locally or from the server, a photo upload,
 * and a separate key-to-value store for the values each list item shows.
 */
package lib.frame.app.contract;

import com.google.gson.JsonObject;

import java.util.Map;

import app.net.api.ResponseCallback;

/**
 * 个人信息数据
 */
public interface PersonalInfoModel {
    /**
     * 当前用户信息，未加载时为null
     */
    Map<String, String> getUserInfo();

    void loadUserInfo(ResponseCallback<JsonObject> callback);

    void refreshServerInfo(ResponseCallback<JsonObject> callback);

    void saveInfo(String key, String value);

    String getInfoValue(String key);

    void uploadPhoto(String photoPath, ResponseCallback callback);
}
