/*
 * Stand-in for the face plugin's provider: action "operation" with method registerface (uuid, name:
 * enrol the face now in front of the camera for that user), deleteface (uuid) or getFaceFeature
 * (the feature of the face in front of the camera). There is no camera here: the face in front of
 * it is taken to be the last one enrolled on this device, and a feature is the text derived from
 * the user's id.
 */
package com.quaralia.arcface.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import app.frame.plugin.ActionProvider;
import app.frame.plugin.BaseAction;
import app.net.api.ResponseCallback;

public class ArcfaceProvider extends ActionProvider {

    /** uuid → name of the faces enrolled on this device, in enrolment order. */
    static final Map<String, String> FACES = new LinkedHashMap<>();

    static String featureOf(String uuid) {
        return "face-" + uuid;
    }

    @Override
    public void registerActions() {
        registerAction("operation", new BaseAction() {
            @Override
            public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
                if (!checkNotNull(params, callback)) {
                    return;
                }
                String method = params.get("method");
                String uuid = params.get("uuid");
                JsonObject out = new JsonObject();
                synchronized (FACES) {
                    if ("registerface".equals(method) || "deleteface".equals(method)) {
                        if (TextUtils.isEmpty(uuid)) {
                            fail(callback, "uuid is empty");
                            return;
                        }
                        if ("registerface".equals(method)) {
                            FACES.remove(uuid);
                            FACES.put(uuid, params.get("name") == null ? "" : params.get("name"));
                        } else if (FACES.remove(uuid) == null) {
                            fail(callback, "face not found: " + uuid);
                            return;
                        }
                        out.addProperty("uuid", uuid);
                    } else if ("getFaceFeature".equals(method)) {
                        if (FACES.isEmpty()) {
                            fail(callback, "no face enrolled");
                            return;
                        }
                        String last = null;
                        for (String key : FACES.keySet()) {
                            last = key;
                        }
                        out.addProperty("uuid", last);
                        out.addProperty("facefeature", featureOf(last));
                    } else {
                        fail(callback, "method not found: " + method);
                        return;
                    }
                }
                if (callback != null) {
                    callback.onResponse(out);
                }
            }
        });
    }

    private static void fail(ResponseCallback<JsonObject> callback, String msg) {
        if (callback != null) {
            callback.onFailure(-1, msg, null);
        }
    }
}
