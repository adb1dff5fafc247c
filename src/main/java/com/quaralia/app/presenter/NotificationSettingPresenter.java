/*
 * loadMessageTypes fetches the type rows and replaces the contents of messageTypes, which the view
 * receives. setNoDisturb finds a row by its position in that same list and on success writes the
 * new isenable value into it, so the next redraw shows the confirmed state. On failure the
 * unchanged list is shown again, which returns the switch to its stored value. Callbacks that
 * arrive after onDestroy skip the view.
 */
package com.quaralia.app.presenter;

import com.quaralia.app.presenter.MainMessagePresenter.MessageDataUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.api.ResponseCallback;
import app.net.model.ResultEvent;
import app.plugin.PageRouter2;
import app.search.ui.SearchHost;
import app.view.NotificationSettingView;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息提醒设置：列出用户的消息类型（消息插件 getMsgTypeList，每行 typeid、typename、istop、isenable），
 * 逐个类型开关免打扰（setMsgNoDisturb）。列表实例不变，加载时就地替换内容。
 */
public class NotificationSettingPresenter implements app.view.NotificationSettingPresenter {
    public NotificationSettingView view;
    public SearchHost pageHost;
    public final List<Map<String, Object>> messageTypes = new ArrayList<>();

    public NotificationSettingPresenter(NotificationSettingView view, SearchHost pageHost) {
        this.view = view;
        this.pageHost = pageHost;
    }

    @Override
    public void loadMessageTypes() {
        Map<String, String> params = new HashMap<>(1);
        params.put("method", "getMsgTypeList");
        PageRouter2.getInstance().invoke(pageHost.getContext(), "message.provider.serverOperation", params,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject body) {
                        JsonElement infolist = body == null ? null : body.get("infolist");
                        // A missing or non-array infolist leaves rows empty, and the list below is
                        // then cleared.
                        List<Map<String, Object>> rows = new ArrayList<>();
                        if (infolist != null && infolist.isJsonArray()) {
                            rows = new com.google.gson.Gson().fromJson(infolist,
                                    new TypeToken<List<Map<String, Object>>>() {
                                    }.getType());
                        }
                        messageTypes.clear();
                        messageTypes.addAll(rows);
                        if (view != null) {
                            view.showMessageTypes(messageTypes);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, JsonObject error) {
                        if (view != null) {
                            pageHost.showTip(msg);
                        }
                    }
                });
    }

    /**
     * @param typeId 消息类型在列表中的位置（开关的 tag）
     */
    @Override
    public void setNoDisturb(Boolean isNoDisturb, int typeId) {
        // A position outside the list is ignored, such as a tag left over after a reload shrank
        // the list.
        if (typeId < 0 || typeId >= messageTypes.size()) {
            return;
        }
        Map<String, Object> type = messageTypes.get(typeId);
        Map<String, String> params = new HashMap<>(3);
        params.put("method", "setMsgNoDisturb");
        params.put("typeid", MessageDataUtil.getTypeId(type));
        params.put("isnodisturb", isNoDisturb ? "1" : "0");
        PageRouter2.getInstance().invoke(pageHost.getContext(), "message.provider.serverOperation", params,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject body) {
                        // isenable is the inverse of the switch: turning no-disturb on stores "0"
                        // and turning it off stores "1".
                        type.put("isenable", isNoDisturb ? "0" : "1");
                        // The event is posted even when the view is gone.
                        EventBus.getDefault().post(new ResultEvent(4102));
                    }

                    @Override
                    public void onFailure(int code, String msg, JsonObject error) {
                        if (view != null) {
                            pageHost.showTip(msg);
                            // Redrawing the unchanged rows moves the switch back to its stored
                            // state.
                            view.showMessageTypes(messageTypes);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
