/*
 * Keeps a history of up to five login ids in ConfigStore as one semicolon-separated string, oldest
 * first, and stores each id's info under a key equal to the id itself.
 */
package app.util;

import android.text.TextUtils;

import app.core.ConfigStore;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHistory {
    public static String loginIdsKey = "usersLoginId";

    public static JSONObject parseStoredJson(String key) {
        String jsonStr = ConfigStore.INSTANCE.getString(key);
        JSONObject json;
        // Missing and malformed JSON both give an empty object, so callers never get null.
        if (TextUtils.isEmpty(jsonStr)) {
            json = new JSONObject();
        } else {
            try {
                json = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
                json = new JSONObject();
            }
        }
        return json;
    }

    public static String[] getLoginIds() {
        String ids = ConfigStore.INSTANCE.getString(loginIdsKey);
        if (TextUtils.isEmpty(ids)) {
            // Returns null, not an empty array, when nothing is stored.
            return null;
        }
        // Drops one trailing semicolon, so for a;b; the split gives a and b.
        if (ids.endsWith(";") && ids.length() > 0) {
            ids = ids.substring(0, ids.length() - 1);
        }
        String[] loginIds = ids.split(";");
        return loginIds;
    }

    public static void saveLoginId(String loginid, String info) {
        String[] loginIds = getLoginIds();
        if (loginIds != null && loginIds.length != 0) {
            boolean isNewUser = true;
            for (String id : loginIds) {
                if (TextUtils.equals(loginid, id)) {
                    isNewUser = false;
                    break;
                }
            }
            // An id already in the history leaves both the list and its stored info unchanged.
            if (isNewUser) //新用户登录
            {
                String newIds = "";
                if (loginIds.length == 5) //已有5条登录记录，删除最早记录，并保存最新记录
                {

                    // The oldest id's info entry is deleted and the id dropped, so a;b;c;d;e; plus
                    // f becomes b;c;d;e;f;.
                    ConfigStore.INSTANCE.remove(loginIds[0]);

                    for (int i = 1; i < 5; i++) {
                        newIds += loginIds[i] + ";";
                    }
                    newIds += loginid + ";";
                } else {
                    for (String id : loginIds) {
                        newIds += id + ";";
                    }
                    newIds += loginid + ";";
                }
                ConfigStore.INSTANCE.putString(loginIdsKey, newIds);
                ConfigStore.INSTANCE.putString(loginid, info);

            }
        } else //没有登录记录，记录当前用户
        {
            // Starts the list with this id followed by a semicolon.
            ConfigStore.INSTANCE.putString(loginIdsKey, loginid + ';');
            ConfigStore.INSTANCE.putString(loginid, info);

        }
    }
}
