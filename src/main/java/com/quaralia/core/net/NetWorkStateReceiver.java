/*
 * On each broadcast it reads the network type and operator type and posts a ResultEvent. For type
 * 1 it asks the dailyrecords provider to upload its stored records. For other types it builds a
 * record of user display name, device model, app version code, a millisecond timestamp and an
 * action code, and asks the same provider to write it as JSON. The last written record is kept in
 * lastInfo so an entry for the same user with an unchanged action is skipped.
 */
package com.quaralia.core.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.service.ServiceLocator;
import app.net.model.ResultEvent;
import app.core.AppContext;
import app.core.device.DeviceIdentity;
import app.core.device.DeviceInfo;
import app.plugin.PageRouter2;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NetWorkStateReceiver extends BroadcastReceiver {
    /**
     * Reused and cleared on each broadcast that builds a record; holds name, devicemodel, version,
     * date and action.
     */
    public Map<String, String> currentInfo = new HashMap<>();
    /**
     * Holds only name, date and action of the last record actually written; empty until the first
     * write.
     */
    public Map<String, String> lastInfo = new HashMap<>();
    public Gson gson = new Gson();
    /**
     * Set at the start and reset on every exit path, so a broadcast arriving while it is set
     * returns without doing anything.
     */
    public boolean processing = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (processing) {
            return;
        }

        processing = true;

        int type = DeviceIdentity.getNetworkType(context);
        int status = DeviceIdentity.getOperatorType(context);
        EventBus.getDefault().post(new ResultEvent(8449));
        String displyname = ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("displayname");
        String devicemodel = DeviceInfo.INSTANCE.getDeviceModel();
        String version = String.valueOf(DeviceIdentity.getVersionCode(AppContext.getApplication()));
        // This branch touches neither currentInfo nor lastInfo, so the next write still compares
        // against the record written before it.
        if (type == 1) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "upload");
            PageRouter2.getInstance().invoke(context, "dailyrecords.provider.localOperation", params, null);
        } else {
            currentInfo.clear();
            currentInfo.put("name", displyname);
            currentInfo.put("devicemodel", devicemodel);
            currentInfo.put("version", version);
            currentInfo.put("date",
                String.valueOf(System.currentTimeMillis()));

            // action由status和网络类型共同决定
            if (status == 0) {
                // Each status 0, 1 and 2 gives an odd action for types 2, 3 and 4 and the next
                // even action for any other type: status 1 with type 3 gives "3", with type 5
                // gives "4".
                if (type == 2 || type == 3 || type == 4) {
                    currentInfo.put("action", "1");
                } else {
                    currentInfo.put("action", "2");
                }
            } else if (status == 1) {
                if (type == 2 || type == 3 || type == 4) {
                    currentInfo.put("action", "3");
                } else {
                    currentInfo.put("action", "4");
                }
            } else if (status == 2) {
                if (type == 2 || type == 3 || type == 4) {
                    currentInfo.put("action", "5");
                } else {
                    currentInfo.put("action", "6");
                }
            } else {
                // Any other status writes nothing and leaves lastInfo as it was.
                processing = false;
                return;
            }

            // The skip checks apply only when the user name is unchanged; a different user always
            // causes a write.
            if (!lastInfo.isEmpty() && TextUtils.equals(displyname, lastInfo.get("name"))) {
                // Dates are millisecond strings, so this matches only two broadcasts within the
                // same millisecond.
                if (TextUtils.equals(currentInfo.get("date"), lastInfo.get("date"))) {
                    processing = false;
                    return;
                }
                // With action "3" written last, a later broadcast still giving "3" for the same
                // user is dropped.
                if (TextUtils.equals(currentInfo.get("action"), lastInfo.get("action"))) {
                    processing = false;
                    return;
                }
            }

            Map<String, String> params = new HashMap<>();
            params.put("method", "write");
            params.put("log", gson.toJson(currentInfo));
            // The type value "5" is sent unchanged to the provider along with the JSON record.
            params.put("type", "5");
            PageRouter2.getInstance().invoke(context, "dailyrecords.provider.localOperation", params, null);

            lastInfo.clear();
            lastInfo.put("name", currentInfo.get("name"));
            lastInfo.put("date", currentInfo.get("date"));
            lastInfo.put("action", currentInfo.get("action"));
        }
        processing = false;
    }
}
