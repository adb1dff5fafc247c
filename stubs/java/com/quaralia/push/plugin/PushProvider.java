/*
 * Stand-in for the push plugin's provider (see ApplicationLogic): action "operation" with method
 * registerXG / registerPush (register this device for the logged-in user) or unRegisterXG /
 * unRegisterPush. It records each call and keeps the registered user; the reply carries the
 * device token it would have got from the push service (derived from the user and the device).
 */
package com.quaralia.push.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.frame.plugin.ActionProvider;
import app.frame.plugin.BaseAction;
import app.net.api.ResponseCallback;
import app.service.ServiceLocator;

public class PushProvider extends ActionProvider {

    private static final List<String> CALLS = new ArrayList<>();
    private static String registeredUser = "";

    @Override
    public void registerActions() {
        registerAction("operation", new BaseAction() {
            @Override
            public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
                if (!checkNotNull(params, callback)) {
                    return;
                }
                String method = params.get("method");
                synchronized (CALLS) {
                    CALLS.add(method);
                }
                JsonObject out = new JsonObject();
                if ("registerXG".equals(method) || "registerPush".equals(method)) {
                    ICommonInfoProvider info = ServiceLocator.get(ICommonInfoProvider.class);
                    String user = info == null ? "" : info.getUserInfo().optString("userguid");
                    if (TextUtils.isEmpty(user)) {
                        if (callback != null) {
                            callback.onFailure(-1, "not logged in", null);
                        }
                        return;
                    }
                    registeredUser = user;
                    String device = info.getDeviceId() == null ? "" : info.getDeviceId();
                    out.addProperty("token", UUID.nameUUIDFromBytes((user + "|" + device).getBytes()).toString());
                } else if ("unRegisterXG".equals(method) || "unRegisterPush".equals(method)) {
                    registeredUser = "";
                } else {
                    if (callback != null) {
                        callback.onFailure(-1, "method not found: " + method, null);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onResponse(out);
                }
            }
        });
    }

    /** The methods called so far, oldest first. */
    public static List<String> calls() {
        synchronized (CALLS) {
            return new ArrayList<>(CALLS);
        }
    }

    /** The user guid the device is registered for, "" when none. */
    public static String registeredUser() {
        return registeredUser;
    }
}
