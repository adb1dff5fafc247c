/*
 * Backs the message list with two sources reached through PageRouter2: a message plugin for notice
 * rows and the user's IM plugin for conversation rows. Each load is a cold Observable that calls
 * the plugin only when subscribed. It swaps the result into a cached list under that list's lock,
 * then emits a separate copy and completes, or errors with an ApiException. Row actions build a
 * params map and call the plugin, and only on success patch the cached row through after().
 * getMessageTypes and getTypePair supply the filter tabs.
 */
package com.quaralia.app.launch;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.quaralia.app.R;
import com.quaralia.app.presenter.MainMessagePresenter.MessageDataUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.AppContext;
import app.exception.ApiException;
import app.launch.BaseRepository;
import app.net.api.ResponseCallback;
import app.plugin.PageRouter2;
import app.util.UserSession;
import app.view.CardPresenter;
import io.reactivex.Observable;

/**
 * 消息Model：通知消息（消息插件 message.provider.serverOperation，每个消息类型一行）与即时消息（IM插件，每个会话一行）。
 * 行为 String-Object 的 Map，与 MainMessagePresenter.MessageDataUtil 读取的键相同；IM 行带 imtype 键。
 * getCachedCards 为最近一次加载的 IM 行，getSelectedCards 为最近一次加载的通知行（两个列表实例不变，
 * 加载时就地替换内容）。
 */
public class MessageModelImpl extends BaseRepository implements CardPresenter {

    /**
     * Gson target type for infolist: a list of maps with Object values, so each row keeps whatever
     * keys the plugin sent.
     */
    private static final Type ROWS = new TypeToken<List<Map<String, Object>>>() {
    }.getType();

    /**
     * 即时消息会话
     */
    private final List<Map<String, Object>> imCards = new ArrayList<>();

    /**
     * 通知消息（按类型）
     */
    private final List<Map<String, Object>> noticeCards = new ArrayList<>();

    @Override
    public Observable<List<Map<String, Object>>> getCardsObservable() {
        return Observable.create(emitter -> {
            // When the message plugin is disabled, this empties noticeCards and emits an empty
            // list, so old notices are dropped instead of kept.
            if (!infoProvider.isPluginEnabled("message")) {
                replace(noticeCards, new ArrayList<>());
                emitter.onNext(new ArrayList<>());
                emitter.onComplete();
                return;
            }
            Map<String, String> params = new HashMap<>(1);
            params.put("method", "getLastMsg");
            PageRouter2.getInstance().invoke(AppContext.getApplication(), "message.provider.serverOperation", params,
                    new ResponseCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject body) {
                            List<Map<String, Object>> rows = parseRows(body);
                            replace(noticeCards, rows);
                            // Subscribers get a fresh list they can sort or filter without
                            // touching noticeCards. The row maps inside are shared, which is why
                            // after() patches show up in both.
                            emitter.onNext(new ArrayList<>(rows));
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailure(int code, String msg, JsonObject data) {
                            // On failure the cached list is left as it was. tryOnError drops the
                            // error if the subscriber has already disposed, instead of routing it
                            // to the global error handler.
                            emitter.tryOnError(new ApiException(code, msg, data));
                        }
                    });
        });
    }

    @Override
    public Observable<List<Map<String, Object>>> getRemoteCards() {
        return Observable.create(emitter -> {
            // The IM plugin is chosen per call from the session. An empty type means no IM, which
            // clears imCards and emits an empty list.
            String imType = UserSession.getInstance().getImType();
            if (TextUtils.isEmpty(imType)) {
                replace(imCards, new ArrayList<>());
                emitter.onNext(new ArrayList<>());
                emitter.onComplete();
                return;
            }
            Map<String, String> params = new HashMap<>(1);
            params.put("method", "getLastMsg");
            PageRouter2.getInstance().invoke(AppContext.getApplication(), imType, "provider", "localOperation", params,
                    new ResponseCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject body) {
                            List<Map<String, Object>> rows = parseRows(body);
                            for (Map<String, Object> row : rows) {
                                // IM rows are told apart from notices by this key
                                if (!row.containsKey("imtype")) {
                                    // Rows that already carry imtype keep their value; the rest
                                    // are stamped with the session's type, so every emitted row
                                    // has the key.
                                    row.put("imtype", imType);
                                }
                            }
                            replace(imCards, rows);
                            emitter.onNext(new ArrayList<>(rows));
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailure(int code, String msg, JsonObject data) {
                            emitter.tryOnError(new ApiException(code, msg, data));
                        }
                    });
        });
    }

    @Override
    public List<Map<String, Object>> getCachedCards() {
        // Returns the live list, not a copy. Code that iterates it while a load may land should
        // hold its monitor, as refreshCards does.
        return imCards;
    }

    @Override
    public List<Map<String, Object>> getSelectedCards() {
        return noticeCards;
    }

    /**
     * PC端登录状态：{state, devicestring, mutmobilenoti}
     */
    @Override
    public void loadCards(Context context, ResponseCallback<JsonObject> callback) {
        invokeIm(context, "serverOperation", imParams("getPCLoginState", null), callback);
    }

    /**
     * 登录IM
     */
    @Override
    public void loadMessages(Context context, ResponseCallback<JsonObject> callback) {
        Map<String, String> params = imParams("login", null);
        params.put("loginid", infoProvider.getUserInfo().optString("loginid"));
        invokeIm(context, "serverOperation", params, callback);
    }

    /**
     * IM登录状态：{state}，"0" 为未登录
     */
    @Override
    public void loadUnread(Context context, ResponseCallback<JsonObject> callback) {
        invokeIm(context, "serverOperation", imParams("getIMState", null), callback);
    }

    /**
     * 忽略IM会话的未读消息
     */
    @Override
    public void addCard(Map<String, Object> data, ResponseCallback<JsonObject> callBackResult) {
        // The null context makes invokeIm fall back to the application context. On success the
        // row's tips value reads "0" without a reload.
        invokeIm(null, "localOperation", imParams("ignoreMsg", data), after(callBackResult, () -> data.put("tips", "0")));
    }

    /**
     * 删除IM会话
     */
    @Override
    public void removeCard(Map<String, Object> data, ResponseCallback<JsonObject> callBackResult) {
        // On success, data leaves imCards through remove, which matches by map equality.
        invokeIm(null, "localOperation", imParams("deleteRecent", data), after(callBackResult, () -> remove(imCards, data)));
    }

    /**
     * IM会话置顶、取消置顶
     */
    @Override
    public void updateCard(Map<String, Object> data, ResponseCallback<JsonObject> callBackResult) {
        // Flips the pin state. A row that MessageDataUtil reports as top sends state "0" and, on
        // success, gets istop "0"; any other row gets "1" for both.
        String top = MessageDataUtil.isTop(data) ? "0" : "1";
        Map<String, String> params = imParams("setMsgTop", data);
        params.put("state", top);
        invokeIm(null, "localOperation", params, after(callBackResult, () -> data.put("istop", top)));
    }

    /**
     * 删除某类型的通知消息
     */
    @Override
    public void sortCard(Map<String, Object> data, ResponseCallback<JsonObject> callBackResult) {
        Map<String, String> params = new HashMap<>(2);
        params.put("method", "deleteMsgByTypeId");
        params.put("typeid", MessageDataUtil.getTypeId(data));
        // Only the type id says what to delete; on success, that type's row leaves noticeCards.
        invokeMessage(params, after(callBackResult, () -> remove(noticeCards, data)));
    }

    /**
     * 通知消息类型置顶、取消置顶
     */
    @Override
    public void pinCard(Map<String, Object> data, ResponseCallback<JsonObject> callBackResult) {
        // Same flip as updateCard, but keyed by typeid and sent to the message plugin as istop.
        String top = MessageDataUtil.isTop(data) ? "0" : "1";
        Map<String, String> params = new HashMap<>(3);
        params.put("method", "setMsgTop");
        params.put("typeid", MessageDataUtil.getTypeId(data));
        params.put("istop", top);
        invokeMessage(params, after(callBackResult, () -> data.put("istop", top)));
    }

    /**
     * 通知消息类型开启、关闭提醒（免打扰）
     */
    @Override
    public void markRead(Map<String, Object> data, ResponseCallback<JsonObject> callback) {
        // Inverts the enabled state. An enabled row sends isnodisturb "1" and, on success, stores
        // isenable "0"; a disabled row sends "0" and stores "1".
        boolean enable = MessageDataUtil.isEnable(data);
        Map<String, String> params = new HashMap<>(3);
        params.put("method", "setMsgNoDisturb");
        params.put("typeid", MessageDataUtil.getTypeId(data));
        params.put("isnodisturb", enable ? "1" : "0");
        invokeMessage(params, after(callback, () -> data.put("isenable", enable ? "0" : "1")));
    }

    /**
     * 会话头像：IM会话行带的头像地址记入公共头像缓存（按会话id），没有头像的行由缓存补上。
     * isFirst 为 true 时覆盖已缓存的地址，否则只补缺。
     */
    @Override
    public void refreshCards(boolean isFirst, ResponseCallback callBackResult) {
        Map<String, String> photos = infoProvider.getPhotoUrlCache();
        List<Map<String, Object>> rows;
        synchronized (imCards) {
            // The copy is taken under the lock, so the loop cannot meet a concurrent replace or
            // remove mid-iteration. The row maps themselves are read without the lock.
            rows = new ArrayList<>(imCards);
        }
        for (Map<String, Object> row : rows) {
            String chatId = MessageDataUtil.getChatId(row);
            Object icon = row.get("icon");
            // Skips rows with no chat id or a blank icon. Example: the cache holds chat A and a
            // row for A brings a new icon; with isFirst false the cached icon stays, and with true
            // it is replaced.
            if (!TextUtils.isEmpty(chatId) && icon != null && !TextUtils.isEmpty(icon.toString())
                    && (isFirst || !photos.containsKey(chatId))) {
                photos.put(chatId, icon.toString());
            }
        }
        if (callBackResult != null) {
            // Replies on the calling thread with a null body once the cache is updated.
            callBackResult.onResponse(null);
        }
    }

    /**
     * 消息列表的筛选类型：0 全部，1 单聊，2 群组，3 未读，4 通知
     */
    @Override
    public List<Pair<Integer, String>> getMessageTypes() {
        Context context = AppContext.getApplication();
        // Built fresh on each call from the application's string resources; ids 0 to 4 are what
        // getTypePair matches against.
        List<Pair<Integer, String>> types = new ArrayList<>(5);
        types.add(new Pair<>(0, context.getString(R.string.msg_info_all)));
        types.add(new Pair<>(1, context.getString(R.string.msg_im_title)));
        types.add(new Pair<>(2, context.getString(R.string.org_im_group)));
        types.add(new Pair<>(3, context.getString(R.string.msg_info_unread)));
        types.add(new Pair<>(4, context.getString(R.string.msg_notic_title)));
        return types;
    }

    /**
     * 类型对应的键值对，未知类型为“全部”
     */
    @Override
    public Pair<Integer, String> getTypePair(int fileCount) {
        List<Pair<Integer, String>> types = getMessageTypes();
        for (Pair<Integer, String> type : types) {
            // The Integer first is unboxed for the comparison. Example: 3 returns the unread pair,
            // while 9 matches nothing and falls through to the pair for id 0.
            if (type.first == fileCount) {
                return type;
            }
        }
        return types.get(0);
    }

    private List<Map<String, Object>> parseRows(JsonObject body) {
        // A null body, a missing infolist or a non-array one all yield an empty list rather than
        // null, so callers can iterate and cache it directly.
        JsonElement infolist = body == null ? null : body.get("infolist");
        List<Map<String, Object>> rows = null;
        if (infolist != null && infolist.isJsonArray()) {
            rows = gson.fromJson(infolist, ROWS);
        }
        return rows == null ? new ArrayList<>() : rows;
    }

    private static void replace(List<Map<String, Object>> target, List<Map<String, Object>> rows) {
        // Clears and refills under the target's monitor, so code that locks the same list sees
        // either the old rows or the new ones, never a half-filled list.
        synchronized (target) {
            target.clear();
            target.addAll(rows);
        }
    }

    private static void remove(List<Map<String, Object>> target, Map<String, Object> row) {
        synchronized (target) {
            // List.remove(Object) uses equals, so a row goes when its entries match those of row;
            // only the first match is removed.
            target.remove(row);
        }
    }

    private static Map<String, String> imParams(String method, Map<String, Object> row) {
        // With a null row only method is set, as for the PC state, login and IM state calls. With
        // a row, the chat id goes out as sequenceid and the chat type, as a decimal string, as
        // usertype.
        Map<String, String> params = new HashMap<>(4);
        params.put("method", method);
        if (row != null) {
            params.put("sequenceid", MessageDataUtil.getChatId(row));
            params.put("usertype", String.valueOf(MessageDataUtil.getChatType(row)));
        }
        return params;
    }

    private static void invokeIm(Context context, String action, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        String imType = UserSession.getInstance().getImType();
        // With no IM type configured, the callback fails at once with code -1 and the router is
        // skipped; a null callback makes this a silent no-op.
        if (TextUtils.isEmpty(imType)) {
            if (callback != null) {
                callback.onFailure(-1, "IM not enabled", null);
            }
            return;
        }
        // Falls back to the application context when none is given, since the row actions pass
        // null.
        PageRouter2.getInstance().invoke(context == null ? AppContext.getApplication() : context, imType, "provider",
                action, params, callback);
    }

    private static void invokeMessage(Map<String, String> params, ResponseCallback<JsonObject> callback) {
        // Every notice call goes to the same plugin operation; in this class, the method key in
        // params is what tells the calls apart.
        PageRouter2.getInstance().invoke(AppContext.getApplication(), "message.provider.serverOperation", params, callback);
    }

    /**
     * The callback, with the change applied to the row first when the call succeeds.
     */
    private static ResponseCallback<JsonObject> after(ResponseCallback<JsonObject> callback, Runnable onSuccess) {
        return new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // The row is patched before the caller hears of success, so a caller that
                // re-renders in onResponse already sees the new value.
                onSuccess.run();
                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                // On failure nothing is changed; the error is only passed on when there is a
                // callback.
                if (callback != null) {
                    callback.onFailure(code, msg, data);
                }
            }
        };
    }
}
