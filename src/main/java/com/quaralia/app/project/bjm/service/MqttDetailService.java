package com.quaralia.app.project.bjm.service;

import android.content.Context;
import android.content.Intent;

/**
 * MQTT connection of one bid item's detail page: the item's topic (each ";"-separated guid) for the
 * member; messages go out as in MqttService.
 */
public class MqttDetailService extends MqttService {

    public static void start(Context context, String itemguid, String companyguid, String memguid,
                             String serverurl, String name, String pass) {
        Intent intent = new Intent(context, MqttDetailService.class);
        intent.putExtra("topics", itemguid);
        intent.putExtra("clientid", itemguid + "_" + companyguid + "_" + memguid);
        intent.putExtra("uri", serverurl);
        intent.putExtra("username", name);
        intent.putExtra("pwd", pass);
        context.startService(intent);
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, MqttDetailService.class));
    }
}
