/*
 * Looks up a phone number in the organization data saved under "contact_organization" and reports
 * who is calling. onCallStateChanged clears the display when the phone goes idle. In any other
 * state it starts PhoneService only if findCaller finds a match. findCaller runs both numbers
 * through digits before comparing them.
 */
package com.quaralia.app.presenter;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quaralia.app.service.PhoneService;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.ConfigStore;

/**
 * 来电信息：来电或通话中时在已同步的组织数据（contact_organization 的 userlist）里按号码查人，
 * 查到则把“姓名 部门 职务”交给 PhoneService 显示；挂断（空闲）时清除显示
 */
public class ComingCallPresenter {

    public final Context context;

    public ComingCallPresenter(Context context) {
        // The application context is kept, so this object does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public void onCallStateChanged(int state, String phoneNumber) {
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            // An idle state always sends empty text, telling the service to clear what it showed.
            PhoneService.start(context, "", state);
            return;
        }
        String info = findCaller(phoneNumber);
        // An unknown number starts nothing, so any earlier display stays as it was.
        if (!TextUtils.isEmpty(info)) {
            PhoneService.start(context, info, state);
        }
    }

    /**
     * @return 姓名、部门、职务（空格分隔），号码不在组织数据中时为 null
     */
    public static String findCaller(String phoneNumber) {
        String number = digits(phoneNumber);
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        try {
            String org = ConfigStore.INSTANCE.getString("contact_organization");
            if (TextUtils.isEmpty(org)) {
                return null;
            }
            JSONArray users = new JSONObject(org).optJSONArray("userlist");
            if (users == null) {
                return null;
            }
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.optJSONObject(i);
                if (user == null) {
                    continue;
                }
                // Fields are tried in this order and the first match wins, so a user's mobile is
                // checked before office or home numbers.
                for (String key : new String[]{"mobile", "shortmobile", "telephoneoffice", "telephonehome"}) {
                    if (TextUtils.equals(number, digits(user.optString(key)))) {
                        StringBuilder info = new StringBuilder(user.optString("displayname"));
                        // An empty department or title is skipped: the name "Alice" with only the
                        // title "Manager" gives "Alice Manager".
                        for (String part : new String[]{user.optString("ouname"), user.optString("title")}) {
                            if (!TextUtils.isEmpty(part)) {
                                info.append(' ').append(part);
                            }
                        }
                        return info.toString();
                    }
                }
            }
        } catch (Exception e) {
            // Malformed saved JSON, or any other error, is printed and the lookup returns null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 只保留数字，去掉 +86 国家码
     */
    private static String digits(String number) {
        if (number == null) {
            return "";
        }
        String d = number.replaceAll("[^0-9]", "");
        // Only a 13-digit string starting with 86 loses that prefix: "+86 139 0000 0000" becomes
        // "8613900000000" and then "13900000000", while an 11-digit number is left as is.
        if (d.length() == 13 && d.startsWith("86")) {
            d = d.substring(2);
        }
        return d;
    }
}
