/*
 * Reads typeid from the activity intent in the constructor, then start fetches every message type
 * and picks the matching row to set the two switches. Every action goes through invoke with a
 * Callback subclass whose shared onFailure redraws the switches from isTop and isNoDisturb. Those
 * fields change only in start and in success callbacks, so a failure puts the switches back to the
 * state the server last confirmed.
 */
package com.quaralia.app.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.impl.IMessageSet;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import app.net.api.ResponseCallback;
import app.net.model.ResultEvent;
import app.plugin.PageRouter2;
import app.search.ui.SearchHost;
import app.view.PermissionView;

import org.greenrobot.eventbus.EventBus;

/**
 * 某消息类型的设置（页面参数 typeid）：置顶、免打扰、清空历史、全部忽略，都经消息插件 serverOperation。
 * 清空或忽略后通知消息页（4102）和历史列表（16640，从第一页重载）；清空还以 RESULT_OK 告诉打开本页的历史页。
 */
public class MessageSetPresenter implements IMessageSet.IPresenter {
    public SearchHost pageHost;
    public PermissionView view;
    /**
     * Can be null when the extra is missing; TextUtils.equals then matches no row in start.
     */
    public String typeId;
    public boolean isTop;
    public boolean isNoDisturb;

    public MessageSetPresenter(SearchHost pageHost, PermissionView view) {
        this.pageHost = pageHost;
        this.view = view;
        typeId = pageHost.getActivity().getIntent().getStringExtra("typeid");
    }

    @Override
    public void start() {
        Map<String, String> params = new HashMap<>(1);
        params.put("method", "getMsgTypeList");
        invoke(params, new Callback() {
            @Override
            public void onResponse(JsonObject body) {
                JsonElement infolist = body == null ? null : body.get("infolist");
                if (infolist == null || !infolist.isJsonArray()) {
                    return;
                }
                for (JsonElement e : infolist.getAsJsonArray()) {
                    JsonObject type = e.getAsJsonObject();
                    // The loop does not stop at the first match, so when several rows share the
                    // typeid the last one decides.
                    if (TextUtils.equals(typeId, text(type, "typeid"))) {
                        isTop = "1".equals(text(type, "istop"));
                        // isenable "0" means no-disturb is on; any other value, including a
                        // missing one read as "", means off.
                        isNoDisturb = "0".equals(text(type, "isenable"));
                        if (view != null) {
                            view.onPermissionResult(isTop, isNoDisturb);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        view = null;
    }

    @Override
    public void ignoreAll() {
        Map<String, String> params = new HashMap<>(3);
        params.put("method", "setStatusByTypeId");
        params.put("typeid", typeId);
        params.put("status", "1");
        invoke(params, new Callback() {
            @Override
            public void onResponse(JsonObject body) {
                pageHost.showTip(pageHost.getContext().getString(R.string.msg_ingnore_all_success));
                notifyChanged();
            }
        });
    }

    @Override
    public void delete() {
        Map<String, String> params = new HashMap<>(2);
        params.put("method", "deleteMsgByTypeId");
        params.put("typeid", typeId);
        invoke(params, new Callback() {
            @Override
            public void onResponse(JsonObject body) {
                // The result is only set here and reaches the history page once this page closes.
                pageHost.getActivity().setResult(Activity.RESULT_OK);
                notifyChanged();
            }
        });
    }

    @Override
    public void setTopOrNot(boolean top) {
        Map<String, String> params = new HashMap<>(3);
        params.put("method", "setMsgTop");
        params.put("typeid", typeId);
        params.put("istop", top ? "1" : "0");
        invoke(params, new Callback() {
            @Override
            public void onResponse(JsonObject body) {
                // The field changes only after success, so a failure callback redraws the old
                // state.
                isTop = top;
                EventBus.getDefault().post(new ResultEvent(4102));
            }
        });
    }

    @Override
    public void setNoDisturb(boolean noDisturb) {
        Map<String, String> params = new HashMap<>(3);
        params.put("method", "setMsgNoDisturb");
        params.put("typeid", typeId);
        params.put("isnodisturb", noDisturb ? "1" : "0");
        invoke(params, new Callback() {
            @Override
            public void onResponse(JsonObject body) {
                isNoDisturb = noDisturb;
                EventBus.getDefault().post(new ResultEvent(4102));
            }
        });
    }

    private void notifyChanged() {
        EventBus.getDefault().post(new ResultEvent(4102));
        Map<String, Object> data = new HashMap<>(1);
        data.put("init", "1");
        EventBus.getDefault().post(new ResultEvent(16640, data));
    }

    private void invoke(Map<String, String> params, Callback callback) {
        PageRouter2.getInstance().invoke(pageHost.getContext(), "message.provider.serverOperation", params, callback);
    }

    private static String text(JsonObject o, String key) {
        // A missing key or a JSON null gives "", which equals neither "1" nor "0" in the checks
        // above.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /**
     * A failure is shown, and the switches go back to the last confirmed state.
     */
    private abstract class Callback implements ResponseCallback<JsonObject> {
        /**
         * Subclasses supply only onResponse; this handler is the one failure path for every
         * request.
         */
        @Override
        public void onFailure(int code, String msg, JsonObject error) {
            if (view != null) {
                pageHost.showTip(msg);
                view.onPermissionResult(isTop, isNoDisturb);
            }
        }
    }
}
