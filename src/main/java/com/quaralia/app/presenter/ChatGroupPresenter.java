/*
 * Builds a two-section chat list, with the section titles in parents and the groups and rooms
 * lists as their children. updateData asks the IM plugin for every group, refills both lists in
 * place and calls show. show pushes the data to the view and switches the empty-state header.
 * Create, update and delete events edit the same lists locally and call show again without a new
 * request. childs holds references to groups and rooms, so those lists must be cleared and
 * refilled, never replaced.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.impl.IChatGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.api.ResponseCallback;
import app.plugin.PageRouter2;
import app.search.ui.SearchHost;
import app.util.UserSession;
import app.view.ListRefreshView;

/**
 * 我的群聊：从 IM 插件（serverOperation getAllGroups）取群组和聊天室，分两段交给界面；
 * 点击打开 IM 会话（群组 usertype 2，聊天室 usertype 3）。
 */
public class ChatGroupPresenter implements IChatGroup.IPresenter {

    public SearchHost pageControl;
    public ListRefreshView view;
    /**
     * Section headers, each a map with a "title" key; index 0 is groups and index 1 is rooms,
     * matching the order in childs.
     */
    public final List<Map<String, String>> parents = new ArrayList<>();
    /**
     * Holds the groups and rooms list objects themselves, so the view sees every change made to
     * them.
     */
    public final List<List<Map<String, String>>> childs = new ArrayList<>();
    public final List<Map<String, String>> groups = new ArrayList<>();
    public final List<Map<String, String>> rooms = new ArrayList<>();

    public ChatGroupPresenter(SearchHost pageControl, ListRefreshView view) {
        this.pageControl = pageControl;
        this.view = view;
    }

    @Override
    public void start() {
        // Cleared first so that calling start again does not add a second pair of sections.
        parents.clear();
        childs.clear();
        parents.add(section(R.string.chat_group_section_group));
        parents.add(section(R.string.chat_group_section_room));
        childs.add(groups);
        childs.add(rooms);
        // The child lists stay empty until the plugin answers.
        updateData();
    }

    private Map<String, String> section(int title) {
        Map<String, String> map = new HashMap<>();
        map.put("title", pageControl.getContext().getString(title));
        return map;
    }

    @Override
    public void updateData() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getAllGroups");
        // The plugin is picked by the session's IM type and called through its "serverOperation"
        // entry.
        PageRouter2.getInstance().invoke(pageControl.getContext(), UserSession.getInstance().getImType(), "provider", "serverOperation", params,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        // Both lists are emptied before reading, so a missing key or a null
                        // response leaves that section empty rather than stale.
                        groups.clear();
                        rooms.clear();
                        read(response, "grouplist", groups);
                        read(response, "roomlist", rooms);
                        show();
                    }

                    @Override
                    public void onFailure(int code, String message, JsonObject data) {
                        if (view != null) {
                            view.stopRefreshing();
                        }
                        if (pageControl != null) {
                            pageControl.showTip(message);
                        }
                    }
                });
    }

    private static void read(JsonObject response, String key, List<Map<String, String>> into) {
        // A null response, a missing key or a non-array value returns without touching the list.
        if (response == null || !response.has(key) || !response.get(key).isJsonArray()) {
            return;
        }
        for (JsonElement element : response.getAsJsonArray(key)) {
            Map<String, String> item = new HashMap<>();
            // Each array element is read as an object, and only its primitive fields are kept, as
            // strings.
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (entry.getValue().isJsonPrimitive()) {
                    item.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
            into.add(item);
        }
    }

    public void show() {
        if (view == null) {
            return;
        }
        view.showGroupList(parents, childs);
        view.stopRefreshing();
        // If both lists are empty, the header shows the no-data icon and text; otherwise it is
        // dismissed.
        if (pageControl != null && pageControl.getHeaderView() != null) {
            if (groups.isEmpty() && rooms.isEmpty()) {
                pageControl.getHeaderView().setIconAndLabel(R.mipmap.load_icon_zwsj, pageControl.getContext().getString(R.string.contact_group_empty));
            } else {
                pageControl.getHeaderView().dismiss();
            }
        }
    }

    @Override
    public void clickItem(int groupPosition, int childPosition) {
        // groupPosition 0 picks from groups and 1 from rooms, as laid out in start.
        openChat(childs.get(groupPosition).get(childPosition));
    }

    /**
     * 打开群组或聊天室的会话
     */
    public void openChat(Map<String, String> item) {
        // An item counts as a room when it has a non-empty "roomid"; otherwise its group fields
        // are used. For example, {"roomid":"r1","roomname":"Team"} opens usertype 3 with
        // sequenceid "r1".
        boolean room = !TextUtils.isEmpty(item.get("roomid"));
        Map<String, String> params = new HashMap<>();
        params.put("method", "goChatting");
        params.put("sequenceid", room ? item.get("roomid") : item.get("groupid"));
        params.put("name", room ? item.get("roomname") : item.get("groupname"));
        params.put("usertype", room ? "3" : "2");
        PageRouter2.getInstance().invoke(pageControl.getContext(), UserSession.getInstance().getImType(), "provider", "openNewPage", params,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                    }

                    @Override
                    public void onFailure(int code, String message, JsonObject data) {
                        if (pageControl != null) {
                            pageControl.showTip(message);
                        }
                    }
                });
    }

    @Override
    public void onDelete(String id, String type) {
        // The id is tried against both lists, and removeById drops only the first entry whose key
        // matches.
        removeById(groups, "groupid", id);
        removeById(rooms, "roomid", id);
        show();
    }

    private static boolean removeById(List<Map<String, String>> list, String key, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).get(key), id)) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreateSuccess(Map<String, String> info) {
        if (!TextUtils.isEmpty(info.get("roomid"))) {
            // A copy is inserted at the front, so the new chat is listed first and later changes
            // to the caller's map do not reach the list.
            rooms.add(0, new HashMap<>(info));
        } else {
            groups.add(0, new HashMap<>(info));
        }
        show();
    }

    @Override
    public void onUpdate(Map<String, String> info) {
        boolean room = !TextUtils.isEmpty(info.get("roomid"));
        List<Map<String, String>> list = room ? rooms : groups;
        String key = room ? "roomid" : "groupid";
        for (Map<String, String> item : list) {
            if (TextUtils.equals(item.get(key), info.get(key))) {
                // Fields from info overwrite the same keys in every entry with a matching id; keys
                // not in info are left as they were.
                item.putAll(info);
            }
        }
        show();
    }

    @Override
    public void onGetAllGroupsDone() {
        // A full reload from the plugin replaces the local edits.
        updateData();
    }

    @Override
    public void onDestroy() {
        // Cleared so that plugin callbacks arriving after destruction skip the view and the tips.
        view = null;
        pageControl = null;
    }
}
