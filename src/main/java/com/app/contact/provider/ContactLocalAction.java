/*
 * Plugin action that handles only the addRecentContact method. It turns the request parameters
 * into a contact, puts it at the front of the user's saved list, drops older copies of the same
 * person and trims to MAX_RECENT before writing the list back as JSON text. Any other method goes
 * to onFailure with code -1.
 */
package com.app.contact.provider;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import app.core.ConfigStore;
import app.frame.plugin.BaseAction;
import app.net.api.ResponseCallback;
import app.service.ServiceLocator;

/**
 * 通讯录本地操作
 * <p>
 * addRecentContact：把联系人（参数即联系人信息）记为当前用户最近联系人，最新的在前，
 * 同一人（userguid，否则 sequenceid）只保留一条，最多 20 条，存于 contact_recent_&lt;loginid&gt;。
 */
public class ContactLocalAction extends BaseAction {

    private static final int MAX_RECENT = 20;

    @Override
    public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        // If checkNotNull reports a problem, nothing else runs.
        if (!checkNotNull(params, callback)) {
            return;
        }
        String method = params.get("method");
        if ("addRecentContact".equals(method)) {
            JsonObject contact = new JsonObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!"method".equals(entry.getKey())) {
                    contact.addProperty(entry.getKey(), entry.getValue());
                }
            }
            // The key is built from the login id, so each signed-in user keeps a separate list.
            String loginId = ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("loginid");
            String key = "contact_recent_" + loginId;
            JsonArray recent = new JsonArray();
            recent.add(contact);
            // A missing or empty saved value yields a one-entry list.
            String saved = ConfigStore.INSTANCE.getString(key);
            if (!TextUtils.isEmpty(saved)) {
                // Text that is not a JSON array of objects makes the parse or getAsJsonObject
                // throw, and the exception leaves invoke before anything is saved.
                for (JsonElement item : JsonParser.parseString(saved).getAsJsonArray()) {
                    // The cap counts the new contact: with 20 saved entries and no match, the
                    // first 19 are kept and the last one is dropped.
                    if (recent.size() < MAX_RECENT && !samePerson(contact, item.getAsJsonObject())) {
                        recent.add(item);
                    }
                }
            }
            ConfigStore.INSTANCE.putString(key, recent.toString());
            if (callback != null) {
                callback.onResponse(contact);
            }
        } else if (callback != null) {
            callback.onFailure(-1, "method not found: " + method, null);
        }
    }

    private static boolean samePerson(JsonObject a, JsonObject b) {
        // The id field is chosen from the new contact: if it has userguid, only userguid is
        // compared, otherwise sequenceid; a contact with neither never matches, so it is always
        // added.
        String idKey = a.has("userguid") ? "userguid" : "sequenceid";
        return a.has(idKey) && b.has(idKey) && a.get(idKey).getAsString().equals(b.get(idKey).getAsString());
    }
}
