/*
 * Keeps the environments (platform address + app key) the user switched to, newest first, at most
 * five, as a JSON array of WorkPlatFormBean texts in ConfigStore.
 */
package app.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quaralia.app.bean.WorkPlatFormBean;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.core.ConfigStore;

public class EnvUrlStorage {
    public static String envUrlsKey = "key_EnvUrls";
    public static final int MAX = 5;

    /**
     * @return the stored entries (each a WorkPlatFormBean JSON text), or null when there are none
     */
    public static String[] getEnvUrls() {
        String stored = ConfigStore.INSTANCE.getString(envUrlsKey);
        if (TextUtils.isEmpty(stored)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(stored);
            String[] urls = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                urls[i] = array.getString(i);
            }
            return urls;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Puts the environment first; an entry with the same address is replaced.
     */
    public static void saveEnvUrl(String url, String appKey) {
        WorkPlatFormBean bean = new WorkPlatFormBean();
        bean.platformurl = url;
        bean.appkey = appKey;
        List<String> list = new ArrayList<>();
        list.add(new Gson().toJson(bean));
        String[] old = getEnvUrls();
        if (old != null) {
            for (String entry : old) {
                if (list.size() < MAX && !TextUtils.equals(bean.toBean(entry).getPlatFormUrl(), url)) {
                    list.add(entry);
                }
            }
        }
        ConfigStore.INSTANCE.putString(envUrlsKey, new JSONArray(list).toString());
    }
}
