/*
 * Loads the IM plugin's groups and chat rooms through PageRouter2 and shows them as selectable
 * person rows under one root unit. add fills two lists in the same order: chatGroups holds the
 * ChatGroupBean behind each row, and root.userlist holds the displayed rows. A row index is
 * therefore also a chatGroups index. updateSelectState and onUserClick rely on this match to map
 * rows to the chooser's choosedChatGroups.
 */
package work.platform.app.widget.chooseperson.view.fragment;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.pagerouter.annotation.Route;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.api.ResponseCallback;
import app.plugin.PageRouter2;
import app.util.UserSession;

/**
 * 选人-群聊：IM 插件的群组和聊天室（serverOperation getAllGroups），点击勾选
 */
@Route(path = "/fragment/choosechatgroup")
public class ChooseChatGroupFragment extends ChoosePersonFragment {

    public final List<ChatGroupBean> chatGroups = new ArrayList<>();

    @Override
    public void load() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getAllGroups");
        getChooser().showLoading();
        // The plugin is chosen by the session's IM type, and the getAllGroups method travels in
        // params.
        PageRouter2.getInstance().invoke(getContext(), UserSession.getInstance().getImType(), "provider", "serverOperation", params,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        getChooser().hideLoading();
                        // Cleared on each successful load so that repeated loads do not append
                        // duplicates. A failed load leaves the old list in place.
                        chatGroups.clear();
                        OUBean root = new OUBean();
                        root.ouname = getString(R.string.choose_person_chat_group);
                        // Groups are added before rooms, so in both lists every room follows all
                        // the groups.
                        add(root, response, "grouplist", "groupid", "groupname");
                        add(root, response, "roomlist", "roomid", "roomname");
                        showOUList(root, Collections.singletonList(root));
                    }

                    @Override
                    public void onFailure(int code, String message, JsonObject data) {
                        getChooser().hideLoading();
                        getChooser().toast(message);
                    }
                });
    }

    private void add(OUBean root, JsonObject response, String listKey, String idKey, String nameKey) {
        // A null response, or a key that is missing or not an array, leaves that kind of entry out
        // without an error.
        if (response == null || !response.has(listKey) || !response.get(listKey).isJsonArray()) {
            return;
        }
        for (JsonElement element : response.getAsJsonArray(listKey)) {
            JsonObject item = element.getAsJsonObject();
            ChatGroupBean group = new ChatGroupBean();
            // A missing id or name becomes "" rather than null.
            String id = item.has(idKey) ? item.get(idKey).getAsString() : "";
            String name = item.has(nameKey) ? item.get(nameKey).getAsString() : "";
            // Groups fill only groupid and groupname, and rooms only roomid and roomname. The
            // other pair stays unset, so the two id fields together identify one entry.
            if ("roomid".equals(idKey)) {
                group.roomid = id;
                group.roomname = name;
            } else {
                group.groupid = id;
                group.groupname = name;
            }
            chatGroups.add(group);
            UserBean row = new UserBean();
            // The row uses the group or room id as its userguid.
            row.userguid = id;
            row.displayname = name;
            root.userlist.add(row);
        }
    }

    @Override
    public void updateSelectState() {
        if (currentBean == null) {
            return;
        }
        // Bounded by both sizes, so a shown unit holding fewer rows than chatGroups does not index
        // past its end.
        for (int i = 0; i < chatGroups.size() && i < currentBean.userlist.size(); i++) {
            currentBean.userlist.get(i).selected = isChosen(chatGroups.get(i));
        }
    }

    private boolean isChosen(ChatGroupBean group) {
        for (ChatGroupBean chosen : getChooser().choosedChatGroups) {
            // A match needs both groupid and roomid to agree, so a group and a room that share an
            // id value never match each other.
            if (TextUtils.equals(chosen.groupid, group.groupid) && TextUtils.equals(chosen.roomid, group.roomid)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onUserClick(int index, boolean checked) {
        ChatGroupBean group = chatGroups.get(index);
        if (!checked) {
            // On uncheck, the object the chooser already holds replaces the new row object, so the
            // chooser gets back what it stored. The loop runs over a copy of that list, and if
            // several entries match, the last one wins.
            for (ChatGroupBean chosen : new ArrayList<>(getChooser().choosedChatGroups)) {
                if (TextUtils.equals(chosen.groupid, group.groupid) && TextUtils.equals(chosen.roomid, group.roomid)) {
                    group = chosen;
                }
            }
        }
        getChooser().setChatGroupChecked(group, checked);
    }
}
