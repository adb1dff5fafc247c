package app.message.cache.store;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaralia.app.v820.basemessage.bean.BaseMessageBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.ConfigStore;
import app.service.ServiceLocator;

/**
 * 消息列表的本地缓存，按登录账号存入 ConfigStore（"message_cache_" 加登录名，JSON 数组）。
 * 每条消息的键与 BaseMessageBean.toContentValues 的 RowId 相同：emsgType 为 1 时是 msgId，否则是 typeId。
 */
public class MessageCache {

    private static final Gson GSON = new Gson();

    /**
     * Type 0: the pinned messages; any other type: the others. In the order they were cached.
     */
    public static synchronized ArrayList<BaseMessageBean> getCachedMessages(int type) {
        ArrayList<BaseMessageBean> result = new ArrayList<>();
        for (BaseMessageBean bean : load().values()) {
            if (bean.isTop() == (type == 0)) {
                result.add(bean);
            }
        }
        return result;
    }

    /**
     * Adds the messages; one with the same key replaces the cached one in place.
     */
    public static synchronized void cacheMessages(List<BaseMessageBean> messages) {
        if (messages == null) {
            return;
        }
        Map<String, BaseMessageBean> cache = load();
        for (BaseMessageBean bean : messages) {
            if (bean != null) {
                cache.put(rowId(bean), bean);
            }
        }
        save(cache);
    }

    /**
     * Drops everything cached for this account and caches the messages.
     */
    public static synchronized void replaceMessages(List<BaseMessageBean> messages) {
        save(new LinkedHashMap<>());
        cacheMessages(messages);
    }

    public static synchronized void removeCached(String rowId) {
        Map<String, BaseMessageBean> cache = load();
        if (cache.remove(rowId) != null) {
            save(cache);
        }
    }

    /**
     * Sets the pinned flag ("1" pinned) of the message with that key.
     */
    public static synchronized void updateTop(String rowId, String top) {
        Map<String, BaseMessageBean> cache = load();
        BaseMessageBean bean = cache.get(rowId);
        if (bean != null) {
            bean.setTop("1".equals(top));
            save(cache);
        }
    }

    /**
     * Sets the do-not-disturb flag ("1" blocked) of the message with that key.
     */
    public static synchronized void updateBlocked(String rowId, String blocked) {
        Map<String, BaseMessageBean> cache = load();
        BaseMessageBean bean = cache.get(rowId);
        if (bean != null) {
            bean.setBlocked("1".equals(blocked));
            save(cache);
        }
    }

    /**
     * Sets the unread count of the message with that key.
     */
    public static synchronized void updateTips(String rowId, int tips) {
        Map<String, BaseMessageBean> cache = load();
        BaseMessageBean bean = cache.get(rowId);
        if (bean != null) {
            bean.setTips(String.valueOf(tips));
            save(cache);
        }
    }

    private static String rowId(BaseMessageBean bean) {
        return bean.getEmsgType() == 1 ? bean.getMsgId() : bean.getTypeId();
    }

    private static String key() {
        return "message_cache_" + ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("loginid");
    }

    private static Map<String, BaseMessageBean> load() {
        Map<String, BaseMessageBean> cache = new LinkedHashMap<>();
        String json = ConfigStore.INSTANCE.getString(key());
        if (json.isEmpty()) {
            return cache;
        }
        try {
            List<BaseMessageBean> list = GSON.fromJson(json, new TypeToken<List<BaseMessageBean>>() {
            }.getType());
            if (list != null) {
                for (BaseMessageBean bean : list) {
                    cache.put(rowId(bean), bean);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return cache;
    }

    private static void save(Map<String, BaseMessageBean> cache) {
        ConfigStore.INSTANCE.putString(key(), GSON.toJson(new ArrayList<>(cache.values())));
    }
}
