/*
 * Stand-in for the IM plugin's provider (see ApplicationLogic). Actions:
 * - serverOperation: getAllGroups / getGroupInfo / getRoomInfo are read from the backend stand-in
 *   (".../im/<method>"); getLoginState / getIMState ({state}), login, getPCLoginState and
 *   sendcardmsg are answered here. The IM account is the signed-in user's sequenceid: without one
 *   the IM is not logged in and login fails.
 * - openNewPage: goChatting / goChattingSendFile open a chat (recorded, and the conversation is
 *   put at the top of the recent list), goCreateGroup / goCreateGroupOrRoom are recorded,
 *   goLogoutPC logs the PC client out.
 * - localOperation: getLastMsg (the conversations, each with the v7 and the v8 keys),
 *   deleteRecent, setMsgTop, ignoreMsg.
 */
package com.quaralia.ccim.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.frame.plugin.ActionProvider;
import app.frame.plugin.BaseAction;
import app.net.api.HttpHelper;
import app.net.api.ResponseCallback;
import app.net.core.handler.RequestTransformer;
import app.network.observer.DataCallback;
import app.service.ServiceLocator;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class ImProvider extends ActionProvider {

    interface ImApi {
        @FormUrlEncoded
        @POST("{method}")
        Observable<BaseData<JsonObject>> call(@Path("method") String method, @Field("params") String params);
    }

    private static final List<String> CALLS = new ArrayList<>();
    /** Conversations by "usertype:sequenceid", most recent first. */
    private static final LinkedHashMap<String, JsonObject> CHATS = new LinkedHashMap<>();
    private static boolean loggedOut;
    private static String pcState = "1";

    @Override
    public void registerActions() {
        registerAction("serverOperation", new BaseAction() {
            @Override
            public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
                if (!checkNotNull(params, callback)) {
                    return;
                }
                String method = record(params);
                String account = account();
                JsonObject out = new JsonObject();
                switch (String.valueOf(method)) {
                    case "getAllGroups":
                    case "getGroupInfo":
                    case "getRoomInfo":
                        fromServer(method, params, callback);
                        return;
                    case "getLoginState":
                    case "getIMState":
                        out.addProperty("state", !account.isEmpty() && !loggedOut ? "1" : "0");
                        break;
                    case "login":
                        if (account.isEmpty()) {
                            fail(callback, "no IM account");
                            return;
                        }
                        loggedOut = false;
                        break;
                    case "logout":
                        loggedOut = true;
                        break;
                    case "getPCLoginState":
                        out.addProperty("state", pcState);
                        out.addProperty("devicestring", "pc");
                        out.addProperty("mutmobilenoti", "0");
                        break;
                    case "sendcardmsg":
                        if (TextUtils.isEmpty(params.get("sequenceid"))) {
                            fail(callback, "sequenceid is empty");
                            return;
                        }
                        break;
                    default:
                        fail(callback, "method not found: " + method);
                        return;
                }
                ok(callback, out);
            }
        });
        registerAction("openNewPage", new BaseAction() {
            @Override
            public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
                if (!checkNotNull(params, callback)) {
                    return;
                }
                String method = record(params);
                switch (String.valueOf(method)) {
                    case "goChatting":
                    case "goChattingSendFile":
                        if (TextUtils.isEmpty(params.get("sequenceid"))) {
                            fail(callback, "sequenceid is empty");
                            return;
                        }
                        openChat(params.get("sequenceid"), params.get("name"), params.get("usertype"),
                                "goChattingSendFile".equals(method) ? "[文件]" : "");
                        break;
                    case "goCreateGroup":
                    case "goCreateGroupOrRoom":
                        break;
                    case "goLogoutPC":
                        pcState = "0";
                        break;
                    default:
                        fail(callback, "method not found: " + method);
                        return;
                }
                ok(callback, new JsonObject());
            }
        });
        registerAction("localOperation", new BaseAction() {
            @Override
            public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
                if (!checkNotNull(params, callback)) {
                    return;
                }
                String method = record(params);
                String key = params.get("usertype") + ":" + params.get("sequenceid");
                JsonObject out = new JsonObject();
                synchronized (CHATS) {
                    JsonObject row = CHATS.get(key);
                    switch (String.valueOf(method)) {
                        case "getLastMsg":
                            JsonArray list = new JsonArray();
                            for (JsonObject r : CHATS.values()) {
                                if ("1".equals(r.get("istop").getAsString())) {
                                    list.add(r);
                                }
                            }
                            for (JsonObject r : CHATS.values()) {
                                if (!"1".equals(r.get("istop").getAsString())) {
                                    list.add(r);
                                }
                            }
                            out.add("infolist", list);
                            break;
                        case "deleteRecent":
                            CHATS.remove(key);
                            break;
                        case "setMsgTop":
                            if (row == null) {
                                fail(callback, "conversation not found");
                                return;
                            }
                            boolean top = "1".equals(params.get("state"));
                            row.addProperty("istop", top ? "1" : "0");
                            row.addProperty("isTop", top);
                            break;
                        case "ignoreMsg":
                            if (row == null) {
                                fail(callback, "conversation not found");
                                return;
                            }
                            row.addProperty("tips", "0");
                            break;
                        default:
                            fail(callback, "method not found: " + method);
                            return;
                    }
                }
                ok(callback, out);
            }
        });
    }

    private static void openChat(String id, String name, String type, String content) {
        String usertype = TextUtils.isEmpty(type) ? "1" : type;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        synchronized (CHATS) {
            JsonObject old = CHATS.remove(usertype + ":" + id);
            JsonObject row = new JsonObject();
            row.addProperty("imtype", "ccim");
            row.addProperty("chatid", id);
            row.addProperty("chattype", usertype);
            row.addProperty("title", name == null ? "" : name);
            row.addProperty("content", content);
            row.addProperty("sendtime", time);
            row.addProperty("tips", "0");
            row.addProperty("istop", old == null ? "0" : old.get("istop").getAsString());
            row.addProperty("isenable", "1");
            row.addProperty("icon", "");
            row.addProperty("emsgType", 1);
            row.addProperty("imType", "ccim");
            row.addProperty("msgId", id);
            row.addProperty("msgType", usertype);
            row.addProperty("msgTitle", name == null ? "" : name);
            row.addProperty("msgContent", content);
            row.addProperty("msgDateTime", time);
            row.addProperty("isTop", old != null && "1".equals(old.get("istop").getAsString()));
            row.addProperty("isBlocked", false);
            row.addProperty("iconUrl", "");
            LinkedHashMap<String, JsonObject> rest = new LinkedHashMap<>(CHATS);
            CHATS.clear();
            CHATS.put(usertype + ":" + id, row);
            CHATS.putAll(rest);
        }
    }

    private static void fromServer(String method, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        JsonObject body = new JsonObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!"method".equals(entry.getKey())) {
                body.addProperty(entry.getKey(), entry.getValue());
            }
        }
        String url = ServiceLocator.get(ICommonInfoProvider.class).getPlatformUrl();
        url = url == null ? "" : url;
        ImApi api = HttpHelper.post((url.endsWith("/") ? url : url + "/") + "im/", ImApi.class);
        if (api == null) {
            fail(callback, "非法的请求地址");
            return;
        }
        api.call(method, body.toString())
                .compose(RequestTransformer.defaultTransformer())
                .subscribe(new DataCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        ok(callback, data);
                    }

                    @Override
                    public void onError(int code, String msg, JsonObject data) {
                        if (callback != null) {
                            callback.onFailure(code, msg, data);
                        }
                    }
                });
    }

    private static String account() {
        ICommonInfoProvider info = ServiceLocator.get(ICommonInfoProvider.class);
        return info == null ? "" : info.getUserInfo().optString("sequenceid");
    }

    private static String record(Map<String, String> params) {
        String method = params.get("method");
        synchronized (CALLS) {
            CALLS.add(method + " " + params);
        }
        return method;
    }

    private static void ok(ResponseCallback<JsonObject> callback, JsonObject out) {
        if (callback != null) {
            callback.onResponse(out);
        }
    }

    private static void fail(ResponseCallback<JsonObject> callback, String msg) {
        if (callback != null) {
            callback.onFailure(-1, msg, null);
        }
    }

    /** The requests so far ("method {params}"), oldest first. */
    public static List<String> calls() {
        synchronized (CALLS) {
            return new ArrayList<>(CALLS);
        }
    }
}
