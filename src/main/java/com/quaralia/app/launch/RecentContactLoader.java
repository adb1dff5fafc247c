/*
 * Fetches one person's details through the router's "contact.provider.serverOperation" call and
 * flattens the reply into a string map. Later, addRecentContact writes that same data back through
 * "contact.provider.localOperation" as a recent contact. params starts empty and is filled only by
 * a successful load, so load must answer before addRecentContact has anything to send.
 */
package com.quaralia.app.launch;

import android.content.Context;

import com.quaralia.app.presenter.ContactDetailPresenter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import app.net.api.ResponseCallback;
import app.net.model.ResultEvent;
import app.plugin.PageRouter2;

import org.greenrobot.eventbus.EventBus;

/**
 * 打开单聊后把对方记为最近联系人：load 按 userguid / sequenceid 从通讯录插件取人员信息，
 * getParams 为其中的文字项（addRecentContact 的参数），addRecentContact 写入并通知最近联系人刷新。
 */
public class RecentContactLoader {
    private final Context context;
    private final String userGuid;
    private final String sequenceId;
    private final boolean isOffline;
    /**
     * Filled by load and handed out as this same instance by getParams, so a later load changes
     * what earlier callers hold.
     */
    private final Map<String, String> params = new HashMap<>();

    public RecentContactLoader(Context context, String userGuid, String sequenceId, boolean isOffline) {
        this.context = context;
        this.userGuid = userGuid;
        this.sequenceId = sequenceId;
        this.isOffline = isOffline;
    }

    public void load(ResponseCallback<JsonObject> callback) {
        Map<String, String> query = new HashMap<>(4);
        query.put("method", "getPersonalDetailInfo");
        query.put("userguid", userGuid);
        query.put("sequenceid", sequenceId);
        // The offline flag is sent as the string "1" or "0".
        query.put("isoffline", isOffline ? "1" : "0");
        PageRouter2.getInstance().invoke(context, "contact.provider.serverOperation", query, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject detail) {
                // Cleared on every response so no key from an earlier contact survives; a failure
                // leaves the previous contents in place.
                params.clear();
                if (detail != null) {
                    for (Map.Entry<String, JsonElement> entry : detail.entrySet()) {
                        // Only primitive values are kept, as strings: a number 5 becomes "5",
                        // while nested objects, arrays and JSON null are dropped.
                        if (entry.getValue().isJsonPrimitive()) {
                            params.put(entry.getKey(), entry.getValue().getAsString());
                        }
                    }
                }
                if (callback != null) {
                    callback.onResponse(detail);
                }
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                if (callback != null) {
                    callback.onFailure(code, msg, data);
                }
            }
        });
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void addRecentContact() {
        // Copied so the "method" key never enters the shared params map; a "method" field from the
        // detail is overwritten here.
        Map<String, String> recent = new HashMap<>(params);
        recent.put("method", "addRecentContact");
        PageRouter2.getInstance().invoke(context, "contact.provider.localOperation", recent, null);
        // Posted straight after the invoke, which has no callback, so listeners hear of the change
        // without waiting for the write's result.
        EventBus.getDefault().post(new ResultEvent(ContactDetailPresenter.RecentUpdate));
    }
}
