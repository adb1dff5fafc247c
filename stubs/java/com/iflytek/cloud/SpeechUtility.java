/*
 * Stand-in for the iFlytek speech SDK's entry point (com.iflytek.cloud.SpeechUtility): created
 * once by the app with "appid=<id>"; the recogniser initialises only after that, with an app id.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final String appId;

    private SpeechUtility(String appId) {
        this.appId = appId;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        String appId = "";
        if (params != null) {
            for (String pair : params.split(",")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && "appid".equals(kv[0].trim())) {
                    appId = kv[1].trim();
                }
            }
        }
        utility = new SpeechUtility(appId);
        return utility;
    }

    public static synchronized SpeechUtility getUtility() {
        return utility;
    }

    public boolean hasAppId() {
        return !appId.isEmpty();
    }
}
