/*
 * Saves the chosen users for each login as a JSON list in ConfigStore and reads them back as a set
 * that keeps their order.
 */
package app.lib.main.widget.chooseperson.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import app.core.ConfigStore;
import app.service.ServiceLocator;

/**
 * 选人结果的保存：保存后下次打开选人界面时带出（按登录用户分开保存）
 */
public final class ChooseDataUtil {

    private ChooseDataUtil() {
    }

    private static String key() {
        // The key is rebuilt on every call from the current user's loginid, so after a change of
        // user, load reads that user's list.
        return "choose_person_saved_" + ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("loginid");
    }

    public static void save(Collection<UserBean> users) {
        // A null collection is saved as an empty list, so a later load returns an empty set.
        ConfigStore.INSTANCE.putString(key(), new Gson().toJson(users == null ? new ArrayList<UserBean>() : users));
    }

    public static LinkedHashSet<UserBean> load() {
        LinkedHashSet<UserBean> users = new LinkedHashSet<>();
        String saved = ConfigStore.INSTANCE.getString(key());
        if (!TextUtils.isEmpty(saved)) {
            List<UserBean> list = new Gson().fromJson(saved, new TypeToken<List<UserBean>>() {
            }.getType());
            if (list != null) {
                // The LinkedHashSet keeps the saved order and drops users that UserBean's equals
                // treats as duplicates.
                users.addAll(list);
            }
        }
        return users;
    }
}
