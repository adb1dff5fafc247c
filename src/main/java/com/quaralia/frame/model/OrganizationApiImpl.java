/*
 * Keeps a recent-contacts list per logged-in user as JSON in ConfigStore. Each call reads the
 * stored list afresh and changes it where needed. The list is written back only by loadChildOU and
 * selectOU; loadRootOU and searchOU just read it. Every successful call refills selectedOU in
 * place before answering the callback, so a holder of that list sees the latest result.
 */
package com.quaralia.frame.model;

import android.text.TextUtils;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.ConfigStore;
import app.net.api.ResponseCallback;
import app.service.ServiceLocator;
import app.view.OrganizationPresenter;

/**
 * 通讯录首页的最近联系人（contact.provider addRecentContact 记在 contact_recent_&lt;loginid&gt;）：
 * loadRootOU 读出列表，loadChildOU 删除第 n 条，searchOU 按内容过滤，selectOU 把一人记到最前。
 */
public class OrganizationApiImpl implements OrganizationPresenter {

    private final List<Map<String, String>> parentOUList = new ArrayList<>();
    /**
     * One list for the page's life, refilled in place: the contact tab's adapter keeps it and is
     * only notified on later loads (a new list each load left the tab showing the first one).
     */
    private final List<Map<String, String>> selectedOU = new ArrayList<>();

    private static String key() {
        // The key includes the current login id, so each user keeps a separate list.
        return "contact_recent_" + ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("loginid");
    }

    private static List<Map<String, String>> read() {
        String saved = ConfigStore.INSTANCE.getString(key());
        // Nothing stored gives an empty list, and so does JSON that Gson reads as null, so callers
        // never get null here.
        List<Map<String, String>> list = TextUtils.isEmpty(saved) ? null
                : new Gson().fromJson(saved, new TypeToken<List<Map<String, String>>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    private static void save(List<Map<String, String>> list) {
        ConfigStore.INSTANCE.putString(key(), new Gson().toJson(list));
    }

    private void show(List<Map<String, String>> list) {
        selectedOU.clear();
        selectedOU.addAll(list);
    }

    @Override
    public void loadRootOU(ResponseCallback callback) {
        show(read());
        callback.onResponse(selectedOU);
    }

    @Override
    public void loadChildOU(int position, ResponseCallback callback) {
        List<Map<String, String>> list = read();
        // Out-of-range positions report failure with code -1 and change nothing.
        if (position < 0 || position >= list.size()) {
            callback.onFailure(-1, "no contact at " + position, null);
            return;
        }
        list.remove(position);
        save(list);
        show(list);
        // The callback gets the new list itself; selectedOU now holds the same entries.
        callback.onResponse(list);
    }

    @Override
    public void searchOU(String text, ResponseCallback callback) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> contact : read()) {
            for (String value : contact.values()) {
                // An empty search text matches nothing, so the result is empty rather than the
                // whole list; the break adds a contact once even if several of its values match.
                if (value != null && !TextUtils.isEmpty(text) && value.contains(text)) {
                    found.add(contact);
                    break;
                }
            }
        }
        // The filtered list is only shown, never saved.
        show(found);
        callback.onResponse(found);
    }

    @Override
    public void selectOU(int flag, Map<String, String> data, ResponseCallback<JsonObject> callback) {
        List<Map<String, String>> list = read();
        String guid = data.get("userguid");
        // Walking backwards lets entries be removed without skipping the next one. Every earlier
        // entry with the same userguid goes, so the contact appears once, at the front. A contact
        // with no userguid removes nothing and is simply added again.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (guid != null && guid.equals(list.get(i).get("userguid"))) {
                list.remove(i);
            }
        }
        list.add(0, data);
        save(list);
        show(list);
        // The callback gets the chosen contact as a JSON object, not the list.
        callback.onResponse(new Gson().toJsonTree(data).getAsJsonObject());
    }

    @Override
    public List<Map<String, String>> getParentOUList() {
        return parentOUList;
    }

    @Override
    public List<Map<String, String>> getSelectedOU() {
        // Always the same list object, refilled by each call.
        return selectedOU;
    }
}
