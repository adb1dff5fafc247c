/*
 * Keeps the current user's info as a string map copied from ICommonInfoProvider, and a separate
 * in-memory map of per-item display values. loadUserInfo only re-reads the provider.
 * refreshServerInfo fetches getuserinfo through the contact provider, writes the response back
 * into ICommonInfoProvider and then re-reads it, so userInfo mirrors the provider's copy.
 * uploadPhoto uploads first and, on success, runs refreshServerInfo, whose outcome is what the
 * caller receives.
 */
package lib.frame.app.model;

import android.content.Context;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.account.AccountApi;
import app.net.api.ResponseCallback;
import app.plugin.PageRouter2;
import app.service.ServiceLocator;
import lib.frame.app.contract.PersonalInfoModel;

/**
 * 个人信息数据：本地用户信息来自ICommonInfoProvider，服务端用户信息和头像经通讯录插件获取和上传；
 * 列表各项的显示值按项保存
 */
public class PersonalInfoModelImpl implements PersonalInfoModel {
    private final Context context;
    /**
     * Resolved once, when the model is constructed.
     */
    private final ICommonInfoProvider infoProvider = ServiceLocator.get(ICommonInfoProvider.class);
    /**
     * Null until loadUserInfo or a successful refresh has run. After that it is non-null, though
     * possibly empty.
     */
    private Map<String, String> userInfo;
    /**
     * Kept only in memory and never written to the provider. A later saveInfo for the same key
     * replaces the earlier value.
     */
    private final Map<String, String> infoValues = new HashMap<>();

    public PersonalInfoModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public Map<String, String> getUserInfo() {
        return userInfo;
    }

    @Override
    public void loadUserInfo(ResponseCallback<JsonObject> callback) {
        userInfo = toMap(infoProvider.getUserInfo());
        if (callback != null) {
            // Reports success with a null response because the read is synchronous. Callers read
            // getUserInfo, not the argument.
            callback.onResponse(null);
        }
    }

    @Override
    public void refreshServerInfo(ResponseCallback<JsonObject> callback) {
        Map<String, String> param = new HashMap<>();
        param.put("method", "getuserinfo");
        PageRouter2.getInstance().invoke(context, "contact.provider.serverOperation", param, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (response != null) {
                    // A null response skips the write, but userInfo is still rebuilt from whatever
                    // the provider already holds.
                    infoProvider.setUserInfo(response.toString());
                }
                userInfo = toMap(infoProvider.getUserInfo());
                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg, response);
                }
            }
        });
    }

    @Override
    public void saveInfo(String key, String value) {
        infoValues.put(key, value);
    }

    @Override
    public String getInfoValue(String key) {
        return infoValues.get(key);
    }

    @Override
    public void uploadPhoto(String photoPath, ResponseCallback callback) {
        new AccountApi().uploadPersonalPhoto(photoPath, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // The upload response is not forwarded. The caller's onResponse receives the
                // getuserinfo response from this refresh instead, or onFailure is called if the
                // refresh fails.
                refreshServerInfo(callback);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg, response);
                }
            }
        });
    }

    /**
     * Copies each top-level key as text via optString, e.g. the number 5 becomes "5". A null
     * JSONObject gives an empty map.
     */
    private static Map<String, String> toMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                map.put(k, json.optString(k));
            }
        }
        return map;
    }
}
